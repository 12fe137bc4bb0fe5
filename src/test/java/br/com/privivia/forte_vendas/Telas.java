package br.com.privivia.forte_vendas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;

import br.com.privivia.forte_vendas.venda.VendasActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Ajudas dos testes: tarefas AsyncTask na hora, a fila da tela em dia, a proxima tela aberta e o
 * gesto Z que mostra os campos ocultos.
 */
public class Telas {

    /**
     * Inicio de cada teste: as AsyncTask rodam quando executadas (o onPostExecute no proximo
     * idle()); nada fica do teste anterior, nem o helper estatico da venda.
     */
    public static void tarefasNaHora() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        abertas.clear();
        VendasActivity.helper = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final List<ActivityController<?>> abertas = new ArrayList<ActivityController<?>>();

    /**
     * Abre a tela como o aparelho: antes, as telas ja encerradas (finish) passam pelo onDestroy.
     */
    public static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        for (ActivityController<?> c : new ArrayList<ActivityController<?>>(abertas)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                abertas.remove(c);
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(classe, intent).setup();
        abertas.add(c);
        idle();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T abrirProxima(Activity atual) {
        idle();
        Intent proxima = shadowOf(atual).getNextStartedActivity();
        try {
            return abrir((Class<T>) Class.forName(proxima.getComponent().getClassName()), proxima);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Toca o item do menu de opcoes como na barra de acao (ouvintes do item e da tela). */
    public static boolean clicarMenu(Activity tela, int id) {
        idle();
        return acharMenu(tela.getWindow().getDecorView()).getMenu().performIdentifierAction(id, 0);
    }

    public static ActionMenuView acharMenu(View v) {
        if (v instanceof ActionMenuView) {
            return (ActionMenuView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ActionMenuView m = acharMenu(((ViewGroup) v).getChildAt(i));
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Pressiona a linha da lista e toca o item do menu de contexto que se abre. */
    public static void menuDeContexto(ListView lista, int posicao, String item) {
        idle();
        View linha = lista.getChildAt(posicao);
        if (lista.getOnItemLongClickListener() != null) {
            lista.getOnItemLongClickListener().onItemLongClick(lista, linha, posicao, posicao);
        }
        lista.showContextMenuForChild(linha);
        idle();
        ListView opcoes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < opcoes.getCount(); i++) {
            if (item.equals(((MenuItem) opcoes.getItemAtPosition(i)).getTitle().toString())) {
                opcoes.performItemClick(opcoes.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("Sem o item " + item);
    }

    /** Desenha um Z de um traco sobre a view (de um GestureOverlayView) e espera o gesto. */
    public static void desenharZ(View overlay) {
        float[][] cantos = {{40, 100}, {400, 100}, {40, 460}, {400, 460}};
        long inicio = SystemClock.uptimeMillis();
        long t = inicio;
        overlay.dispatchTouchEvent(MotionEvent.obtain(inicio, t, MotionEvent.ACTION_DOWN, cantos[0][0], cantos[0][1], 0));
        for (int s = 0; s < 3; s++) {
            for (int i = 1; i <= 20; i++) {
                float f = i / 20f;
                t += 10;
                overlay.dispatchTouchEvent(MotionEvent.obtain(inicio, t, MotionEvent.ACTION_MOVE,
                        cantos[s][0] + (cantos[s + 1][0] - cantos[s][0]) * f,
                        cantos[s][1] + (cantos[s + 1][1] - cantos[s][1]) * f, 0));
            }
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(inicio, t + 10, MotionEvent.ACTION_UP, cantos[3][0], cantos[3][1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
