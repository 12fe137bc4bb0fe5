/*
 * Runs the client-status check end to end against a local integration server. The transmission
 * screen receives the server's data, then the server's clientes.json is rewritten so every record
 * with status 0 reports 1. Choosing Carlos Lima on the sales screen opens ClienteBloqueioActivity
 * for S3, whose status menu queries the server. The screen must then finish with RESULT_OK and
 * newStatus "1".
 */
package br.com.privivia.forte_vendas.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.transmissao.TransmissaoActivity;
import br.com.privivia.forte_vendas.venda.VendasActivity;
import br.com.privivia.forte_vendas.venda.Vendedor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.ServidorIntegracao;

@RunWith(RobolectricTestRunner.class)
public class ClienteBloqueioActivityTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void consultaOStatusNoServidorEFecha() throws Exception {
        Telas.tarefasNaHora();
        ServidorIntegracao servidor = Dados.servidor(pasta.getRoot(), "segredo");
        Telas.abrir(TransmissaoActivity.class, null).findViewById(R.id.btnReceberDados).performClick();
        Telas.idle();
        File clientes = new File(pasta.getRoot(), "clientes.json");
        // The replacement matches the file's exact spacing, with a space after the colon; the text
        // is read and written as UTF-8 so accented names survive.
        Files.write(clientes.toPath(), new String(Files.readAllBytes(clientes.toPath()), "UTF-8")
                .replace("\"status\": \"0\"", "\"status\": \"1\"").getBytes("UTF-8"));

        VendasActivity venda = Telas.abrir(VendasActivity.class, null);
        Vendedor.escolherCliente(venda, "Carlos Lima");
        ClienteBloqueioActivity bloqueio = Telas.abrirProxima(venda);
        assertEquals("S3", bloqueio.getIntent().getStringExtra("idCliente"));
        assertEquals("Carlos Lima", ((android.widget.TextView) bloqueio.findViewById(R.id.lbl_cliente)).getText().toString());
        // The observation field is expected not to take focus.
        assertEquals(false, ((EditText) bloqueio.findViewById(R.id.txt_obs)).isFocusable());

        // The menu is touched through the action bar's ActionMenuView, and the extra idle lets the
        // query's posted result reach the screen before the result is checked.
        Telas.clicarMenu(bloqueio, R.id.check_status);
        Telas.idle();
        assertTrue(bloqueio.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bloqueio).getResultCode());
        assertEquals("1", shadowOf(bloqueio).getResultIntent().getStringExtra("newStatus"));
        servidor.parar();
    }
}
