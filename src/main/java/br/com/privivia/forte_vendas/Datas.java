/*
 * Two constants naming which end of a date pair is meant.
 */
package br.com.privivia.forte_vendas;

public enum Datas {
	INICIAL,
	FINAL
}
