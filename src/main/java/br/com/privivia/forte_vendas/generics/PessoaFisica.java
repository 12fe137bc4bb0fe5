package br.com.privivia.forte_vendas.generics;

/**
 * Dados de pessoa física, parte de DadosPessoa.
 */
public class PessoaFisica {

}
