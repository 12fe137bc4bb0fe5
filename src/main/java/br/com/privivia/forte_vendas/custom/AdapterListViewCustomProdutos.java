/*
 * Binds each ItemListView in the list to a row inflated from item_listview_produtos, showing its
 * drawable, its title and two extra text columns. getView reuses a recycled row when the list
 * hands one in, and keeps a ViewSelecao holder in that row's tag so the four child views are
 * looked up only once per inflated row.
 */
package br.com.privivia.forte_vendas.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;

import java.util.List;

/**
 * 
 *         Classe: Adapter- List View personalizada
 * 
 */
public class AdapterListViewCustomProdutos extends ArrayAdapter<ItemListView> {

	/**
	 * Kept so that getView can obtain the LayoutInflater system service.
	 */
	private Context context; // CONTEXTO ATUAL UTILIZADO NA CLASSE ADAPTER

	public AdapterListViewCustomProdutos(Context context, int resource,
			List<ItemListView> listaItens) {

		// OBRIGATÓRIO SOBRESCREVER SUPER
		super(context, resource, listaItens);

		this.context = context;
	}

	/**
	 * Every row this method creates carries a ViewSelecao in its tag, so a recycled convertView is
	 * expected to have been created here; any other tag would fail the cast in the else branch.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/**
		 * ITEM DA POSIÇÃO ATUAL
		 * */

		ItemListView item = getItem(position);

		/**
		 * INFLAR O LAYOUT PERSONALIZADO DA LISTVIEW
		 * */

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		/**
		 * INICIALIZAR A VARIAVEL DE SELEÇÃO DE ITENS
		 * */
		ViewSelecao viewSelecao;

		// Verifica se a celula nao existe
		if (convertView == null) {

			// The row is inflated with a null parent, so the root layout parameters of the row
			// layout are not resolved against the list.
			convertView = inflater.inflate(R.layout.item_listview_produtos, null);

			viewSelecao = new ViewSelecao();
			viewSelecao.setImgTitulo((ImageView) convertView
					.findViewById(R.id.imgTituloItem2));
			viewSelecao.setTxtTitulo((TextView) convertView
					.findViewById(R.id.txtTituloItem2));
			viewSelecao.setTxtColuna2((TextView) convertView
					.findViewById(R.id.txtColuna2Item));
			viewSelecao.setTxtColuna3((TextView) convertView
					.findViewById(R.id.txtColuna3Item));
			// Storing the holder in the tag lets later calls with this recycled row skip all four
			// findViewById lookups.
			convertView.setTag(viewSelecao);
		} else {
			viewSelecao = (ViewSelecao) convertView.getTag();
		}

		/** SETAR A IMAGEM **/
		viewSelecao.getImgTitulo().setImageResource(item.getIdImg());

		/**
		 * SETAR O TITULO
		 * */
		viewSelecao.getTxtTitulo().setText(item.getTitulo());

		/**
		 * SETAR LINHA 2
		 * */
		viewSelecao.getTxtColuna2().setText(item.getColuna2());

		/**
		 * SETAR LINHA 3
		 * */
		viewSelecao.getTxtColuna3().setText(item.getColuna3());
		// All four fields are rewritten on every call, so a reused row never shows values left
		// over from the item it displayed before.
		return convertView;

	}

	/**
	 * CLASSE QUE GUARDA AS VIEWS DA CELULA
	 * */
	private class ViewSelecao {
		/**
		 * Filled once, when the row is inflated, and then read on every bind.
		 */
		private ImageView imgTitulo;
		private TextView txtTitulo;
		private TextView txtColuna2;
		private TextView txtColuna3;

		public ImageView getImgTitulo() {
			return imgTitulo;
		}

		public void setImgTitulo(ImageView imgTitulo) {
			this.imgTitulo = imgTitulo;
		}

		public TextView getTxtTitulo() {
			return txtTitulo;
		}

		public void setTxtTitulo(TextView txtTitulo) {
			this.txtTitulo = txtTitulo;
		}

		public TextView getTxtColuna2() {
			return txtColuna2;
		}

		public void setTxtColuna2(TextView txtColuna2) {
			this.txtColuna2 = txtColuna2;
		}

		public TextView getTxtColuna3() {
			return txtColuna3;
		}

		public void setTxtColuna3(TextView txtColuna3) {
			this.txtColuna3 = txtColuna3;
		}
	}
}
