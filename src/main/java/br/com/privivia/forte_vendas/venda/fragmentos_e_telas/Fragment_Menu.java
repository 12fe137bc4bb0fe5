/*
 * Shows the four-button menu of the sale form and turns taps into screen changes through the
 * shared Venda_Formulario_Helper. Each click calls helper.AcionarTela with one of the helper's
 * fragment fields. Whoever switches screens reports the fragment now showing through repaintMenu,
 * which moves the highlighted border to the matching button. setHelper must run before the first
 * tap, because every click handler dereferences helper.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.venda.Venda_Formulario_Helper;

public class Fragment_Menu extends Fragment {
	/**
	 * Stays null until setHelper is called, so a menu tap before that call fails with a
	 * NullPointerException.
	 */
	private Venda_Formulario_Helper helper;
	private Button btnGeral, btnItens, btnEntrega, btnPagamentos;
	private View layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_venda_menu, container);
		
		btnGeral 		= (Button) layout.findViewById(R.id.btnGeral);
		btnItens 		= (Button) layout.findViewById(R.id.btnItens);
		btnEntrega 		= (Button) layout.findViewById(R.id.btnEntrega);
		btnPagamentos 	= (Button) layout.findViewById(R.id.btnPagamentos);
		
		// The general screen is taken to be the first one shown, so its button starts highlighted
		// before any repaintMenu call.
		btnGeral.setBackgroundResource(R.drawable.borda_botao_menu_selecionado);
		
		pegaFuncoesMenu();
		
		return layout;
	}
	
	public void setHelper(Venda_Formulario_Helper helper) {
		this.helper = helper;
	}
	
	private void pegaFuncoesMenu() {
		btnGeral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGeral();
			}
		});
		
		btnItens.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItens();
			}
		});
		
		btnEntrega.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEntrega();
			}
		});
		
		btnPagamentos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPagamento();
			}
		});
	}
	
	private void setGeral() {
		helper.AcionarTela(helper.fragment_Geral);
	}
	
	private void setItens() {
		helper.AcionarTela(helper.fragment_Carrinho);
	}
	
	private void setEntrega() {
		helper.AcionarTela(helper.fragment_Detalhes_Entrega);
	}
	
	private void setPagamento() {
		helper.AcionarTela(helper.fragment_Detalhes_Pagto);
	}
	
	/**
	 * Resets all four borders first so that at most one button stays highlighted. A fragment of
	 * any other class leaves all four unselected. Example: passing a Fragment_Carrinho clears the
	 * four buttons, then marks btnItens.
	 */
	public void repaintMenu(Fragment tela) {
		btnGeral.setBackgroundResource(R.drawable.borda_botao_menu_semselecao);
		btnItens.setBackgroundResource(R.drawable.borda_botao_menu_semselecao);
		btnEntrega.setBackgroundResource(R.drawable.borda_botao_menu_semselecao);
		btnPagamentos.setBackgroundResource(R.drawable.borda_botao_menu_semselecao);
		
		if (tela instanceof Fragment_Geral) {
			btnGeral.setBackgroundResource(R.drawable.borda_botao_menu_selecionado);
		}
		else if (tela instanceof Fragment_Carrinho) {
			btnItens.setBackgroundResource(R.drawable.borda_botao_menu_selecionado);
		}
		else if (tela instanceof Fragment_Detalhes_Entrega) {
			btnEntrega.setBackgroundResource(R.drawable.borda_botao_menu_selecionado);
		}
		else if (tela instanceof Fragment_Detalhes_Pagto) {
			btnPagamentos.setBackgroundResource(R.drawable.borda_botao_menu_selecionado);
		}
	}	
}
