package br.com.privivia.forte_vendas.ftp;

/**
 * Cria uma instância de Class_FTP e faz o "login" ao FTP com as
 * configurações das constantes ConstantesFTP.
 * 
 * 
 */
public class Class_FTP_Util {

	public Class_FTP Conectar() {
		Class_FTP clienteFTP = new Class_FTP();
		clienteFTP.Conectar(ConstantesFTP.ENDERECO, ConstantesFTP.USUARIO,
				ConstantesFTP.SENHA, ConstantesFTP.PORTA);
		return clienteFTP;
	}
}
