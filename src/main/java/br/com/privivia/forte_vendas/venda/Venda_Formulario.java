/*
 * Shows a sale form as four page fragments in a ViewPager, with a top menu fragment and a bottom
 * fragment around the pager. The fragments, the pager and the sale all live in a static helper.
 * onCreate reads that helper without creating one, so it must be assigned before the screen opens,
 * and onDestroy clears it. Save first checks every cart item for a known product and only then
 * asks the helper to save the sale. The back key asks for confirmation unless the sale status is
 * "B".
 */
package br.com.privivia.forte_vendas.venda;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.generics.FragmentActivityP;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Bottom;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Carrinho;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Detalhes_Entrega;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Detalhes_Pagto;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Generic_VendaP;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Geral;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Menu;
import br.com.privivia.forte_vendas.venda.models.Item;

import java.util.List;

public class Venda_Formulario extends FragmentActivityP
{
	/**
	 * Holds the sale, the pager, the menus and the four page fragments, and is shared with the
	 * fragments through setHelper and create. It is never assigned in this class, and
	 * prepararDados dereferences it first.
	 */
	public static Venda_Formulario_Helper helper; 
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_venda);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);        
        // The second call replaces the first, leaving the keyboard hidden on entry and the window
        // panned rather than resized when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        // Fills any empty fragment slot before the adapter is built, so getItem and the page
        // listener find the instances already in the helper.
        prepararDados();
                
        helper.mPager = (ViewPager) findViewById(R.id.i_center);
        
        helper.mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        
        helper.mPager.setAdapter(helper.mPagerAdapter);
        
        // The menu fragments are created and linked to the helper only on a fresh start; on a
        // restore the fragment manager brings back its previous fragments instead.
        if (savedInstanceState == null)
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            helper.menuTop = new Fragment_Menu();
            helper.menuTop.setHelper(helper);
            
            helper.menuBottom = new Fragment_Bottom();             
            helper.menuBottom.setHelper(helper);

            transaction.replace(R.id.i_top, helper.menuTop);
            transaction.replace(R.id.i_bottom,helper.menuBottom);
            
            transaction.commit(); 
            
        }
        
        helper.mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				// getItem hands back the fragment already cached in the helper, so the menu
				// repaints for the page on screen without a new fragment being built.
				helper.menuTop.repaintMenu( ((FragmentStatePagerAdapter)helper.mPagerAdapter).getItem(position) );
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){ }
			
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_botao_salvar, menu);
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		
		int idMenuItem = item.getItemId();
		switch(idMenuItem)
		{
			case (R.id.salvar)://usuário clicou no botão salvar
			{
				// The loop stops at the first item whose product is missing, names it in a toast
				// and returns false without saving; an empty cart goes straight to the save.
				List<Item> itens = helper.fragment_Carrinho.getItens();
				Boolean productExist = false;
				
				for(int i=0;i<itens.size();i++)
				{
					if (!itens.get(i).getProductExist())
					{
						productExist=true;
						MensagemUtil.addMsgToast(getApplicationContext(), "Produto: " + itens.get(i).getProduto().getDescricao() + " não existe na base de dados.");
						return false;
					}						
				}
				
				helper.SalvarVenda();// Salva a venda
			}
		}
		return true;
	}
	
	 @Override
	    protected void onDestroy()
	    {
		 	// Dropping the static reference releases the sale and its fragments, so a later launch
		 	// needs a helper assigned again before onCreate.
		 	helper = null;
	        super.onDestroy();
	    }	 
	

	@Override
	public void onBackPressed() {
		
		Boolean exibirMensagem = false;
		String title = "Venda";
		String msg = "Abandonar Venda?";
		String btnSim = "Sim";
		String btnNao = "Não";
		int icon = R.drawable.quest;
				
		// Confirmation is skipped only when the status equals "B"; a null status or any other
		// value asks first.
		String stVenda = helper.venda.getStatus();
		if(stVenda != null){
			if(!stVenda.equals("B")){
				exibirMensagem = true;
			}
		}
		else
			exibirMensagem = true;
		
		if(exibirMensagem){
			
			// The screen is left only from the listener passed here, which calls clickBack.
			MensagemUtil.addMsgDialogQuest(this, title, msg, btnSim, btnNao, icon, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clickBack();						
					
				}
			});
		}
		else{
			clickBack();
		}
	}
	
	private void clickBack(){
		// The qualified super call runs the inherited back handling rather than this class's
		// override, so calling it from the dialog listener does not open the dialog again.
		Venda_Formulario.super.onBackPressed();
	}

	private void prepararDados()//é realmente necessário instanciar todo o formulário todas as vezes q o programa iniciar? é necessário agilizar isso
	{
		// Each index passed to create matches the position getItem uses for that fragment, and a
		// fragment already in the helper is kept.
		if(helper.fragment_Geral == null)
			helper.fragment_Geral = Fragment_Geral.create(0,helper);
		
		if(helper.fragment_Carrinho == null)
			helper.fragment_Carrinho = Fragment_Carrinho.create(1,helper);
		
		if(helper.fragment_Detalhes_Entrega == null)
			helper.fragment_Detalhes_Entrega = Fragment_Detalhes_Entrega.create(2,helper);
		
		if(helper.fragment_Detalhes_Pagto == null)
			helper.fragment_Detalhes_Pagto = Fragment_Detalhes_Pagto.create(3,helper);
	}	
		
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
	{
		
		public ScreenSlidePagerAdapter(FragmentManager fm) {super(fm);}
		
		/**
		 * Positions 0 to 2 map to their own fragments and any other value falls to
		 * fragment_Detalhes_Pagto; with getCount at 4, that leaves position 3. A slot still null
		 * is filled on the spot.
		 */
		@Override
		public Fragment getItem(int position)
		{
			Fragment_Generic_VendaP result; 
			if (position == 0)
			{
				if(helper.fragment_Geral == null)
					helper.fragment_Geral = Fragment_Geral.create(position,helper);
				result = helper.fragment_Geral;
			}
			else
				if (position == 1)
				{
					if(helper.fragment_Carrinho == null)
						helper.fragment_Carrinho = Fragment_Carrinho.create(position,helper);
					result = helper.fragment_Carrinho;				
				}
				else
					if (position == 2)
					{
						if(helper.fragment_Detalhes_Entrega == null)
							helper.fragment_Detalhes_Entrega = Fragment_Detalhes_Entrega.create(position,helper);
						result = helper.fragment_Detalhes_Entrega;
					}					
					else{						
						if(helper.fragment_Detalhes_Pagto == null)
							helper.fragment_Detalhes_Pagto = Fragment_Detalhes_Pagto.create(position,helper);
						result = helper.fragment_Detalhes_Pagto;
					}
						
			return result;
					
		}		

		@Override
		public int getCount(){return 4;}
	}
}
