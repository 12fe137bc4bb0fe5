/*
 * Binds each ItemListViewParcela to a row with three text views, for the installment number, due
 * date and value. The row layout is inflated only when the list offers no recycled view to reuse.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;

import java.util.List;

/**
 * Adapter da lista de parcelas da venda.
 */
public class AdapterListViewParcela extends ArrayAdapter<ItemListViewParcela> {

	public AdapterListViewParcela(Context context, List<ItemListViewParcela> parcelas) {
		super(context, R.layout.item_listview_parcela, parcelas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the ListView attaches the returned row itself.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_parcela, parent, false);
		}
		// A recycled row still shows its old texts, so all three are overwritten on every call.
		ItemListViewParcela item = getItem(position);
		((TextView) convertView.findViewById(R.id.txtParcela)).setText(item.getParcela());
		((TextView) convertView.findViewById(R.id.txtVencimento)).setText(item.getVencimento());
		((TextView) convertView.findViewById(R.id.txtValorParcela)).setText(item.getValor());
		return convertView;
	}
}
