package service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ServiceHandlerTest {
    @Test
    public void verificaSubastasYLuegoVentas() throws Exception {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setProperty("cake.console", "stubs/cake");
        System.setOut(new PrintStream(salida, true, "UTF-8"));
        Thread handler = new Thread(() -> ServiceHandler.main(new String[0]));
        handler.setDaemon(true);
        handler.start();
        Thread.sleep(2300);
        String texto = salida.toString("UTF-8");
        int subastas = texto.indexOf("verificar_subastas ejecutado");
        assertTrue(subastas >= 0 && texto.indexOf("verificar_ventas ejecutado") > subastas);
    }
}
