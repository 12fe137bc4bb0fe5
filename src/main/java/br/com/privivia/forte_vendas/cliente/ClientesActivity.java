/*
 * Shows a searchable list of clients loaded through ClienteDao and opens FormularioClientes for a
 * tapped client or a new one. onCreate turns each DAO row, a String[] whose first two entries feed
 * ItemListViewClientes, into listItems. CarregarEncontrados then filters listItems by the search
 * box into lstClientes_Encontrados and binds a fresh adapter to the ListView. The options menu
 * either opens a blank form or reloads lista from another DAO query, rebuilds listItems and
 * filters again. lista and listItems must stay index-aligned, because CarregarEncontrados reads
 * row i of both.
 */
package br.com.privivia.forte_vendas.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.custom.AdapterListViewCustom;
import br.com.privivia.forte_vendas.custom.ItemListViewClientes;

import java.util.ArrayList;
import java.util.List;

public class ClientesActivity extends ActionBarActivity {
	
	private EditText txtPesquisa;
	private Button btnPesquisar;
    /**
     * Raw DAO rows as String[]; its order must match listItems, since CarregarEncontrados builds
     * each filtered item from lista at the index where listItems matched.
     */
    private List lista;
	private List<ItemListViewClientes> listItems;
	/**
	 * Subset of listItems whose title contains the search text; it is cleared and refilled on
	 * every CarregarEncontrados call and is what the ListView shows.
	 */
	private List <ItemListViewClientes> lstClientes_Encontrados;
	private AdapterListViewCustom adapter;
	private ListView lstClientes;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);
    	
    	
    	// Keeps the soft keyboard hidden when the screen opens.
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
    	this.txtPesquisa = (EditText) this.findViewById(R.id.txtPesquisar);
    	this.lstClientes = (ListView) this.findViewById(R.id.lstClientes);
    	this.btnPesquisar = (Button)this.findViewById(R.id.btn_Clientes_Pesquisar);
    	
    	ClienteDao pessoaDao = new ClienteDao(this);
    	// The first load uses the name query; the menu can later swap in the city or CPF query.
    	lista = pessoaDao.getLists().getAllNome();
    	
    	ItemListViewClientes item;
        listItems = new ArrayList<ItemListViewClientes>();
        lstClientes_Encontrados = new ArrayList<ItemListViewClientes> ();
    	 
    	// Each row needs at least two entries, because entries 0 and 1 are both passed to
    	// ItemListViewClientes along with the list icon.
    	for (int i = 0; i < lista.size(); i++) {
    		
    		item = new ItemListViewClientes(R.drawable.userclient, 
    										((String[])lista.get(i))[0].toString(),
    										((String[])lista.get(i))[1].toString());
    			listItems.add(item);
    		}
    	
    	// Criando o adapter                 
        adapter = new AdapterListViewCustom(this, R.layout.item_listview, listItems);
        // With an empty search box the text length is 0 and every title contains the empty string,
        // so this first pass shows all loaded clients and replaces the adapter created just above.
        CarregarEncontrados();
          
        lstClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Positions index the list behind the current adapter, lstClientes_Encontrados, so
				// a tap opens the filtered item rather than the one at the same index in
				// listItems.
				ItemListViewClientes item = 
						(ItemListViewClientes)lstClientes.getItemAtPosition(position);
				
				Intent i = new Intent(ClientesActivity.this,FormularioClientes.class);
				 // FormularioClientes reads the "Id" extra to load the existing client instead of
				 // starting a blank one.
				 i.putExtra("Id",item.getId());
				startActivity(i);
				
				overridePendingTransition(R.anim.slide_out_left_transition, R.anim.slide_in_right_transition);
				 
			}
		});
                
       
       
        this.txtPesquisa.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters again on every keystroke, so the list follows the box contents character
				// by character.
				CarregarEncontrados();
				adapter = new AdapterListViewCustom(ClientesActivity.this, R.layout.item_listview, lstClientes_Encontrados);
				lstClientes.setAdapter(adapter);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // A long press on the search button opens the search-type menu built in
        // onCreateContextMenu.
        registerForContextMenu(btnPesquisar);
        }
         
         
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            
            getMenuInflater().inflate(R.menu.menu_edicao, menu);
    		return true;	
        }
     
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            
        	int idMenuItem = item.getItemId();
        	
        	switch (idMenuItem) {
        	case R.id.menuNovo:
        		Intent i = new Intent(ClientesActivity.this,FormularioClientes.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_out_left_transition, R.anim.slide_in_right_transition);
				return true;
				
        	case R.id.menuPesquisaNome:
        		// All three lists are emptied before the reload so that no rows from the previous
        		// query reach the new listItems.
        		listItems.clear();
        		lista.clear();
        		lstClientes_Encontrados.clear();
        		
        		ClienteDao clienteDao = new ClienteDao(this);
        		lista = clienteDao.getLists().getAllNome();
        		
        		for (int j = 0; j < lista.size(); j++) {
            		ItemListViewClientes itemz = new ItemListViewClientes(R.drawable.userclient, 
        										((String[])lista.get(j))[0].toString(),
        										((String[])lista.get(j))[1].toString());
        			listItems.add(itemz);
        		}        
            
               // Filters the new rows by the text still in the search box; for example, a box
               // holding "silva" keeps only rows whose uppercased title contains SILVA.
               CarregarEncontrados();
            	return true;

        	case R.id.menuPesquisaCidade:
        		listItems.clear();
        		lista.clear();
        		lstClientes_Encontrados.clear();
        		
        		ClienteDao clienteDao2 = new ClienteDao(this);
        		// Same rebuild as the name search, but the rows come from the city query.
        		lista = clienteDao2.getLists().getAllCidade();
        		
        		for (int j = 0; j < lista.size(); j++) {
            		ItemListViewClientes itemz = new ItemListViewClientes(R.drawable.userclient, 
        										((String[])lista.get(j))[0].toString(),
        										((String[])lista.get(j))[1].toString());
        			listItems.add(itemz);
        		}        
            
               CarregarEncontrados();
        		return true;
        		
        	case R.id.menuPesquisaCPFCNPJ:
        		listItems.clear();
        		lista.clear();
        		lstClientes_Encontrados.clear();
        		
        		ClienteDao clienteDao3 = new ClienteDao(this);
        		// Same rebuild again, with rows from getAllCpf.
        		lista = clienteDao3.getLists().getAllCpf();
        		
        		for (int j = 0; j < lista.size(); j++) {
            		ItemListViewClientes itemz = new ItemListViewClientes(R.drawable.userclient, 
        										((String[])lista.get(j))[0].toString(),
        										((String[])lista.get(j))[1].toString());
        			listItems.add(itemz);
        		}        
            
               CarregarEncontrados();
        		return true;
        		
        	default:
        		return true;
        	}
        }
         
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        	
        	 if ( v.getId()==R.id.btn_Clientes_Pesquisar ) {
     		}
     	        
     	        // The header and items are added for any view registered for a context menu; in
     	        // this activity only btnPesquisar is registered.
     	        menu.setHeaderTitle("Tipo de Pesquisa");
     	        getMenuInflater().inflate(R.menu.menu_pesquisa_clientes, menu);
     	        menu.setHeaderIcon(R.drawable.about);
        }
     
        public void CarregarEncontrados() {
            
     		// Compared with each title's length, so a query longer than the title is skipped
     		// before the contains test.
     		int textlength = txtPesquisa.getText().length();
     		
     		lstClientes_Encontrados.clear();
     		
     		 for (int i = 0; i < listItems.size(); i++)
     		 {
     			  // Title and query are both uppercased, which makes the match case-insensitive:
     			  // "ana" becomes "ANA" and matches "Mariana" as "MARIANA".
     			  String tempTexto = listItems.get(i).getTitulo().toUpperCase();
     			  
     				  if (textlength <= tempTexto.length())
     				  if (tempTexto.contains(txtPesquisa.getText().toString().toUpperCase()))
     				  {
     					  // The item is rebuilt from lista row i rather than copied from
     					  // listItems, so lista and listItems must share order and length.
     					  ItemListViewClientes item= new ItemListViewClientes(R.drawable.userclient, 
     		        			((String[])lista.get(i))[0].toString(),
     		        			((String[])lista.get(i))[1].toString());
     		  			lstClientes_Encontrados.add(item);
     				  }
     		 }
     		 // Re-attached after the loop, so an empty reload also replaces what the ListView shows.
     		 adapter = new AdapterListViewCustom(this, R.layout.item_listview, lstClientes_Encontrados);
     		 lstClientes.setAdapter(adapter);
          }


}
