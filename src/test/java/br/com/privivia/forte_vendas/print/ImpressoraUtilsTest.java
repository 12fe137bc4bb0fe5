/*
 * Plain JUnit checks of the ImpressoraUtils routines that spell numbers out in Portuguese, and of
 * Printer.centerPrint, whose output goes to a temp file named by the impressora.arquivo property.
 */
package br.com.privivia.forte_vendas.print;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImpressoraUtilsTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void valoresPorExtenso() {
        assertEquals("UM REAL", ImpressoraUtils.valorPorExtenso(1));
        assertEquals("CEM REAIS", ImpressoraUtils.valorPorExtenso(100));
        assertEquals("CINQUENTA REAIS E CINQUENTA CENTAVOS", ImpressoraUtils.valorPorExtenso(50.5));
        assertEquals("UM MIL, DUZENTOS E TRINTA E QUATRO REAIS E VINTE E CINCO CENTAVOS",
                ImpressoraUtils.valorPorExtenso(1234.25));
        assertEquals("DOIS MILHÕES DE REAIS", ImpressoraUtils.valorPorExtenso(2000000));
        assertEquals("UM CENTAVO", ImpressoraUtils.valorPorExtenso(0.01));
        // 10.996 is spelled as ONZE REAIS, so the amount is rounded to cents before it is spelled,
        // not cut off.
        assertEquals("ONZE REAIS", ImpressoraUtils.valorPorExtenso(10.996));
    }

    @Test
    public void diasEAnosPorExtenso() {
        assertEquals("SETE", ImpressoraUtils.diaPorExtenso(7));
        assertEquals("TRINTA", ImpressoraUtils.diaPorExtenso(30));
        assertEquals("VINTE E CINCO", ImpressoraUtils.diaPorExtenso(25));
        assertEquals("DOIS MIL E DEZENOVE", ImpressoraUtils.anoPorExtenso(2019));
        assertEquals("DOIS MIL E CINQUENTA E UM", ImpressoraUtils.anoPorExtenso(2051));
    }

    @Test
    public void centerPrintQuebraEmLinhasCentralizadas() throws Exception {
        File papel = pasta.newFile();
        // The property must be set before Printer.connect so the printed text goes to this file.
        System.setProperty("impressora.arquivo", papel.getPath());
        Printer.connect();
        // At width 10, the 25-char text is cut into two full 10-char lines plus "uvwxy", which
        // gets 2 spaces on the left and 3 on the right. "curto" at width 9 gets 2 and 2, so an odd
        // extra space goes on the right.
        Printer.centerPrint("abcdefghijklmnopqrstuvwxy", 10);
        Printer.centerPrint("curto", 9);
        Printer.disconnect();

        assertEquals("abcdefghij\nklmnopqrst\n  uvwxy   \n  curto  \n",
                new String(Files.readAllBytes(papel.toPath()), StandardCharsets.ISO_8859_1));
    }
}
