package br.com.privivia.forte_vendas.produto;

import java.io.Serializable;

/**
 * Campo livre de um produto (tipo e valor); viaja dentro do ProdutoModel serializado.
 */
public class ProdutoCampoLivreModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tipo;
	private String valor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
