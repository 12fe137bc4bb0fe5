package br.com.privivia.forte_vendas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import servidor.ServidorIntegracao;

/**
 * Start of the app with Robolectric as its host (README): starts the integration server's
 * replacement beside it (a copy of stubs/servidor/dados in target/servidor), launches the
 * launcher Activity, follows the screen it opens and prints that screen's texts. Not a test:
 * surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        File dados = new File("target/servidor");
        dados.mkdirs();
        for (File f : new File("stubs/servidor/dados").listFiles()) {
            Files.copy(f.toPath(), new File(dados, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ServidorIntegracao servidor = ServidorIntegracao.iniciar(0, dados);
        System.out.println("Servidor de integração: http://127.0.0.1:" + servidor.getPorta() + "/consumo");

        Activity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        if (proxima != null) {
            Class<? extends Activity> classe = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
            tela = Robolectric.buildActivity(classe, proxima).setup().get();
        }
        System.out.println("Tela: " + tela.getClass().getSimpleName() + " - " + tela.getTitle());
        imprimir(tela.getWindow().getDecorView());
        servidor.parar();
    }

    private static void imprimir(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                imprimir(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
