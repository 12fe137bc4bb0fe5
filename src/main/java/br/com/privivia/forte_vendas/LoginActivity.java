package br.com.privivia.forte_vendas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.privivia.forte_vendas.bo.LoginBO;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesPrefs;
import br.com.privivia.forte_vendas.generics.ActivityP;
import br.com.privivia.forte_vendas.print.Printer;
import br.com.privivia.forte_vendas.util.MensagemUtil;

/**
 * Tela inicial. Carrega as configurações (o que também cria o banco e preenche Constantes) e,
 * quando elas pedem senha, valida usuário e senha antes de abrir o dashboard.
 */
public class LoginActivity extends ActivityP {

    private EditText txtLogin;
    private EditText txtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfiguracoesDao dao = new ConfiguracoesDao(this);
        ConfiguracoesModel configuracoes = dao.carregarConfiguracoes();
        dao.close();

        // A impressora fica conectada entre aberturas do app, como a marcação nas Configurações.
        if (new ConfiguracoesPrefs(this).getUtilizaImpressora()) {
            new Thread() {
                public void run() {
                    Printer.connect();
                }
            }.start();
        }

        if (configuracoes.getSolicitaSenha() != 1) {
            abrirDashboard();
            return;
        }

        setContentView(R.layout.activity_login);
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);

        txtLogin = (EditText) findViewById(R.id.txtLogin);
        txtSenha = (EditText) findViewById(R.id.txtSenha);
        Button btnEntrar = (Button) findViewById(R.id.btnEntrar);

        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ValidarLoginThread().execute(txtLogin.getText().toString(), txtSenha.getText().toString());
            }
        });
    }

    private void abrirDashboard() {
        startActivity(new Intent(this, DashBoardPrincipal.class));
        finish();
    }

    /**
     * Valida fora da thread da tela; null é login válido, qualquer outro texto é a mensagem.
     */
    private class ValidarLoginThread extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return new LoginBO(LoginActivity.this).validarLogin(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String msg) {
            if (msg == null) {
                abrirDashboard();
            } else {
                MensagemUtil.addMsgToast(LoginActivity.this, msg);
            }
        }
    }
}
