/*
 * One line of a sale's item list, pairing a ProdutoModel with a quantity and a DetalhesTotal of
 * values; all fields are nullable wrappers with no checks.
 */
package br.com.privivia.forte_vendas.venda.models;

import br.com.privivia.forte_vendas.produto.ProdutoModel;

/**
 * Item de uma venda: produto, quantidade e valores unitarios.
 */
public class Item {

	/**
	 * Position kept as given; nothing here keeps it unique within the sale.
	 */
	private Integer ordem;
	private ProdutoModel produto;
	private Float quantidade;
	private DetalhesTotal valor;
	/**
	 * Flag stored as given; it starts null, not false.
	 */
	private Boolean productExist;

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public ProdutoModel getProduto() {
		return produto;
	}

	public void setProduto(ProdutoModel produto) {
		this.produto = produto;
	}

	public Float getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Float quantidade) {
		this.quantidade = quantidade;
	}

	public DetalhesTotal getValor() {
		return valor;
	}

	public void setValor(DetalhesTotal valor) {
		this.valor = valor;
	}

	public Boolean getProductExist() {
		return productExist;
	}

	public void setProductExist(Boolean productExist) {
		this.productExist = productExist;
	}
}
