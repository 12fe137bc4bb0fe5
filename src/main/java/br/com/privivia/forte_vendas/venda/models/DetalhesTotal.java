/*
 * Plain holder for four nullable Float amounts; nothing here computes or checks liquido against
 * bruto, desconto and acrescimo, so callers must keep them consistent. Item and Venda each hold
 * one.
 */
package br.com.privivia.forte_vendas.venda.models;

/**
 * Valores bruto e liquido com o desconto ou acrescimo entre eles.
 */
public class DetalhesTotal {

	private Float bruto;
	private Float liquido;
	private Float desconto;
	private Float acrescimo;

	public Float getBruto() {
		return bruto;
	}

	public void setBruto(Float bruto) {
		this.bruto = bruto;
	}

	public Float getLiquido() {
		return liquido;
	}

	public void setLiquido(Float liquido) {
		this.liquido = liquido;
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
}
