/*
 * Shows the first page of the sale form, with the order number, issue date, customer and general
 * notes of the sale held by the static helper. create must run before onCreateView, because it
 * sets the helper that onCreateView reads. Tapping the customer field opens a client list dialog
 * that is given this fragment, and setDescClient writes the chosen customer's name. A sale with
 * status B, C or D gets its editable fields turned off.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.cliente.Cliente;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.VendaDao;
import br.com.privivia.forte_vendas.venda.Venda_Formulario_Helper;

public class Fragment_Geral extends Fragment_Generic_VendaP {
	public static final String ARG_PAGE = "page";
	/**
	 * Static and shared by every instance; create overwrites it.
	 */
	public static Venda_Formulario_Helper helper;

	private int mPageNumber;
	private TextView txtData;
	private TextView txtCliente;
	private TextView txtNVenda;
	private EditText txtObsGerais;
	private Integer numeroPedido;

	public static Fragment_Geral create(int pageNumber,
			Venda_Formulario_Helper ahelper) {
		Fragment_Geral.helper = ahelper;
		Fragment_Geral fragment = new Fragment_Geral();
		Bundle args = new Bundle();
		args.putInt(Fragment_Geral.ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt(Fragment_Geral.ARG_PAGE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_venda_geral,
				container, false);

		txtCliente = (TextView) rootView.findViewById(R.id.txtCliente);
		txtCliente.setInputType(InputType.TYPE_NULL);
		txtCliente.setFocusable(false);
		txtCliente.setText("");
		txtCliente.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listarClientes();
			}
		});

		txtNVenda = (TextView) rootView.findViewById(R.id.txtPedido);
		txtNVenda.setInputType(InputType.TYPE_NULL);
		txtNVenda.setFocusable(false);

		numeroPedido = helper.venda.getNumero();
		String dataV;
		// A stored date is converted from yyyy-MM-dd to dd/MM/yyyy; when there is no date, the
		// current date is used.
		if (helper.venda.getDataEmissao() != null)
			dataV = FuncoesGerais.FormataData("yyyy-MM-dd", "dd/MM/yyyy",
					helper.venda.getDataEmissao().toString());
		else {
			dataV = FuncoesGerais.getStringActualData();
		}
		// A negative number marks a sale that has no number yet: the next number comes from
		// VendaDao and the date is reset to today, so a sale with number -1 shows the DAO's number
		// and the current date.
		if (numeroPedido < 0) {

			VendaDao dao = new VendaDao(getActivity());
			numeroPedido = dao.getGnVenda();
			dao.close();
			dataV = FuncoesGerais.getStringActualData();
		}
		txtNVenda.setText(numeroPedido.toString());

		txtObsGerais = (EditText) rootView.findViewById(R.id.txtObsGeral);
		if (helper.venda != null) {
			if (helper.venda.getCliente() != null) {
				setDescClient(helper.venda.getCliente());
			}
			if (helper.venda.getObsGerais() != null) {
				txtObsGerais.setText(helper.venda.getObsGerais());
			}
		}

		txtData = (TextView) rootView.findViewById(R.id.txtData);
		txtData.setInputType(InputType.TYPE_NULL);
		txtData.setFocusable(false);
		txtData.setText(dataV);

		// Marks the page as built, so isInstanciado returns true from now on.
		this.setInstanciado();

		// do status da venda pode alterar visual desativando componentes
		if (helper.venda != null) {
			String stVenda = helper.venda.getStatus();
			if ((stVenda != null)
					&& ((stVenda.equals("B"))
							|| (stVenda.equals("C")) || (stVenda
								.equals("D")))) {
				desativaComponentes();
			}
		}

		return rootView;
	}

	/**
	 * Returns the page number represented by this fragment object.
	 */
	public int getPageNumber() {
		return mPageNumber;
	}

	/**
	 * Uses the first name that is not null and not empty, in the order nome, razão, fantasia; if
	 * all three are empty, the field keeps its current text.
	 */
	public void setDescClient(Cliente cliente) {

		if (cliente.getNome() != null && !cliente.getNome().equals("")) {

			txtCliente.setText(cliente.getNome());

		} else if (cliente.getRazao() != null
				&& !cliente.getRazao().equals("")) {
			txtCliente.setText(cliente.getRazao());

		} else if (cliente.getFantasia() != null
				&& !cliente.getFantasia().equals("")) {

			txtCliente.setText(cliente.getFantasia());

		}

	}

	private void listarClientes() {
		// Any fragment already tagged "dialog" is removed first so that only one client dialog is
		// shown, and the back-stack entry lets the back key pop it.
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getActivity().getSupportFragmentManager()
				.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = Fragment_Dialog_List_Client
				.newInstance(this);
		newFragment.show(ft, "dialog");
	}

	/**
	 * Disabling txtCliente also stops its click from opening the client list.
	 */
	public void desativaComponentes() {
		txtCliente.setEnabled(false);
		txtObsGerais.setEnabled(false);
	}
}
