/*
 * Shows the data transmission screen, where the user sends open orders, imports client, payment
 * plan and product data, exports client data and erases local records. Each button hands off to a
 * private method, and the methods that need the network check for a connection first. Import and
 * erase each run in an AsyncTask that opens one writable database, shares it across the DAOs and
 * moves a progress dialog through fixed steps. A panel starts hidden and appears only when a drawn
 * gesture matches the gesture library loaded from a raw resource.
 */
package br.com.privivia.forte_vendas.transmissao;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.cliente.ClienteDao;
import br.com.privivia.forte_vendas.generics.ActivityP;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelperP;
import br.com.privivia.forte_vendas.produto.ProdutoDao;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;
import br.com.privivia.forte_vendas.venda.PlanoPagamentoDao;
import br.com.privivia.forte_vendas.venda.TypeStatusVenda;
import br.com.privivia.forte_vendas.venda.VendaDao;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.util.ArrayList;
import java.util.List;

public class TransmissaoActivity extends ActivityP
		implements GestureOverlayView.OnGesturePerformedListener {

	private Button btnEnviarPedidos;
	private Button btnReceberDados;
	private Button btnApagarDados;
	private Button btnEnviarDados;
	private LinearLayout pnlSecreto;
	
    /**
     * Filled in onCreate. onGesturePerformed reads it, so it must be loaded before any gesture
     * arrives.
     */
    GestureLibrary bibliotecaDeGestos;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transmissao);
		
		getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);
		btnEnviarPedidos					= (Button)findViewById(R.id.btnEnviarPedidos);
		btnReceberDados 					= (Button)findViewById(R.id.btnReceberDados); 
		btnApagarDados 						= (Button)findViewById(R.id.btnApagarDados);
		btnEnviarDados 						= (Button)findViewById(R.id.btnEnviarDados);
		pnlSecreto							= (LinearLayout)findViewById(R.id.pnlSecreto);
		
		// Only onGesturePerformed makes this panel visible, and nothing in this class hides it
		// again.
		pnlSecreto.setVisibility(View.INVISIBLE);
		GestureOverlayView gov = (GestureOverlayView) findViewById(R.id.gestures);
		gov.addOnGesturePerformedListener(this);
        bibliotecaDeGestos = 
                GestureLibraries.fromRawResource(this, R.raw.gestures);        
        bibliotecaDeGestos.load();
		
		btnEnviarPedidos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enviarPedidos();
			}
		});
		
		btnReceberDados.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				importarDados();	
			}
		});
		
		btnEnviarDados.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exportarDados();
				
			}
		});
		
		btnApagarDados.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String title = "Confirmação";
				 String msg = "Apagar dados de Cliente e Produtos?";
		         String btnSim = "Sim";
		         String btnNao = "Não";
		         int icon = R.drawable.quest;
		         // The erase task starts only from the dialog's positive button. Dismissing the
		         // dialog leaves the data untouched.
		         MensagemUtil.addMsgDialogQuest(TransmissaoActivity.this,
		         title, msg, btnSim, btnNao, icon, new DialogInterface.OnClickListener() {
		 			
		 			@Override
		 			public void onClick(DialogInterface dialog, int which) {
		 				deletarDadosCadastro();
		 				
		 			}
		 		});
			}
		});		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	private void importarDados(){
		// Without a connection only a toast is shown. No database work or task is started.
		if (!FuncoesGerais.VerificaConexao(this)) {
			MensagemUtil.addMsgToast(this, "Sem conexão com internet");
		} else {	
			VendaDao dao = new VendaDao(this);
			List<Venda> vendas = dao.lists.getAll(TypeStatusVenda.tsvAberto);
			dao.close();

			// Import is refused while any sale has status tsvAberto, so pending orders must be
			// sent before the data is replaced.
			if(vendas.size() > 0) { 
				MensagemUtil.addMsgToast(this, "Envie os pedidos pendentes antes de baixar uma atualização!");
			} else {
				threadImportAll thread = new threadImportAll();
				thread.execute();
						 

			}
		}		
	}

	/**
	 * Runs the three imports off the UI thread. onPreExecute and onPostExecute open and close the
	 * progress dialog on the UI thread.
	 */
	private class threadImportAll extends AsyncTask<Void, Void, String> {
		ProgressBarUtil progresso = new ProgressBarUtil();;
		
		@Override
		protected void onPreExecute() {
		progresso.ShowProgress(TransmissaoActivity.this, "Aguarde... Importando Dados", 100);

		}

		@Override
		protected String doInBackground(Void... params) {
			// One writable database is shared by all three DAOs and closed only after the last
			// import returns.
			DBOpenHelperP dbHelper = new DBOpenHelperP(TransmissaoActivity.this);
			SQLiteDatabase db;
			db = dbHelper.getWritableDatabase();
			// Progress moves through fixed checkpoints of 10, 35, 60 and 98 out of 100. Each
			// Importar receives the progress object, and AtualizarSize(100) is called after each
			// one before the next checkpoint is set.
			progresso.setValorAtual(10);
			ClienteDao cliDao = new ClienteDao(TransmissaoActivity.this, db);
			String impCliente = cliDao.Importar(progresso);
			progresso.AtualizarSize(100);
			progresso.setValorAtual(35);
			PlanoPagamentoDao planoDao = new PlanoPagamentoDao(TransmissaoActivity.this, db);	
			// This result is not inspected, so only the client and product outcomes shape the
			// final message.
			planoDao.Importar(progresso);
			progresso.AtualizarSize(100);
			progresso.setValorAtual(60);			
			ProdutoDao proDao = new ProdutoDao(TransmissaoActivity.this, db);
			String impProduto = proDao.Importar(progresso);
			progresso.AtualizarSize(100);
			progresso.setValorAtual(98);		
			dbHelper.close();
			// Success is detected by exact string comparison, and the client result is checked
			// first. If both imports fail, the user sees only "Cliente - " followed by the client
			// message.
			if (!impCliente.equals("Importado com Sucesso")) {
				return "Cliente - " + impCliente;
			} else if (!impProduto.equals("Importado com Sucesso")) {
				return "Produto - " + impProduto;
			} else {
				return "Importado com Sucesso";
			}
		}

		@Override
		protected void onPostExecute(String msg) {
			// The reference is cleared after closing, so the dialog is shown only once per task
			// instance.
			progresso.Fechar();
			progresso=null;	
			MensagemUtil.addMsgToast(TransmissaoActivity.this, msg);


		}
	}
	
	private void deletarDadosCadastro(){
		threadDeleteAll thread = new threadDeleteAll();
		thread.execute();
	}
	
	/**
	 * Deletes clients, then products, then sales on one shared writable database, advancing
	 * progress through 10, 30, 60, 80 and 98.
	 */
	private class threadDeleteAll extends AsyncTask<Void, Void, String> {
		ProgressBarUtil progresso = new ProgressBarUtil();

			
			@Override
			protected void onPreExecute() {

			progresso.ShowProgress(TransmissaoActivity.this, "Aguarde... Apagando Dados", 100);

			}

			@Override
			protected String doInBackground(Void... params) {
				progresso.setValorAtual(10);
				DBOpenHelperP dbHelper = new DBOpenHelperP(TransmissaoActivity.this);
				SQLiteDatabase db;
				db = dbHelper.getWritableDatabase();
				progresso.setValorAtual(30);
				ClienteDao cliDao = new ClienteDao(TransmissaoActivity.this, db);
				cliDao.deleteAllSemThread();
				progresso.setValorAtual(60);
				ProdutoDao prodDao = new ProdutoDao(TransmissaoActivity.this, db);
				prodDao.deleteAll();
				progresso.setValorAtual(80);
				
				VendaDao vendaDao = new VendaDao(TransmissaoActivity.this, db);
				vendaDao.deleteAll();
				progresso.setValorAtual(98);
				dbHelper.close();
				// A fixed message is returned. The toast does not reflect what each delete call
				// did.
				return "Dados Apagados com Sucesso";
			}

			@Override
			protected void onPostExecute(String msg) {
				progresso.Fechar();
				progresso=null;	
				MensagemUtil.addMsgToast(TransmissaoActivity.this, msg);


			}

	    	
	    }
	
	private void exportarDados(){
		if(!FuncoesGerais.VerificaConexao(this)) {
			MensagemUtil.addMsgToast(this, "Sem conexão com internet");
		}else {
		// This DAO is built with the context only, unlike the task DAOs, which receive an open
		// database.
		ClienteDao dao = new ClienteDao(this);
		dao.Exportar();		
		}	
		
	} 
	
	private void enviarPedidos(){
		if(!FuncoesGerais.VerificaConexao(this)) {
			MensagemUtil.addMsgToast(this, "Sem conexão com internet");
		} else {
			VendaDao dao = new VendaDao(this);
			// Every sale with status tsvAberto is passed to the export in one call.
			dao.Exportar(dao.lists.getAll(TypeStatusVenda.tsvAberto));
		}
	}
	

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
	        ArrayList<Prediction> predictions = 
	                   bibliotecaDeGestos.recognize(gesture);
	        // Predictions come back sorted by descending score, so the first one is the best
	        // match. An empty list yields 0, so the panel stays hidden.
	        double pontuacao = predictions.size() > 0 ? predictions.get(0).score : 0;
	        // A best score strictly above 25.0 reveals the panel. For example, 30.2 shows it,
	        // while 25.0 or 12.7 do not.
	        if (predictions.size() > 0 && pontuacao > 25.0) {
	            pnlSecreto.setVisibility(View.VISIBLE); 
	        }		
	}
	
}
