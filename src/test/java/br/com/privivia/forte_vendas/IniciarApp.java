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

/**
 * Start of the app with Robolectric as its host (README): launches the launcher Activity, follows
 * the screen it opens and prints that screen's texts. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Activity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        if (proxima != null) {
            Class<? extends Activity> classe = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
            tela = Robolectric.buildActivity(classe, proxima).setup().get();
        }
        System.out.println("Tela: " + tela.getClass().getSimpleName() + " - " + tela.getTitle());
        imprimir(tela.getWindow().getDecorView());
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
