/*
 * Plain JUnit checks of ClassZipCompression on a temp folder: compressing a folder into an
 * archive, and extracting an archive into a folder.
 */
package br.com.privivia.forte_vendas.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassZipCompressionTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void pastaComSubpastaCompactaSoOsArquivos() throws Exception {
        // The source holds one file and one empty subfolder, and the archive must have exactly one
        // entry, so subfolders are not stored. The File and String forms of compactarParaZip are
        // both called, and the second must overwrite the same zip without throwing.
        File origem = pasta.newFolder("exp");
        Files.write(new File(origem, "clientes.json").toPath(), "{}".getBytes());
        new File(origem, "antigos").mkdir();
        File zip = new File(pasta.getRoot(), "exp.zip");

        new ClassZipCompression().compactarParaZip(origem, zip.getPath());
        ZipFile lido = new ZipFile(zip);
        assertEquals(1, lido.size());
        lido.close();
        new ClassZipCompression().compactarParaZip(origem.getPath(), zip.getPath());
    }

    @Test
    public void extrairDuasVezesComEntradaDePasta() throws Exception {
        File zip = new File(pasta.getRoot(), "imp.zip");
        // Writes a directory entry "fotos/" ahead of the file inside it, and that file holds one
        // byte.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("fotos/"));
        out.putNextEntry(new ZipEntry("fotos/1.jpg"));
        out.write(1);
        out.close();
        File destino = pasta.newFolder("imp");

        // Extracting twice into the same folder must not fail even though the folder and file
        // already exist, and the one-byte file must remain.
        new ClassZipCompression().unzip(zip.getPath(), destino.getPath());
        new ClassZipCompression().unzip(zip.getPath(), destino.getPath());
        assertEquals(1, new File(destino, "fotos/1.jpg").length());
    }
}
