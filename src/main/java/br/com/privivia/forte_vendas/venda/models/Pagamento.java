/*
 * Groups a sale's billing address, chosen PlanoPagamento and list of Parcelas; Venda holds it as
 * its payment details.
 */
package br.com.privivia.forte_vendas.venda.models;

import br.com.privivia.forte_vendas.venda.PlanoPagamento;
import java.util.List;

/**
 * Detalhes do pagamento de uma venda: plano e parcelas.
 */
public class Pagamento {

	private String enderecoCobranca;
	private PlanoPagamento planoPagamento;
	private List<Parcelas> parcelas;

	public String getEnderecoCobranca() {
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(String enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	public PlanoPagamento getPlanoPagamento() {
		return planoPagamento;
	}

	public void setPlanoPagamento(PlanoPagamento planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries changes this payment; nothing
	 * ties its size to the plan's parcelas count.
	 */
	public List<Parcelas> getParcelas() {
		return parcelas;
	}

	public void setParcelas(List<Parcelas> parcelas) {
		this.parcelas = parcelas;
	}
}
