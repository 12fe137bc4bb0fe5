/*
 * Keeps one boolean, whether a printer is used, in a private SharedPreferences file that has the
 * same name as its key.
 */
package br.com.privivia.forte_vendas.configuracoes;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfiguracoesPrefs {

    private Context context;

    public ConfiguracoesPrefs(Context context){
        this.context = context;
    }

    public boolean getUtilizaImpressora() {
        SharedPreferences sharedPref = context.getSharedPreferences("utilizaImpressora", Context.MODE_PRIVATE);
        // Returns false until a value has been stored.
        return sharedPref.getBoolean("utilizaImpressora", false);
    }

    public void putUtilizaImpressora(boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("utilizaImpressora", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("utilizaImpressora", value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }
}
