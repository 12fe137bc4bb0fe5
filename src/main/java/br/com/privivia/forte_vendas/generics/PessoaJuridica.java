package br.com.privivia.forte_vendas.generics;

/**
 * Dados de pessoa jurídica, parte de DadosPessoa.
 */
public class PessoaJuridica {

}
