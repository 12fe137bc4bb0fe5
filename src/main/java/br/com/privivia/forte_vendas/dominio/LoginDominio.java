package br.com.privivia.forte_vendas.dominio;

/**
 * Classe de Domínio de Login
 */
public class LoginDominio {

}
