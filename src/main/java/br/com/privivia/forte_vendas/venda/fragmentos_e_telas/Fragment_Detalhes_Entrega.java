/*
 * Delivery page of the sale form. It shows billing address, delivery address, expected delivery
 * date and delivery notes taken from the sale held by a static helper, and disables these fields
 * for sales with status B, C or D. setEndClient fills the fields and marks the page as modified.
 * onResume refills them while that flag is set, and otherwise only puts today's date into an empty
 * date field.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.Venda_Formulario_Helper;
import br.com.privivia.forte_vendas.venda.models.Venda;

public class Fragment_Detalhes_Entrega extends Fragment_Generic_VendaP{
	/**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;

    private TextView txtEnderecoCobranca;
    private TextView txtEnderecoEntrega;
    private TextView txtDataPrevEntrega;
    private TextView txtObsercoesEntrega;

    private boolean modificado = false;
    
    /**
     * Static and shared by all instances; create must set it before the constructor reads
     * helper.venda.
     */
    private static Venda_Formulario_Helper helper;
    
    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static Fragment_Detalhes_Entrega create(int pageNumber, Venda_Formulario_Helper ahelper) {
        // O construtor usa o helper, por isso ele e definido antes
        helper = ahelper;
        Fragment_Detalhes_Entrega fragment = new Fragment_Detalhes_Entrega();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    
    /**
     * The views are not inflated yet at this point, so what counts here is that setEndClient sets
     * modificado. The first onResume, which runs after onCreateView, then fills the fields.
     */
    public Fragment_Detalhes_Entrega(){
    	this.setEndClient(helper.venda);	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_venda_detalhes_entrega, container, false);

        
        txtEnderecoCobranca  = (TextView) rootView.findViewById(R.id.txtEnderecoCobranca);
	    txtEnderecoEntrega = (TextView) rootView.findViewById(R.id.txtEnderecoEntrega);
	    txtDataPrevEntrega  = (TextView) rootView.findViewById(R.id.txtDataEntrega);
	    txtObsercoesEntrega = (TextView) rootView.findViewById(R.id.txtObservacoesEntrega);
        
	    setInstanciado();
	    
	    if( helper.venda != null ){
	        String stVenda = helper.venda.getStatus();
	        
	        if ( stVenda != null ){
		        // B, C and D are the letters VendasDaoHelperLists uses for tsvFechado,
		        // tsvCancelado and tsvEmEspera. Sales with these statuses are shown with their
		        // fields disabled.
		        if ( (stVenda.equals("B")) || (stVenda.equals("C")) || (stVenda.equals("D")) ){
		        	desativaComponentes();
		        }
	        }
	    }
	    
        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }
    
    public void setEndClient(Venda venda){
    	modificado = true;
    	// Any exception here is ignored, and fields already set keep their text.
    	try{
    		if( venda != null ){
	    		
	    		// Today's date is the default, replaced below only by a stored expected date.
	    		String  dataCerta = FuncoesGerais.getStringActualData();
	    		
	    		txtDataPrevEntrega.setText(dataCerta);
				
	    		
	    		
				// The billing address comes from the payment details when present, else from the
				// client; with neither, the field keeps its text.
				if( venda.getDetalhesPagamento() != null ){
					txtEnderecoCobranca.setText(venda.getDetalhesPagamento().getEnderecoCobranca());
				}else if( venda.getCliente() != null ){
					txtEnderecoCobranca.setText(venda.getCliente().getEnderecoCobranca());
				}
				
				
				// The delivery address and notes likewise prefer the delivery details over the
				// client's delivery address.
				if( venda.getDetalhesEntrega() != null ){
					txtEnderecoEntrega.setText(venda.getDetalhesEntrega().getEndereco());
					txtObsercoesEntrega.setText(venda.getDetalhesEntrega().getObservacoes());
					// Unless the stored date's text equals a fixed literal, it is converted from
					// yyyy-MM-dd to dd/MM/yyyy.
					if( !venda.getDetalhesEntrega().getDataPrevista().toString().equals("1969-12-31") )
						txtDataPrevEntrega.setText( FuncoesGerais.FormataData("yyyy-MM-dd", "dd/MM/yyyy", venda.getDetalhesEntrega().getDataPrevista().toString() ) );
				}else if( venda.getCliente() != null ){
					txtEnderecoEntrega.setText(venda.getCliente().getEnderecoEntrega());
				}
				
			}
    	
    	}catch(Exception e){
    		
    	}
    }

    public void onResume() {
    	
    	// Clearing the flag after refilling stops later resumes from overwriting what the user
    	// typed.
    	if ( modificado ){
    		setEndClient(helper.venda);
        	modificado = false;
    	}else{
    		// Without a pending refill, only an empty date field is touched, set to today.
    		if(txtDataPrevEntrega.getText().toString().equals("")){
    			txtDataPrevEntrega.setText( FuncoesGerais.getStringActualData() );
    		}
    	}
    	
    	super.onResume();
    }
    
    public void desativaComponentes(){
        txtEnderecoCobranca.setEnabled(false);
        txtEnderecoEntrega.setEnabled(false);
        txtDataPrevEntrega.setEnabled(false);
        txtObsercoesEntrega.setEnabled(false);
    }
    
}
