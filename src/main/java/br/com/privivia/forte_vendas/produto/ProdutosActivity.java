/*
 * Shows the product list on the shared ListaActivity screen and opens the product detail screen
 * when a row is tapped.
 */
package br.com.privivia.forte_vendas.produto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.lista_personalizada.ListaActivity;

import java.util.ArrayList;

public class ProdutosActivity extends ListaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it already holds PRODUTO while the base class's onCreate
        // runs.
        tipo = TipoPesquisa.PRODUTO;

        super.onCreate(savedInstanceState);

        lstInterface.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                Lista lista =(Lista) l.getItemAtPosition(position);

                Intent intent = new Intent(ProdutosActivity.this, ProdutoInformacoesActivity.class);
                // The row's ID is passed under the "produto" key, which ProdutoInformacoesActivity
                // reads to load the product.
                intent.putExtra("produto", lista.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_left_transition, R.anim.slide_in_right_transition);
            }
        });
    }

    @Override
    protected ArrayList<Lista> loadList() {
        ProdutoDao dao = new ProdutoDao(this);
        return dao.getLists().getAllSimpleLista();
    }

    @Override
    protected void metodosOnMenu(Menu menu) {

    }

}
