/*
 * Robolectric tests of the order viewer. setUp seeds the Vendedor data, records two sales through
 * the sales screen (Jose with 2 of Arroz, then Maria with 1 Bola) and opens VisualizadorActivity,
 * and each test then reads or acts on the tab lists. aba selects a tab and returns its list, texto
 * reads one row, and filtrar drives the search dialog and its date pickers. Rows come newest
 * first, so row 0 is Maria's sale and row 1 is Jose's, which the tests rely on.
 */
package br.com.privivia.forte_vendas.visualizador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.VendaDao;
import br.com.privivia.forte_vendas.venda.VendasActivity;
import br.com.privivia.forte_vendas.venda.Vendedor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisualizadorActivityTest {

    private VisualizadorActivity pedidos;

    @Before
    public void setUp() {
        Vendedor.prepararDados();
        // Selling 2 of Arroz takes its stock from 12.25 to 10.25, the value the stock test starts
        // from.
        vender("Jose", "Arroz", "2");
        vender("Maria", "Bola", "1");
        pedidos = Telas.abrir(VisualizadorActivity.class, null);
    }

    private void vender(String cliente, String produto, String quantidade) {
        Vendedor.vender(cliente, produto, quantidade);
        // Vendedor.vender leaves open the questions that Salvar asks, so the latest one is
        // answered here with its negative button.
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);
    }

    /** Seleciona a aba e devolve a lista dela. */
    private ListView aba(int posicao) {
        // The tab is chosen through the action bar's navigation. The list is then taken from the
        // pager fragment under the android:switcher:<pager id>:<position> tag that
        // FragmentPagerAdapter gives its pages.
        pedidos.getSupportActionBar().setSelectedNavigationItem(posicao);
        Telas.idle();
        return (ListView) pedidos.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + posicao).getView().findViewById(R.id.list);
    }

    private String texto(ListView lista, int linha, int id) {
        // getChildAt counts the rows the ListView has laid out, so linha is a visible child index,
        // not an adapter position.
        return ((TextView) lista.getChildAt(linha).findViewById(id)).getText().toString();
    }

    @Test
    public void clienteSemNomeMostraARazao() {
        // The update runs through VendaDao's database, which also holds the clientes table.
        new VendaDao(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update clientes set Nome = NULL, Razao = 'Jose Ltda' where Id = 'C1'");
        // A new activity is opened after the update, so its list is loaded from the changed row.
        pedidos = Telas.abrir(VisualizadorActivity.class, null);
        // Row 1 is Jose's sale, whose client now has no Nome.
        assertEquals("Jose Ltda", texto(aba(0), 1, R.id.cliente));
    }

    @Test
    public void voltarDepoisQueOProcessoMorreuComOsFiltrosAbertos() {
        ActivityController<VisualizadorActivity> tela = Robolectric.buildActivity(VisualizadorActivity.class).setup();
        Telas.clicarMenu(tela.get(), R.id.filtros);
        Bundle estado = new Bundle();
        // State is saved right after the filter menu is used, as when the process dies and the
        // activity is rebuilt from its Bundle.
        tela.saveInstanceState(estado);

        pedidos = Robolectric.buildActivity(VisualizadorActivity.class).setup(estado).get();
        Telas.idle();
        assertEquals(2, aba(0).getCount());
    }

    @Test
    public void listaPendentesFiltraEAbreAVenda() {
        ListView pendentes = aba(0);
        assertEquals(2, pendentes.getCount());
        assertEquals("0000002", texto(pendentes, 0, R.id.numero));
        assertEquals("Maria", texto(pendentes, 0, R.id.cliente));
        // One Bola at its fixed price of 80.
        assertEquals("R$80.00", texto(pendentes, 0, R.id.total));
        assertEquals(FuncoesGerais.getStringActualData(), texto(pendentes, 0, R.id.data));

        new VendaDao(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update vendas set dataEmissao = '2026-01-10' where numero = 1");
        // Months are 0-based, as DatePickerDialog takes them: (2026, 0, 1) to (2026, 0, 31) is 1
        // to 31 January 2026.
        filtrar("", 2026, 0, 1, 2026, 0, 31);
        assertEquals(1, aba(0).getCount());
        assertEquals("Jose", texto(aba(0), 0, R.id.cliente));

        // A year of 0 skips the calendars, so only the client text is set.
        filtrar("Maria", 0, 0, 0, 0, 0, 0);
        assertEquals(1, aba(0).getCount());
        assertEquals("Maria", texto(aba(0), 0, R.id.cliente));

        aba(0).performItemClick(aba(0).getChildAt(0), 0, 0);
        Telas.idle();
        // Tapping a row starts VendasActivity for a result.
        Intent abrir = shadowOf(pedidos).getNextStartedActivityForResult().intent;
        assertEquals(VendasActivity.class.getName(), abrir.getComponent().getClassName());
    }

    /** Filtros: texto do cliente e, quando o ano nao e 0, o periodo escolhido nos calendarios. */
    private void filtrar(String cliente, int a1, int m1, int d1, int a2, int m2, int d2) {
        Telas.clicarMenu(pedidos, R.id.filtros);
        Telas.idle();
        DialogFragment pesquisa = (DialogFragment) pedidos.getSupportFragmentManager().findFragmentByTag("pesquisa");
        View tela = pesquisa.getDialog().getWindow().getDecorView();
        ((EditText) tela.findViewById(R.id.pesquisa)).setText(cliente);
        if (a1 != 0) {
            data(pesquisa, tela.findViewById(R.id.dataInicial), a1, m1, d1);
            data(pesquisa, tela.findViewById(R.id.dataFinal), a2, m2, d2);
        }
        tela.findViewById(R.id.pesquisar).performClick();
        Telas.idle();
    }

    private void data(DialogFragment pesquisa, View campo, int ano, int mes, int dia) {
        campo.performClick();
        Telas.idle();
        // The picker is looked up in the search dialog's fragment manager under the tag
        // datePicker.
        DatePickerDialog calendario = (DatePickerDialog) ((DialogFragment) pesquisa.getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        calendario.updateDate(ano, mes, dia);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Telas.idle();
    }

    @Test
    public void cancelarReabrirEEmEsperaMovemAVenda() {
        // 12.25 minus the 2 sold to Jose.
        assertEquals(10.25f, Vendedor.estoque("10"), 0.001f);
        // Cancelling row 1 (Jose) moves the sale to tab 3 and gives its 2 of Arroz back to stock.
        Telas.menuDeContexto(aba(0), 1, "Cancelar");
        assertEquals(1, aba(0).getCount());
        assertEquals(1, aba(3).getCount());
        assertEquals(12.25f, Vendedor.estoque("10"), 0.001f);

        // Reopening brings the sale back to tab 0 and takes the 2 again.
        Telas.menuDeContexto(aba(3), 0, "Reabrir");
        assertEquals(0, aba(3).getCount());
        assertEquals(2, aba(0).getCount());
        assertEquals(10.25f, Vendedor.estoque("10"), 0.001f);

        // Row 0 is Maria's Bola sale, so putting it on hold and reopening it leaves the Arroz
        // stock at 10.25.
        Telas.menuDeContexto(aba(0), 0, "Em Espera");
        assertEquals(1, aba(2).getCount());
        Telas.menuDeContexto(aba(2), 0, "Reabrir");
        assertEquals(0, aba(2).getCount());
        assertEquals(2, aba(0).getCount());
        assertEquals(10.25f, Vendedor.estoque("10"), 0.001f);
    }

    @Test
    public void novaSemVendedorConfigurado() {
        Dados.configurar("");
        // With the seller code configured as empty, Nova must answer with this toast.
        Telas.clicarMenu(pedidos, R.id.nova);
        assertEquals("Vendedor não configurado!", ShadowToast.getTextOfLatestToast());
    }
}
