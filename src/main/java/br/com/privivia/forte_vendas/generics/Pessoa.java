package br.com.privivia.forte_vendas.generics;

/**
 * Dados gerais de uma pessoa, parte de DadosPessoa.
 */
public class Pessoa {

}
