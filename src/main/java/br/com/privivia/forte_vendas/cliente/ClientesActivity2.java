/*
 * Client list built on ListaActivity: it sets tipo and the menu resource, supplies rows through
 * loadList and wires up the menu and list events. A tap opens FormularioClientes with the row's
 * id. A long press stores the row in itemClicado and lets the context menu open; that menu's Ligar
 * and Enviar SMS actions act on the stored row. metodosOnMenu hooks the new-client menu item so it
 * opens a blank form.
 */
package br.com.privivia.forte_vendas.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.custom.AdapterListViewCustom;
import br.com.privivia.forte_vendas.custom.ItemListViewClientes;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.lista_personalizada.ListaActivity;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;

import java.util.ArrayList;
import java.util.List;

public class ClientesActivity2 extends ListaActivity {

	private EditText txtPesquisa;
	private Button btnPesquisar;
	private List<ItemListViewClientes> listItems;
	private List<ItemListViewClientes> lstClientes_Encontrados;
	private AdapterListViewCustom adapter;
	private Lista itemClicado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		tipo = TipoPesquisa.CLIENTE; 
		
		super.onCreate(savedInstanceState);

		menuListaPersonalizada = R.menu.menu_edicao;
		// lstInterface is inherited from ListaActivity; registering it makes a long press on a row
		// open the menu built in onCreateContextMenu.
		registerForContextMenu(lstInterface);

		lstInterface.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Lista item = (Lista) lstInterface.getItemAtPosition(position);

				Intent i = new Intent(ClientesActivity2.this,
						FormularioClientes.class);
				i.putExtra("Id", item.getId());
				startActivity(i);

				overridePendingTransition(R.anim.slide_out_left_transition,
						R.anim.slide_in_right_transition);

			}
		});

		lstInterface
			.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	
				@Override
				public boolean onItemLongClick(AdapterView<?> adapter, View v,
						int posicao, long id) {
					// Returning false leaves the long press unconsumed, so the context menu still
					// opens; both menu actions rely on itemClicado being set here first.
					itemClicado = (Lista) adapter.getItemAtPosition(posicao);
	
					return false;
				}
	
			});
		
			

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		MenuItem ligar = menu.add("Ligar");
		ligar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				Intent i = new Intent(Intent.ACTION_CALL);
				// Dials getTextoAuxiliar3 of the stored row directly, without reloading the client
				// as the SMS action does.
				Uri discarPara = Uri.parse("tel:"
						+ itemClicado.getTextoAuxiliar3());
				i.setData(discarPara);
				startActivity(i);
				return true;
			}
		});
		MenuItem enviarSMS = menu.add("Enviar SMS");
		enviarSMS
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ClienteDao clienteDao = new ClienteDao(ClientesActivity2.this);
						// Reloads the full client by id, because the mobile number and
						// getDDDCelular come from Cliente, not from the list row.
						Cliente cliente = clienteDao.LoadBy(itemClicado.getId());
						
						// A null or empty mobile number shows the same toast and sends nothing.
						if (cliente.getCelular() == null){
							MensagemUtil.addMsgToast(ClientesActivity2.this, "Cliente não possui número de celular cadastrado!");
						}
						else{
							if (cliente.getCelular().equals("")){
								MensagemUtil.addMsgToast(ClientesActivity2.this, "Cliente não possui número de celular cadastrado!");
							}else{
								// The DDD is placed in front of the number, and the joined text
								// passes through FuncoesGerais.somenteNumeros before it goes into
								// the sms: URI.
								String celular = FuncoesGerais.somenteNumeros(String.valueOf(cliente.getDDDCelular()) + cliente.getCelular());
								
								Intent i = new Intent(Intent.ACTION_VIEW);
								Uri sms = Uri.parse("sms:" + celular);
								// Prefills the message text through the sms_body extra.
								i.putExtra("sms_body","Forte Vendas Mobile: ");
								i.setData(sms);
								startActivity(i);
							}
						}
						
						return true;
	
					}
			});

	}

	@Override
	protected ArrayList<Lista> loadList() {

		ClienteDao dao = new ClienteDao(this);
		return dao.getLists().getAllNomeLista(1);
	}

	@Override
	protected void metodosOnMenu(Menu menu) {

		MenuItem menuNovo = menu.findItem(br.com.privivia.forte_vendas.R.id.menuNovo);
		menuNovo.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				Intent i = new Intent(ClientesActivity2.this,
						FormularioClientes.class);
				startActivity(i);

				overridePendingTransition(R.anim.slide_out_left_transition,
						R.anim.slide_in_right_transition);
				// Returning false leaves the click unconsumed, so the framework goes on with its
				// normal handling of the item after the form has been started.
				return false;

			}

		});
	}

}
