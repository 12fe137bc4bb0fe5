/*
 * Robolectric tests of VendasActivity. setUp seeds clients, products and plans through
 * Vendedor.prepararDados. The Vendedor helpers pick a client, add items, switch tabs and save,
 * returning a refusal message or null. Sales are read back through VendaDao by status, with null
 * passed where a sale of any status counts. Stock is read through Vendedor.estoque. Together they
 * check numbering, items, installments and stock changes, including the edit, clone, rotation and
 * restore cases.
 */
package br.com.privivia.forte_vendas.venda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.cliente.ClienteBloqueioActivity;
import br.com.privivia.forte_vendas.produto.ProdutoDao;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.models.Venda;
import br.com.privivia.forte_vendas.visualizador.VisualizadorActivity;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VendasActivityTest {

    @Before
    public void setUp() {
        Vendedor.prepararDados();
    }

    private String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * Opens and closes its own DAO around each query. The list is returned after the close, so it
     * must already be fully loaded.
     */
    private List<Venda> vendas(TypeStatusVenda status) {
        VendaDao dao = new VendaDao(RuntimeEnvironment.getApplication());
        List<Venda> lista = dao.lists.getAll(status);
        dao.close();
        return lista;
    }

    private VendasActivity nova() {
        return Telas.abrir(VendasActivity.class, null);
    }

    @Test
    public void novaVendaGravaNumeroItensParcelasEstoqueEEnviaEmail() {
        // Starting from the viewer's Nova menu item, the new sale gets number 1.
        VisualizadorActivity pedidos = Telas.abrir(VisualizadorActivity.class, null);
        Telas.clicarMenu(pedidos, R.id.nova);
        VendasActivity venda = Telas.abrirProxima(pedidos);
        View tela = venda.getWindow().getDecorView();
        assertEquals("1", texto(tela, R.id.txtPedido));

        Vendedor.escolherCliente(venda, "Jose");
        assertEquals("Jose", texto(tela, R.id.txtCliente));
        // Arroz 2.5 × 5.50 = 13.75 at list price. Camisa 2 units typed at 4600 means 46.00 each,
        // or 92.00, against a 50.00 list price, so 8.00 off. Total: 13.75 + 92.00 = 105.75.
        assertNull(Vendedor.lancar(venda, "Arroz", "2.5", null));
        assertNull(Vendedor.lancar(venda, "Camisa", "2", "4600"));
        assertEquals("R$ 105.75", texto(tela, R.id.txtValorTotal));
        assertEquals("R$ 8.00", texto(tela, R.id.txtDescontoRs));
        ((View) tela.findViewById(R.id.txtValorTotal).getParent()).performClick();
        assertEquals("% 7.03", texto(tela, R.id.txtDescontoRs));

        Vendedor.irPara(venda, 3);
        ListView parcelas = (ListView) tela.findViewById(R.id.listaParcelas);
        // The default plan gives three installments due 30, 60 and 90 days from today, each 35.25,
        // which is 105.75 / 3.
        assertEquals(3, parcelas.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals((i + 1) + "/3", texto(parcelas.getChildAt(i), R.id.txtParcela));
            assertEquals(FuncoesGerais.sumDaysInDate(new Date(), 30 * (i + 1)), texto(parcelas.getChildAt(i), R.id.txtVencimento));
        }

        // Saving returns null. Answering Yes to the e-mail question starts a chooser wrapping a
        // mailto: intent and finishes the screen.
        assertNull(Vendedor.salvar(venda));
        Vendedor.responder(DialogInterface.BUTTON_POSITIVE);
        Intent email = shadowOf(venda).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertEquals("mailto:", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(venda.isFinishing());

        Venda salva = vendas(TypeStatusVenda.tsvAberto).get(0);
        assertEquals(Integer.valueOf(1), salva.getNumero());
        assertEquals(2, salva.getListaItens().size());
        assertEquals(3, salva.getDetalhesPagamento().getParcelas().size());
        assertEquals(35.25f, salva.getDetalhesPagamento().getParcelas().get(0).getValor(), 0.001f);
        assertEquals(105.75f, salva.getTotal().getLiquido(), 0.001f);
        // Stock drops by what was sold: product 10 goes from 12.25 to 9.75 after 2.5 units, and
        // product 12 goes from 7 to 5 after 2 units.
        assertEquals(9.75f, Vendedor.estoque("10"), 0.001f);
        assertEquals(5f, Vendedor.estoque("12"), 0.001f);

        // The next sale gets number 2, and after answering No it is the first open sale returned.
        VendasActivity segunda = Vendedor.vender("Maria", "Bola", "1");
        assertEquals("2", texto(segunda.getWindow().getDecorView(), R.id.txtPedido));
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Integer.valueOf(2), vendas(TypeStatusVenda.tsvAberto).get(0).getNumero());
    }

    @Test
    public void planoComEntradaVenceAPrimeiraHoje() {
        VendasActivity venda = nova();
        Vendedor.escolherCliente(venda, "Jose");
        Vendedor.lancar(venda, "Camisa", "2", null);
        Vendedor.irPara(venda, 3);
        View tela = venda.getWindow().getDecorView();
        ((Spinner) tela.findViewById(R.id.txtParcelamento)).setSelection(1);
        Telas.idle();

        ListView parcelas = (ListView) tela.findViewById(R.id.listaParcelas);
        assertEquals(2, parcelas.getCount());
        assertEquals(FuncoesGerais.sumDaysInDate(new Date(), 0), texto(parcelas.getChildAt(0), R.id.txtVencimento));
        assertEquals(FuncoesGerais.sumDaysInDate(new Date(), 30), texto(parcelas.getChildAt(1), R.id.txtVencimento));
        assertEquals("$50.00", texto(parcelas.getChildAt(1), R.id.txtValorParcela));
    }

    @Test
    public void itemDeMilOuMaisEntraComSeuPreco() {
        ProdutoDao produtos = new ProdutoDao(RuntimeEnvironment.getApplication());
        // The Geladeira priced at 1250 must keep that exact price as its item value. With one
        // Camisa added, the total is 1250 + 50 = 1300.
        produtos.insert(Dados.produto("13", "Geladeira", "UN", 1250f, 2f, 0, 0, 1, 0));
        produtos.close();
        VendasActivity venda = nova();
        Vendedor.escolherCliente(venda, "Jose");
        assertNull(Vendedor.lancar(venda, "Geladeira", "1", null));
        assertNull(Vendedor.lancar(venda, "Camisa", "1", null));
        Vendedor.irPara(venda, 3);
        assertNull(Vendedor.salvar(venda));
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);

        Venda salva = vendas(TypeStatusVenda.tsvAberto).get(0);
        assertEquals(1250f, salva.getListaItens().get(0).getValor().getLiquido(), 0.001f);
        assertEquals(1300f, salva.getTotal().getLiquido(), 0.001f);
    }

    @Test
    public void recusasNaoGravamNada() {
        VendasActivity venda = nova();
        // Each refusal returns its message and stores nothing: no client, no items, more than the
        // 3 Bola in stock, a changed Bola price, a 40.00 Camisa (20% off a 50.00 price, above the
        // 10% cap), a fraction of Camisa, and an empty quantity.
        assertEquals("Selecione um cliente", Vendedor.salvar(venda));
        Vendedor.escolherCliente(venda, "Maria");
        assertEquals("Adicione ao menos um item a venda", Vendedor.salvar(venda));

        assertEquals("Não permitido venda maior que estoque!", Vendedor.lancar(venda, "Bola", "4", null));
        assertEquals("Não é permitido alteração do valor", Vendedor.lancar(venda, "Bola", "1", "7000"));
        assertEquals("Máximo de desconto permitido: 10.0%", Vendedor.lancar(venda, "Camisa", "1", "4000"));
        assertEquals("Este produto não pode ser fracionado!", Vendedor.lancar(venda, "Camisa", "2.5", null));
        assertEquals("Quantidade não pode ser zero negativo!", Vendedor.lancar(venda, "Bola", "", null));
        assertEquals("Adicione ao menos um item a venda", Vendedor.salvar(venda));

        // No sale of any status exists and Bola stock is still 3.
        assertEquals(0, vendas(null).size());
        assertEquals(3f, Vendedor.estoque("11"), 0.001f);
    }

    @Test
    public void girarATelaMantemAVenda() {
        // Rotating to landscape recreates the activity. The client and item chosen before must
        // survive, so the save stores one sale with one item.
        ActivityController<VendasActivity> tela = Robolectric.buildActivity(VendasActivity.class).setup();
        Telas.idle();
        Vendedor.escolherCliente(tela.get(), "Jose");
        Vendedor.lancar(tela.get(), "Camisa", "1", null);
        Configuration deitada = new Configuration(tela.get().getResources().getConfiguration());
        deitada.orientation = Configuration.ORIENTATION_LANDSCAPE;
        tela.configurationChange(deitada);
        Telas.idle();

        Vendedor.irPara(tela.get(), 3);
        Vendedor.salvar(tela.get());
        assertEquals(1, vendas(null).size());
        assertEquals(1, vendas(null).get(0).getListaItens().size());
    }

    @Test
    public void voltarDepoisQueOProcessoMorreuAbreVendaNova() {
        ActivityController<VendasActivity> tela = Robolectric.buildActivity(VendasActivity.class).setup();
        Telas.idle();
        Vendedor.escolherCliente(tela.get(), "Jose");
        Bundle estado = new Bundle();
        tela.saveInstanceState(estado);
        // Clearing the static helper after the state is saved stands for the process having died.
        // The restored activity must start a new sale, so only the sale saved afterwards exists.
        VendasActivity.helper = null;

        VendasActivity nova = Robolectric.buildActivity(VendasActivity.class).setup(estado).get();
        Telas.idle();
        Vendedor.escolherCliente(nova, "Maria");
        Vendedor.lancar(nova, "Camisa", "1", null);
        Vendedor.irPara(nova, 3);
        Vendedor.salvar(nova);
        assertEquals(1, vendas(null).size());
    }

    @Test
    public void editarVendaAjustaEstoquePelaDiferenca() {
        // Selling 2 of Bola's 3 leaves 1. Editing the item to 3 must take only the difference of 1
        // from stock, ending at 0, and keep sale number 1.
        Vendedor.vender("Maria", "Bola", "2");
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1f, Vendedor.estoque("11"), 0.001f);

        Intent abrir = new Intent().putExtra("idVenda", vendas(TypeStatusVenda.tsvAberto).get(0).getId());
        VendasActivity edicao = Telas.abrir(VendasActivity.class, abrir);
        Vendedor.irPara(edicao, 1);
        ListView carrinho = (ListView) edicao.getWindow().getDecorView().findViewById(R.id.lista);
        carrinho.performItemClick(carrinho.getChildAt(0), 0, 0);
        Telas.idle();
        // The first save after changing the item is refused with the payment-tab message, and the
        // second save goes through.
        assertNull(Vendedor.confirmarItem(edicao, "3", null));
        assertEquals("Verifique todos os dados da Aba Pagamento", Vendedor.salvar(edicao));
        Vendedor.salvar(edicao);
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);

        List<Venda> abertas = vendas(TypeStatusVenda.tsvAberto);
        assertEquals(1, abertas.size());
        assertEquals(Integer.valueOf(1), abertas.get(0).getNumero());
        assertEquals(3f, abertas.get(0).getListaItens().get(0).getQuantidade(), 0.001f);
        assertEquals(0f, Vendedor.estoque("11"), 0.001f);
    }

    @Test
    public void clonarVendaTransmitidaCriaPendente() {
        Vendedor.vender("Maria", "Camisa", "1");
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);
        Venda transmitida = vendas(TypeStatusVenda.tsvAberto).get(0);
        // Marks the sale as sent (closed). Opening it and using Clonar creates a new open sale
        // numbered 2 while the original stays closed. The clone takes stock again: 7 − 1 − 1 = 5.
        new VendaDao(RuntimeEnvironment.getApplication()).setStatusVenda(null, transmitida, TypeStatusVenda.tsvFechado);

        VendasActivity copia = Telas.abrir(VendasActivity.class, new Intent().putExtra("idVenda", transmitida.getId()));
        Vendedor.irPara(copia, 3);
        Telas.clicarMenu(copia, R.id.clonar);
        Vendedor.responder(DialogInterface.BUTTON_POSITIVE);
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);

        List<Venda> pendentes = vendas(TypeStatusVenda.tsvAberto);
        assertEquals(1, pendentes.size());
        assertEquals(Integer.valueOf(2), pendentes.get(0).getNumero());
        assertEquals(1, vendas(TypeStatusVenda.tsvFechado).size());
        assertEquals(5f, Vendedor.estoque("12"), 0.001f);
    }

    @Test
    public void voltarPerguntaSeAbandonaAVenda() {
        VendasActivity venda = nova();
        // Pressing back asks before leaving, and answering Yes finishes the screen.
        venda.onBackPressed();
        assertEquals("Abandonar Venda?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        Vendedor.responder(DialogInterface.BUTTON_POSITIVE);
        assertTrue(venda.isFinishing());
    }

    @Test
    public void clienteBloqueadoAbreATelaDeBloqueio() {
        VendasActivity venda = nova();
        // A blocked client is not selected. The block screen opens with the client's id, name and
        // reason, and the client field stays empty.
        Vendedor.escolherCliente(venda, "Bloqueado");
        Intent bloqueio = shadowOf(venda).getNextStartedActivity();
        assertEquals(ClienteBloqueioActivity.class.getName(), bloqueio.getComponent().getClassName());
        assertEquals("C3", bloqueio.getStringExtra("idCliente"));
        assertEquals("Bloqueado", bloqueio.getStringExtra("cliente"));
        assertEquals("Loja Bloqueada", bloqueio.getStringExtra("razao"));
        assertEquals("", texto(venda.getWindow().getDecorView(), R.id.txtCliente));
    }
}
