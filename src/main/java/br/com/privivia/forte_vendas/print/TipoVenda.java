/*
 * Two kinds of sale, PEDIDO and ORCAMENTO, held by Pedido.
 */
package br.com.privivia.forte_vendas.print;

public enum TipoVenda {
	 
	 PEDIDO,
	 ORCAMENTO
	 
}
