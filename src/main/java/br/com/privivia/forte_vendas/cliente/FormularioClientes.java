/*
 * Edit screen for one client: it loads the client named by the "Id" extra or starts a new one,
 * takes a new photo with the camera, lets the user pick a state and city, and saves through
 * ClienteDao. ClienteHelperFormulario holds the form views, and the two action-bar tabs switch it
 * between the PESSOAFISICA and PESSOAJURIDICA layouts. States load in a background task, and
 * picking a state fills the city list with that state's municipalities. Saving runs threadGravar,
 * which reads the form, inserts or updates, shows a toast and then closes the activity.
 */
package br.com.privivia.forte_vendas.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.lista_personalizada.ImagemUtils;
import br.com.privivia.forte_vendas.municipios.CustomerAdapter;
import br.com.privivia.forte_vendas.municipios.Estado;
import br.com.privivia.forte_vendas.municipios.EstadoHelper;
import br.com.privivia.forte_vendas.municipios.Municipio;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;

import java.io.File;
import java.util.ArrayList;

public class FormularioClientes extends ActionBarActivity implements ActionBar.TabListener {
	
	private ActionBar actionBar;
	/**
	 * Tab order matters: onTabSelected maps positions 0 and 1 to the two TipoTela values.
	 */
	private String[] tabs = {"Dados Gerais", "Dados Jurídicos"};
	
	ClienteHelperFormulario helper;
	private Cliente cliente;
	/**
	 * Photo path from before the camera was started; it is restored if the capture does not return
	 * RESULT_OK.
	 */
	private String fotoAnterior;
	/**
	 * Written by CarregaEstadosAsyncTask on a worker thread and read in its onPostExecute.
	 */
	private ArrayList<Estado> estados;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastro_clientes);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);
		
		// Created before the tabs are added, because the tab listener calls helper.DefineTipoTela.
		helper = new ClienteHelperFormulario(this);
		
		new CarregaEstadosAsyncTask().execute();
		
		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
		}
		
		String idCliente = getIntent().getStringExtra("Id");
		
		// A null or empty id means a new client; otherwise the stored client is loaded and shown
		// in the form.
		if (idCliente != null && !idCliente.equals("")){
			
			ClienteDao dao = new ClienteDao(this);
			this.cliente = dao.LoadBy(idCliente);			
			dao.close();
			helper.PreencheTela(cliente);
		}
		else {
			this.cliente = new Cliente();
			helper.getFoto().setImageResource(R.drawable.cliente);
		}
		
		helper.getFoto().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					fotoAnterior = cliente.getFoto();

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Names the file after the current time in milliseconds, so a clock value of
					// 123456 gives <external storage>/123456.jpg and each capture gets a new file.
					String path =Environment.getExternalStorageDirectory().toString()+"/"+System.currentTimeMillis()+".jpg";  
					
					File file = new File(path);
					Uri outputFileUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					startActivityForResult(intent, 0);
					// The path is stored on cliente at once; onActivityResult either shows this
					// file or, on cancel, puts fotoAnterior back.
					cliente.setFoto(path);
			}
		});
		
		helper.getTxtEstado().setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {	
            	Estado estado = ((Estado)adapter.getItemAtPosition(position));
            	// Stores the chosen state's code and swaps the city adapter to that state's
            	// municipalities, so the cities offered belong to the last state picked.
            	helper.setCodUf(estado.getUf());
            	
            	ArrayList<Municipio> municipios = estado.getMunicipios();
            	CustomerAdapter <Municipio> municipioAdapter = new CustomerAdapter<Municipio>(FormularioClientes.this, R.layout.customer_list, municipios);
            	
            	helper.getTxtCidade().setAdapter(municipioAdapter);
            	
            }
          });
		
		helper.getTxtCidade().setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {	
            		
            	Municipio municipio = ((Municipio)adapter.getItemAtPosition(position));
            	// Stores the picked municipality's code in the helper, where it is available when
            	// the form is read on save.
            	helper.setCodMun(municipio.getMunicipio());
            }
          });
			
	}
	
	private class CarregaEstadosAsyncTask extends AsyncTask<Void, Void, Void>{

		@Override
	    protected Void doInBackground(Void... params) {
	        // Only the field is set on the worker thread; the view is touched in onPostExecute on
	        // the UI thread.
	        estados = EstadoHelper.getEstados(FormularioClientes.this);
	        return null;
	    }

	 
	    @Override
	    protected void onPostExecute(Void result) {
	        CustomerAdapter <Estado> estadoAdapter = new CustomerAdapter<Estado>(FormularioClientes.this, R.layout.customer_list, estados);
	    	helper.getTxtEstado().setAdapter(estadoAdapter);
	        super.onPostExecute(result);
	    }
	        
		
	}
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// 0 is the request code passed with the camera intent in the photo click listener.
		if(requestCode == 0){
		
			if (resultCode == RESULT_OK){
				
				helper.getFoto().setImageBitmap(ImagemUtils.carregaImagem(cliente.getFoto()));
			}
			else{		
				// On cancel the previous path comes back, and with no previous photo the default
				// image is shown.
				cliente.setFoto(fotoAnterior);
				
				if (cliente.getFoto() == null || cliente.getFoto().equals(""))
					helper.getFoto().setImageResource(R.drawable.cliente);
				else
					helper.getFoto().setImageBitmap(ImagemUtils.carregaImagem(cliente.getFoto()));					
			}			
		}
	}
		
		
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
			
			MenuInflater inflater = getMenuInflater(); 
			inflater.inflate(R.menu.menu_botao_salvar, menu);
	        return true;
	    }
			
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	     
			// The superclass result is ignored, and true is returned for every item.
			super.onOptionsItemSelected(item);
			
			int idMenuItem = item.getItemId();
			
			switch (idMenuItem) {
			case R.id.salvar:
				Gravar();
				break;
	
			}
			return true;
		}
		
		public void Gravar() {
	    	
			new threadGravar().execute();
			
	    }
					
		private class threadGravar extends AsyncTask<Void, Void, Boolean>{
			
			ProgressBarUtil progresso;
			private String mensagem;
			
			@Override
			protected void onPreExecute(){
				progresso = new ProgressBarUtil();
				progresso.ShowDialogWait(FormularioClientes.this, "Gravando... Aguarde");
				mensagem = "";
			}
			
			
			@Override
			protected Boolean doInBackground(Void... params) {
				
				Cliente cliente;
				boolean retorno;
				try {
					// Builds a Cliente from the form, then copies the photo path from the
					// activity's cliente, where the camera flow keeps it.
					cliente = helper.DevolveClienteTela();
					
					cliente.setFoto(FormularioClientes.this.cliente.getFoto());	
					
					ClienteDao dao = new ClienteDao(FormularioClientes.this);

					// A null or empty id marks a new record, which gets a generated GUID and is
					// inserted; otherwise the existing row is updated.
					if (cliente.getId() == null || cliente.getId().equals(""))
					{
						cliente.setId(FuncoesGerais.GerarGuId());
					
						if (dao.insert(cliente))
							mensagem = "Cliente Inserido com Sucesso!";
						else
							mensagem = "Falha ao Inserir Cliente!";
					}
					else 
					{			
						if (dao.update(cliente))
							mensagem = "Cliente Atualizado com Sucesso!";
						else
							mensagem = "Falha ao Atualizar Cliente!";
						
					}
					
					dao.close();
					// true only means no exception was thrown; an insert or update that returns
					// false also ends here, with the failure text in mensagem.
					retorno = true;
				}
				catch (Exception ex){
					// Any exception while reading the form or writing replaces the message and
					// returns false.
					mensagem = "Falha Geral no Sistema! Contate o Suporte!";
					retorno = false;
				}

				return retorno;
				
			}

			@Override
			protected void onPostExecute (Boolean Result) {
				
				progresso.Fechar();
				progresso = null;
				
				if (Result)
					MensagemUtil.addMsgToast(FormularioClientes.this, mensagem);
				else 
					MensagemUtil.addMsgToast(FormularioClientes.this, mensagem);
				
				// The activity closes after success and after failure alike, using the reverse
				// slide animation.
				FormularioClientes.this.finish();
				FormularioClientes.this.overridePendingTransition(R.anim.slide_in_left_transition, R.anim.slide_out_right_transition);
				
			}
			
		}
			
		@Override
	    public void onBackPressed() {
	    	super.onBackPressed();
	    	// Set after super.onBackPressed so the closing transition uses the reverse slide.
	    	overridePendingTransition(R.anim.slide_in_left_transition, R.anim.slide_out_right_transition);
	    }

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			int idTab = tab.getPosition();
			
			switch (idTab) {
				
				case 0:
					helper.DefineTipoTela(TipoTela.PESSOAFISICA);
					break;
					
				case 1:
					helper.DefineTipoTela(TipoTela.PESSOAJURIDICA);
					break;
			}

		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}


}
