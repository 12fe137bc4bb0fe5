/*
 * Robolectric tests of data exchange with an integration server. setUp starts a ServidorIntegracao
 * over a temp folder through Dados.servidor and opens TransmissaoActivity. Each test begins by
 * pressing Receber Dados through tocar, then checks the toast text, row counts in the local
 * tables, and the JSON files the server writes into that folder. tearDown stops the server after
 * each test, so the next test starts a new one.
 */
package br.com.privivia.forte_vendas.transmissao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.cliente.Cliente;
import br.com.privivia.forte_vendas.cliente.ClienteDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;
import br.com.privivia.forte_vendas.produto.ProdutoDao;
import br.com.privivia.forte_vendas.venda.TypeStatusVenda;
import br.com.privivia.forte_vendas.venda.VendaDao;
import br.com.privivia.forte_vendas.venda.Vendedor;
import br.com.privivia.forte_vendas.visualizador.VisualizadorActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorIntegracao;

@RunWith(RobolectricTestRunner.class)
public class TransmissaoActivityTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private ServidorIntegracao servidor;
    private TransmissaoActivity tela;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Telas.tarefasNaHora();
        // The second argument is the password the server side uses. The wrong-password test
        // restarts it with another value to get access denied.
        servidor = Dados.servidor(pasta.getRoot(), "segredo");
        tela = Telas.abrir(TransmissaoActivity.class, null);
    }

    @After
    public void tearDown() {
        servidor.parar();
    }

    /**
     * Clears the toasts first so the returned text comes from this click only. Without the reset,
     * an older toast would be returned when the click shows none.
     */
    private String tocar(int botao) {
        ShadowToast.reset();
        tela.findViewById(botao).performClick();
        Telas.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private int contar(String tabela) {
        // Every table, including plans, products and sales, is counted through ClienteDao's
        // readable database, so all of them must live in that one database. The table name is
        // pasted into the SQL.
        return new ClienteDao(ctx).getReadableDatabase().rawQuery("select * from " + tabela, null).getCount();
    }

    private JsonNode noServidor(String arquivo) throws Exception {
        return new ObjectMapper().readTree(new File(pasta.getRoot(), arquivo));
    }

    /**
     * Sells one unit and answers No to the dialog that follows, which leaves the sale open as a
     * pending order.
     */
    private void vender(String cliente, String produto) {
        Vendedor.vender(cliente, produto, "1");
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void receberDadosImportaClientesPlanosEProdutos() {
        // The server data gives three clients, two plans and three products. Product 103 carries
        // two free fields, and list 1 has three client names.
        assertEquals("Importado com Sucesso", tocar(R.id.btnReceberDados));
        assertEquals(3, contar("clientes"));
        assertEquals(2, contar("plano_pagto"));
        assertEquals(3, contar("produtos"));
        assertEquals(2, new ProdutoDao(ctx).LoadById("103").getCamposLivre().size());
        assertEquals(3, new ClienteDao(ctx).getLists().getAllNomeLista(1).size());
    }

    @Test
    public void receberDadosRecusadoComVendaAberta() {
        tocar(R.id.btnReceberDados);
        vender("Ana Souza", "Cafe 500g");
        // An open sale blocks a new receive, so pending orders must be sent first.
        assertEquals("Envie os pedidos pendentes antes de baixar uma atualização!", tocar(R.id.btnReceberDados));
    }

    @Test
    public void senhaErradaNaoMexeNasTabelas() throws Exception {
        tocar(R.id.btnReceberDados);
        // Stops the first server and starts a new one over a fresh folder with a different
        // password. The refusal must leave all three tables exactly as they were received.
        servidor.parar();
        servidor = Dados.servidor(pasta.newFolder(), "errada");
        assertEquals("Cliente - Acesso negado ao Servidor!", tocar(R.id.btnReceberDados));
        assertEquals(3, contar("clientes"));
        assertEquals(2, contar("plano_pagto"));
        assertEquals(3, contar("produtos"));
    }

    @Test
    public void respostaQueNaoEJsonNaoApagaNemTravaOBanco() throws Exception {
        tocar(R.id.btnReceberDados);
        // Um servidor PHP que responde com um aviso antes do JSON
        HttpServer php = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        php.createContext("/", t -> {
            // The body has JSON only after a leading HTML warning, so as a whole it is not valid
            // JSON. The import must fail with the generic error and keep the three clients and
            // products received earlier.
            byte[] aviso = "<b>Warning</b>: {\"clientes\":[{\"id\":\"S1\"}]}".getBytes("UTF-8");
            t.sendResponseHeaders(200, aviso.length);
            t.getResponseBody().write(aviso);
            t.close();
        });
        php.start();
        ConfiguracoesDao cnfDao = new ConfiguracoesDao(ctx);
        ConfiguracoesModel cnf = cnfDao.carregarConfiguracoes();
        // The working URL is kept and restored afterwards. The successful receive at the end shows
        // the failed attempt left the database usable.
        String servidorBom = cnf.getServidor();
        cnf.setServidor("http://127.0.0.1:" + php.getAddress().getPort());
        cnfDao.salvar(cnf);
        assertEquals("Cliente - Deu pau", tocar(R.id.btnReceberDados));
        assertEquals(3, contar("clientes"));
        assertEquals(3, contar("produtos"));
        php.stop(0);

        cnf.setServidor(servidorBom);
        cnfDao.salvar(cnf);
        assertEquals("Importado com Sucesso", tocar(R.id.btnReceberDados));
    }

    @Test
    public void enviarPedidosLevaAsVendasAbertas() throws Exception {
        tocar(R.id.btnReceberDados);
        vender("Ana Souza", "Cafe 500g");
        vender("Padaria Sol Ltda", "Bolo de fuba");

        // Both open sales go out in one request. pedidos.json must hold two orders, the first with
        // one item and two installments, and afterwards both sales are closed and none is open.
        assertEquals("2 pedido(s) recebido(s)", tocar(R.id.btnEnviarPedidos));
        JsonNode pedidos = noServidor("pedidos.json");
        assertEquals(2, pedidos.size());
        assertEquals(1, pedidos.get(0).path("listaItens").size());
        assertEquals(2, pedidos.get(0).path("detalhesPagamento").path("parcelas").size());
        VendaDao dao = new VendaDao(ctx);
        assertEquals(0, dao.lists.getAll(TypeStatusVenda.tsvAberto).size());
        assertEquals(2, dao.lists.getAll(TypeStatusVenda.tsvFechado).size());
    }

    @Test
    public void transmitirNoVisualizadorEnviaUmaVenda() throws Exception {
        tocar(R.id.btnReceberDados);
        vender("Ana Souza", "Cafe 500g");
        vender("Padaria Sol Ltda", "Cafe 500g");
        VisualizadorActivity pedidos = Telas.abrir(VisualizadorActivity.class, null);
        ListView pendentes = (ListView) pedidos.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.list);

        Telas.menuDeContexto(pendentes, 0, "Transmitir");
        assertEquals("Exportado com sucesso", ShadowToast.getTextOfLatestToast());
        assertEquals(1, noServidor("pedidos.json").size());
        // The context menu on row 0 sends only that sale. The server file holds one order numbered
        // 2, so row 0 is the later sale, and one row stays in the pending list.
        assertEquals(2, noServidor("pedidos.json").get(0).path("numero").asInt());
        assertEquals(1, new VendaDao(ctx).lists.getAll(TypeStatusVenda.tsvFechado).size());
        assertEquals(1, pendentes.getCount());
    }

    @Test
    public void gestoMostraEnviarDadosEApagarDados() throws Exception {
        tocar(R.id.btnReceberDados);
        // The hidden panel starts INVISIBLE, not GONE, and drawing the Z gesture makes it visible.
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.pnlSecreto).getVisibility());
        Telas.desenharZ(tela.findViewById(R.id.gestures));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.pnlSecreto).getVisibility());

        // Marking client S2 as changed is what makes Enviar Dados send exactly one client. Its
        // entry sits at index 1 of clientes.json, with the new delivery address and the birth date
        // as yyyy-MM-dd.
        ClienteDao dao = new ClienteDao(ctx);
        Cliente ana = dao.LoadBy("S2");
        ana.setEnderecoEntrega("Av. Nova, 9");
        ana.setAlterado(true);
        dao.update(ana);

        assertEquals("1 cliente(s) recebido(s)", tocar(R.id.btnEnviarDados));
        assertEquals("Av. Nova, 9", noServidor("clientes.json").get(1).path("enderecoentrega").asText());
        assertEquals("1985-07-20", noServidor("clientes.json").get(1).path("dataNascimento").asText());
        // After the send no client is flagged as changed, and a new receive keeps it that way. The
        // founding date is written as an empty string, and a second send finds nothing to send.
        assertTrue(new ClienteDao(ctx).getLists().getAllModified().isEmpty());
        tocar(R.id.btnReceberDados);
        assertTrue(new ClienteDao(ctx).getLists().getAllModified().isEmpty());
        assertEquals("", noServidor("clientes.json").get(1).path("datafundacao").asText());
        assertEquals("Nenhum cliente alterado!", tocar(R.id.btnEnviarDados));

        // Apagar Dados asks for confirmation first. Pressing the positive button empties clients,
        // products and sales.
        tela.findViewById(R.id.btnApagarDados).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Telas.idle();
        assertEquals("Dados Apagados com Sucesso", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contar("clientes"));
        assertEquals(0, contar("produtos"));
        assertEquals(0, contar("vendas"));
    }
}
