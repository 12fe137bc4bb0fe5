/*
 * Turns a list of model objects into JSON strings, one per object, and either writes them to a
 * file or sends them to the server. The four-argument ExportarJson starts threadExportar, which
 * empties a file under the exp folder, appends one JSON object per line, then sends the file when
 * asked. The five-argument overload runs on the caller's thread, sends the strings as one list
 * text and returns success. Both keep their arguments in fields that the task and helpers read
 * later.
 */
package br.com.privivia.forte_vendas.generics;

import android.content.Context;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.ftp.Class_ExportFiles;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class JsonExportHelper{
	// preparaExportar's answer when the whole file was written; onPostExecute sends only then.
	private static final String ARQUIVO_GERADO = "Arquivo gerado com sucesso, enviando... ";
	/**
	 * Set by each ExportarJson call and read later by the task and helpers, so one instance
	 * carries one export at a time.
	 */
	private List<?> listObj;
	private String nameFile;
	private String mensagemProgress;
	private Context ctx;
	private Boolean enviarFTP;

	public JsonExportHelper(Context ctxApp){
		ctx = ctxApp;
	}

	public void ExportarJson(List<?> list,String nameFile, String mensagem,Boolean enviarFTP){
		listObj = list;
		this.nameFile = nameFile;
		mensagemProgress = mensagem;
		this.enviarFTP = enviarFTP;
		threadExportar task = new threadExportar();
		task.execute();
	}

	/**
	 * Synchronous export: an object that fails to serialize is skipped and does not advance the
	 * progress. With enviarFTP false nothing is written and the result is true; otherwise it is
	 * the result of Send, and any thrown exception gives false.
	 */
	public Boolean ExportarJson(List<?> list,String fileName, Boolean enviarFTP, ProgressBarUtil progresso,String op){		
		listObj = list;
		nameFile = fileName + "-" + FuncoesGerais.getStringActualData("-") + "_" + FuncoesGerais.getStringActualHour();
		this.enviarFTP = enviarFTP;
		try {
			List<String> listStr = new ArrayList<String>();
			progresso.AtualizaMensagem("Preparando " + fileName);
			progresso.AtualizarSize(list.size());
			progresso.setValorAtual(0);
			listStr.clear();
			for (int i = 0; i < list.size(); i++){
				try {
					String json = FuncoesGerais.ModelToJson(list.get(i));
					listStr.add(json);
					progresso.Incrementa(1);
				} catch (JsonGenerationException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					
				}				
			}
			
			if (enviarFTP){
				Class_ExportFiles sendFtp = new Class_ExportFiles(ctx);
				String opcao = FuncoesGerais.getDadosOpcoes(ctx, op);
				// ArrayList.toString joins the strings with ", " inside brackets, so objects
				// {"a":1} and {"b":2} go out as [{"a":1}, {"b":2}], a JSON array.
				boolean envio = sendFtp.Send(opcao,listStr.toString());
				if (!envio)
					return false;
				return true;
			}			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Creates the exp folder when missing and empties the target file, so the append in
	 * preparaExportar starts from nothing; an I/O error is only printed and the file is still
	 * returned.
	 */
	private File getFileSave(){
		File file;
		File folder;
		String caminhoPasta = ctx.getExternalFilesDir(null).toString() + "/exp";
		folder = new File(caminhoPasta);
		file = new File(ctx.getExternalFilesDir(null), "exp/" +  nameFile + ".json");
		if (!folder.exists())
			folder.mkdirs();

		Writer arqA;
		try {
			arqA = new FileWriter(file);
			arqA.write("");
			arqA.flush();
			arqA.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return file;
	}

	/**
	 * Serializes every object before writing, so the first failure returns its error code and
	 * leaves the file empty; the returned text serves as both status and the message onPostExecute
	 * shows.
	 */
	private String preparaExportar(File file,ProgressBarUtil progresso){
		List<String> listStr = new ArrayList<String>();
		progresso.AtualizaMensagem("Preparando Vendas");
		progresso.AtualizarSize(listObj.size());
		progresso.setValorAtual(0);
		for (int i = 0; i < listObj.size(); i++){
			try {
				String json = FuncoesGerais.ModelToJson(listObj.get(i));
				listStr.add(json);
				progresso.Incrementa(1);
			} catch (JsonGenerationException e) {
				e.printStackTrace();
				return "Erro ao Exportar A1";
			} catch (JsonMappingException e) {
				e.printStackTrace();
				return "Erro ao Exportar A2";
			}catch (IOException e) {
				return "Erro ao Exportar A3";
			}
		}
		try {
			FileOutputStream out = new FileOutputStream(file,true);
			// A newline after each object gives one JSON object per line, the layout
			// threadImportar in JsonImportHelper reads back line by line.
			for (int i = 0; i < listStr.size(); i++){
				out.write(listStr.get(i).getBytes());
				out.write("\n".getBytes());
			}
			out.flush();
			out.close();			
			return ARQUIVO_GERADO;
		}catch (FileNotFoundException e) {
			return "Nao foi possivel criar o arquivo!";
		}catch(IOException e){
			return "Erro ao Exportar A4";
		}

	}	
	

	/**
	 * onPreExecute sizes the progress bar to the list on the UI thread, doInBackground writes the
	 * file, and onPostExecute closes the bar before toasting or sending.
	 */
	private class threadExportar extends AsyncTask<Void,Void,String>{
		ProgressBarUtil progresso = new ProgressBarUtil();
		File file;

		@Override
		protected void onPreExecute(){
			progresso.ShowProgress(ctx, mensagemProgress, listObj.size());
		}

		@Override
		protected String doInBackground(Void... params){
			// Kept in a field because onPostExecute needs it for the send.
			file = getFileSave();
			return preparaExportar(file,progresso);
		}

		@Override
		protected void onPostExecute(String msg){
			progresso.Fechar();
			progresso = null;
			// Only a file written whole is sent; any other message is the error, shown instead.
			if (!msg.equals(ARQUIVO_GERADO)){
				MensagemUtil.addMsgToast(ctx, msg);
			} else if (enviarFTP){
				Class_ExportFiles sendFtp = new Class_ExportFiles(ctx);
				sendFtp.Send(file, "mobile", nameFile);
			}
		}
	}
}
