package br.com.privivia.forte_vendas.ftp;

/**
 * 
 *         Classe de Constantes FTP
 * 
 * Classe para tratamento de Constantes FTP (endereço, usuário, senha e porta)
 * 
 */
public class ConstantesFTP {

	public static String ENDERECO = "ftp.example"; // Endereço do FTP
	public static String USUARIO = "FTP_USER"; 
	public static String SENHA = "FTP_PASSWORD"; // Senha
	public static int PORTA = 21; // porta
}
