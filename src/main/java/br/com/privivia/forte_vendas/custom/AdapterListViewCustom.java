package br.com.privivia.forte_vendas.custom;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         Classe: Adapter- List View personalizada de clientes e do dashboard
 * 
 */
public class AdapterListViewCustom extends AdapterListViewCustomProdutos {

	public AdapterListViewCustom(Context context, int resource,
			List<? extends ItemListView> listaItens) {
		super(context, resource, new ArrayList<ItemListView>(listaItens));
	}
}
