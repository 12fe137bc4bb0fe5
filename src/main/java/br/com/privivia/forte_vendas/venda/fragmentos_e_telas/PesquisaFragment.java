/*
 * Dialog that narrows the sales list by client and issue date, then hands the result to its
 * activity as SQL condition text. Client rows come from ClienteDao and are shown through
 * ListaAdapter; typing or tapping a row calls ad.pesquisar to filter the adapter. Taps on either
 * date field open DatePickerFragment with this dialog as target, and onDateChanged stores the
 * chosen date under its Datas label. The search button builds getFilters and passes it to the
 * activity, which must implement FiltrosPesquisaListener.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import br.com.privivia.forte_vendas.Datas;
import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.TipoPesquisa;
import br.com.privivia.forte_vendas.cliente.ClienteDao;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.lista_personalizada.ListaAdapter;
import br.com.privivia.forte_vendas.util.FuncoesGerais;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PesquisaFragment extends DialogFragment implements DatePickerFragment.DateListener {
	private ArrayList<Lista> lista;
	private ListView lstView;
	private ListaAdapter ad;
	private EditText edtDataInicial;
	private EditText edtDataFinal;
	private Date dataInicial;
	private Date dataFinal;
	private TipoPesquisa pesquisa;

	public PesquisaFragment(TipoPesquisa pesquisa) {
		this.pesquisa = pesquisa;
	}

	public interface FiltrosPesquisaListener {
		void onFiltersChanged(String filters);
	}

	private FiltrosPesquisaListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_vendas_pesquisa,
				container);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				R.color.branco_transparente);

		ClienteDao dao = new ClienteDao(getActivity());

		// Loads the client rows into lista; getFilters later iterates this same list to build the
		// client clause.
		lista = dao.getLists().getAllNomeLista(1);

		lstView = (ListView) rootView.findViewById(R.id.lista);

		ad = new ListaAdapter(getActivity(), R.layout.lista_personalizada,
				lista, pesquisa);

		lstView.setAdapter(ad);

		edtDataInicial = (EditText) rootView.findViewById(R.id.dataInicial);
		edtDataFinal = (EditText) rootView.findViewById(R.id.dataFinal);

		final EditText edtPesquisa = (EditText) rootView
				.findViewById(R.id.pesquisa);

		ImageButton btnPesquisar = (ImageButton) rootView
				.findViewById(R.id.pesquisar);

		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tapped row copies its auxiliary text into the search box and filters by it.
				// Setting the text also fires the TextWatcher below, which runs the same search
				// again.
				Lista item = (Lista) lstView.getItemAtPosition(position);

				String cliente = item.getTextoAuxiliar1();
				edtPesquisa.setText(cliente);
				ad.pesquisar(cliente);
			}
		});

		// Inicializa Data Inicial
		edtDataInicial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(getView(), Datas.INICIAL);

			}
		});

		// Inicializa Data Final
		edtDataFinal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(getView(), Datas.FINAL);

			}
		});

		edtPesquisa.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				ad.pesquisar(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Clicando no botao pesquisar
		btnPesquisar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The cast requires the hosting activity to implement FiltrosPesquisaListener, or
				// it throws ClassCastException. The dialog is dismissed only after the filters
				// have been delivered.
				listener = (FiltrosPesquisaListener) getActivity();
				listener.onFiltersChanged(getFilters());
				dismiss();

			}
		});

		return rootView;

	}

	/**
	 * Returns a fragment meant to be appended to an existing WHERE clause: the client clause
	 * starts with "and" and each date clause with " and". Example: ids 5 and 9 with only a start
	 * date give and idCliente in('5','9') and dataEmissao >= 'start'. An empty list with no dates
	 * gives an empty string.
	 */
	public String getFilters() {
		StringBuilder where = new StringBuilder();

		if (lista.size() > 0) {

			where.append("and idCliente in(");

			for (Lista l : lista) {

				// Closes the parenthesis after the last element and adds a comma after every other
				// one.
				if ((lista.indexOf(l) + 1) == (lista.size())) {
					where.append("'" + l.getId() + "')");
				} else {
					where.append("'" + l.getId() + "',");
				}
			}
		}
		String inicio = FuncoesGerais.dateToDBFormat(dataInicial);
		String fim = FuncoesGerais.dateToDBFormat(dataFinal);
		// A date bound is included only when its formatted value is non-null. Both present give a
		// between range, one alone gives an open-ended comparison, and neither adds nothing.
		if (inicio != null && fim != null) {
			where.append(" and dataEmissao between '" + inicio + "' and '"
					+ fim + "'");
		} else if (inicio != null) {
			where.append(" and dataEmissao >= '" + inicio + "'");
		} else if (fim != null) {
			where.append(" and dataEmissao <= '" + fim + "'");
		}
		return where.toString();
	}

	/**
	 * The label travels in the picker's arguments so the single onDateChanged callback can tell
	 * which field the date belongs to. setTargetFragment lets the picker reach this dialog.
	 */
	public void showDatePickerDialog(View v, Datas label) {
		Bundle args = new Bundle();
		args.putSerializable("label", label);
		DatePickerFragment newFragment = new DatePickerFragment();
		newFragment.setArguments(args);
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), "datePicker");

	}

	@Override
	public void onDateChanged(Bundle args) {
		// Reads the date and label keys back from the picker. The date is kept for getFilters and
		// shown as dd/MM/yyyy in the matching field.
		Date date = (Date) args.get("date");
		Datas label = (Datas) args.get("label");
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy",
				Locale.getDefault());
		String dataFormatada = f.format(date);
		if (label == Datas.INICIAL) {
			dataInicial = date;
			edtDataInicial.setText(dataFormatada);
		} else if (label == Datas.FINAL) {
			dataFinal = date;
			edtDataFinal.setText(dataFormatada);
		}
	}

}
