/*
 * Drives the main dashboard under Robolectric. Each button click must start the expected Activity,
 * which Telas.abrirProxima then builds; the reports button only shows a toast, and the exit menu
 * finishes the screen. setUp resets Telas' state and saves vendor code "7" before the dashboard is
 * built, so the screens it opens find a configuration.
 */
package br.com.privivia.forte_vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import br.com.privivia.forte_vendas.cliente.ClientesActivity2;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesActivity;
import br.com.privivia.forte_vendas.print.Printer;
import br.com.privivia.forte_vendas.produto.ProdutosActivity;
import br.com.privivia.forte_vendas.transmissao.TransmissaoActivity;
import br.com.privivia.forte_vendas.visualizador.VisualizadorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashBoardPrincipalTest {

    private DashBoardPrincipal dash;

    @Before
    public void setUp() {
        Telas.tarefasNaHora();
        Dados.configurar("7");
        dash = Robolectric.buildActivity(DashBoardPrincipal.class).setup().get();
    }

    /**
     * Clicks a dashboard button, opens the Activity it started and returns that Activity's class
     * name; the opened screen stays in Telas' list of open screens.
     */
    private String abre(int botao) {
        dash.findViewById(botao).performClick();
        return Telas.abrirProxima(dash).getClass().getName();
    }

    @Test
    public void cadaBotaoAbreSuaTela() {
        assertEquals(ClientesActivity2.class.getName(), abre(R.id.btnClientes));
        assertEquals(ProdutosActivity.class.getName(), abre(R.id.btnProdutos));
        assertEquals(VisualizadorActivity.class.getName(), abre(R.id.btnPedidos));
        assertEquals(TransmissaoActivity.class.getName(), abre(R.id.btnTransmissoes));
        assertEquals(ConfiguracoesActivity.class.getName(), abre(R.id.btnConfiguracoes));

        // The reports button starts no screen and only shows this toast.
        dash.findViewById(R.id.btnRelatorios).performClick();
        assertEquals("Em Desenvolvimento!", ShadowToast.getTextOfLatestToast());

        shadowOf(dash).clickMenuItem(R.id.menuSobre);
        assertEquals(AboutActivity.class.getName(), Telas.abrirProxima(dash).getClass().getName());
    }

    @Test
    public void sairDesconectaAImpressoraEFecha() throws Exception {
        dash.findViewById(R.id.btnConfiguracoes).performClick();
        ConfiguracoesActivity cnf = Telas.abrirProxima(dash);
        ((CheckBox) cnf.findViewById(R.id.checkbox_impressora)).setChecked(true);
        // Waits before reading the printer state. The assertions expect Printer.reset to return
        // true after the printer option is checked, and false once the dashboard has exited
        // through the menu.
        Thread.sleep(500);
        assertTrue(Printer.reset());

        shadowOf(dash).clickMenuItem(R.id.menuSair);
        assertTrue(dash.isFinishing());
        assertFalse(Printer.reset());
    }

    @Test
    public void dashboardAntigoEmListaAbre() {
        DashBoardListActivity lista = Robolectric.buildActivity(DashBoardListActivity.class).setup().get();
        // The older list dashboard is expected to show six entries.
        assertEquals(6, ((android.widget.ListView) lista.findViewById(R.id.lstDashBoard)).getCount());
    }
}
