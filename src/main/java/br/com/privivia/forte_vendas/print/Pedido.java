/*
 * Plain holder for one printable order: the Venda, a free-text message, and its TipoVenda (PEDIDO
 * or ORCAMENTO). It is filled and read only through getters and setters.
 */
package br.com.privivia.forte_vendas.print;

import br.com.privivia.forte_vendas.venda.models.Venda;

public class Pedido {
	
	private Venda venda;
	private String mensagem;
	private TipoVenda tipoVenda;

	public TipoVenda getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(TipoVenda tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Venda getVenda() {
		return venda;
	}

	public void setVenda(Venda venda) {
		this.venda = venda;
	}

	
}
