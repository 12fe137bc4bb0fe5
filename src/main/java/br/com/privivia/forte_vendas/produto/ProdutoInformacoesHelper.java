/*
 * Fills the product detail screen from a ProdutoModel: the constructor looks up the fixed views
 * once, and preencherFomulario writes the model's fields into them. Free fields in camposLivre
 * have no fixed view, so each one is built at run time as a row with a bold label and a value,
 * then appended to the layoutMain container. The constructor must run after the activity has set
 * its content view, otherwise every lookup returns null.
 */
package br.com.privivia.forte_vendas.produto;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.lista_personalizada.ImagemUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ProdutoInformacoesHelper {

    private ProdutoInformacoesActivity ctx;
    private LinearLayout layoutP;

    private TextView editDescricao;
    private TextView editUnidade;
    private TextView editCodBarras;
    private TextView editQuantidade;
    private TextView editPreco;
    private TextView editObservacoes;

    private ImageView foto;


    public ProdutoInformacoesHelper(ProdutoInformacoesActivity produtoInformacoesActivity) {
        ctx = produtoInformacoesActivity;

        // The parent that addCampo appends every free-field row to.
        layoutP = (LinearLayout) ctx.findViewById(R.id.layoutMain);

        editDescricao = (TextView) ctx.findViewById(R.id.descricao);
        editUnidade = (TextView) ctx.findViewById(R.id.unidade);
        editCodBarras = (TextView) ctx.findViewById(R.id.cod_barras);
        editQuantidade = (TextView) ctx.findViewById(R.id.quantidade);
        editPreco = (TextView) ctx.findViewById(R.id.preco);
        editObservacoes = (TextView) ctx.findViewById(R.id.observacoes);
        foto = (ImageView) ctx.findViewById(R.id.foto);
    }

    public void preencherFomulario(ProdutoModel produto) {
        editDescricao.setText(produto.getDescricao());
        editUnidade.setText(produto.getUnSigla());
        editCodBarras.setText(produto.getCodBarras());

        // The pattern requires no integer digits, so 0.5 shows as "R$.50" and 12.3 as "R$12.30",
        // with the default locale's decimal separator.
        NumberFormat formatPreco = new DecimalFormat("R$.00");
        editPreco.setText(formatPreco.format(produto.getPreco()));

        NumberFormat formatQuantidade = new DecimalFormat("0.00");
        editQuantidade.setText(formatQuantidade.format(produto.getQuantidade()));

        editObservacoes.setText(produto.getObs());
        // Null and empty photo paths both fall back to the bundled product image.
        if (produto.getFoto() != null && !produto.getFoto().equals("")) {
            foto.setImageBitmap(ImagemUtils.carregaImagem(produto.getFoto()));
        } else {
            foto.setImageResource(R.drawable.produtos_256x256);
        }

        // Rows are only ever appended, so calling this twice on the same helper shows each free
        // field twice.
        for (int i = 0; i < produto.getCamposLivre().size(); i++) {
            ProdutoCampoLivreModel campoAdd = produto.getCamposLivre().get(i);
            String tipo = campoAdd.getTipo();
            // The first character is upper-cased, so "cor" becomes "Cor"; an empty tipo makes
            // substring throw.
            tipo = tipo.substring(0, 1).toUpperCase()
                    + tipo.subSequence(1, tipo.length());

            String valor = campoAdd.getValor();

            addCampo(tipo, valor);
        }
    }

    /**
     * The outer row carries only the top padding and the inner layout draws the white background,
     * so the gap between rows stays outside the white boxes.
     */
    private void addCampo(String tipo, String valor) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, ctx.getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
        layout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout layoutFundo = new LinearLayout(ctx);
        layoutFundo.setOrientation(LinearLayout.HORIZONTAL);
        layoutFundo.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.fundo_branco));
        layoutFundo.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.addView(layoutFundo);

        TextView txtTipo = new TextView(ctx);
        txtTipo.setTextAppearance(ctx, R.style.styleEditText);
        txtTipo.setTypeface(null, Typeface.BOLD);
        int padding = ctx.getResources().getDimensionPixelSize(R.dimen.padding_small);
        txtTipo.setPadding(padding, padding, 0, padding);
        // The colon is added here, so tipo is passed in without one.
        txtTipo.setText(tipo + ":");

        layoutFundo.addView(txtTipo);

        TextView txtValor = new TextView(ctx);
        txtValor.setTextAppearance(ctx, R.style.styleEditText);
        txtValor.setPadding(padding, padding, 0, padding);
        txtValor.setText(valor);
        layoutFundo.addView(txtValor);

        layoutP.addView(layout);
    }
}
