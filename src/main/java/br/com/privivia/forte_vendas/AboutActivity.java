/*
 * Shows the about screen by running the base activity setup, setting the about layout and painting
 * the window background with the forte_fundo drawable.
 */
package br.com.privivia.forte_vendas;

import android.os.Bundle;

import br.com.privivia.forte_vendas.generics.ActivityP;

/**
 * Tela Sobre: nome e versão do aplicativo.
 */
public class AboutActivity extends ActivityP {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);
    }
}
