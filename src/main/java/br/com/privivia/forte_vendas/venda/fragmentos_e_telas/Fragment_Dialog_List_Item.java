package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;

import java.util.ArrayList;

/**
 * Escolha do produto a lancar no carrinho.
 */
public class Fragment_Dialog_List_Item extends Fragment_Dialog_Lista {

	/**
	 * Estaticos como em Fragment_Dialog_Lanca_Item: cada newInstance substitui os anteriores.
	 */
	private static Fragment_Carrinho carrinho;
	private static ArrayList<Lista> itens;

	public static Fragment_Dialog_List_Item newInstance(Fragment_Carrinho aCarrinho, ArrayList<Lista> aItens) {
		carrinho = aCarrinho;
		itens = aItens;
		return new Fragment_Dialog_List_Item();
	}

	@Override
	protected String getTitulo() {
		return "Produtos";
	}

	@Override
	protected TipoPesquisa getTipo() {
		return TipoPesquisa.PRODUTO;
	}

	@Override
	protected ArrayList<Lista> carregarLista() {
		return new ArrayList<Lista>(itens);
	}

	@Override
	protected void selecionar(Lista item) {
		// Substitui este dialogo pelo de lancamento do item.
		carrinho.lancamentoDeItem(item.getId());
	}
}
