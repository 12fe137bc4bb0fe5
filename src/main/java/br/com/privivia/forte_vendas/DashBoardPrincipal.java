/*
 * Main menu screen where each of six buttons either opens a section or shows a message. Clients,
 * products, orders and transmissions open through DashBoardPrincipalHelperThreads, which shows a
 * loading dialog while the target screen starts. Settings and the About screen go through
 * StartActivityHelper, and reports only show an "Em Desenvolvimento!" toast. Leaving by the Sair
 * menu entry or the back key first disconnects the printer when the saved settings say a printer
 * is in use.
 */
package br.com.privivia.forte_vendas;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesActivity;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesPrefs;
import br.com.privivia.forte_vendas.generics.ActivityP;
import br.com.privivia.forte_vendas.print.Printer;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.StartActivityHelper;

/**
 * Dashboard principal
 *
 */
public class DashBoardPrincipal extends ActivityP {

    /**
     * Created once in onCreate and kept for the activity's life; each press of a section button
     * starts a new task through it.
     */
    private DashBoardPrincipalHelperThreads helperThreads;
    private Button btnClients;
    private Button btnTransmissions;
    private Button btnOrders;
    private Button btnProducts;
    private Button btnConfiguracoes;
    private Button btnRelatorios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Set from code after the layout is inflated, replacing the window's themed background.
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);

        btnClients = (Button) findViewById(R.id.btnClientes);
        btnTransmissions = (Button) findViewById(R.id.btnTransmissoes);
        btnOrders = (Button) findViewById(R.id.btnPedidos);
        btnProducts = (Button) findViewById(R.id.btnProdutos);
        btnConfiguracoes = (Button) findViewById(R.id.btnConfiguracoes);
        btnRelatorios = (Button) findViewById(R.id.btnRelatorios);

        // Must exist before any click listener below can fire, since the four section buttons call
        // into it.
        helperThreads = new DashBoardPrincipalHelperThreads(this);

        //add listeners and handle touch events
        btnClients.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verClientes();
            }
        });

        btnProducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verProdutos();
            }
        });

        btnOrders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verPedidos();

            }
        });

        btnTransmissions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verTransmissao();
            }
        });

        btnConfiguracoes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new StartActivityHelper(DashBoardPrincipal.this).execute(ConfiguracoesActivity.class);
            }
        });

        btnRelatorios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MensagemUtil.addMsgToast(DashBoardPrincipal.this, "Em Desenvolvimento!");
            }
        });
    }

    /**
     * Ir para activity Clientes
     */
    private void verClientes() {
        helperThreads.loadClients();
    }


    /**
     * Ir para activity Produtos
     */
    private void verProdutos() {
        helperThreads.loadProducts();
    }

    /**
     * Ir para activity Transmissao
     */
    private void verTransmissao() {
        helperThreads.loadTransmissions();
    }

    /**
     * Ir para activity Pedidos
     */
    private void verPedidos() {
        helperThreads.loadOrders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idMenuItem = item.getItemId();
        switch (idMenuItem) {
            case R.id.menuSobre:
                new StartActivityHelper(this).execute(AboutActivity.class);
                break;
            // Disconnects before finishing, the same order as the back key path in onBackPressed.
            case R.id.menuSair:
                desconectarImpressora();
                finish();
                break;
        }
        // Returns true even for unknown item ids, so no selection falls through to default
        // handling.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Disconnect runs before super, because super finishes the activity.
        desconectarImpressora();
        super.onBackPressed();
    }


    /**
     * Reads the printer flag fresh from ConfiguracoesPrefs on each call, so a change saved in the
     * settings screen takes effect without restarting this activity; when the flag is off, Printer
     * is not touched.
     */
    private void desconectarImpressora() {
        ConfiguracoesPrefs configuracoesPrefs = new ConfiguracoesPrefs(this);
        if (configuracoesPrefs.getUtilizaImpressora()) {
            Printer.disconnect();
        }
    }


}
