/*
 * Checks that ServiceHandler, pointed by the cake.console property at a temporary script that runs
 * for 1.5 seconds, finishes the verificar_subastas run before the verificar_ventas run starts, by
 * capturing standard output and comparing positions.
 */
package service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ServiceHandlerTest {
    @Test
    public void verificaSubastasYLuegoVentasSinSolaparse() throws Exception {
        // Una consola que tarda más de un segundo en cada corrida
        Path consola = Files.createTempFile("cake", "");
        Files.writeString(consola, "#!/bin/sh\necho \"$1 inicio\"\nsleep 1.5\necho \"$1 fin\"\n");
        consola.toFile().setExecutable(true);
        consola.toFile().deleteOnExit();
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setProperty("cake.console", consola.toString());
        System.setOut(new PrintStream(salida, true, "UTF-8"));
        Thread handler = new Thread(() -> ServiceHandler.main(new String[0]));
        // The handler thread is never joined, so making it a daemon keeps it from holding the JVM
        // open.
        handler.setDaemon(true);
        handler.start();
        Thread.sleep(3300);
        String texto = salida.toString("UTF-8");
        int subastas = texto.indexOf("verificar_subastas fin");
        // If ventas never started, indexOf gives -1, which is less than any found position, so the
        // check fails.
        assertTrue(subastas >= 0 && texto.indexOf("verificar_ventas inicio") > subastas);
    }
}
