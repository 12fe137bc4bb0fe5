/*
 * Robolectric tests of the settings screen. Each test opens ConfiguracoesActivity through abrir
 * and fills in or toggles its widgets. It then presses the save menu item or the printer checkbox
 * and checks the result in the database through ConfiguracoesDao, in the preferences through
 * ConfiguracoesPrefs, or on a reopened screen. The first test inserts payment plans before opening
 * the screen, so the default-plan spinner has entries to choose from.
 */
package br.com.privivia.forte_vendas.configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import br.com.privivia.forte_vendas.Dados;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.Telas;
import br.com.privivia.forte_vendas.print.Printer;
import br.com.privivia.forte_vendas.venda.PlanoPagamentoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesActivityTest {

    /**
     * This setter and the getter below both cast the view to EditText, so the id must name an
     * EditText or the cast fails with ClassCastException.
     */
    private void texto(ConfiguracoesActivity a, int id, String valor) {
        ((EditText) a.findViewById(id)).setText(valor);
    }

    private String texto(ConfiguracoesActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the activity through its full setup lifecycle and then drains pending main-looper work
     * with Telas.idle, so views filled after creation are ready before the test reads them.
     */
    private ConfiguracoesActivity abrir() {
        ConfiguracoesActivity a = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        Telas.idle();
        return a;
    }

    @Test
    public void salvaTodosOsCamposEMostraDeNovo() {
        // The plans are inserted through a throwaway Activity context before the settings screen
        // is built, so the spinner can load both of them when it opens.
        PlanoPagamentoDao planos = new PlanoPagamentoDao(Robolectric.setupActivity(android.app.Activity.class));
        planos.insert(Dados.plano("P1", "A vista", 1, 0, 1));
        planos.insert(Dados.plano("P2", "30/60/90", 3, 30, 0));
        planos.close();

        ConfiguracoesActivity a = abrir();
        // On opening, the server field is hidden and the manual IMEI field is shown. The server
        // field only becomes visible after the gesture drawn further down.
        assertEquals(View.GONE, a.findViewById(R.id.txtservidor).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtManualIMEI).getVisibility());

        texto(a, R.id.cnpj, "12345678000190");
        texto(a, R.id.senha_bd, "segredo");
        texto(a, R.id.cod_vendedor, "7");
        texto(a, R.id.cod_regiao, "2");
        texto(a, R.id.txtempresacnf, "Forte Distribuidora");
        texto(a, R.id.txtfoneempresa, "1133334444");
        texto(a, R.id.txtnomevendedor, "Joao");
        texto(a, R.id.txtendereco, "Rua A, 1");
        texto(a, R.id.txtcidade, "Campinas");
        texto(a, R.id.txtestado, "SP");
        texto(a, R.id.txtManualIMEI, "42");
        ((RadioButton) a.findViewById(R.id.solicita_senha_sim)).setChecked(true);
        texto(a, R.id.usuario_sistema, "vend");
        texto(a, R.id.senha_sistema, "123");
        ((Spinner) a.findViewById(R.id.txtPlanoPadrao)).setSelection(1);
        ((RadioButton) a.findViewById(R.id.promissoria_sempre_imprimir)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.pedido_solicitar_confirmacao)).setChecked(true);

        // Telas.desenharZ draws a Z on the gesture overlay, and the assertion after it shows that
        // this gesture is what reveals the server field, so the field can be filled.
        Telas.desenharZ(a.findViewById(R.id.gestures));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtservidor).getVisibility());
        texto(a, R.id.txtservidor, "http://127.0.0.1:8099/consumo");

        // Idles before the click so work posted by the gesture and the edits has already run. A
        // finishing activity after save means validation passed.
        Telas.idle();
        shadowOf(a).clickMenuItem(R.id.salvar);
        assertTrue(a.isFinishing());

        ConfiguracoesModel salvo = new ConfiguracoesDao(a).carregarConfiguracoes();
        assertEquals("12345678000190", salvo.getCnpj());
        // The database name is built from the CNPJ with "bd" in front, as the expected value shows
        // for the 14-digit number typed above.
        assertEquals("bd12345678000190", salvo.getBdNome());
        assertEquals("7", salvo.getCodVendedor());
        // Selecting spinner position 1 is expected to store plan P1, and the reopened screen must
        // show position 1 again, so the position-to-plan mapping is checked both ways.
        assertEquals("P1", salvo.getIdPlano());
        assertEquals("http://127.0.0.1:8099/consumo", salvo.getServidor());
        assertEquals(OpcoesImpressao.SEMPRE_IMPRIMIR, salvo.getPromissoria());
        assertEquals(OpcoesImpressao.SOLICITAR_CONFIRMACAO, salvo.getPedido());
        // Checking the "yes" radio for asking a password is stored as the Integer 1.
        assertEquals(Integer.valueOf(1), salvo.getSolicitaSenha());

        // Um aparelho que informa um IMEI vazio, montado em tempo de execucao, tambem pede o manual.
        shadowOf((android.telephony.TelephonyManager) a.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId(new String(""));
        // A second activity instance reads everything back from storage, which shows the saved
        // values fill the fields again, including the manual IMEI "42".
        ConfiguracoesActivity b = abrir();
        assertEquals(View.VISIBLE, b.findViewById(R.id.txtManualIMEI).getVisibility());
        assertEquals("Forte Distribuidora", texto(b, R.id.txtempresacnf));
        assertEquals("vend", texto(b, R.id.usuario_sistema));
        assertEquals("42", texto(b, R.id.txtManualIMEI));
        assertEquals(1, ((Spinner) b.findViewById(R.id.txtPlanoPadrao)).getSelectedItemPosition());
        assertTrue(((RadioButton) b.findViewById(R.id.promissoria_sempre_imprimir)).isChecked());
        assertTrue(((RadioButton) b.findViewById(R.id.pedido_solicitar_confirmacao)).isChecked());
    }

    @Test
    public void pedirSenhaSemUsuarioNaoSalva() {
        // "Ask for password" is on while user and password are blank. Saving must show the toast,
        // keep the screen open and leave the cnfs table with zero rows, so validation happens
        // before any insert.
        ConfiguracoesActivity a = abrir();
        texto(a, R.id.cnpj, "999");
        ((RadioButton) a.findViewById(R.id.solicita_senha_sim)).setChecked(true);
        shadowOf(a).clickMenuItem(R.id.salvar);

        assertEquals("O campo Usu\u00e1rio e Senha precisam ser preenchidos!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Cursor c = new ConfiguracoesDao(a).getReadableDatabase().rawQuery("select * from cnfs", null);
        assertEquals(0, c.getCount());
    }

    @Test
    public void utilizarImpressoraConecta() throws Exception {
        // The fixed 500 ms sleep lets the work started by ticking the checkbox finish before the
        // preference and Printer.reset() are checked.
        ConfiguracoesActivity a = abrir();
        ((CheckBox) a.findViewById(R.id.checkbox_impressora)).setChecked(true);
        Thread.sleep(500);
        assertTrue(new ConfiguracoesPrefs(a).getUtilizaImpressora());
        assertTrue(Printer.reset());
    }
}
