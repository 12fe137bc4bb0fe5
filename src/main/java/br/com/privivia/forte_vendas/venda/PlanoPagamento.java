/*
 * Holds one payment plan as nullable wrapper values with no behaviour of its own; Pagamento keeps
 * one next to its list of Parcelas.
 */
package br.com.privivia.forte_vendas.venda;

/**
 * Plano de pagamento: numero de parcelas, periodo em dias entre elas, entrada no ato e
 * vencimento fixo (de mes em mes).
 */
public class PlanoPagamento {

	private String id;
	private String descricao;
	/**
	 * Installment count; it starts null, so a caller that unboxes it needs a value set first.
	 */
	private Integer parcelas;
	private Integer periodo;
	/**
	 * No unit or range is enforced for desconto or acrescimo; the value stored is returned
	 * unchanged.
	 */
	private Float desconto;
	private Float acrescimo;
	/**
	 * Boolean wrappers start null, not false, until they are set.
	 */
	private Boolean entrada;
	private Boolean vencimentoFixo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getParcelas() {
		return parcelas;
	}

	public void setParcelas(Integer parcelas) {
		this.parcelas = parcelas;
	}

	public Integer getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Integer periodo) {
		this.periodo = periodo;
	}

	public Float getDesconto() {
		return desconto;
	}

	public void setDesconto(Float desconto) {
		this.desconto = desconto;
	}

	public Float getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(Float acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Boolean getEntrada() {
		return entrada;
	}

	public void setEntrada(Boolean entrada) {
		this.entrada = entrada;
	}

	public Boolean getVencimentoFixo() {
		return vencimentoFixo;
	}

	public void setVencimentoFixo(Boolean vencimentoFixo) {
		this.vencimentoFixo = vencimentoFixo;
	}
}
