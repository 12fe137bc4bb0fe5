/*
 * Robolectric test of the product list and detail screens. Three products are inserted through
 * ProdutoDao and ProdutosActivity lists them. The toolbar SearchView filters the list by text, and
 * clicking a row opens ProdutoInformacoesActivity, whose fixed fields and extra free-field rows
 * are checked.
 */
package br.com.privivia.forte_vendas.produto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProdutosActivityTest {

    private String texto(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listaPesquisaEMostraODetalhe() {
        Telas.tarefasNaHora();
        ProdutoDao dao = new ProdutoDao(RuntimeEnvironment.getApplication());
        dao.insert(Dados.produto("10", "Arroz a granel", "KG", 5.5f, 12.25f, 1, 0, 1, 0));
        dao.insert(Dados.produto("11", "Bola de couro", "UN", 80f, 3f, 0, 3, 1, 0));
        // The trailing pairs add the free fields cor=azul and tamanho=M, which the detail screen
        // must show as two extra rows.
        dao.insert(Dados.produto("12", "Camisa polo", "UN", 49.9f, 7f, 0, 0, 0, 10, "cor", "azul", "tamanho", "M"));
        dao.close();

        ProdutosActivity tela = Robolectric.buildActivity(ProdutosActivity.class).setup().get();
        Telas.idle();
        ListView lista = (ListView) tela.findViewById(R.id.lista);
        assertEquals(3, lista.getCount());
        // Prices and quantities show two decimals, so a price of 5.5 appears as R$5.50 and stock
        // 12.25 as Qnt: 12.25.
        assertEquals("Arroz a granel", texto(lista.getChildAt(0), R.id.textoPrincipal));
        assertEquals("Qnt: 12.25", texto(lista.getChildAt(0), R.id.textoAuxiliar2));
        assertEquals("R$5.50", texto(lista.getChildAt(0), R.id.textoAuxiliar3));
        // Only the prefix is checked for the second row, so anything after the quantity 3 is
        // accepted.
        assertTrue(texto(lista.getChildAt(1), R.id.textoAuxiliar2).startsWith("Qnt: 3"));

        SearchView busca = (SearchView) MenuItemCompat.getActionView(
                Telas.acharMenu(tela.getWindow().getDecorView()).getMenu().findItem(R.id.action_search));
        // The lowercase query "camisa" still matches "Camisa polo", leaving one row, and the click
        // below opens it.
        busca.setQuery("camisa", false);
        Telas.idle();
        assertEquals(1, lista.getCount());

        lista.performItemClick(lista.getChildAt(0), 0, 0);
        ProdutoInformacoesActivity detalhe = Telas.abrirProxima(tela);
        ViewGroup d = (ViewGroup) detalhe.findViewById(R.id.layoutMain);
        assertEquals("Camisa polo", texto(d, R.id.descricao));
        assertEquals("UN", texto(d, R.id.unidade));
        // Barcode 78912 and "Obs 12" are not among the arguments passed above, so Dados.produto
        // must supply them for product 12.
        assertEquals("78912", texto(d, R.id.cod_barras));
        assertEquals("7.00", texto(d, R.id.quantidade));
        assertEquals("R$49.90", texto(d, R.id.preco));
        assertEquals("Obs 12", texto(d, R.id.observacoes));
        assertEquals(R.drawable.produtos_256x256,
                shadowOf(((ImageView) d.findViewById(R.id.foto)).getDrawable()).getCreatedFromResId());

        // The detail layout holds seven fixed children before the free-field rows, so the child
        // count minus 7 is the number of free fields: 9 − 7 = 2 here. Each extra row wraps a label
        // and a value, with the key capitalised and given a colon, so "cor" becomes "Cor:".
        int campos = d.getChildCount() - 7;
        assertEquals(2, campos);
        ViewGroup cor = (ViewGroup) ((ViewGroup) d.getChildAt(7)).getChildAt(0);
        assertEquals("Cor:", ((TextView) cor.getChildAt(0)).getText().toString());
        assertEquals("azul", ((TextView) cor.getChildAt(1)).getText().toString());
        assertTrue(((TextView) ((ViewGroup) ((ViewGroup) d.getChildAt(8)).getChildAt(0)).getChildAt(0)).getText().toString().startsWith("Tamanho"));
    }
}
