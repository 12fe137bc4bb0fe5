/*
 * Footer fragment that shows the sale's net total and a single discount-or-surcharge figure, which
 * a tap toggles between currency and percentage. Callers push values in through setValorTotal and
 * through setDesconto or setAcrescimo. Each of those last two zeroes the other amount and redraws
 * through setValor. The amount fields start null, so setValorTotal and one of setDesconto or
 * setAcrescimo must run before the footer is tapped.
 */
package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.venda.Venda_Formulario_Helper;

import java.text.DecimalFormat;

public class Fragment_Bottom extends Fragment{
	
	public static int MOEDA = 1;
	public static int PORCENTO = 2;

	// VARIAVEIS
	
	private TextView txtDescAcre;
	private TextView txtValorTotal;
	
	private Float vlrAcres;
	private Float vlrDesc;
	private Float vlrTotal;
	private int atual;
	private TextView lblDescAcre;
	private Venda_Formulario_Helper helper;
	
	
	// FIM VARIAVEIS
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View layout = inflater.inflate(
				R.layout.fragment_venda_bottom, null);
		
		txtDescAcre = (TextView) layout.findViewById(R.id.txtDescontoRs);
		txtValorTotal  = (TextView) layout.findViewById(R.id.txtValorTotal );
		lblDescAcre = (TextView) layout.findViewById(R.id.lblDescAcre);
		
		txtValorTotal.setText(this.formataMoeda(0, "R$"));
		txtDescAcre.setText(this.formataMoeda(0, "R$"));
		
		
		// Starts in currency mode; alternar flips between MOEDA and PORCENTO and redraws.
		atual = MOEDA;
		
		
		// Tocar no rodape alterna entre valor e porcentagem
		layout.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alternar();
						
					}
				});
		
		return layout;
	
	}
	
	
	public void alternar(){
		if (atual == MOEDA){
			atual = PORCENTO;
		}else {
			atual = MOEDA;
		}
		setValor();
	}
	
	private void  setValor(){
		

		// Discount comes out positive and surcharge negative, and the percentage is taken against
		// total plus this difference. Example: total 90 with discount 10 gives 10/100, shown as
		// 10.00. A surcharge of 10 on total 110 gives -10/100, also shown as 10.00.
		Float vlrTempRs =  this.vlrDesc-this.vlrAcres;
		Float vlrTempPerc =  0F;
		
		// A surcharge (negative here) gets its percentage too, shown without the sign like its value.
		if (vlrTempRs != 0){
			vlrTempPerc = Math.abs(vlrTempRs/(this.vlrTotal+vlrTempRs))*100F;
		}
		
		
		if (vlrTempRs < 0){
			vlrTempRs = vlrTempRs * -1;
		}
		
		if (atual == MOEDA){
			txtDescAcre.setText(this.formataMoeda(vlrTempRs, "R$"));
		}else{
			txtDescAcre.setText(this.formataMoeda(vlrTempPerc, "%"));
		}
	}
	
	public void setValorTotal(Float valor){
		
		this.vlrTotal = valor;
		
		txtValorTotal.setText(this.formataMoeda(valor, "R$"));
		
	}
	
	public void setDesconto(Float valor){
		
		this.vlrDesc = valor;
		// Zeroing the surcharge leaves only the discount in setValor's difference.
		this.vlrAcres = valor - valor;
		
		this.lblDescAcre.setText("Desconto");
		
		setValor();
	}
	
	public void setAcrescimo(Float valor){
		
		this.vlrDesc = valor - valor;
		// Same as setDesconto with the roles swapped, so the difference comes out negative.
		this.vlrAcres = valor;
		
		this.lblDescAcre.setText("Acréscimo");
		
		setValor();
	}
	
	public void setHelper(Venda_Formulario_Helper helper){
		this.helper = helper;
	}
	
	
	/**
	 * The pattern keeps two decimals and thousands grouping, with separator symbols taken from the
	 * default locale. The unit string comes first, followed by a space before the number.
	 */
	private String formataMoeda(double vlr, String c){
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		
		return c+" "+df.format(vlr);
	}
	
}
