package service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Service extends Thread {
    private Process aProcess;
    private BufferedReader stdInput;
    private BufferedReader stdError;
    private String output;

    private int corrida;

    // Ruta de la consola de CakePHP de la tienda (propiedad cake.console)
    private String cake = System.getProperty("cake.console", "/home/appuser/tienda.example/subastas/cake/console/cake");

    public void setCorrida(int newCorrida ) {
        this.corrida = newCorrida;
    }
    public int getCorrida( ) {
        return this.corrida;
    }

    /**
     * Even runs call verificar_subastas and odd runs call verificar_ventas, so consecutive runs
     * alternate. A negative odd value gives -1 from % 2, not 1, so it still goes to
     * verificarVentas.
     */
    public void run(){
        if (this.getCorrida() % 2 == 0) {
            this.verificarSubastas();
        } else {
            this.verificarVentas();
        }
    }

    private void verificarSubastas(){

        try {
           
            // exec(String) splits the command on whitespace, so the cake path must not contain
            // spaces.
            aProcess = Runtime.getRuntime().exec(cake + " verificar_subastas");
            stdInput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            stdError = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
            // Los errores se leen aparte, para que el comando no se trabe si escribe muchos
            CompletableFuture<List<String>> errores = CompletableFuture.supplyAsync(() -> stdError.lines().toList());
            
            // Se lee la salida del comando
            System.out.println("Salida de la ejecución:\n");
            // This blocks until the command closes its standard output, which normally happens
            // when it exits.
            while ((output = stdInput.readLine()) != null) {
                System.out.println(output);
            }
            
            // Se lee errores si los hay
            System.out.println("Salida de errores (si los hay):\n");
            // join waits until the error stream is fully read, so all errors print after the whole
            // standard output, never interleaved with it.
            for (String error : errores.join()) {
                System.out.println(error);
            }

            stdError.close();
            stdInput.close();
            // This runs only after both streams have ended, so it stops a command that closed its
            // output but kept running.
            aProcess.destroy();
            return; 
        } catch (IOException e) {

            System.out.println("Ha ocurrido una excepción - lo que se sabe es: ");
            e.printStackTrace();
        }
    }

    private void verificarVentas(){

        try {
            aProcess = Runtime.getRuntime().exec(cake + " verificar_ventas");
            stdInput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            stdError = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
            // Los errores se leen aparte, para que el comando no se trabe si escribe muchos
            CompletableFuture<List<String>> errores = CompletableFuture.supplyAsync(() -> stdError.lines().toList());
            
            // Se lee la salida del comando
            System.out.println("Salida de la ejecución:\n");
            while ((output = stdInput.readLine()) != null) {
                System.out.println(output);
            }
            
            // Se lee errores si los hay
            System.out.println("Salida de errores (si los hay):\n");
            for (String error : errores.join()) {
                System.out.println(error);
            }

            stdError.close();
            stdInput.close();
            aProcess.destroy();
            return; 
        } catch (IOException e) {

            System.out.println("Ha ocurrido una excepción - lo que se sabe es: ");
            e.printStackTrace();
        }

    }
    
}
