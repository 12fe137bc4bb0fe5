/*
 * Checks the login screen. With no password requirement stored, it goes straight to the dashboard;
 * with one, it stays open and answers each bad entry with a toast. entrar types into the two
 * fields, clicks the button and runs the main looper, so the validation's result is posted before
 * its toast is read. Each attempt clears earlier toasts first, so a message never comes from a
 * previous attempt.
 */
package br.com.privivia.forte_vendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import br.com.privivia.forte_vendas.bo.LoginBO;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Telas.tarefasNaHora();
    }

    @Test
    public void semSenhaConfiguradaAbreODashboard() {
        // Nothing is saved in Configuracoes here, so the default settings apply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent proxima = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardPrincipal.class.getName(), proxima.getComponent().getClassName());
        // Builds the dashboard from the very intent it received, so its start-up is exercised too.
        Robolectric.buildActivity(DashBoardPrincipal.class, proxima).setup();
    }

    @Test
    public void comSenhaValidaUsuarioESenha() {
        ConfiguracoesModel cnf = Dados.configurar("7");
        // Requires a password, with user vend and password 123; the model is saved through a new
        // DAO so that LoginActivity reads it from storage.
        cnf.setSolicitaSenha(1);
        cnf.setUsuarioSistema("vend");
        cnf.setSenhaSistema("123");
        new ConfiguracoesDao(RuntimeEnvironment.getApplication()).salvar(cnf);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty login is reported before an empty password, so a login given without a password
        // gets the password message.
        assertEquals(login.getString(R.string.msg_login_obg), entrar(login, "", ""));
        assertEquals(login.getString(R.string.msg_senha_obg), entrar(login, "vend", ""));
        assertEquals(login.getString(R.string.lblloginousenhainvalidos), entrar(login, "vend", "errada"));
        java.time.LocalDate hoje = java.time.LocalDate.now();
        // The day's two digits are summed: on 27 March this gives "flex039", with the month padded
        // to two digits and 2 + 7 = 9. The adm user with this password is refused here.
        String senhaDoDia = String.format("flex%02d%d", hoje.getMonthValue(), hoje.getDayOfMonth() / 10 + hoje.getDayOfMonth() % 10);
        assertEquals(login.getString(R.string.lblloginousenhainvalidos), entrar(login, "adm", senhaDoDia));

        entrar(login, "vend", "123");
        assertEquals(DashBoardPrincipal.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginNumBancoAindaNaoCriadoRecusa() {
        // LoginBO is called on a database that no screen has created yet, and the credentials are
        // refused.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lblloginousenhainvalidos),
                new LoginBO(RuntimeEnvironment.getApplication()).validarLogin("vend", "123"));
    }

    private String entrar(LoginActivity login, String usuario, String senha) {
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.txtLogin)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtSenha)).setText(senha);
        login.findViewById(R.id.btnEntrar).performClick();
        Telas.idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
