/*
 * Form modes; FormularioClientes passes the first two to DefineTipoTela.
 */
package br.com.privivia.forte_vendas.cliente;

enum TipoTela {
	
	PESSOAFISICA,
	PESSOAJURIDICA,
	AMBOS
	
}
