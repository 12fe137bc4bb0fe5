package br.com.privivia.forte_vendas.ftp;

import android.content.Context;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.util.ClassZipCompression;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;
import br.com.privivia.forte_vendas.util.WebClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Envio de arquivos (FTP e PHP)
 */
public class Class_ExportFiles {
	
	private Context ctx; // CONTEXTO ATUAL DA APLICACAO
	Class_FTP clienteFTP;
	ProgressBarUtil progresso;
	
	public Class_ExportFiles(Context actx){		
		this.ctx = actx;		
	}
	
	public void Send(final File fileE, final String dirSrv, final String nameFsrv){
		final String dst = ctx.getExternalFilesDir(null).toString()+"/exp/"+fileE.getName()+".zip";
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute(){
				progresso = new ProgressBarUtil();
				progresso.ShowProgress(ctx, "Enviando Arquivos ao FTP", 100);				
			}
			
			@Override
			protected String doInBackground(Void... params) {
				String diretorioServidor = dirSrv;
				String nomeArquivoServidor = nameFsrv;
				progresso.Incrementa(25);
				ClassZipCompression zip = new ClassZipCompression();				
				try {
					zip.compactarParaZip(fileE, dst);
					fileE.delete();
				} catch (IOException e) {
					e.printStackTrace();
					// No zip to send: the compression error is the answer.
					return "Erro ao Compactar Arquivo: " + e.getMessage();
				}
				ArrayList<File> listaArquivos = new ArrayList<File>();
				listaArquivos.add(new File(dst));				
				File[] files = {listaArquivos.get(0)};		
				boolean result = EnviarArquivos(files, diretorioServidor, nomeArquivoServidor+".zip");
				if(result){
					files[0].delete();
				}
				files[0] = null;
				if(result){
					return "Arquivo Enviado com Sucesso";
				}else{
					return "Erro ao Enviar Arquivo";
				}								
			}
			
			@Override
			protected void onPostExecute(String result) {
				progresso.Fechar();
				progresso = null;
				MensagemUtil.addMsgToast(ctx, result);				
			}
		}.execute();
	}
	
	public Boolean Send(String opcao, String json){
		return enviarAoPhp(opcao,json);
	}
	
	public Boolean Send(File fileE, final String dirSrv,final String nameFsrv, ProgressBarUtil progresso, String xs){
		final String dst = ctx.getExternalFilesDir(null).toString()+"/exp/"+fileE.getName() + ".zip";
		progresso.AtualizaMensagem("Enviando Arquivos ao FTP");
		progresso.AtualizarSize(100);
		progresso.setValorAtual(0);
				String diretorioServidor = dirSrv;
				String nomeArquivoServidor = nameFsrv;
				progresso.Incrementa(25);
				ClassZipCompression zip = new ClassZipCompression();				
				try {
					zip.compactarParaZip(fileE, dst);
					fileE.delete();
				} catch (IOException e) {
					e.printStackTrace();
					// No zip to send.
					return false;
				}
				ArrayList<File> listaArquivos = new ArrayList<File>();
				listaArquivos.add(new File(dst));				
				File[] files = {listaArquivos.get(0)};		
				boolean result = EnviarArquivos(files, diretorioServidor, nomeArquivoServidor+".zip", progresso);
				if(result){
					files[0].delete();
				}
				files[0] = null;
		return result;
	}
	
	/**
	 * False when the post failed or the server answered nothing (WebClient gives "").
	 */
	private boolean enviarAoPhp(String opcao, String raw){		
		WebClient webClient = new WebClient(Constantes.servidor+"/teste.php", ctx);		
		String answerJson = webClient.post(opcao, raw);		
		try{
			MensagemUtil.addMsgToast(ctx, answerJson);
		}catch(Exception e){
			
		}				
		return !answerJson.equals("");
	}
	
	/**
	 * Envia arquivo ao FTP. Este metodo conecta ao FTP, lista o
	 * diretorio /mobile e envia o arquivo com o nome informado
	 * 
	 * @param diretorio Diretorio onde o arquivo esta no dispositivo
	 * @param nomeArquivo Nome do arquivo
	 * @param diretorioServidor Diretorio onde o arquivo sera enviado ao servidor
	 * @param nomeArquivoServidor Nome do arquivo que ira para o servidor
	 * @return Verdadeiro caso o arquivo seja enviado com sucesso
	 */
	private boolean EnviarArquivos(String diretorio, String nomeArquivo, String diretorioServidor, String nomeArquivoServidor){
		
		boolean status = false;
		try{
			Conectar();		
			progresso.Incrementa(20);
			clienteFTP.Dir("/mobile"); 
			progresso.Incrementa(5);
			status = clienteFTP.Upload(diretorio, nomeArquivo, diretorioServidor, nomeArquivoServidor);
			clienteFTP = null;
		}catch(Exception ex){
			status = false;
		}
		
		return  status;		
	}
	
	private boolean EnviarArquivos(File[] files,String diretorioServidor, String nomeArquivoServidor){
		
		boolean status = false;
		try{
			Conectar();		
			progresso.Incrementa(20);
			clienteFTP.Dir("/mobile"); 	
			progresso.Incrementa(5);
			status = clienteFTP.Upload(files, diretorioServidor, nomeArquivoServidor);
			clienteFTP = null;
		}catch(Exception ex){
			status = false;
		}
		
		return  status;	
	}
	
	private boolean EnviarArquivos(File[] files,String diretorioServidor, String nomeArquivoServidor, ProgressBarUtil progresso){
		
		boolean status = false;
		try{
			Conectar();		
			progresso.Incrementa(20);
			clienteFTP.Dir("/mobile"); 	
			progresso.Incrementa(5);
			status = clienteFTP.Upload(files, diretorioServidor, nomeArquivoServidor);
			clienteFTP = null;
		}catch(Exception ex){
			status = false;
		}
		
		return  status;	
	}
	
	/**
	 * Cria um Class_FTP_Util e conecta ao FTP.  
	 */
	private void Conectar(){
		Class_FTP_Util ftpUtil = new Class_FTP_Util();
		clienteFTP = ftpUtil.Conectar();
	}
}
