/*
 * Two plain constants with a private, empty constructor and no state.
 */
package br.com.privivia.forte_vendas.cliente;

enum TypeTipoPessoa
{
  tpFisica,  tpJuridica;
 
  private TypeTipoPessoa() {
	
} 
  
}
