package br.com.privivia.forte_vendas.ftp;

import android.content.Context;

import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;
import br.com.privivia.forte_vendas.util.WebClient;

/**
 * Recebimento de arquivos
 * 
 * 
 */
public class Class_ImportFiles {

	Class_FTP clienteFTP;
	private Context ctx; // CONTEXTO ATUAL DA APLICACAO
	ProgressBarUtil progresso;
	
	public Class_ImportFiles(Context actx){
		this.ctx = actx;
	}
	
	/**
	 * Obtem os dados do servidor PHP para a opcao informada
	 * 
	 * @param diretorioSalvar
	 *            Diretorio onde o arquivo sera salvo
	 * @param nomeArquivoSalvar
	 *            Nome do arquivo que sera salvo
	 * @param diretorioServidor
	 *            Diretorio onde esta o arquivo do Servidor
	 * @param nomeArquivoServidor
	 *            Nome do arquivo que esta no servidor
	 * @param opcao
	 *            Opcao enviada ao servidor
	 * @return Resposta JSON do servidor, ou vazio em caso de erro
	 */
	public String ReceberArquivos(String diretorioSalvar,
			String nomeArquivoSalvar, String diretorioServidor,
			String nomeArquivoServidor, String opcao) {
		String retorno = "";
		try {
			retorno = baixandoDoPhp(diretorioSalvar, nomeArquivoSalvar, opcao);			
		} catch (Exception ex) {

		}
		return retorno;
	}

	private String baixandoDoPhp(String diretorio, String nomeArquivo,
			String opcao) {
		String answerJson = new WebClient(Constantes.servidor + "/teste.php",
				ctx).post(opcao, "");
		// Nova tentativa caso a resposta venha vazia
		if (answerJson == null || answerJson.isEmpty()) {
			answerJson = new WebClient(Constantes.servidor + "/teste.php",
					ctx).post(opcao, "");
		}
		if (!answerJson.contains("\"id\":")) {
			MensagemUtil.addMsgToast(ctx, answerJson);
			answerJson = "";
		}
		return answerJson;
	}

	/**
	 * Conecta ao FTP caso ainda nao exista um cliente.
	 */
	private void Conectar() {
		if (clienteFTP == null) {
			Class_FTP_Util ftpUtil = new Class_FTP_Util();
			clienteFTP = ftpUtil.Conectar();
		}
	}
}
