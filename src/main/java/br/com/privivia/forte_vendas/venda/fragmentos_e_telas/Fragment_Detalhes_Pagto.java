/*
 * Shows the payment page of a sale: a spinner of fixed payment forms, a spinner of installment
 * plans loaded through PlanoPagamentoDao, and a list of the installments generated for the chosen
 * plan. The constructor takes the plan and installment list from the sale held by the static
 * helper. onCreateView fills the spinners, and each plan selection calls exibirParcelas.
 * exibirParcelas resolves the plan's index, splits the cart's net total across the installments
 * and computes due dates. Sales with status B, C or D get both spinners disabled.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.municipios.CustomerAdapter;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.PlanoPagamento;
import br.com.privivia.forte_vendas.venda.PlanoPagamentoDao;
import br.com.privivia.forte_vendas.venda.Venda_Formulario_Helper;
import br.com.privivia.forte_vendas.venda.models.Parcelas;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragmento com os detalhes do pagamento
 * 
 */
public class Fragment_Detalhes_Pagto extends Fragment_Generic_VendaP{

	public static final String ARG_PAGE			= "page";
	private int mPageNumber;
	/**
	 * Static and shared by every instance; create assigns it before calling the constructor,
	 * because the constructor dereferences helper.venda.
	 */
	private static Venda_Formulario_Helper helper;

	private Spinner 			txtFormaPagto;
	private Spinner 			txtParcelamento;
	private ListView 			lstViewParcelas;
	private ArrayList<String> listFormasPagamento;
	private ArrayList<String> listParcelamento;
	private ArrayList<PlanoPagamento> listaPlanos;
	private String formaPagamento;
	private String parcelamento;
	private List<Parcelas> listaParcelas;
	private PlanoPagamento planoPagto;
	/**
	 * Index into listaPlanos and listParcelamento; null means no plan has been resolved yet.
	 */
	private Integer parcelamentEscolhido;
	
	public static Fragment_Detalhes_Pagto create(int pageNumber, Venda_Formulario_Helper ahelper) {
		helper=ahelper;
		Fragment_Detalhes_Pagto fragment = new Fragment_Detalhes_Pagto();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

	
	/**
	 * Reuses the sale's existing plan and installment list when present; exibirParcelas later
	 * clears and refills whichever list is held here.
	 */
	public Fragment_Detalhes_Pagto(){ 
		
		if(helper.venda.getDetalhesPagamento() != null){
		
			planoPagto      = helper.venda.getDetalhesPagamento().getPlanoPagamento();
			listaParcelas= helper.venda.getDetalhesPagamento().getParcelas();
			
		}else{
			planoPagto=new PlanoPagamento();
			listaParcelas=new ArrayList<Parcelas>();
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        mPageNumber = getArguments().getInt(ARG_PAGE);
		
    }
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, 	Bundle savedInstanceState) {
		        
		 rootView = (ViewGroup) inflater.inflate(R.layout.fragment_venda_detalhes_plano_pgto, container, false);
			
			 
			txtFormaPagto       = (Spinner)  rootView.findViewById(R.id.txtTipoPagto);
			txtParcelamento     = (Spinner)  rootView.findViewById(R.id.txtParcelamento);
			lstViewParcelas     = (ListView) rootView.findViewById(R.id.listaParcelas);
			
			
			ajeitaComponentes();
			
			txtFormaPagto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {formaPagamento=listFormasPagamento.get(position);	}
				
				public void onNothingSelected(AdapterView<?> parent) {formaPagamento=listFormasPagamento.get(0);}
			});
			
			
			txtParcelamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					
					
					// On the first selection callback the spinner position is ignored and the
					// default plan from Constantes.idPlanoPadrao is chosen instead.
					if(parcelamentEscolhido==null){
						int p = getPositioPlanoById(Constantes.idPlanoPadrao);
						parcelamento    = listParcelamento.get(p);
						parcelamentEscolhido = p;
					}else{
						if(listParcelamento==null && planoPagto.getDescricao()!=null)
							parcelamento=planoPagto.getDescricao();
						else{
							parcelamento=listParcelamento.get(position);					
							parcelamentEscolhido= position;
							// Replacing planoPagto matters because exibirParcelas resolves the
							// index again from this plan's id.
							planoPagto=listaPlanos.get(position);
						}
					}
					exibirParcelas();
					
					
				}
				
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			// exibirParcelas does nothing unless isIntanced() holds, so this must come after the
			// views and lists are ready.
			setInstanciado();
				if(helper.venda!=null){
					String stVenda = helper.venda.getStatus();
					// Only the spinners are locked for these statuses; the installment list is
					// still built and shown.
					if(stVenda!=null && (stVenda.equals("B") || stVenda.equals("C") || stVenda.equals("D"))){
						
						desativaComponentes();
					}
				}
			
	        return rootView;
	    }

		public int getPageNumber() {
			return mPageNumber;
		}
	
		public PlanoPagamento getPlanoPagto(){
			return this.planoPagto;
		}

		public List<Parcelas> getParcelas(){
			return listaParcelas;
		}

		/**
		 * Fills the plan spinner in the same order as listaPlanos, so a spinner position is also
		 * an index into listaPlanos. The DAO is closed once the plans are read.
		 */
		private void ajeitaComponentes() {

			listFormasPagamento = new ArrayList<String>();
			listFormasPagamento.add("Dinheiro");
			listFormasPagamento.add("Cheque");
			listFormasPagamento.add("Cartão");
			listFormasPagamento.add("Duplicata");
			listFormasPagamento.add("Boleto");
			listFormasPagamento.add("Promissória");
			
			CustomerAdapter<String> adapter = new CustomerAdapter<String>(getActivity(), R.layout.customer_list, listFormasPagamento);
			txtFormaPagto.setAdapter(adapter);
			
			PlanoPagamentoDao planoDao = new PlanoPagamentoDao(getActivity());
			listaPlanos = planoDao.getLists().getAll();
			
			listParcelamento = new ArrayList<String>();
			for (int i = 0; i < listaPlanos.size(); i++) {
				listParcelamento.add( listaPlanos.get(i).getDescricao() );
			}
			planoDao.close();
			
			CustomerAdapter<String> parcelamentoAdapter = new CustomerAdapter<String>(getActivity(), R.layout.customer_list, listParcelamento);
			txtParcelamento.setAdapter(parcelamentoAdapter);
			
		}
		
		/**
		 * Picks the plan index in three steps: it matches by the plan's id, then by its
		 * description, then falls back to the default plan. It then regenerates listaParcelas and
		 * the list view from that plan.
		 */
		public void exibirParcelas(){
			
			if(isIntanced()){
				    
					if( planoPagto != null && planoPagto.getId() != null && planoPagto.getId().equals("")==false )
						this.parcelamentEscolhido =  getPositioPlanoById(planoPagto.getId());
					
					if(this.parcelamentEscolhido==null && planoPagto != null){
						for (int  i = 0; i < listaPlanos.size(); i++) {
							if(listaPlanos.get(i).getDescricao().equals(planoPagto.getDescricao())){
								this.parcelamentEscolhido = i;
								break;
							}
							
						}
					}
					
					if(parcelamentEscolhido == null){
						parcelamentEscolhido =  getPositioPlanoById(Constantes.idPlanoPadrao);
					}

					// parcelamentEscolhido is non-null here, since getPositioPlanoById always
					// returns an int.
					planoPagto = listaPlanos.get(parcelamentEscolhido);
					parcelamento  = planoPagto.getDescricao();
					int prc      = planoPagto.getParcelas();
					int dias     = planoPagto.getPeriodo();
					
					if(listParcelamento!=null){
						
						txtParcelamento.setSelection( parcelamentEscolhido );
						ArrayList<ItemListViewParcela> itensParcelas = new ArrayList<ItemListViewParcela>();
						// For example, a net total of 300 with 3 installments gives 100 each. The
						// value is Float division with no rounding, and every installment gets the
						// same amount.
						Float vlrParcela      = helper.fragment_Carrinho.getValorLiquidoTotal()/prc;
						Date  dataInicial     = FuncoesGerais.getActualDate();
						Date data = dataInicial;
						
						listaParcelas.clear();
						
						for (int  i = 0; i < prc ; i++) {
							
							Parcelas parcela = new Parcelas();
							parcela.setNumeroParcela(i+1);
							parcela.setVenda(helper.venda.getId());
							parcela.setValor(vlrParcela);
							
							// Fixed-due plans step one month per installment, and others step by
							// the plan's period in days. The first installment is due today when
							// the plan has an entry payment, and one step ahead otherwise. For
							// example, with a 30-day period, 3 installments and no entry, the due
							// dates are today+30, +60 and +90; with an entry they are today, +30
							// and +60.
							if(planoPagto.getVencimentoFixo()){
								if(i>0){
									data = FuncoesGerais.sumMonthInDateR(data,1);
								}else if (i==0 && planoPagto.getEntrada()==false){
									data = FuncoesGerais.sumMonthInDateR(data,1);
								}else{
									data = FuncoesGerais.sumMonthInDateR(data,0);
								}
							}else{
								if(i>0){
									data = FuncoesGerais.sumDaysInDateR(data,dias);
								}else if (i==0 && planoPagto.getEntrada()==false){
									data = FuncoesGerais.sumDaysInDateR(data,dias);
								}else{
									data = FuncoesGerais.sumDaysInDateR(data,0);
								}								
							}


							parcela.setDataVencimento(data);
							
							
							// Each row shows the number, "i/total", the value formatted as
							// currency in the default locale, and the due date passed through
							// sumDaysInDate with zero days.
							itensParcelas.add(new ItemListViewParcela(""+(i+1), (i+1)+"/"+prc,NumberFormat.getCurrencyInstance().format(vlrParcela), FuncoesGerais.sumDaysInDate(data, 0)));
							listaParcelas.add(parcela);
						}
							
						AdapterListViewParcela parcelasAdapter = new AdapterListViewParcela(getActivity(), itensParcelas);
						lstViewParcelas.setAdapter(parcelasAdapter);
	
					}
				
			}
			
		}
		
		/**
		 * Returns the index of the plan whose id equals the given one. A null id, an empty id or
		 * no match all return 0, so the first plan is the fallback.
		 */
		private int getPositioPlanoById(String id){
			int i;
			
			if(id==null){
				i=0;
			}else{
				if(id.equals("")){
					i=0;
				}else{
					for (i = 0; i < listaPlanos.size(); i++) {

						if(listaPlanos.get(i).getId().equals(id)) {
							return i;
						}
						
					}
					
					i = 0;
				}

			}
			
			return i;
		}
		
		/**
		 * Sets the plan that the next exibirParcelas call resolves from.
		 */
		public void setPlano(PlanoPagamento plano){
			this.planoPagto = plano;
		}
		
		public void setListaPlanos(ArrayList<PlanoPagamento> planos){
			this.listaPlanos = planos;
		}

    /**
     * Only blocks changes through the spinners; the current plan and installments stay as they
     * are.
     */
    public void desativaComponentes(){
    	txtFormaPagto.setEnabled(false);
    	txtParcelamento.setEnabled(false);
    }
}
