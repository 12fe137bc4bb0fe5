/*
 * Shows a blocked client's name and reason as read-only text and lets the user ask the server for
 * that client's new status. onCreate takes the client data from the intent extras, and reads the
 * company CNPJ, the device IMEI and the database password from stored settings. The check_status
 * menu item passes these values to ThreadGetNewStatus, which shows a wait dialog and calls
 * getNewStatus off the UI thread. Once a reply has been stored in newStatus, it returns that reply
 * to the caller as the "newStatus" extra and closes the screen.
 */
package br.com.privivia.forte_vendas.cliente;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;
import br.com.privivia.forte_vendas.util.FuncoesGerais;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClienteBloqueioActivity extends ActionBarActivity {

	private String cliente, razao, idCliente, cnpj, imei, senhaBd;
	/**
	 * Marker meaning no server reply yet. onPostExecute compares against this exact string, and
	 * only a SOAP call that completes overwrites it.
	 */
	private String newStatus = "-3";
	private TextView lblCliente, lblRazao;
	private EditText txtObs;
	
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloqueio_cliente);
		
		Bundle extras = getIntent().getExtras();
		cliente = extras.getString("cliente");
		razao = extras.getString("razao");
		idCliente = extras.getString("idCliente");
		lblCliente = (TextView) findViewById(R.id.lbl_cliente);
		lblRazao = (TextView) findViewById(R.id.lbl_obs);
		txtObs = (EditText) findViewById(R.id.txt_obs);
		lblCliente.setText(cliente);
		// The reason goes into the EditText, not into lblRazao. Turning off focusability leaves
		// the field as a read-only display.
		txtObs.setText(razao);
		txtObs.setFocusable(false);
		
		ConfiguracoesDao daoConf = new ConfiguracoesDao(this);
		ConfiguracoesModel cnf = daoConf.carregarConfiguracoes();
		
		cnpj = cnf.getCnpj();
		imei = FuncoesGerais.getImei(this);
		// When the device gives no IMEI (null or empty), the composite IMEI kept in settings is
		// used as the identifier instead.
		if (imei == null || imei.equals("")){
			imei = cnf.getImeiComposto();
		}
		
		senhaBd = cnf.getSenhaBd();	
		// Settings are read only once, so the DAO is closed right after its values are copied into
		// fields.
		daoConf.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bloqueio_cliente, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.check_status:
			ThreadGetNewStatus threadNewStatus = new ThreadGetNewStatus();
			// Argument order matters. doInBackground reads the values as cnpj, user, pass, id, so
			// the IMEI is sent as the user and the stored database password as the pass.
			threadNewStatus.execute(cnpj, imei, senhaBd, idCliente);
			break;

		default:
			break;
		}

		return true;
	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left_transition, R.anim.slide_out_right_transition);
	}

	/**
	 * Runs on the AsyncTask worker thread and blocks on the HTTP call. Any exception is only
	 * logged, which leaves newStatus unchanged. The reply is turned into text with String.valueOf,
	 * so a null response becomes the string "null". That differs from "-3" and is still treated as
	 * an answer.
	 */
	private void getNewStatus(String cnpj, String user, String pass, String id) {
		SoapObject soap = new SoapObject(Constantes.servidor + "/testewsdl", "getNewStatus");

		soap.addProperty("cnpj", cnpj);
		soap.addProperty("user", user);
		soap.addProperty("pass", pass);
		soap.addProperty("id", id);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.setOutputSoapObject(soap);

		String url = Constantes.servidor + "/server.php?wsdl";
		HttpTransportSE se = new HttpTransportSE(url);

		try {
			se.call("UserFacadeBinding", envelope);
			Object msg = envelope.getResponse();
			newStatus = String.valueOf(msg);

		} catch (Exception e) {
			Log.i("erro", String.valueOf(e));
		}

	}

	private class ThreadGetNewStatus extends
			AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ClienteBloqueioActivity.this, "", "Aguarde Consultando Servidor...",
					true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			String cnpj = params[0];
			String user = params[1];
			String pass = params[2];
			String id = params[3];
			
			getNewStatus(cnpj, user, pass, id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Returns RESULT_OK with the new status and closes only when the server answered;
			// otherwise newStatus is still "-3" and the screen stays open.
			Boolean respondeu = !newStatus.equals("-3");
			if (respondeu) {
				setResult(RESULT_OK, new Intent().putExtra("newStatus", newStatus));
				finish();
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}
	}

}
