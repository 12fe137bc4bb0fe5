package br.com.privivia.forte_vendas.venda;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.cliente.ClienteDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.produto.ProdutoDao;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Os passos de um vendedor no formulario de venda, e os dados de que as vendas precisam.
 */
public class Vendedor {

    /**
     * Vendedor 7; planos P1 (entrada + 1 em 30 dias) e P2 (30/60/90, o padrao); clientes Jose,
     * Maria e Bloqueado; produtos Arroz (fraciona, controla estoque: 12,25), Bola (inteiro,
     * controla estoque: 3, preco fixo de 80) e Camisa (sem controle de estoque: 7, 50 com ate 10% de
     * desconto).
     */
    public static void prepararDados() {
        Telas.tarefasNaHora();
        Context c = RuntimeEnvironment.getApplication();
        PlanoPagamentoDao planos = new PlanoPagamentoDao(c);
        planos.insert(Dados.plano("P1", "Entrada + 1", 2, 30, 1));
        planos.insert(Dados.plano("P2", "30/60/90", 3, 30, 0));
        planos.close();
        ConfiguracoesModel cnf = Dados.configurar("7");
        cnf.setIdPlano("P2");
        new ConfiguracoesDao(c).salvar(cnf);
        ClienteDao clientes = new ClienteDao(c);
        clientes.insert(Dados.cliente("C1", "Jose", "", "99998888", 1));
        clientes.insert(Dados.cliente("C2", "Maria", "", "", 1));
        clientes.insert(Dados.cliente("C3", "Bloqueado", "Loja Bloqueada", "", 0));
        clientes.close();
        ProdutoDao produtos = new ProdutoDao(c);
        produtos.insert(Dados.produto("10", "Arroz", "KG", 5.5f, 12.25f, 1, 0, 1, 0));
        produtos.insert(Dados.produto("11", "Bola", "UN", 80f, 3f, 0, 3, 1, 0));
        produtos.insert(Dados.produto("12", "Camisa", "UN", 50f, 7f, 0, 0, 0, 10));
        produtos.close();
    }

    public static float estoque(String idProduto) {
        return new ProdutoDao(RuntimeEnvironment.getApplication()).LoadById(idProduto).getQuantidade();
    }

    public static void irPara(VendasActivity venda, int pagina) {
        ((ViewPager) venda.findViewById(R.id.vendas_pager)).setCurrentItem(pagina);
        Telas.idle();
    }

    private static void tocar(DialogFragment dialogo, String nome) {
        ListView lista = (ListView) dialogo.getDialog().findViewById(R.id.lista);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((Lista) lista.getItemAtPosition(i)).getTextoPrincipal().equals(nome)) {
                lista.performItemClick(lista.getChildAt(i), i, i);
                Telas.idle();
                return;
            }
        }
        throw new AssertionError("Sem " + nome);
    }

    private static DialogFragment dialogo(VendasActivity venda) {
        return (DialogFragment) venda.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    public static void escolherCliente(VendasActivity venda, String nome) {
        irPara(venda, 0);
        venda.findViewById(R.id.txtCliente).performClick();
        Telas.idle();
        tocar(dialogo(venda), nome);
    }

    /** Lanca o produto no carrinho; devolve a mensagem da recusa, ou null. */
    public static String lancar(VendasActivity venda, String produto, String quantidade, String precoDigitado) {
        irPara(venda, 1);
        Telas.clicarMenu(venda, R.id.adicionar);
        Telas.idle();
        tocar(dialogo(venda), produto);
        return confirmarItem(venda, quantidade, precoDigitado);
    }

    /** Preenche o dialogo de lancamento aberto; o preco e digitado em centavos, como no teclado. */
    public static String confirmarItem(VendasActivity venda, String quantidade, String precoDigitado) {
        View d = dialogo(venda).getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.txtQuantity)).setText(quantidade);
        if (precoDigitado != null) {
            EditText preco = (EditText) d.findViewById(R.id.txtPrice);
            preco.setText("");
            for (char c : precoDigitado.toCharArray()) {
                preco.append(String.valueOf(c));
            }
        }
        ShadowToast.reset();
        d.findViewById(R.id.btnConfirm).performClick();
        Telas.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Toca Salvar; devolve a mensagem mostrada, ou null. */
    public static String salvar(VendasActivity venda) {
        ShadowToast.reset();
        Telas.clicarMenu(venda, R.id.salvar);
        Telas.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Uma venda inteira: cliente, um item ao preco de tabela, a pagina de pagamento e Salvar.
     * Perguntas que o Salvar abrir (e-mail, impressao) ficam para quem chamou.
     */
    public static VendasActivity vender(String cliente, String produto, String quantidade) {
        VendasActivity venda = Telas.abrir(VendasActivity.class, null);
        escolherCliente(venda, cliente);
        lancar(venda, produto, quantidade, null);
        irPara(venda, 3);
        salvar(venda);
        return venda;
    }

    /** Toca o botao do ultimo dialogo de pergunta aberto. */
    public static void responder(int botao) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(botao).performClick();
        Telas.idle();
    }
}
