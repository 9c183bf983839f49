/*
 * Runs the two checks alternately without end: each pass starts one Service thread with the pass
 * counter, waits at least one second, then waits for that run to finish before the next.
 */
package service;

public class ServiceHandler {
    
    public static void main( String[] args ) {
        int i;

        i=0;
        while (true) {
            try {
                Service aService = new Service();
                // Even counters run the auction check and odd ones the sales check; if the counter
                // wraps negative, odd values give -1 from % 2, so the alternation continues.
                aService.setCorrida(i);
                aService.start();
                // The sleep comes before join, so consecutive runs start at least one second apart
                // even when a command finishes quickly.
                Thread.sleep(1000);
                // Se espera a que la corrida termine antes de arrancar la siguiente
                aService.join();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
            i++;
        }
    }

}
