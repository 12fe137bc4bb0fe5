/*
 * Runs a four-screen sale form (general, cart, delivery, payment) held in a pager. The constructor
 * loads the sale named in the intent extras, or creates one with a new GUID, and then builds the
 * screens, handing each of them this helper. getVendaTela assembles a fresh Venda from the values
 * the screens hold. SalvarVenda validates the screens, inserts that sale with status "A", returns
 * the snapshotted items' quantities to stock and sends an email whose HTML body comes from
 * getBody. The screens share venda, itensAntigos and the pager position ordAtual; AcionarTela and
 * getDado move mPager, so the caller must assign it first.
 */
package br.com.privivia.forte_vendas.venda;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.cliente.Cliente;
import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;
import br.com.privivia.forte_vendas.produto.ProdutoDao;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Bottom;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Carrinho;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Detalhes_Entrega;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Detalhes_Pagto;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Generic_VendaP;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Geral;
import br.com.privivia.forte_vendas.venda.fragmentos_e_telas.Fragment_Menu;
import br.com.privivia.forte_vendas.venda.models.Entrega;
import br.com.privivia.forte_vendas.venda.models.Item;
import br.com.privivia.forte_vendas.venda.models.Pagamento;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Venda_Formulario_Helper {
	/**
	 * Activity used as the context for the DAOs, toasts and dialogs and as the source of the
	 * intent; it is finished once a save and its email step end.
	 */
	private VendasActivity vendas;
	/**
	 * Pager index last chosen through AcionarTela, starting at 0 (the general screen); getDado
	 * moves the pager back here after it forces another screen to be built.
	 */
	private int ordAtual = 0;

	/**
	 * Sale being edited, either loaded by id or new; getVendaTela reads only its id, number and
	 * stored dates, and SalvarVenda copies some saved values back into it.
	 */
	public Venda venda;
	/**
	 * Shallow clone of the loaded sale's item list, so it holds the same Item objects in a
	 * separate list; it stays null for new sales and for sales with status "C".
	 */
	public List<Item> itensAntigos;
	public ArrayList<Lista> listItens;
	
	public ViewPager mPager;
	public PagerAdapter mPagerAdapter;
	/**
	 * The four screens are created in beginInterface with indices 0 to 3, which must match the
	 * indices getOrd returns for them.
	 */
	public Fragment_Geral fragment_Geral;
	public Fragment_Carrinho fragment_Carrinho;
	public Fragment_Detalhes_Entrega fragment_Detalhes_Entrega;
	public Fragment_Menu menuTop;	
	public Fragment_Bottom menuBottom;
	public Fragment_Detalhes_Pagto fragment_Detalhes_Pagto;

	/**
	 * Order matters: the product lists are filled and venda is set before the screens are created,
	 * because each screen gets this helper when it is created.
	 */
	public Venda_Formulario_Helper(VendasActivity vendas) {
		this.vendas = vendas;
		preecherListItens();

		Intent i = vendas.getIntent();
		Bundle extras = i.getExtras();

		if (extras != null) {
			// Any extras bundle puts the form in edit mode, even one without the "idVenda" key.
			String idVenda = extras.getString("idVenda");

			venda = new VendaDao(vendas).LoadBy(null, idVenda);
			// Only sales whose status is not "C" keep a snapshot, so only those have stock
			// returned after a save.
			if(!venda.getStatus().equals("C")){
				// Guarda uma copia dos itens originais da venda
				itensAntigos = (List<Item>) ((ArrayList<Item>) venda.getListaItens()).clone();
			}
		} else {
			venda = new Venda();
			// The new sale's GUID is copied by getVendaTela, so every later save of this form
			// keeps the same id.
			venda.setId(FuncoesGerais.GerarGuId());
		}
		beginInterface();
	}
	/**
	 * Builds "date|hour" for the email subject, with the emission date formatted by sumDaysInDate
	 * with zero days added; if that throws, the current hour from getHoraAtual takes the sale's
	 * hour's place.
	 */
	private String getDataEHoraVenda(){
		String temp = "";
		try {
			temp = FuncoesGerais.sumDaysInDate(venda.getDataEmissao(), 0)+"|"+venda.getHora();
		} catch (Exception e) {
			temp = FuncoesGerais.sumDaysInDate(venda.getDataEmissao(), 0)+"|"+FuncoesGerais.getHoraAtual();
		}
		return temp;
	}
	private void preecherListItens() {
		ProdutoDao dao = new ProdutoDao(vendas);
		listItens = dao.getLists().getAllSimpleLista();
	}

	/**
	 * Sets the client on the sale and refreshes the general and delivery screens. The payment plan
	 * is the client's own plan id when that is non-null and non-empty, else
	 * Constantes.idPlanoPadrao. The DAO fills the plan list and the chosen plan before it is
	 * closed, and exibirParcelas runs only after the plan is set.
	 */
	public void setClient(Cliente cliente) {
		this.venda.setCliente(cliente);
		fragment_Geral.setDescClient(cliente);
		fragment_Detalhes_Entrega.setEndClient(venda);
		String idPlano = Constantes.idPlanoPadrao;
		if(cliente.getIdPlanoPagto()!=null&&!cliente.getIdPlanoPagto().equals(""))
			idPlano = cliente.getIdPlanoPagto();
		PlanoPagamentoDao dao = new PlanoPagamentoDao(vendas,true);
		fragment_Detalhes_Pagto.setListaPlanos(dao.getLists().getAll());
		fragment_Detalhes_Pagto.setPlano(dao.LoadBy(idPlano));
		dao.close();
		fragment_Detalhes_Pagto.exibirParcelas();
	}

	public Cliente getCliente() {
		return venda.getCliente();
	}

	/**
	 * Moves the pager only when the target index differs from ordAtual, then records it. Example:
	 * from the general screen, passing the cart calls setCurrentItem(1) and sets ordAtual to 1.
	 */
	public void AcionarTela(Fragment tela) {
		int ordNew = getOrd(tela);
		if (ordAtual != ordNew) {
			mPager.setCurrentItem(getOrd(tela));
			ordAtual = getOrd(tela);
		}
	}

	/**
	 * Maps a screen to its pager index by type; any other fragment gets 0, the same as the general
	 * screen.
	 */
	private int getOrd(Fragment tela) {
		int i = 0;
		if (tela instanceof Fragment_Geral)
			i = 0;
		else if (tela instanceof Fragment_Carrinho)
			i = 1;
		else if (tela instanceof Fragment_Detalhes_Entrega)
			i = 2;
		else if (tela instanceof Fragment_Detalhes_Pagto)
			i = 3;
		return i;
	}

	/**
	 * Creates each screen only if it is still null, so a second call keeps the existing instances;
	 * setDados only stores the sale.
	 */
	private void beginInterface() {

		if (fragment_Geral == null) {
			fragment_Geral = Fragment_Geral.create(0, this);
		}
		if (fragment_Carrinho == null) {
			fragment_Carrinho = Fragment_Carrinho.create(1, this);
		}
		if (fragment_Detalhes_Entrega == null) {
			fragment_Detalhes_Entrega = Fragment_Detalhes_Entrega.create(2, this);
		}
		if (fragment_Detalhes_Pagto == null) {
			fragment_Detalhes_Pagto = Fragment_Detalhes_Pagto.create(3, this);
		}
		if (venda != null) {
			setDados(venda);
		}
	}

	private void setDados(Venda venda) {
		this.venda = venda;
	}

	/**
	 * Serializes the sale assembled from the screens; on IOException it returns an empty string.
	 */
	public String getJsonTela() {
		String resultJson = "";
		try {
			resultJson = FuncoesGerais.ModelToJson(getVendaTela());
		} catch (IOException e) {
		}
		return resultJson;
	}

	/**
	 * Builds a new Venda from the screens and leaves the field venda unchanged apart from what
	 * getDado reads. The number is copied only when positive.
	 */
	public Venda getVendaTela() {

		Venda vendaAtual = new Venda();
		if(venda.getNumero()>0)
			vendaAtual.setNumero(venda.getNumero());
		Entrega detalhesEntrega = new Entrega();
		Pagamento detalhesPagamento = new Pagamento();
		Date dataE = venda.getDataEmissao();
		// An unsaved sale (number 0) that already has an emission date keeps that date, formatted
		// and parsed back with dd/MM/yyyy; otherwise the date is parsed from the txtData field.
		if (dataE!=null&&venda.getNumero()==0)
			vendaAtual.setDataEmissao(FuncoesGerais.stringToDateSQL2(FuncoesGerais.sumDaysInDate(dataE, 0), "dd/MM/yyyy"));
		else
			vendaAtual.setDataEmissao(FuncoesGerais.stringToDateSQL2(getDado(fragment_Geral, R.id.txtData), "dd/MM/yyyy"));

		vendaAtual.setCliente(getCliente());
		vendaAtual.setObsGerais(getDado(fragment_Geral, R.id.txtObsGeral));

		// Items and total both come from the cart screen, not from the stored sale.
		vendaAtual.setListaItens(fragment_Carrinho.getItens());
		
		Date dataM = null;
		if(venda.getDetalhesEntrega()!=null)
			dataM =venda.getDetalhesEntrega().getDataPrevista();
		// Same rule as the emission date: an unsaved sale with a stored delivery date keeps it,
		// otherwise the txtDataEntrega field is read.
		if (dataM!=null&&venda.getNumero()==0)
			detalhesEntrega.setDataPrevista(FuncoesGerais.stringToDateSQL2(FuncoesGerais.sumDaysInDate(dataM, 0), "dd/MM/yyyy"));
		else
			detalhesEntrega.setDataPrevista(FuncoesGerais.stringToDateSQL2(getDado(fragment_Detalhes_Entrega, R.id.txtDataEntrega), "dd/MM/yyyy"));
		
		detalhesEntrega.setEndereco(getDado(fragment_Detalhes_Entrega, R.id.txtEnderecoEntrega));
		detalhesEntrega.setObservacoes(getDado(fragment_Detalhes_Entrega, R.id.txtObservacoesEntrega));
		vendaAtual.setDetalhesEntrega(detalhesEntrega);
		// The billing address is read from the delivery screen but stored on the payment details.
		detalhesPagamento.setEnderecoCobranca(getDado(fragment_Detalhes_Entrega, R.id.txtEnderecoCobranca));
		detalhesPagamento.setPlanoPagamento(fragment_Detalhes_Pagto.getPlanoPagto());
		detalhesPagamento.setParcelas(fragment_Detalhes_Pagto.getParcelas());
		vendaAtual.setDetalhesPagamento(detalhesPagamento);
		vendaAtual.setTotal(fragment_Carrinho.getTotal());
		// Reuses the id of the loaded or generated sale; a new GUID is made only when venda is
		// null.
		if (venda != null){
			vendaAtual.setId(venda.getId());
		}else{
			vendaAtual.setId(FuncoesGerais.GerarGuId());
		}
		return vendaAtual;
	}

	/**
	 * Returns a screen field's text, or "" if anything throws.
	 */
	private String getDado(Fragment_Generic_VendaP frag, int rId) {
		String result = "";
		try {
			// Forca a criacao da tela antes de ler o campo
			if (!frag.isIntanced()) {
				// A screen whose view has not been built is briefly selected and then the pager
				// returns to ordAtual, so its fields exist before getCampo. Example: reading the
				// delivery address from the general screen calls setCurrentItem(2) then
				// setCurrentItem(0).
				mPager.setCurrentItem(getOrd(frag));
				mPager.setCurrentItem(ordAtual);
			}
			result = frag.getCampo(rId);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Does nothing unless validarDados passes. The local venda is the assembled sale and shadows
	 * the field.
	 */
	public void SalvarVenda() {
		if (validarDados()) {
			VendaDao dao = new VendaDao(vendas);
			Venda venda = getVendaTela();
			
			// For a loaded sale with status "B" the snapshot is dropped, so no stock is returned
			// for it.
			if(this.venda!=null&&this.venda.getStatus().equals("B")){
				itensAntigos = null;
			}
			// The assembled sale is always inserted with status "A", whatever the loaded sale's
			// status was.
			venda.setStatus("A");
			// Copies the saved emission date, hour and delivery details into the field so
			// getDataEHoraVenda builds the subject from them.
			this.venda.setDataEmissao(venda.getDataEmissao());
			this.venda.setHora(venda.getHora());
			this.venda.setDetalhesEntrega(venda.getDetalhesEntrega());
			
			
			// Stock is returned and the email step runs only when the insert succeeds; on failure
			// a toast shows and the activity stays open.
			if(dao.insert(venda)){
				// Devolve ao estoque as quantidades dos itens originais
				if(itensAntigos!=null){
					ProdutoDao produtoDao = new ProdutoDao(vendas);
					for(int i=0;i<itensAntigos.size();i++){
						// Adds each old item's quantity back to stock, keyed by product id and
						// IMEI.
						produtoDao.somaEstoque(itensAntigos.get(i).getProduto().getId(), itensAntigos.get(i).getProduto().getImei(),itensAntigos.get(i).getQuantidade());
					}
				}
				String emailC = venda.getCliente().getEmail();
				// A null email is treated as empty, which leads to the dialog instead of a direct
				// send.
				if(emailC==null) emailC = "";
				
				if(!emailC.equals("")){
					FuncoesGerais.sendMail(vendas,emailC,"Email Referente à Venda "+getDataEHoraVenda(),getBody());
					vendas.finish();
				}else{
					// Both dialog buttons finish the activity; the confirming one first calls
					// sendMail with an empty address.
					MensagemUtil.addMsgDialogQuest(vendas, "", "Cliente não possui email cadastrado! Deseja informá-lo e proseguir com o envio?", "Sim", "Não",R.drawable.quest, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FuncoesGerais.sendMail(vendas,"","Email Referente à Venda "+getDataEHoraVenda(),getBody());
							vendas.finish();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							vendas.finish();
						}
					});
				}
			}else
				MensagemUtil.addMsgToast(vendas, "Falha ao inserir a venda!");
		}
	}

	/**
	 * Checks the screens in tab order and stops at the first failure, showing a toast and
	 * switching to that tab; it returns true only when every check passes. Example: with a client
	 * chosen but an empty cart it shows the cart message, moves the pager to index 1 and returns
	 * false.
	 */
	public boolean validarDados() {
		boolean result = false;
		if (!fragment_Geral.isInstanciado()) {
			MensagemUtil.addMsgToast(vendas, "Verifique todos os dados da Aba Geral");
			AcionarTela(fragment_Geral);
		} else if (getCliente() == null) {
			MensagemUtil.addMsgToast(vendas, "Selecione um cliente");
			AcionarTela(fragment_Geral);
		} else if (!fragment_Carrinho.isInstanciado()) {
			MensagemUtil.addMsgToast(vendas, "Verifique todos os dados da Aba Carrinho");
			AcionarTela(fragment_Carrinho);
		} else if (fragment_Carrinho.getItens().size() <= 0) {
			MensagemUtil.addMsgToast(vendas, "Adicione ao menos um item a venda");
			AcionarTela(fragment_Carrinho);
		} else if (!fragment_Detalhes_Entrega.isInstanciado()) {
			MensagemUtil.addMsgToast(vendas, "Verifique todos os dados da Aba Entrega");
			AcionarTela(fragment_Detalhes_Entrega);
		} else if (!fragment_Detalhes_Pagto.isInstanciado()) {
			MensagemUtil.addMsgToast(vendas, "Verifique todos os dados da Aba Pagamento");
			AcionarTela(fragment_Detalhes_Pagto);
		} else if(fragment_Detalhes_Pagto.getParcelas().size()<=0){
			MensagemUtil.addMsgToast(vendas, "Verifique os dados do Pagamento");
			AcionarTela(fragment_Detalhes_Pagto);
		} else {
			result = true;
		}
		return result;
	}
	/**
	 * Linear search of the snapshot by product id, returning the first match; null when there is
	 * no snapshot or no match.
	 */
	public Item getItemAntigoById(String id) {
		
		if(itensAntigos!=null){
			for (int i = 0; i < itensAntigos.size(); i++) {
				if (itensAntigos.get(i).getProduto().getId().equals(id))
					return itensAntigos.get(i);
			}
			return null;
		}else
			return null;
	}
	
	/**
	 * Builds the HTML email body as a monospace block laid out in columns 95 characters wide.
	 * Padding uses non-breaking spaces so that spaces inside values are not collapsed; these are
	 * turned into &nbsp; later.
	 */
	public String getBody(){
		String strItens = "";

		// The body uses the sale reassembled from the screens, so edits not yet saved also appear;
		// company, phone and seller come from the stored settings.
		Venda venda = getVendaTela();
		ConfiguracoesDao daoCnf = new ConfiguracoesDao(vendas);
		ConfiguracoesModel cnf = daoCnf.carregarConfiguracoes();
		String empresa = cnf.getEmpresa();
		String foneEmpresa = cnf.getFone();
		String nomeVendedor = cnf.getNomeVendedor();
		
		Float totalBruto = 0F;
		Float totalLiquido = 0F;
		Float totalDesconto = 0F;
		Float totalAcrescimo = 0F;
		
		// Joins the non-empty name, razão and fantasia with "|". Example: an empty name with razão
		// "X" gives "|X".
		String nome = "";
		if(!venda.getCliente().getNome().equals("")) nome+= venda.getCliente().getNome();
		if(!venda.getCliente().getRazao().equals("")) nome+= "|"+venda.getCliente().getRazao();
		if(!venda.getCliente().getFantasia().equals("")) nome+= "|"+venda.getCliente().getFantasia();
		
		String fone = "";
		String cel= "";
		
		fone = "("+venda.getCliente().getDDDFone()+") "+venda.getCliente().getTelefone();
		cel = "("+venda.getCliente().getDDDCelular()+") "+venda.getCliente().getCelular();
	
		
		strItens += "<font size=\"18\">";
		strItens += "<b>";
		strItens += empresa+"  "+ foneEmpresa;
		strItens += "</b>";
		strItens += "</font>";
		strItens += "<br>";
		strItens += "<br>";
		strItens += "<tt>";
		// Alinhamento feito com espaco nao separavel, convertido para &nbsp; depois
		strItens += StringUtils.rightPad("Codigo da Venda: " + venda.getId(), 57, "\u00a0");
		strItens += StringUtils.leftPad(FuncoesGerais.getStringActualData()+" | "+FuncoesGerais.getHoraAtual(), 38, "\u00a0");
		strItens += "<br>";
		// Padding an empty string to 95 with "_" gives the separator rule used throughout.
		strItens += StringUtils.rightPad("",95,"_");
		strItens += "<br>";
		strItens += StringUtils.rightPad("Cliente:", 10, "\u00a0");
		strItens += StringUtils.rightPad(nome, 85, "\u00a0");
		strItens += "<br>";
		strItens += StringUtils.rightPad("Telefone:", 10, "\u00a0");
		strItens += StringUtils.rightPad(fone, 20, "\u00a0");
		strItens += StringUtils.rightPad("Celular:", 10, "\u00a0");
		strItens += StringUtils.rightPad(cel, 20, "\u00a0");
		strItens += "<br>";
		// 10 + 47 + 27 + 11 = 95 columns on the seller and delivery-date line.
		strItens += StringUtils.rightPad("Vendedor:", 10, "\u00a0");
		strItens += StringUtils.rightPad(nomeVendedor, 47, "\u00a0");
		
		strItens += StringUtils.leftPad("Prev de Entrega:", 27, "\u00a0");
		strItens += StringUtils.leftPad(FuncoesGerais.sumDaysInDate(venda.getDetalhesEntrega().getDataPrevista(), 0), 11, "\u00a0");
		strItens += "<br>";

		strItens += StringUtils.rightPad("Endereço:", 10, "\u00a0");
		strItens += StringUtils.rightPad(venda.getDetalhesEntrega().getEndereco(), 54, "\u00a0");
		strItens += "<br>";
		strItens += StringUtils.rightPad("Cidade:", 10, "\u00a0");
		strItens += StringUtils.rightPad(venda.getCliente().getCidade(), 60, "\u00a0");
		strItens += StringUtils.rightPad("UF:", 3, "\u00a0");
		strItens += StringUtils.rightPad(venda.getCliente().getEstado(), 20, "\u00a0");
		strItens += "<br>";
		strItens += StringUtils.rightPad("CPF:", 5, "\u00a0");
		strItens += StringUtils.rightPad(venda.getCliente().getCPF(), 15, "\u00a0");
		strItens += StringUtils.rightPad("CNPJ:", 5, "\u00a0");
		strItens += StringUtils.rightPad(venda.getCliente().getCNPJ(), 30, "\u00a0");
		strItens += "<br>";
		strItens += StringUtils.rightPad("",95,"_");
		strItens += "<br>";
		
		// Column widths 50 + 12 + 4 + 15 + 14 = 95; each item row below uses the same widths so
		// the columns line up.
		strItens += StringUtils.rightPad("Produto", 50, "\u00a0");
		strItens += StringUtils.leftPad("Quantidade", 12, "\u00a0");
		strItens += StringUtils.rightPad(" UN", 4, "\u00a0");
		strItens += StringUtils.leftPad("Valor Unitário", 15, "\u00a0");
		strItens += StringUtils.leftPad("Valor Total", 14, "\u00a0");
		strItens += "<br>";
		strItens += StringUtils.rightPad("",95,"_");
		strItens += "<br>";
		
		for (int i = 0; i < fragment_Carrinho.getItens().size(); i++) {
			Item item = fragment_Carrinho.getItens().get(i);
			String desc = item.getProduto().getDescricao();
			// Descriptions longer than 48 characters are cut to 47; a 48-character one is kept
			// whole. Internal spaces become non-breaking so they survive HTML.
			if(desc.length()>48) desc = desc.substring(0, 47);
			desc = desc.trim();
			desc = desc.replaceAll(" ", "\u00a0");
			
			Float brt = item.getValor().getBruto();
			// The unit price is the gross value, or the net value when gross is zero.
			if(brt==0F) brt = item.getValor().getLiquido();
			String qnt;
			// Fractional products show two decimals, others none. Example: 3.0 shows as "3.00" or
			// "3".
			if(item.getProduto().getFraciona()){
				NumberFormat formatQuantidade = new DecimalFormat("0.00");
				qnt = formatQuantidade.format(item.getQuantidade());
			}else{ // Nao fraciona
				NumberFormat formatQuantidade = new DecimalFormat("0");
				qnt = formatQuantidade.format(item.getQuantidade());
			}
			
			String un = "\u00a0"+item.getProduto().getUnSigla();
			NumberFormat formatQuantidade = new DecimalFormat("0.00");
			String vun = formatQuantidade.format(brt);
			// Line total is quantity times the chosen unit price, shown with two decimals.
			String vtot = formatQuantidade.format(item.getQuantidade()*brt);
			
			// Gross accumulates with that unit price and net with the net price. Example: quantity
			// 2, gross 10, net 9 adds 20 to gross and 18 to net.
			totalBruto+=item.getQuantidade()*brt;
			totalLiquido+=item.getQuantidade()*item.getValor().getLiquido();
			
			strItens += StringUtils.rightPad(desc, 50, "\u00a0");
			strItens += StringUtils.leftPad(qnt, 12, "\u00a0");
			strItens += StringUtils.rightPad(un, 4, "\u00a0");
			strItens += StringUtils.leftPad(vun, 15, "\u00a0");
			strItens += StringUtils.leftPad(vtot, 14, "\u00a0");
			strItens += "<br>";
		}
		strItens += StringUtils.rightPad("",95,"_");
		strItens += "<br>";
		NumberFormat formatQuantidade = new DecimalFormat("0.00");
		String strtotalBruto = formatQuantidade.format(totalBruto);
		String strTotalLiquido = formatQuantidade.format(totalLiquido);
		// A non-negative gross-minus-net becomes the discount and a negative one becomes a
		// positive surcharge, while the other stays 0. Example: gross 20 and net 22 give a
		// surcharge of 2.00.
		if((totalBruto - totalLiquido) >= 0)
			totalDesconto = totalBruto - totalLiquido;
		else
			totalAcrescimo = (totalBruto - totalLiquido)*-1F;
		String strtotalDesconto = formatQuantidade.format(totalDesconto);
		String strtotalAcrescimo = formatQuantidade.format(totalAcrescimo);
		
		// The labels are right-aligned to 80 and the values to 15, filling the 95 columns.
		strItens += StringUtils.leftPad("Total Bruto:", 80, "\u00a0");
		strItens += StringUtils.leftPad(strtotalBruto, 15, "\u00a0");
		strItens += "<br>";

		strItens += StringUtils.leftPad("Desconto:", 80, "\u00a0");
		strItens += StringUtils.leftPad(strtotalDesconto, 15, "\u00a0");
		strItens += "<br>";

		strItens += StringUtils.leftPad("Acréscimo:", 80, "\u00a0");
		strItens += StringUtils.leftPad(strtotalAcrescimo, 15, "\u00a0");
		strItens += "<br>";
		
		// The grand total shown is the net sum.
		strItens += "<b>"+StringUtils.leftPad("Total Geral:", 80,  "\u00a0")+"</b>";
		strItens += "<b>"+StringUtils.leftPad(strTotalLiquido, 15, "\u00a0")+"</b>";
		strItens += "<br>";
		
		// Converts the padding so far to &nbsp; before the footer is appended. The footer padding
		// is converted again below.
		strItens = strItens.replaceAll("\u00a0", "&nbsp;");
		
		strItens += "<br>";
		strItens += StringUtils.rightPad("",95,"_");
		strItens += "<br>";
		strItens += "<br>";
		strItens += "</tt>";
		strItens += "<h15>";
		strItens += "<sub>";
		strItens += "<font size=6 face=\"serif\">";
		strItens += "<i>";
		// The pad width of 204 counts the link markup characters as well as the visible text.
		strItens += StringUtils.leftPad("Desenvolvido por <a href=\"www.acmesistemas.example\"> Acme Sistemas </a>", 204, "\u00a0");
		
		strItens = strItens.replaceAll("\u00a0", "&nbsp;");
		strItens += "</font>";
		strItens += "</i>";
		strItens += "</sub>";
		strItens += "</h15>";
		return strItens;
	}
}
