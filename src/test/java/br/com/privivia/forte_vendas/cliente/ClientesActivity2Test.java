/*
 * Tests the client list screen against two clients inserted directly through ClienteDao before the
 * screen is built. C1 is a person with a mobile number; C2 is known only by its company name, with
 * Cidade and Fantasia set to NULL by SQL. The tests cover the search filter, opening the form by
 * item click or by the new-client menu, the call and SMS context-menu items, and the older
 * ClientesActivity list.
 */
package br.com.privivia.forte_vendas.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.custom.ItemListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClientesActivity2Test {

    private ClientesActivity2 tela;
    private ListView lista;

    @Before
    public void setUp() {
        Telas.tarefasNaHora();
        Dados.configurar("7");
        ClienteDao dao = new ClienteDao(RuntimeEnvironment.getApplication());
        // Dados.cliente gives both clients the phone 19 3333-4444; only C1 gets a mobile number,
        // so C2's celular is empty.
        dao.insert(Dados.cliente("C1", "José da Silva", "", "99998888", 1));
        dao.insert(Dados.cliente("C2", "", "Mercado Bom Preço", "", 1));
        // Linha sem cidade nem fantasia (colunas nulas)
        dao.getWritableDatabase().execSQL("UPDATE clientes SET Cidade = NULL, Fantasia = NULL WHERE Id = 'C2'");
        dao.close();
        tela = Robolectric.buildActivity(ClientesActivity2.class).setup().get();
        lista = (ListView) tela.findViewById(R.id.lista);
        // Runs the main looper so the list finishes loading before any test reads it.
        Telas.idle();
    }

    private String nome(int posicao) {
        // Reads the title text of a row view, which exists only for rows laid out on screen.
        return ((TextView) lista.getChildAt(posicao).findViewById(R.id.textoPrincipal)).getText().toString();
    }

    @Test
    public void listaPesquisaEAbreOFormulario() {
        assertEquals(2, lista.getCount());
        assertEquals("José da Silva", nome(0));

        SearchView busca = (SearchView) MenuItemCompat.getActionView(
                Telas.acharMenu(tela.getWindow().getDecorView()).getMenu().findItem(R.id.action_search));
        // The lower-case, unaccented query "preco" is expected to match "Mercado Bom Preço". C2's
        // name is empty, so its row shows the company name.
        busca.setQuery("preco", false);
        Telas.idle();
        assertEquals(1, lista.getCount());
        assertEquals("Mercado Bom Preço", nome(0));

        // Clicking the filtered row passes C2's id under the "Id" extra; the new-client menu
        // starts the same form with no id.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Intent form = shadowOf(tela).getNextStartedActivity();
        assertEquals(FormularioClientes.class.getName(), form.getComponent().getClassName());
        assertEquals("C2", form.getStringExtra("Id"));

        Telas.clicarMenu(tela, R.id.menuNovo);
        form = shadowOf(tela).getNextStartedActivity();
        assertEquals(FormularioClientes.class.getName(), form.getComponent().getClassName());
        assertEquals(null, form.getStringExtra("Id"));
    }

    @Test
    public void ligarEEnviarSms() {
        Telas.menuDeContexto(lista, 0, "Ligar");
        Intent ligar = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, ligar.getAction());
        // The number is DDD plus phone: "19" + "33334444" gives tel:1933334444. The SMS uses the
        // mobile DDD instead: "19" + "99998888".
        assertEquals("tel:1933334444", ligar.getDataString());

        Telas.menuDeContexto(lista, 0, "Enviar SMS");
        Intent sms = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:1999998888", sms.getDataString());

        // Row 1 is C2, whose empty celular triggers this toast instead of an SMS intent.
        Telas.menuDeContexto(lista, 1, "Enviar SMS");
        assertEquals("Cliente não possui número de celular cadastrado!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telaAntigaDeClientesLista() {
        ClientesActivity antiga = Robolectric.buildActivity(ClientesActivity.class).setup().get();
        ListView clientes = (ListView) antiga.findViewById(R.id.lstClientes);
        assertEquals(2, clientes.getCount());
        assertTrue(((ItemListView) clientes.getItemAtPosition(0)).getTitulo().contains("José da Silva"));
    }
}
