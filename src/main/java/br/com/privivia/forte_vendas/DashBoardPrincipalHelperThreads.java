/*
 * Opens the dashboard's sections behind a "Carregando..." progress dialog, using one-shot
 * AsyncTasks. Each public load method creates a fresh task bound to the activity given at
 * construction. The task shows its dialog in onPreExecute. From the background thread it has
 * startActivity post the launch, with a slide transition, onto the UI thread. It then dismisses
 * the dialog in onPostExecute. An AsyncTask instance can run only once, so each press builds a new
 * one.
 */
package br.com.privivia.forte_vendas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.cliente.ClientesActivity2;
import br.com.privivia.forte_vendas.produto.ProdutosActivity;
import br.com.privivia.forte_vendas.transmissao.TransmissaoActivity;
import br.com.privivia.forte_vendas.venda.Venda_Formulario;
import br.com.privivia.forte_vendas.visualizador.VisualizadorActivity;

/**
 * Helper que gerencia Threads para a activity DashboardPrincipal
 */
public class DashBoardPrincipalHelperThreads {

    /**
     * Host activity, used as the Context for dialogs and intents and as the target of
     * runOnUiThread.
     */
    private Activity dashBoardPrincipal;

    public DashBoardPrincipalHelperThreads(Activity dashBoardPrincipal) {
        this.dashBoardPrincipal = dashBoardPrincipal;
    }

    /**
     * Carregar clientes
     */
    public void loadClients() {
        // Called from a click handler on the UI thread, so the task's dialog field is also
        // constructed there, before execute.
        new LoadClientsThread().execute();
    }


    /**
     * Carregar produtos
     */
    public void loadProducts() {
        new LoadProductsThread().execute();
    }

    /**
     * Carregar transmissões
     */
    public void loadTransmissions() {
        new LoadTransmissionsThread().execute();
    }

    /**
     * Carregar pedidos
     */
    public void loadOrders() {
        new LoadOrdersThread().execute();
    }

    /**
     * Carregar iniciar venda
     */
    private void sell() {
        // Only place that creates a SellThread.
        new SellThread().execute();
    }


    /**
     * Iniciar uma activity informada com animação de transação
     *
     * @param classe class
     */
    private void startActivity(final Class<?> classe) {
        // Called from doInBackground: the launch and its transition run on the UI thread.
        dashBoardPrincipal.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(dashBoardPrincipal, classe);
                dashBoardPrincipal.startActivity(i);
                // Applied right after startActivity, which is when overridePendingTransition takes
                // effect.
                dashBoardPrincipal.overridePendingTransition(R.anim.slide_out_left_transition, R.anim.slide_in_right_transition);
            }
        });
    }

    /**
     * AsyncTask para carregar Clientes
     */
    private class LoadClientsThread extends AsyncTask<Void, Void, String> {

        /**
         * Built when the task object is created, not when it runs, so each task owns exactly one
         * dialog.
         */
        private ProgressDialog progressDialog = new ProgressDialog(dashBoardPrincipal);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Carregando...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The launch is only posted here. Because it is queued on the UI thread before
            // doInBackground returns, it runs ahead of onPostExecute, so the dialog is dismissed
            // after the new screen has been requested.
            startActivity(ClientesActivity2.class);
            // onPostExecute ignores the result string.
            return "";
        }

        @Override
        protected void onPostExecute(String msg) {
            progressDialog.dismiss();
        }
    }


    /**
     * AsyncTask para carregar Produtos
     */
    private class LoadProductsThread extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog = new ProgressDialog(dashBoardPrincipal);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Carregando...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            startActivity(ProdutosActivity.class);
            return "";
        }

        @Override
        protected void onPostExecute(String msg) {
            progressDialog.dismiss();
        }
    }

    /**
     * AsyncTask para carregar Transmissoes
     */
    private class LoadTransmissionsThread extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog = new ProgressDialog(dashBoardPrincipal);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Carregando...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            startActivity(TransmissaoActivity.class);
            return "";
        }

        @Override
        protected void onPostExecute(String msg) {
            progressDialog.dismiss();
        }
    }

    /**
     * AsyncTask para carregar Pedidos
     */
    private class LoadOrdersThread extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog = new ProgressDialog(dashBoardPrincipal);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Carregando...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The orders button opens VisualizadorActivity, not Venda_Formulario.
            startActivity(VisualizadorActivity.class);
            return "";
        }

        @Override
        protected void onPostExecute(String msg) {
            progressDialog.dismiss();
            this.cancel(true);
        }
    }


    /**
     * AsyncTask para carregar venda
     */
    private class SellThread extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog = new ProgressDialog(dashBoardPrincipal);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Carregando...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // No background work happens here; the launch of Venda_Formulario waits until
            // onPostExecute, after the dialog is gone.
            return "";
        }

        @Override
        protected void onPostExecute(String msg) {
            progressDialog.dismiss();
            // Already on the UI thread here, so runOnUiThread inside startActivity runs the launch
            // immediately instead of posting it.
            startActivity(Venda_Formulario.class);
        }
    }

}
