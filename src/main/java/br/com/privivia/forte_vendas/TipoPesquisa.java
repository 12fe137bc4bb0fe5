/*
 * Two search kinds: by client or by product.
 */
package br.com.privivia.forte_vendas;

public enum TipoPesquisa {
	CLIENTE,
	PRODUTO
}
