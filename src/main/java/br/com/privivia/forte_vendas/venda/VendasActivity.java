/*
 * Runs a sale screen that puts the four page fragments, kept in a static helper, in a ViewPager
 * linked to four action-bar tabs, with a status fragment below. Unlike Venda_Formulario, it builds
 * the helper itself when none is set. The options menu depends on the sale status: save for a
 * null, empty or "A" status, and clone for "B". Both actions go through salvar, which checks each
 * cart item against the product base and the stock before the helper saves the sale. A finished
 * save may then print the stored order. A result for request 1234 also triggers a save.
 */
package br.com.privivia.forte_vendas.venda;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesPrefs;
import br.com.privivia.forte_vendas.print.GerenciadorImpressora;
import br.com.privivia.forte_vendas.print.Pedido;
import br.com.privivia.forte_vendas.print.TipoVenda;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Bottom;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Carrinho;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Detalhes_Entrega;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Detalhes_Pagto;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Generic_VendaP;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Geral;
import br.com.privivia.forte_vendas.venda.models.Item;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.util.List;

public class VendasActivity extends ActionBarActivity implements ActionBar.TabListener 
{
	
	/**
	 * Static so the fragments and the adapter reach the same sale through it; a value already set
	 * before onCreate is kept, and onDestroy clears it.
	 */
	public static Venda_Formulario_Helper helper;
	 
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The sale lived in the static helper, which a recreated screen no longer has: nothing of
		// the old screen is restored, so it starts with a new helper and new fragments.
		savedInstanceState = null;
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_vendas);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);        
        // The second call replaces the first, leaving the keyboard hidden on entry and the window
        // panned rather than resized when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        getWindow().setBackgroundDrawableResource(R.drawable.forte_fundo);
        
        // A helper assigned before the activity starts is reused together with its sale and
        // fragments; otherwise a new one is built around this activity.
        if(helper == null)
        	helper = new Venda_Formulario_Helper(this);
        
        
        // Fills the four fragment slots before the adapter exists, so the page listener below can
        // call exibirParcelas on fragment_Detalhes_Pagto without waiting for getItem.
        prepararDados();
                
        helper.mPager = (ViewPager) findViewById(R.id.vendas_pager);
        
        helper.mPagerAdapter = new VendasPagerAdapter(getSupportFragmentManager());
        
        helper.mPager.setAdapter(helper.mPagerAdapter);
        
        
        actionBar = getSupportActionBar();
        
        actionBar.setHomeButtonEnabled(false);
            
        // Specify that tabs should be displayed in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);	
        
        // Create a tab listener that is called when the user changes tabs.
        ActionBar.TabListener tabListener = this;
        
        // Add 4 tabs, specifying the tab's icon, content description and TabListener
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.cliente_venda).setContentDescription("Cliente").setTabListener(tabListener));
        // Tabs are added in pager order, because onTabSelected and onPageSelected map tab position
        // and page index one to one.
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.carrinho).setContentDescription("Carrinho").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.entrega).setContentDescription("Endereço").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.pagamento).setContentDescription("Pagamento").setTabListener(tabListener));

        // savedInstanceState is always null here (see above), so the status fragment is always added.
        if (savedInstanceState == null)
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            helper.menuBottom = new Fragment_Bottom();             
            helper.menuBottom.setHelper(helper);

            transaction.replace(R.id.vendas_status,helper.menuBottom);
            
            transaction.commit(); 
            
        }
        
        helper.mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
        	
        	@Override
			public void onPageSelected(int position)
			{	
        		// Keeps the tab bar in step with swipes, while onTabSelected moves the pager when
        		// a tab is tapped.
        		actionBar.setSelectedNavigationItem(position);
        		// Index 3 is fragment_Detalhes_Pagto, and exibirParcelas runs each time that page
        		// is selected.
        		if (position == 3)
        			helper.fragment_Detalhes_Pagto.exibirParcelas();        		
      			
			}
        	
		});
				
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		// A status of "A", an empty string or null inflates the save item, and "B" inflates the
		// clone item. Any other status inflates nothing, so the bar then has neither action.
		String stVenda = helper.venda.getStatus();
		if(stVenda != null){

			if(stVenda.equals("A")){
				getMenuInflater().inflate(R.menu.menu_botao_salvar, menu);
			}
			else if(stVenda.equals("B")){				
				getMenuInflater().inflate(R.menu.menu_botao_clonar, menu);
			}
			else if(stVenda.equals("")){
				getMenuInflater().inflate(R.menu.menu_botao_salvar, menu);
			}
		}
		else{			
			getMenuInflater().inflate(R.menu.menu_botao_salvar, menu);
		}			
		
		
		return true;
    }	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	super.onOptionsItemSelected(item);
    	
    	String msg;
    	
    	switch(item.getItemId()){
	    	case (R.id.salvar):{
				
	    		// salvar returns an empty string on success, or otherwise the message for the
	    		// first item that failed.
	    		msg = salvar(false);
				if(!msg.equals(""))
					MensagemUtil.addMsgToast(getApplicationContext(), msg);
				else{
										
					ConfiguracoesPrefs pref = new ConfiguracoesPrefs(this);
					
					if(pref.getUtilizaImpressora()){
						Pedido pedido = new Pedido();
						pedido.setTipoVenda(TipoVenda.PEDIDO);					
						// The sale is reloaded from storage by the helper's id instead of printing
						// helper.venda directly, so the printout reflects what was saved.
						Venda venda = new VendaDao(this).LoadBy(null, helper.venda.getId());
						pedido.setVenda(venda);
						
						// A sale refused by the validation was not stored, and there is nothing to print.
						if(venda != null)
							GerenciadorImpressora.validarImpressaoPedido(this, pedido);
					}
				}
				
	    	break;}
	    	case (R.id.clonar):{
	    		// The copy is validated and saved only from the dialog listener; the menu handler
	    		// itself saves nothing for clone.
	    		MensagemUtil.addMsgDialogQuest(this, "Clonar Venda", "Deseja copiar esta venda para pendentes?", "Sim", "Não", R.drawable.quest, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String msg = "";
						msg = salvar(true);
						if(!msg.equals(""))
							MensagemUtil.addMsgToast(getApplicationContext(), msg);
					}
				});
	    	break;}
	    	
    	}

        // False is returned for every item, including after a save or a clone.
        return false;
    } 
    
    
    private String salvar(Boolean clonando){
    	List<Item> itens = helper.fragment_Carrinho.getItens();
    	Boolean productExist = false;
 
    	// Items are checked in cart order, and the first failure returns its message, so later
    	// items are not examined. An empty cart passes straight to the save.
    	for(int i=0;i<itens.size();i++)
    	{
    		if (!itens.get(i).getProductExist())
    		{
    			productExist=true;
    			
    			return "Produto: " + itens.get(i).getProduto().getDescricao() + " não existe na base de dados";		
    		}						
    		
    		// Only products with stock control are compared. Example: stock 3 and an earlier item
    		// of this sale for the same product with 2 allow up to 5, while 6 returns the stock
    		// message. The sum is kept in a local, so the product's own quantity stays as it was.
    		if(itens.get(i).getProduto().getControleDeEstoque()){
	    		Float qntInformada = itens.get(i).getQuantidade();
	    		Float qntQueTem = itens.get(i).getProduto().getQuantidade();
	    		
	    		// The earlier item is found by product id, so its quantity is added back before
	    		// the comparison.
	    		Item itemAntigo = helper.getItemAntigoById(itens.get(i).getProduto().getId());
	    		if(itemAntigo != null)
	    			qntQueTem += itemAntigo.getQuantidade();
	    		    		
	    		if(qntInformada > qntQueTem)
	    			return "Produto: " + itens.get(i).getProduto().getDescricao() + " quantidade informada maior que estoque";
    		}
    	}
    	
    	// RESULT_OK is set only after every item passes and before the save, so a caller that
    	// opened this screen for a result sees it once validation succeeds.
    	setResult(Activity.RESULT_OK);
    	
    	// A new id, number 0 and today's date give the saved copy an identity apart from the sale
    	// it was cloned from.
    	if(clonando){
			helper.venda.setId(FuncoesGerais.GerarGuId());
			helper.venda.setNumero(0);
			helper.venda.setDataEmissao(FuncoesGerais.getActualDate());
		}
    	
    	helper.SalvarVenda();
    	
    	return "";
    }

	@Override
    protected void onDestroy()
    {
	 	// Dropping the static reference lets the next launch build a new helper in onCreate
	 	// instead of reusing this sale.
	 	helper = null;
        super.onDestroy();
    }	
	
	@Override
	public void onBackPressed()
	{
		Boolean exibirMensagem = false;
		String title = "Venda";
		String msg = "Abandonar Venda?";
		String btnSim = "Sim";
		String btnNao = "Não";
		int icon = R.drawable.quest;
		
		// Confirmation is asked for a null, empty or "A" status; any other status, such as "B",
		// leaves at once.
		String stVenda = helper.venda.getStatus();
		if(stVenda == null){
			exibirMensagem = true;
		}
		else{
			if(stVenda.equals("") || stVenda.equals("A")){
				exibirMensagem = true;
			}
		}
		
		if(exibirMensagem)
		{
			MensagemUtil.addMsgDialogQuest(this, title, msg, btnSim, btnNao, icon,
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					clickBack();						
					
				}
			});
		}
		else
			clickBack();
	}
	
	private void clickBack()
	{
		// The qualified super call runs the inherited back handling rather than this override, so
		// the dialog listener does not reopen the dialog.
		VendasActivity.super.onBackPressed();
	}
	
	
	@Override
	public void onTabReselected(ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
		// The tab position is used directly as the page index, which relies on the tab order set
		// in onCreate.
		helper.mPager.setCurrentItem(tab.getPosition());
		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {
		
	}
	
	private void prepararDados()//é realmente necessário instanciar todo o formulário todas as vezes q o programa iniciar? é necessário agilizar isso
	{
		if(helper.fragment_Geral == null)
			helper.fragment_Geral = Fragment_Geral.create(0,helper);
		
		if(helper.fragment_Carrinho == null)
			helper.fragment_Carrinho = Fragment_Carrinho.create(1,helper);
		
		if(helper.fragment_Detalhes_Entrega == null)
			helper.fragment_Detalhes_Entrega = Fragment_Detalhes_Entrega.create(2,helper);
		
		if(helper.fragment_Detalhes_Pagto == null)
			helper.fragment_Detalhes_Pagto = Fragment_Detalhes_Pagto.create(3,helper);	
	}	
	
	/**
	 * The pages come from the helper's cached fragments rather than new ones, and a slot still
	 * null is filled on demand. An index outside 0 to 3 would return null, but getCount limits the
	 * pager to four pages.
	 */
	private class VendasPagerAdapter extends FragmentPagerAdapter{
		
		public VendasPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public Fragment getItem(int index) {

			Fragment_Generic_VendaP p = null;
			switch(index){
				case 0:				
					if(helper.fragment_Geral == null)
						helper.fragment_Geral = Fragment_Geral.create(index,helper);					
						
					p = helper.fragment_Geral;
				break;
				
				case 1:
					if(helper.fragment_Carrinho == null)
						helper.fragment_Carrinho = Fragment_Carrinho.create(index,helper);
					
					p = helper.fragment_Carrinho;
				break;
				
				case 2:
					if(helper.fragment_Detalhes_Entrega == null)
						helper.fragment_Detalhes_Entrega = Fragment_Detalhes_Entrega.create(index,helper);					
						
					p = helper.fragment_Detalhes_Entrega;
				break;
				
				case 3:
					if(helper.fragment_Detalhes_Pagto == null)
						helper.fragment_Detalhes_Pagto = Fragment_Detalhes_Pagto.create(index,helper);				
						
					p = helper.fragment_Detalhes_Pagto;
				break;
			}
			return p;
		}

		@Override
		public int getCount()
		{
			return 4;
		}		
	}

	@Override
	protected void onActivityResult(
			int requestCode, 
			int resultCode,
	  	    Intent data)
	{
		
		// Only request 1234 with RESULT_OK saves here, and that path shows a failure toast but has
		// no print step; every other result is ignored.
		if (requestCode == 1234)
		{
			if (resultCode == Activity.RESULT_OK)
			{				
				String msg = "";
				msg = salvar(false);
				if(!msg.equals(""))
					MensagemUtil.addMsgToast(getApplicationContext(), msg);
			}
		}
	}
}
