/*
 * Robolectric tests of receipt printing. setUp points the impressora.arquivo system property at a
 * temp file, and impresso() reads that file back as the printed output. configurar stores company
 * data and the order and promissory-note print options through ConfiguracoesDao, and can turn the
 * printer on through the settings screen. A sale made with Vendedor then drives VendasActivity,
 * and the tests check what landed in the file. semEmail closes the dialogs that are left open
 * after a sale is saved.
 */
package br.com.privivia.forte_vendas.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import br.com.privivia.forte_vendas.DashBoardPrincipal;
import br.com.privivia.forte_vendas.LoginActivity;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesActivity;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesPrefs;
import br.com.privivia.forte_vendas.configuracoes.OpcoesImpressao;
import br.com.privivia.forte_vendas.venda.VendasActivity;
import br.com.privivia.forte_vendas.venda.Vendedor;
import br.com.privivia.forte_vendas.visualizador.VisualizadorActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImpressaoTest {

    /**
     * Gives each test a fresh folder, so every test starts with an empty print file.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private File papel;

    @Before
    public void setUp() throws Exception {
        // Seeds the shared clients, products and plans before any sale is attempted.
        Vendedor.prepararDados();
        papel = pasta.newFile("impressora.txt");
        // impresso() reads this same file, so the property must name it before anything prints.
        System.setProperty("impressora.arquivo", papel.getPath());
    }

    /**
     * Loads the current settings, overwrites the company fields and the two print options, and
     * saves them. The printer is turned on only by ticking the real checkbox on
     * ConfiguracoesActivity, followed by a 500 ms pause. Passing false changes nothing about the
     * printer, so an earlier activation stays in effect.
     */
    private void configurar(OpcoesImpressao pedido, OpcoesImpressao promissoria, boolean impressora) throws Exception {
        ConfiguracoesDao dao = new ConfiguracoesDao(RuntimeEnvironment.getApplication());
        ConfiguracoesModel cnf = dao.carregarConfiguracoes();
        cnf.setCnpj("12345678000190");
        cnf.setEmpresa("Forte Distribuidora");
        cnf.setEndereco("Rua A, 1");
        cnf.setCidade("Campinas");
        cnf.setEstado("SP");
        cnf.setFone("1933334444");
        cnf.setNomeVendedor("Joao");
        cnf.setPedido(pedido);
        cnf.setPromissoria(promissoria);
        dao.salvar(cnf);
        if (impressora) {
            ConfiguracoesActivity tela = Telas.abrir(ConfiguracoesActivity.class, null);
            ((CheckBox) tela.findViewById(R.id.checkbox_impressora)).setChecked(true);
            Thread.sleep(500);
        }
    }

    private void vender() {
        Vendedor.vender("Jose", "Camisa", "2");
    }

    /** Responde Nao a pergunta do e-mail, que o fecha a venda. */
    private static void semEmail() {
        // Goes through every dialog shown so far but clicks only those still showing that have a
        // negative button, so closed dialogs and dialogs without a No button are skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
        Telas.idle();
    }

    private String impresso() throws Exception {
        // Decodes as ISO-8859-1, one char per byte, and the accented strings asserted below are
        // compared in that form.
        return new String(Files.readAllBytes(papel.toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Counts matches by splitting with limit -1, which keeps trailing empty pieces. For example,
     * "xAyA" split on "A" gives three parts, so the count is two. The search text is used as a
     * regex, so it must not contain regex metacharacters.
     */
    private static int vezes(String texto, String trecho) {
        return texto.split(trecho, -1).length - 1;
    }

    @Test
    public void salvarImprimePedidoEPromissorias() throws Exception {
        // Both options are set to always print and the printer is on. The receipt must show the
        // header, order, client, item, a 100.00 total on plan 30/60/90, and the promissory notes.
        configurar(OpcoesImpressao.SEMPRE_IMPRIMIR, OpcoesImpressao.SEMPRE_IMPRIMIR, true);
        vender();

        String recibo = impresso();
        assertTrue(recibo.contains("Forte Distribuidora"));
        assertTrue(recibo.contains("CNPJ: 12345678000190   Fone: 1933334444"));
        assertTrue(recibo.contains("Vendedor: 7 Joao"));
        assertTrue(recibo.contains(" Ped: 0000001"));
        assertTrue(recibo.contains("Cliente: C1 Jose"));
        assertTrue(recibo.contains("12 Camisa"));
        assertTrue(recibo.contains("Total:     100.00"));
        assertTrue(recibo.contains("30/60/90"));
        // 100.00 over three installments gives 33.33 each, so the note title and the amount in
        // words must each appear exactly three times, numbered up to 003.
        assertEquals(3, vezes(recibo, "Nota Promissória"));
        assertEquals(3, vezes(recibo, "A QUANTIA DE TRINTA E TRÊS REAIS E TRINTA E TRÊS CENTAVOS"));
        assertTrue(recibo.contains("Nrº: 0000001/003"));
    }

    @Test
    public void descontoDoReciboContaAQuantidade() throws Exception {
        // 2.5 units at the 5.50 list price give a 13.75 subtotal. The price is typed as 530, which
        // means 5.30, so 2.5 × 0.20 = 0.50 of discount and a 13.25 total. This shows the discount
        // is multiplied by the quantity.
        configurar(OpcoesImpressao.SEMPRE_IMPRIMIR, OpcoesImpressao.NUNCA_IMPRIMIR, true);
        VendasActivity venda = Telas.abrir(VendasActivity.class, null);
        Vendedor.escolherCliente(venda, "Jose");
        Vendedor.lancar(venda, "Arroz", "2.5", "530");
        Vendedor.irPara(venda, 3);
        Vendedor.salvar(venda);

        String recibo = impresso();
        assertTrue(recibo.contains("Subtotal:      13.75"));
        assertTrue(recibo.contains("Descontos:       0.50"));
        assertTrue(recibo.contains("Total:      13.25"));
    }

    @Test
    public void reinicioComImpressoraLigadaConectaImprimeESai() throws Exception {
        // The settings are saved with the printer off. Then only the preference is set to true,
        // and Printer's static mobileprint field is cleared by reflection, as on a restart where
        // the flag survives but no connection exists. Going through login to the dashboard must
        // still let the sale print, and the exit menu must still finish the dashboard.
        configurar(OpcoesImpressao.SEMPRE_IMPRIMIR, OpcoesImpressao.NUNCA_IMPRIMIR, false);
        new ConfiguracoesPrefs(RuntimeEnvironment.getApplication()).putUtilizaImpressora(true);
        Field conexao = Printer.class.getDeclaredField("mobileprint");
        conexao.setAccessible(true);
        conexao.set(null, null);

        DashBoardPrincipal dash = Telas.abrirProxima(Telas.abrir(LoginActivity.class, null));
        // Fixed pause so the work started when the dashboard opened can finish before selling.
        Thread.sleep(500);
        vender();
        assertTrue(impresso().contains(" Ped: 0000001"));
        semEmail();
        org.robolectric.Shadows.shadowOf(dash).clickMenuItem(R.id.menuSair);
        assertTrue(dash.isFinishing());
    }

    @Test
    public void vendaRecusadaNaoImprime() throws Exception {
        // Saving without a client is refused with its message, and the print file stays empty even
        // though both options are set to always print.
        configurar(OpcoesImpressao.SEMPRE_IMPRIMIR, OpcoesImpressao.SEMPRE_IMPRIMIR, true);
        VendasActivity venda = Telas.abrir(VendasActivity.class, null);
        assertEquals("Selecione um cliente", Vendedor.salvar(venda));
        assertEquals("", impresso());
    }

    @Test
    public void confirmacaoENuncaImprimirNaoImprimem() throws Exception {
        // The order option asks for confirmation. Answering No must print nothing at all, so the
        // promissory notes are skipped too even though they are set to always print.
        configurar(OpcoesImpressao.SOLICITAR_CONFIRMACAO, OpcoesImpressao.SEMPRE_IMPRIMIR, true);
        vender();
        assertEquals("Deseja imprimir o Pedido?", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        Vendedor.responder(DialogInterface.BUTTON_NEGATIVE);
        semEmail();
        assertEquals("", impresso());

        // Passing false leaves the printer on from the first call, so the never-print order option
        // alone must keep the file empty.
        configurar(OpcoesImpressao.NUNCA_IMPRIMIR, OpcoesImpressao.SEMPRE_IMPRIMIR, false);
        vender();
        assertEquals("", impresso());
    }

    @Test
    public void imprimirNoVisualizador() throws Exception {
        // With the printer off, choosing Imprimir in the viewer's context menu only shows a toast.
        // After the printer is turned on, the same row prints the order, but with notes set to
        // never it prints no promissory note.
        configurar(OpcoesImpressao.NUNCA_IMPRIMIR, OpcoesImpressao.NUNCA_IMPRIMIR, false);
        vender();
        semEmail();
        VisualizadorActivity pedidos = Telas.abrir(VisualizadorActivity.class, null);
        // The pending list lives in the first ViewPager page, which is found by the
        // "android:switcher:<pager id>:0" tag that FragmentPagerAdapter gives its fragments.
        ListView pendentes = (ListView) pedidos.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.list);
        Telas.menuDeContexto(pendentes, 0, "Imprimir");
        assertEquals("Impressora não habilitada, verificar Configurações!", ShadowToast.getTextOfLatestToast());

        configurar(OpcoesImpressao.NUNCA_IMPRIMIR, OpcoesImpressao.NUNCA_IMPRIMIR, true);
        Telas.menuDeContexto(pendentes, 0, "Imprimir");
        String recibo = impresso();
        assertTrue(recibo.contains(" Ped: 0000001"));
        assertEquals(0, vezes(recibo, "Nota Promissória"));
    }
}
