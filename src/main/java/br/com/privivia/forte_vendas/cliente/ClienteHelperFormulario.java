/*
 * Binds the customer form's widgets to a Cliente model in both directions. The constructor looks
 * up every view on the FormularioClientes screen, hides the status toggle, and attaches input
 * masks and focus order; it then shows the individual-person layout with status checked.
 * PreencheTela copies a Cliente into the widgets, and DevolveClienteTela builds a new Cliente from
 * them. codUf and codMun have no widget, so they travel only through the fields kept here:
 * PreencheTela or the setters assign them, and DevolveClienteTela reads them back. DefineTipoTela
 * switches which group of fields is visible and can be called again at any time after
 * construction.
 */
package br.com.privivia.forte_vendas.cliente;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.lista_personalizada.ImagemUtils;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.Mask;

import java.util.Date;

public class ClienteHelperFormulario
{
	/**
	 * State and municipality codes with no widget on the form. Both are null until setCodUf,
	 * setCodMun or PreencheTela assigns them, and both are passed unchanged into every Cliente
	 * returned by DevolveClienteTela.
	 */
	private String codUf;
	private String codMun;
	private EditText txtId;
	private EditText txtNome;
	private EditText txtRazao;
	private EditText txtFantasia;
	private EditText txtCPF;
	private EditText txtCNPJ;
	private EditText txtRG;
	private EditText txtIE;
	private EditText txtDataNascimento;
	private EditText txtDataFundacao;
	private EditText txtEnderecoEntrega;
	private EditText txtEnderecoCobranca;
	private EditText txtNumero;
	private EditText txtBairro;
	private AutoCompleteTextView txtCidade;
	private AutoCompleteTextView txtEstado;
	private EditText txtCEP;
	private EditText txtEmail;
	private EditText txtDDDFone;
	private EditText txtTelefone;
	private EditText txtDDDCelular;
	private EditText txtCelular;
	private EditText txtReferC1;
	private EditText txtDDDReferC1;
	private EditText txtFoneReferC1;

	/**
	 * Labels are only shown or hidden. Their text is never read or written here.
	 */
	private TextView lblId;
	private TextView lblNome;
	private TextView lblRazao;
	private TextView lblFantasia;
	private TextView lblCPF;
	private TextView lblCNPJ;
	private TextView lblRG;
	private TextView lblIE;
	private TextView lblDataNascimento;
	private TextView lblDataFundacao;
	private TextView lblEnderecoEntrega;
	private TextView lblEnderecoCobranca;
	private TextView lblNumero;
	private TextView lblBairro;
	private TextView lblCidade;
	private TextView lblEstado;
	private TextView lblCEP;
	private TextView lblEmail;
	private TextView lblDDDFone;
	private TextView lblTelefone;
	private TextView lblDDDCelular;
	private TextView lblCelular;
	private TextView lblReferC1;
	private TextView lblDDDReferC1;
	private TextView lblFoneReferC1;
	private TextView lblReferC1Nome;
	private TextView lblStatus;

	private ToggleButton btnStatus;

	private ImageView foto;

	/**
	 * Screen whose findViewById supplies every widget. It must already hold a layout with all the
	 * ids used below, because the lookups happen inside the constructor.
	 */
	private FormularioClientes formulario;
	/**
	 * Last layout chosen by DefineTipoTela, and only that method reads it.
	 */
	private TipoTela tipoPessoa;

	public void setCodUf(String codUf) {
		this.codUf = codUf;
	}

	public void setCodMun(String codMun) {
		this.codMun = codMun;
	}

	/**
	 * Order matters here. AssociaObjetosInterface must run first, because DefineTipoTela and the
	 * status toggle use the widget fields it fills. The toggle is checked even though it is
	 * hidden, so a form that is never filled yields status true from DevolveClienteTela.
	 */
	public ClienteHelperFormulario(FormularioClientes formulario) {
		this.formulario = formulario;
		AssociaObjetosInterface();
		DefineTipoTela(TipoTela.PESSOAFISICA);
		this.btnStatus.setChecked(true);
	}

	/**
	 * Writes every Cliente value into its widget, including both the person and company fields,
	 * whatever layout is showing. Switching layout later therefore reveals fields that are already
	 * filled. It also stores codUf and codMun for the next DevolveClienteTela.
	 */
	public void PreencheTela(Cliente Cliente){
		// A null or empty photo path shows the default client drawable. If loading a given path
		// throws, the exception is swallowed and the view keeps whatever image it already had.
		if(Cliente.getFoto()!=null && !Cliente.getFoto().equals("")) {
			try {
				getFoto().setImageBitmap((ImagemUtils.carregaImagem(Cliente.getFoto())));
			} catch (Exception e){}
		} else {
			getFoto().setImageResource(R.drawable.cliente);
		}
		this.txtId.setText(Cliente.getId());
		this.txtEnderecoEntrega.setText(Cliente.getEnderecoEntrega());
		this.txtEnderecoCobranca.setText(Cliente.getEnderecoCobranca());
		this.txtNumero.setText(Cliente.getNumero());
		this.txtBairro.setText(Cliente.getBairro());
		this.txtCidade.setText(Cliente.getCidade());
		this.txtEstado.setText(Cliente.getEstado());
		this.txtCEP.setText(Cliente.getCEP());
		this.txtEmail.setText(Cliente.getEmail());
		this.txtDDDFone.setText(Cliente.getDDDFone());
		this.txtTelefone.setText(Cliente.getTelefone());
		this.txtDDDCelular.setText(Cliente.getDDDCelular());
		this.txtCelular.setText(Cliente.getCelular());
		// The layout is reset to individual person here, regardless of which identifiers the
		// Cliente carries. A caller that wants the company layout has to call DefineTipoTela after
		// this method returns.
		DefineTipoTela(TipoTela.PESSOAFISICA);
		this.txtNome.setText(Cliente.getNome());
		this.txtCPF.setText(Cliente.getCPF());
		this.txtRG.setText(Cliente.getRG());
		this.txtDataNascimento.setText(FuncoesGerais.FormataData("yyyy-MM-dd", "dd-MM-yyyy", Cliente.getDataNascimento().toString()));
		this.txtReferC1.setText(Cliente.getReferC1());
		this.txtDDDReferC1.setText(Cliente.getDDDReferC1());
		this.txtFoneReferC1.setText(Cliente.getFoneReferC1());
		this.txtRazao.setText(Cliente.getRazao());
		this.txtFantasia.setText(Cliente.getFantasia());
		this.txtCNPJ.setText(Cliente.getCNPJ());
		this.txtIE.setText(Cliente.getIE());
		this.txtDataFundacao.setText(FuncoesGerais.FormataData("yyyy-MM-dd", "dd-MM-yyyy", Cliente.getDataFundacao().toString()));
		// The stored status replaces the default true set by the constructor.
		this.btnStatus.setChecked(Cliente.getStatus());
		this.setCodUf(Cliente.getCodUf());
		this.setCodMun(Cliente.getCodMun());
	}

	/**
	 * Builds a fresh Cliente on each call rather than updating the one given to PreencheTela.
	 * Model values with no widget here, such as the photo path, are therefore left at whatever a
	 * new Cliente holds.
	 */
	public Cliente DevolveClienteTela(){
		Cliente Cliente = new Cliente();

		Cliente.setReferC1(txtReferC1.getText().toString());
		Cliente.setDDDReferC1(txtDDDReferC1.getText().toString());
		Cliente.setFoneReferC1(txtFoneReferC1.getText().toString());

		Cliente.setEnderecoEntrega(txtEnderecoEntrega.getText().toString());
		Cliente.setEnderecoCobranca(txtEnderecoCobranca.getText().toString());
		Cliente.setNumero(txtNumero.getText().toString());
		Cliente.setBairro(txtBairro.getText().toString());
		Cliente.setCidade(txtCidade.getText().toString());
		Cliente.setEstado(txtEstado.getText().toString());
		Cliente.setCEP(txtCEP.getText().toString());
		Cliente.setEmail(txtEmail.getText().toString());
		Cliente.setDDDFone(txtDDDFone.getText().toString());
		Cliente.setTelefone(txtTelefone.getText().toString());
		Cliente.setDDDCelular(txtDDDCelular.getText().toString());
		Cliente.setCelular(txtCelular.getText().toString());
		Cliente.setStatus(btnStatus.isChecked());

		Cliente.setNome(txtNome.getText().toString());
		Cliente.setCPF(txtCPF.getText().toString());
		Cliente.setRG(txtRG.getText().toString());
		// The masked dd/MM/yyyy text is rewritten as yyyy-MM-dd and then converted to a Date; for
		// example, 25/12/1990 becomes 1990-12-25 before conversion. If either step throws, the
		// date stays null and the rest of the Cliente is still built.
		Date dtaNasc = null;
		try {
			dtaNasc = FuncoesGerais.stringToDateUtil2(FuncoesGerais.FormataData("dd/MM/yyyy", "yyyy-MM-dd", txtDataNascimento.getText().toString()));
		} catch (Exception e){}
		Cliente.setDataNascimento(dtaNasc);

		Cliente.setRazao(txtRazao.getText().toString());
		Cliente.setFantasia(txtFantasia.getText().toString());
		Cliente.setCNPJ(txtCNPJ.getText().toString());
		Cliente.setIE(txtIE.getText().toString());
		// The founding date goes through the same conversion, with the same null fallback when a
		// step throws.
		Date dtaFund = null;
		try {
			dtaFund = FuncoesGerais.stringToDateUtil2(FuncoesGerais.FormataData("dd/MM/yyyy", "yyyy-MM-dd", txtDataFundacao.getText().toString()));
		} catch (Exception e){}
		Cliente.setDataFundacao(dtaFund);
		// Either branch ends with the id field's text, and an empty field gives an empty string.
		if (txtId.getText().equals("") || txtId.getText().equals(null)) {
			Cliente.setId("");
		} else {
			Cliente.setId(txtId.getText().toString());
		}
		// Every Cliente coming from the form is flagged as altered, whether or not the user
		// changed anything.
		Cliente.setAlterado(true);
		Cliente.setCodUf(codUf);
		Cliente.setCodMun(codMun);
		return Cliente;
	}

	/**
	 * Must run before any other method touches a widget, because it fills every view field from
	 * formulario. If an id is missing from the layout, its field stays null and the first call on
	 * it throws a NullPointerException.
	 */
	private void AssociaObjetosInterface(){
		this.btnStatus = (ToggleButton) formulario.findViewById(R.id.btnStatus);
		this.setFoto((ImageView) formulario.findViewById(R.id.foto_cliente));
		this.txtId = (EditText) formulario.findViewById(R.id.txt_Clientes_Id);
		this.txtNome = (EditText) formulario.findViewById(R.id.txt_Clientes_Nome);
		this.txtRazao = (EditText) formulario.findViewById(R.id.txt_Clientes_Razao);
		this.txtFantasia = (EditText) formulario.findViewById(R.id.txt_Clientes_Fantasia);
		this.txtCPF = (EditText) formulario.findViewById(R.id.txt_Clientes_CPF);
		this.txtCNPJ = (EditText) formulario.findViewById(R.id.txt_Clientes_CNPJ);
		this.txtRG = (EditText) formulario.findViewById(R.id.txt_Clientes_RG);
		this.txtIE = (EditText) formulario.findViewById(R.id.txt_Clientes_IE);
		this.txtDataNascimento = (EditText) formulario.findViewById(R.id.txt_Clientes_DataNasc);
		this.txtDataFundacao = (EditText) formulario.findViewById(R.id.txt_Clientes_DataFund);
		this.txtEnderecoEntrega = (EditText) formulario.findViewById(R.id.txt_Clientes_Endereco_Entrega);
		this.txtEnderecoCobranca = (EditText) formulario.findViewById(R.id.txt_Clientes_Endereco_Cobranca);
		this.txtNumero = (EditText) formulario.findViewById(R.id.txt_Clientes_Numero);
		this.txtBairro = (EditText) formulario.findViewById(R.id.txt_Clientes_Bairro);
		this.txtCidade = (AutoCompleteTextView) formulario.findViewById(R.id.txt_Clientes_Cidade);
		this.txtEstado = (AutoCompleteTextView) formulario.findViewById(R.id.txt_Clientes_Estado);
		this.txtCEP = (EditText) formulario.findViewById(R.id.txt_Clientes_CEP);
		this.txtEmail = (EditText) formulario.findViewById(R.id.txt_Clientes_Email);
		this.txtDDDFone = (EditText) formulario.findViewById(R.id.txt_Clientes_DDDFone);
		this.txtTelefone = (EditText) formulario.findViewById(R.id.txt_Clientes_Telefone);
		this.txtDDDCelular = (EditText) formulario.findViewById(R.id.txt_Clientes_DDDCelular);
		this.txtCelular = (EditText) formulario.findViewById(R.id.txt_Clientes_Celular);
		this.txtReferC1 = (EditText) formulario.findViewById(R.id.txt_Clientes_ReferC1);
		this.txtDDDReferC1 = (EditText) formulario.findViewById(R.id.txt_Clientes_DDDReferC1);
		this.txtFoneReferC1 = (EditText) formulario.findViewById(R.id.txt_Clientes_FoneReferC1);
		this.lblId = (TextView) formulario.findViewById(R.id.lbl_Clientes_Id);
		this.lblNome = (TextView) formulario.findViewById(R.id.lbl_Clientes_Nome);
		this.lblRazao = (TextView) formulario.findViewById(R.id.lbl_Clientes_Razao);
		this.lblFantasia = (TextView) formulario.findViewById(R.id.lbl_Clientes_Fantasia);
		this.lblCPF = (TextView) formulario.findViewById(R.id.lbl_Clientes_CPF);
		this.lblCNPJ = (TextView) formulario.findViewById(R.id.lbl_Clientes_CNPJ);
		this.lblRG = (TextView) formulario.findViewById(R.id.lbl_Clientes_RG);
		this.lblIE = (TextView) formulario.findViewById(R.id.lbl_Clientes_IE);
		this.lblDataNascimento = (TextView) formulario.findViewById(R.id.lbl_Clientes_DataNasc);
		this.lblDataFundacao = (TextView) formulario.findViewById(R.id.lbl_Clientes_DataFund);
		this.lblEnderecoEntrega = (TextView) formulario.findViewById(R.id.lbl_Clientes_Endereco_Entrega);
		this.lblEnderecoCobranca = (TextView) formulario.findViewById(R.id.lbl_Clientes_Endereco_Cobranca);
		this.lblNumero = (TextView) formulario.findViewById(R.id.lbl_Clientes_Numero);
		this.lblBairro = (TextView) formulario.findViewById(R.id.lbl_Clientes_Bairro);
		this.lblCidade = (TextView) formulario.findViewById(R.id.lbl_Clientes_Cidade);
		this.lblEstado = (TextView) formulario.findViewById(R.id.lbl_Clientes_Estado);
		this.lblCEP = (TextView) formulario.findViewById(R.id.lbl_Clientes_CEP);
		this.lblEmail = (TextView) formulario.findViewById(R.id.lbl_Clientes_Email);
		this.lblDDDFone = (TextView) formulario.findViewById(R.id.lbl_Clientes_DDDFone);
		this.lblTelefone = (TextView) formulario.findViewById(R.id.lbl_Clientes_Telefone);
		this.lblDDDCelular = (TextView) formulario.findViewById(R.id.lbl_Clientes_DDDCelular);
		this.lblCelular = (TextView) formulario.findViewById(R.id.lbl_Clientes_Celular);
		this.lblReferC1 = (TextView) formulario.findViewById(R.id.lbl_Clientes_ReferC1);
		this.lblReferC1Nome = (TextView) formulario.findViewById(R.id.lbl_Clientes_ReferC1Nome);
		this.lblDDDReferC1 = (TextView) formulario.findViewById(R.id.lbl_Clientes_DDDReferC1);
		this.lblFoneReferC1 = (TextView) formulario.findViewById(R.id.lbl_Clientes_FoneReferC1);
		this.lblStatus = (TextView) formulario.findViewById(R.id.lbl_Clientes_Status);

		// DefineTipoTela never touches the status toggle or its label, so they stay hidden. The
		// toggle's checked state is still read when the form is saved.
		this.btnStatus.setVisibility(View.GONE);
		this.lblStatus.setVisibility(View.GONE);

		// Masks and focus order are wired once here. Calling DefineMascaras a second time would
		// add another listener to every masked field.
		DefineMascaras();
		AjustaSetFocus();
	}

	/**
	 * Each field gets a Mask.insert watcher built from its pattern. CPF has 11 placeholders, CNPJ
	 * has 14 and CEP has 8. Both dates use a day/month/year shape, and the three area codes take
	 * two placeholders inside parentheses.
	 */
	private void DefineMascaras() {

		this.txtCPF.addTextChangedListener(Mask.insert("###.###.###-##", txtCPF));
		this.txtCNPJ.addTextChangedListener(Mask.insert("##.###.###/####-##", txtCNPJ));
		this.txtDataFundacao.addTextChangedListener(Mask.insert("##/##/####", txtDataFundacao));
		this.txtDataNascimento.addTextChangedListener(Mask.insert("##/##/####", txtDataNascimento));
		this.txtCEP.addTextChangedListener(Mask.insert("##.###.###", txtCEP));

		this.txtDDDCelular.addTextChangedListener(Mask.insert("(##)", txtDDDCelular));
		this.txtDDDFone.addTextChangedListener(Mask.insert("(##)", txtDDDFone));
		this.txtDDDReferC1.addTextChangedListener(Mask.insert("(##)", txtDDDReferC1));

		// The length is read only once, when the listener is attached, and the fields are still
		// empty then; so the short pattern also lists the 9-digit one, and the mask switches to it
		// when a ninth digit is typed or loaded.
		if (this.txtTelefone.length() < 8)
			this.txtTelefone.addTextChangedListener(Mask.insert("####-####|#####-####", txtTelefone));
		else
			this.txtTelefone.addTextChangedListener(Mask.insert("#####-####", txtTelefone));

		// The mobile and reference numbers use a nine-character threshold, where the landline uses
		// eight. Because the fields are empty when the watchers are attached, all three still take
		// the first branch.
		if (this.txtCelular.length() < 9)
			this.txtCelular.addTextChangedListener(Mask.insert("####-####|#####-####", txtCelular));
		else
			this.txtCelular.addTextChangedListener(Mask.insert("#####-####", txtCelular));

		if (this.txtFoneReferC1.length() < 9)
			this.txtFoneReferC1.addTextChangedListener(Mask.insert("####-####|#####-####", txtFoneReferC1));
		else
			this.txtFoneReferC1.addTextChangedListener(Mask.insert("#####-####", txtFoneReferC1));
	}
	/**
	 * PESSOAFISICA shows the photo, personal data, reference contact, address and phone fields,
	 * and hides the company fields. PESSOAJURIDICA shows only the company fields, hiding address
	 * and phone fields as well. AMBOS changes no visibility, so the screen keeps whatever the
	 * previous call left. The id and its label are hidden for every type.
	 */
	public void DefineTipoTela(TipoTela tipoPessoa){
		this.tipoPessoa = tipoPessoa;
		if (this.tipoPessoa == TipoTela.PESSOAFISICA){
			//Campos Específicos Pessoa Física
			this.getFoto().setVisibility(View.VISIBLE);
			this.txtNome.setVisibility(View.VISIBLE);
			this.lblNome.setVisibility(View.VISIBLE);
			this.txtCPF.setVisibility(View.VISIBLE);
			this.lblCPF.setVisibility(View.VISIBLE);
			this.txtRG.setVisibility(View.VISIBLE);
			this.lblRG.setVisibility(View.VISIBLE);
			this.txtDataNascimento.setVisibility(View.VISIBLE);
			this.lblDataNascimento.setVisibility(View.VISIBLE);
			this.txtReferC1.setVisibility(View.VISIBLE);
			this.lblReferC1.setVisibility(View.VISIBLE);
			this.lblReferC1Nome.setVisibility(View.VISIBLE);
			this.txtDDDReferC1.setVisibility(View.VISIBLE);
			this.lblDDDReferC1.setVisibility(View.VISIBLE);
			this.txtFoneReferC1.setVisibility(View.VISIBLE);
			this.lblFoneReferC1.setVisibility(View.VISIBLE);
			//Campos comuns
			this.lblEnderecoEntrega.setVisibility(View.VISIBLE);
			this.txtEnderecoEntrega.setVisibility(View.VISIBLE);
			this.lblEnderecoCobranca.setVisibility(View.VISIBLE);
			this.txtEnderecoCobranca.setVisibility(View.VISIBLE);
			this.lblNumero.setVisibility(View.VISIBLE);
			this.txtNumero.setVisibility(View.VISIBLE);
			this.lblBairro.setVisibility(View.VISIBLE);
			this.txtBairro.setVisibility(View.VISIBLE);
			this.lblCidade.setVisibility(View.VISIBLE);
			this.txtCidade.setVisibility(View.VISIBLE);
			this.lblEstado.setVisibility(View.VISIBLE);
			this.txtEstado.setVisibility(View.VISIBLE);
			this.lblCEP.setVisibility(View.VISIBLE);
			this.txtCEP.setVisibility(View.VISIBLE);
			this.lblEmail.setVisibility(View.VISIBLE);
			this.txtEmail.setVisibility(View.VISIBLE);
			this.lblDDDCelular.setVisibility(View.VISIBLE);
			this.txtDDDCelular.setVisibility(View.VISIBLE);
			this.lblCelular.setVisibility(View.VISIBLE);
			this.txtCelular.setVisibility(View.VISIBLE);
			this.lblDDDFone.setVisibility(View.VISIBLE);
			this.txtDDDFone.setVisibility(View.VISIBLE);
			this.lblTelefone.setVisibility(View.VISIBLE);
			this.txtTelefone.setVisibility(View.VISIBLE);
			//campos que não serão exibidos
			this.txtRazao.setVisibility(View.GONE);
			this.lblRazao.setVisibility(View.GONE);
			this.txtFantasia.setVisibility(View.GONE);
			this.lblFantasia.setVisibility(View.GONE);
			this.txtCNPJ.setVisibility(View.GONE);
			this.lblCNPJ.setVisibility(View.GONE);
			this.txtIE.setVisibility(View.GONE);
			this.lblIE.setVisibility(View.GONE);
			this.txtDataFundacao.setVisibility(View.GONE);
			this.lblDataFundacao.setVisibility(View.GONE);

			// Focus goes to the first field of the layout just shown.
			txtNome.requestFocus();
		}
		else if (this.tipoPessoa == TipoTela.PESSOAJURIDICA){
			//campos que não serão exibidos
			this.getFoto().setVisibility(View.GONE);
			this.txtNome.setVisibility(View.GONE);
			this.lblNome.setVisibility(View.GONE);
			this.txtCPF.setVisibility(View.GONE);
			this.lblCPF.setVisibility(View.GONE);
			this.txtRG.setVisibility(View.GONE);
			this.lblRG.setVisibility(View.GONE);
			this.txtDataNascimento.setVisibility(View.GONE);
			this.lblDataNascimento.setVisibility(View.GONE);
			this.txtReferC1.setVisibility(View.GONE);
			this.lblReferC1.setVisibility(View.GONE);
			this.lblReferC1Nome.setVisibility(View.GONE);
			this.txtDDDReferC1.setVisibility(View.GONE);
			this.lblDDDReferC1.setVisibility(View.GONE);
			this.txtFoneReferC1.setVisibility(View.GONE);
			this.lblFoneReferC1.setVisibility(View.GONE);
			//Campos comuns
			this.lblEnderecoEntrega.setVisibility(View.GONE);
			this.txtEnderecoEntrega.setVisibility(View.GONE);
			this.lblEnderecoCobranca.setVisibility(View.GONE);
			this.txtEnderecoCobranca.setVisibility(View.GONE);
			this.lblNumero.setVisibility(View.GONE);
			this.txtNumero.setVisibility(View.GONE);
			this.lblBairro.setVisibility(View.GONE);
			this.txtBairro.setVisibility(View.GONE);
			this.lblCidade.setVisibility(View.GONE);
			this.txtCidade.setVisibility(View.GONE);
			this.lblEstado.setVisibility(View.GONE);
			this.txtEstado.setVisibility(View.GONE);
			this.lblCEP.setVisibility(View.GONE);
			this.txtCEP.setVisibility(View.GONE);
			this.lblEmail.setVisibility(View.GONE);
			this.txtEmail.setVisibility(View.GONE);
			this.lblDDDCelular.setVisibility(View.GONE);
			this.txtDDDCelular.setVisibility(View.GONE);
			this.lblCelular.setVisibility(View.GONE);
			this.txtCelular.setVisibility(View.GONE);
			this.lblDDDFone.setVisibility(View.GONE);
			this.txtDDDFone.setVisibility(View.GONE);
			this.lblTelefone.setVisibility(View.GONE);
			this.txtTelefone.setVisibility(View.GONE);
			//Exibe Campos
			this.txtRazao.setVisibility(View.VISIBLE);
			this.lblRazao.setVisibility(View.VISIBLE);
			this.txtFantasia.setVisibility(View.VISIBLE);
			this.lblFantasia.setVisibility(View.VISIBLE);
			this.txtCNPJ.setVisibility(View.VISIBLE);
			this.lblCNPJ.setVisibility(View.VISIBLE);
			this.txtIE.setVisibility(View.VISIBLE);
			this.lblIE.setVisibility(View.VISIBLE);
			this.txtDataFundacao.setVisibility(View.VISIBLE);
			this.lblDataFundacao.setVisibility(View.VISIBLE);

			txtRazao.requestFocus();
		}
		else if (this.tipoPessoa == TipoTela.AMBOS){
			//não deve exibir nada
		}

		//oculta o Id
		this.lblId.setVisibility(View.GONE);
		this.txtId.setVisibility(View.GONE);
	}
	/**
	 * Moving focus down runs from landline area code to number, then to mobile area code and
	 * mobile number. Separately, the reference area code leads to the reference number, so entry
	 * flows across each code/number pair.
	 */
	private void AjustaSetFocus(){
		this.txtDDDFone.setNextFocusDownId(R.id.txt_Clientes_Telefone);
		this.txtTelefone.setNextFocusDownId(R.id.txt_Clientes_DDDCelular);
		this.txtDDDCelular.setNextFocusDownId(R.id.txt_Clientes_Celular);
		this.txtDDDReferC1.setNextFocusDownId(R.id.txt_Clientes_FoneReferC1);
	}
	/**
	 * Chooses the layout from which document fields hold text. Both empty or both filled give
	 * AMBOS, only a CNPJ gives PESSOAFISICA, and only a CPF gives PESSOAJURIDICA.
	 */
	private void VerificaTelaExibir(){
		//Verifica quais tipo exibir
		if(txtCPF.getText().toString().equals("") && txtCNPJ.getText().toString().equals(""))
			DefineTipoTela(TipoTela.AMBOS);
		else if(txtCPF.getText().toString().equals("") && !txtCNPJ.getText().toString().equals(""))
			DefineTipoTela(TipoTela.PESSOAFISICA);
		else if(!txtCPF.getText().toString().equals("") && txtCNPJ.getText().toString().equals(""))
			DefineTipoTela(TipoTela.PESSOAJURIDICA);
		else
			DefineTipoTela(TipoTela.AMBOS);
	}

	/**
	 * PreencheTela and DefineTipoTela reach the photo through this getter, so a view swapped in
	 * with setFoto is the one they use.
	 */
	public ImageView getFoto() {
		return foto;
	}

	public void setFoto(ImageView foto) {
		this.foto = foto;
	}

	/**
	 * Replacing the city field through the setter changes which widget PreencheTela fills and
	 * DevolveClienteTela reads.
	 */
	public AutoCompleteTextView getTxtCidade() {
		return txtCidade;
	}

	public void setTxtCidade(AutoCompleteTextView txtCidade) {
		this.txtCidade = txtCidade;
	}

	/**
	 * Replacing the state field through the setter changes which widget PreencheTela fills and
	 * DevolveClienteTela reads.
	 */
	public AutoCompleteTextView getTxtEstado() {
		return txtEstado;
	}

	public void setTxtEstado(AutoCompleteTextView txtEstado) {
		this.txtEstado = txtEstado;
	}
}
