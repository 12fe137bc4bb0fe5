/*
 * Base for the sale's pick-list dialogs: subclasses supply a title, a search type, the items and
 * the action for a tap. onCreateView builds a ListaAdapter over the items and sends taps to
 * selecionar. Every change in the search box goes to the adapter's pesquisar, so the list filters
 * as the user types.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.lista_personalizada.ListaAdapter;

import java.util.ArrayList;

/**
 * Base dos dialogos de escolha da venda: uma lista com pesquisa; o item tocado vai para
 * selecionar.
 */
public abstract class Fragment_Dialog_Lista extends DialogFragment {

	protected abstract String getTitulo();

	protected abstract TipoPesquisa getTipo();

	/**
	 * O adapter esvazia a lista que recebe ao filtrar, por isso ela deve ser do dialogo.
	 */
	protected abstract ArrayList<Lista> carregarLista();

	protected abstract void selecionar(Lista item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_lista, container);
		// The title is read from the subclass each time the view is built.
		getDialog().setTitle(getTitulo());

		final ListaAdapter ad = new ListaAdapter(getActivity(), R.layout.lista_personalizada,
				carregarLista(), getTipo());

		final ListView lstView = (ListView) view.findViewById(R.id.lista);
		lstView.setAdapter(ad);
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is read from the ListView at the tapped position, which follows the
				// adapter's current filtered contents, not the original list order.
				selecionar((Lista) lstView.getItemAtPosition(position));
			}
		});

		((EditText) view.findViewById(R.id.pesquisa)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Called on every change, deletions included; an empty search text is passed to
				// pesquisar as it is.
				ad.pesquisar(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return view;
	}
}
