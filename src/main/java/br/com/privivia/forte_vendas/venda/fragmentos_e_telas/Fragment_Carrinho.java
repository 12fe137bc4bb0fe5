/*
 * Cart page of the sale form. It holds the sale's item list, renders it into a ListView, and keeps
 * the shared footer's total and discount-or-surcharge in step after every change. Items are added
 * or edited through dialogs: listarItens opens a product picker, lancamentoDeItem opens the entry
 * dialog for one product, and the result comes back to lancar. lancar replaces any item for the
 * same product. The sale and footer are reached through a static helper that create must set
 * before constructing the fragment.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.lista_personalizada.ListaAdapter;
import br.com.privivia.forte_vendas.produto.ProdutoDao;
import br.com.privivia.forte_vendas.produto.ProdutoModel;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.venda.Venda_Formulario_Helper;
import br.com.privivia.forte_vendas.venda.models.DetalhesTotal;
import br.com.privivia.forte_vendas.venda.models.Item;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Carrinho extends Fragment_Generic_VendaP {
	/**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;
	public ListView lstView;
	private List<Item> listaItens;

	private ArrayAdapter<Lista> ad;
	/**
	 * Static, so every instance shares it; create must set it before the constructor reads it.
	 */
	private static Venda_Formulario_Helper helper;
	private int itemClicado;
	
	public static Fragment_Carrinho create(int pageNumber, Venda_Formulario_Helper ahelper) {
		// O construtor usa o helper, por isso ele e definido antes
		helper = ahelper;
        Fragment_Carrinho fragment = new Fragment_Carrinho();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        
        return fragment;
    }
	
	/**
	 * Keeps the list getListaItens returns, or a new empty list when that is null, so later code
	 * can assume listaItens is not null.
	 */
	public Fragment_Carrinho() {

		if(helper.venda.getListaItens() != null){
			listaItens = helper.venda.getListaItens();
		}else{
			listaItens = new ArrayList<Item>();
		}
		
		
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_venda_carrinho,
				container, false);
		
		
		lstView = (ListView)  rootView.findViewById(R.id.lista);
		
		this.adaptaLista();
		
		setInstanciado();
		
		setHasOptionsMenu(true);
		
		
		return rootView;
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// No menu is inflated for any status other than null, empty or A, so the add and clear
		// actions disappear for other sales.
		String stVenda = helper.venda.getStatus();
		
		if( stVenda != null ){
		
			if( stVenda.equals("A") ){
				inflater.inflate(R.menu.menu_carrinho, menu);
			}else if ( stVenda.equals("") ){
				inflater.inflate(R.menu.menu_carrinho, menu);
			}
			
		}else{
			inflater.inflate(R.menu.menu_carrinho, menu);
		}

		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int idMenuItem = item.getItemId();
		
		
		switch (idMenuItem) {
		case R.id.adicionar:
			listarItens();
			
			break;
		case R.id.limpar:
			this.limparItens();
		default:
			break;
		}
		
		
		// Every menu item is reported as handled, including ids this switch does not know.
		return true;
	}
	
	public int getPageNumber() {
        return mPageNumber;
    }
	
	public List<Item> getItens(){
		return listaItens;
	}
	
	
	/**
	 * diferenca is net minus gross. A positive value goes to acrescimo, and a negative one goes to
	 * desconto with its minus sign kept. Example: gross 100 and net 90 give desconto -10 and
	 * acrescimo 0.
	 */
	public DetalhesTotal getTotal(){
		DetalhesTotal total = new DetalhesTotal();
		Float diferenca = getDiferenca();
		
		total.setAcrescimo(0F);
		total.setDesconto(0F);
		
		if (diferenca > 0){
			total.setAcrescimo(diferenca);
		}else if(diferenca < 0){
			total.setDesconto(diferenca);
		}
		
		total.setBruto(getValorBrutoTotal());
		total.setLiquido(getValorLiquidoTotal());
		
		return total;
	}
	
	private void limparItens(){
		// An empty cart asks nothing. Otherwise the list is cleared only in the confirm callback,
		// which also redraws.
		if( listaItens.size() > 0 ){
			String title = "Confirmação";
			String msg = "Limpar todos os itens?";
			String btnSim = "Sim";
			String btnNao = "Não";
			
			int icon = R.drawable.quest;
			
			MensagemUtil.addMsgDialogQuest(getActivity(), title, msg, btnSim, btnNao, icon, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listaItens.clear();
					adaptaLista();
				}
			});
		}
	}
	
	
	public void listarItens(){
		// Any fragment already shown under the "dialog" tag is removed in the same transaction, so
		// only one dialog is open at a time. The back stack entry lets Back close it.
		FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = this.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
		
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    Fragment_Dialog_List_Item.newInstance(this, helper.listItens).show(ft, "dialog");

		
		
	}
	
	/**
	 * A quantity of 1 and a price of 0 make the overload fall back to the product's own price.
	 */
	public void lancamentoDeItem(String id){
		Float qnt = 1F;
		
		Float price = 0F;
		
		this.lancamentoDeItem(id, qnt, price);
		
	}
	
	public void lancamentoDeItem(String id, Float qnt, Float price){
		FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = this.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
		
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	    
	    
	    ProdutoDao dao = new ProdutoDao(this.getActivity());
	    ProdutoModel produto = dao.LoadById(id);
	    
	    // A price of zero or less is replaced by produto.getPreco(). An item edited from the cart
	    // therefore starts at its current net price, while a newly picked product starts at its
	    // stored price.
	    Fragment_Dialog_Lanca_Item.newInstance(this, produto, qnt, price <= 0 ? produto.getPreco() : price ).show(ft, "dialog");
	    
	    
	}
	
	/**
	 * Keeps at most one item per product. A match by product id is removed and the new item takes
	 * its ordem, while a new product gets ordem equal to the current size (3 when three items
	 * exist). Either way the item is appended at the end of the list, so list position and ordem
	 * can differ.
	 */
	public void lancar(Item item){

		boolean encontrou = false;
		for(int i=0; i < this.listaItens.size(); i++){
			if( this.listaItens.get(i).getProduto().getId().equals(item.getProduto().getId()) ){
				encontrou = true;
				// Manter a mesma ordem.
				item.setOrdem(this.listaItens.get(i).getOrdem());
				
				this.listaItens.remove(i);
				break;
			}
		}
		
		if( !encontrou ){
			item.setOrdem(this.listaItens.size());
		}
		
		this.listaItens.add(item);
		adaptaLista();
	}

	/**
	 * Returns the first item whose product id matches, or null.
	 */
	private Item getItemList(String id){
		Item item = null;
		
		for(int i=0; i<this.listaItens.size(); i++){
			if( this.listaItens.get(i).getProduto().getId().equals(id) ){
				item = this.listaItens.get(i);
				break;
			}
		}
		
		return item;
		
	}
	
	/**
	 * Rebuilds the whole adapter from listaItens on every call, then refreshes the footer; nothing
	 * happens when listaItens is null.
	 */
	private void adaptaLista(){
		
		if(listaItens != null){
			ArrayList<Lista> list = new ArrayList<Lista>();

			for(int i=0; i<this.listaItens.size(); i++){
				Item j = this.listaItens.get(i); 
				
	        	String tempId              = j.getProduto().getId();
	            String tempDescription     = j.getProduto().getDescricao();
	                        
	            NumberFormat formatPreco = new DecimalFormat("R$0.00");

	            // Two no-break spaces pad the end of the price text.
	            String tempPrice           = formatPreco.format( j.getValor().getLiquido() ) + "\u00a0\u00a0";
	            String tempQuantity        = "Qnt: ";
	            
	            // Products that can be fractioned show quantity with two decimals; all others show
	            // a whole number.
	            if( j.getProduto().getFraciona() ){
	            	NumberFormat formatQuantidade = new DecimalFormat("0.00");
	            	tempQuantity +=formatQuantidade.format( j.getQuantidade() );
	            }else{
	            	NumberFormat formatQuantidade = new DecimalFormat("0");
	            	tempQuantity +=formatQuantidade.format( j.getQuantidade() );	            	
	            }
	            
	            
	            String tempEndImg = "";
	            
	            if(( j.getProduto() != null ) && ( j.getProduto().getFoto() != null ) && ( !j.getProduto().getFoto().equals("") )){
	            	tempEndImg = j.getProduto().getFoto();
	            }
	            
	            list.add( new Lista(tempId, tempDescription, tempQuantity, "", tempPrice, tempEndImg) );
	            
	        }
	        
	        ad = new ListaAdapter(this.getActivity(), R.layout.lista_personalizada, list, TipoPesquisa.PRODUTO);
	        
	        ListView lstView = (ListView)  rootView.findViewById(R.id.lista);
	        
	        lstView.setAdapter(ad);
	        
	        String stVenda =  helper.venda.getStatus();
	        // A null or empty status counts as open, matching the options menu.
	        if ( stVenda == null ){
	        	stVenda = "A";
	        }else if (stVenda.equals("")){
	        	stVenda = "A";
	        }

	        if( stVenda.equals("A") ){
				lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    	
			    	@Override
			    	public void onItemClick(AdapterView<?> parent, View view, int position,
			    			long id) {
			    		
			    		Lista item = (Lista)lstView.getItemAtPosition(position);
			        	
			            
			            String itemId              = item.getId();
			            
			            Item tempItem = getItemList(itemId);
			            
			            if( !tempItem.getProductExist() ){
			            	MensagemUtil.addMsgToast(getActivity(), "Produto não existe na base de dados!");
			            }else{
			            	// Opens the entry dialog with the item's current quantity and net unit
			            	// price, so the edit starts from what is already in the cart.
			            	lancamentoDeItem(itemId, tempItem.getQuantidade(), tempItem.getValor().getLiquido());
			            }
			    		
			            
			            
			    	}
			    });
			}
	        
	        
	        
	        this.registerForContextMenu(lstView); // Registrar o menu de contexto
	        lstView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, 
					int position, long id) {
					
					// Stores the position for the context menu's delete. Returning false lets the
					// long press go on to open that context menu.
					itemClicado = position;
					
					return false;
				}
	        });
	    
	        Float liquidoTotal = getValorLiquidoTotal();
	        Float brutoTotal = getValorBrutoTotal();
	        
	        helper.menuBottom.setValorTotal(liquidoTotal);
	        
	        // The footer shows a surcharge when net exceeds gross, and a discount otherwise, zero
	        // included. Example: gross 100 and net 90 give setDesconto(10).
	        if(liquidoTotal > brutoTotal){
	        	helper.menuBottom.setAcrescimo(liquidoTotal - brutoTotal);
	        }else{
	        	helper.menuBottom.setDesconto(brutoTotal-liquidoTotal);
	        }
	        
		}
        
	}
	
	
	
	
	/**
	 * Sums quantity times net unit value; for example, 2 units at 5.50 add 11.00.
	 */
	public Float getValorLiquidoTotal(){
		
		Float valor = 0F;
		
		for(int i=0; i < this.listaItens.size(); i++){
			valor += this.listaItens.get(i).getQuantidade() * this.listaItens.get(i).getValor().getLiquido();
		}
		
		return valor;
	}
	
	public Float getValorBrutoTotal(){
		
		Float valor = 0F;
		
		for(int i=0; i < this.listaItens.size(); i++){
			
			// Items with no positive gross value count at their net value, so they add nothing to
			// the net-minus-gross difference.
			if (this.listaItens.get(i).getValor().getBruto() > 0){
				valor += this.listaItens.get(i).getQuantidade() * this.listaItens.get(i).getValor().getBruto();
			}else{
				valor += this.listaItens.get(i).getQuantidade() * this.listaItens.get(i).getValor().getLiquido();
			}
			
		}
		
		return valor;
	}
	
	
	public Float getDiferenca(){
		Float difer = getValorLiquidoTotal() - getValorBrutoTotal();
		
		return difer; 
		
		
	}
	
	
	public void setListaItens(List<Item> listaItens) {
		this.listaItens = listaItens;
	}

	
	/**
	 *  Menu DE CONTEXTO
	 */
	
	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, 
	ContextMenu.ContextMenuInfo menuInfo) {  
	    String stVenda = helper.venda.getStatus();
        
        if ( stVenda == null ){
        	stVenda = "A";
        }else if (stVenda.equals("")){
        	stVenda = "A";
        }

        if( stVenda.equals("A") ){

		    MenuItem menuDeleteItem = menu.add("Apagar selecionado");  
		    menuDeleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Removes by the position saved at long press. This matches the right item
					// because adaptaLista builds the adapter in listaItens order.
					listaItens.remove(itemClicado);
				    
					adaptaLista();
					
					return true;
				}
			});
        }

	} 
	
	
	public Item getItemAntigoById(String idProd){
		return helper.getItemAntigoById(idProd);
	}
	
}
