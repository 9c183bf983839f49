/*
 * Runs one Service thread per call with standard output captured and checks what it prints: even
 * runs pass verificar_subastas to the console, odd runs pass verificar_ventas, a large error
 * stream is printed in full, and a missing console prints an exception message.
 */
package service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceTest {
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    // Corre un Service con la consola y la corrida dadas, y devuelve lo que imprime
    private String correr(String consola, int corrida) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setProperty("cake.console", consola);
        System.setOut(new PrintStream(salida, true, "UTF-8"));
        try {
            Service aService = new Service();
            aService.setCorrida(corrida);
            aService.start();
            aService.join();
        } finally {
            // Restored in finally so a failing run does not leave later tests writing into this
            // buffer.
            System.setOut(original);
        }
        return salida.toString("UTF-8");
    }

    @Test
    public void corridaParVerificaSubastas() throws Exception {
        assertTrue(correr("stubs/cake", 4).contains("Salida de la ejecución:\n\nverificar_subastas ejecutado"));
    }

    @Test
    public void corridaImparVerificaVentas() throws Exception {
        assertTrue(correr("stubs/cake", 7).contains("Salida de la ejecución:\n\nverificar_ventas ejecutado"));
    }

    @Test(timeout = 20000)
    public void imprimeLosErroresDeLaConsolaAunqueSeanMuchos() throws Exception {
        File consola = carpeta.newFile("cake");
        // seq writes about 589 KB to stderr before the final line, and the timeout stops the test
        // if the run hangs on it.
        Files.writeString(consola.toPath(), "#!/bin/sh\nseq 100000 >&2\necho \"fallo en $1\" >&2\n");
        consola.setExecutable(true);
        // Run 0 is even, so $1 is verificar_subastas, and this checks the start of the error
        // section.
        assertTrue(correr(consola.getPath(), 0).contains("Salida de errores (si los hay):\n\n1\n2\n"));
        // Run 1 checks the tail, so the error output must be printed up to its very last line.
        assertTrue(correr(consola.getPath(), 1).endsWith("100000\nfallo en verificar_ventas\n"));
    }

    @Test
    public void consolaQueFaltaImprimeLaExcepcion() throws Exception {
        // Nothing is ever created at this path in the temporary folder.
        String salida = correr(new File(carpeta.getRoot(), "no_existe").getPath(), 1);
        assertTrue(salida.contains("Ha ocurrido una excepción - lo que se sabe es: "));
    }
}
