/*
 * Shows the details of one product whose ID arrives in the "produto" intent extra, loading it
 * through a short-lived ProdutoDao and passing it to ProdutoInformacoesHelper to fill the screen.
 */
package br.com.privivia.forte_vendas.produto;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import br.com.privivia.forte_vendas.R;

public class ProdutoInformacoesActivity extends ActionBarActivity {

    private ProdutoInformacoesHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produto_informacoes);
        this.getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);

        ProdutoDao dao = new ProdutoDao(this);
        ProdutoModel produto =
                dao.LoadById(getIntent().getExtras().getString("produto") );
        dao.close();

        // Created after setContentView because its constructor looks up views in this layout.
        helper = new ProdutoInformacoesHelper(this);
        helper.preencherFomulario(produto);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left_transition, R.anim.slide_out_right_transition);
    }
}
