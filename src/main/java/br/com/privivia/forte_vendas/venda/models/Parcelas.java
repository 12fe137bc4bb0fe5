/*
 * One installment of a payment: its number, value, due date and the sale's id; Pagamento keeps a
 * list of them.
 */
package br.com.privivia.forte_vendas.venda.models;

import java.util.Date;

/**
 * Uma parcela do pagamento; venda guarda o id da venda.
 */
public class Parcelas {

	private Integer numeroParcela;
	/**
	 * Stored as a Float, so amounts carry binary floating-point rounding; 0.1f is not exactly one
	 * tenth.
	 */
	private Float valor;
	private Date dataVencimento;
	private String venda;

	public Integer getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(Integer numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public Float getValor() {
		return valor;
	}

	public void setValor(Float valor) {
		this.valor = valor;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public String getVenda() {
		return venda;
	}

	public void setVenda(String venda) {
		this.venda = venda;
	}
}
