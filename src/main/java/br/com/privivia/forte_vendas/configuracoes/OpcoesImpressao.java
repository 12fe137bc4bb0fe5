/*
 * Print choice held by ConfiguracoesModel for both promissoria and pedido.
 */
package br.com.privivia.forte_vendas.configuracoes;

public enum OpcoesImpressao {

    SOLICITAR_CONFIRMACAO,
    SEMPRE_IMPRIMIR,
    NUNCA_IMPRIMIR
}
