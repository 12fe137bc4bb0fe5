/*
 * Replaces a table's rows with records from the server through an InterfaceHelperDAO. The
 * six-argument ImportarJson runs importar on the caller's thread: it fetches the name plus ".json"
 * as text, takes the array stored under the key equal to the file name, and inside one transaction
 * clears the table and inserts each element. The four-argument one starts threadImportar, which
 * can download and unzip the name plus ".zip" into the imp folder, then inserts each line of the
 * JSON file. Both keep their arguments in fields that importar and the task read.
 */
package br.com.privivia.forte_vendas.generics;

import android.content.Context;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.ftp.Class_ImportFiles;
import br.com.privivia.forte_vendas.util.ClassZipCompression;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonImportHelper {
	private String nameFile;
	private String mensagemProgresso;
	private Boolean downloadFileServer;
	private Context ctx;
	private InterfaceHelperDAO interfaceHelperDao;
	/**
	 * External-storage imp folder, fixed in the constructor; downloads, unzipped files and the
	 * JSON read by the task all live here.
	 */
	private String CAMINHOARQUIVOSALVAR;
	private String opcao;
	
	public JsonImportHelper(Context ctxApp){
		ctx = ctxApp;
		CAMINHOARQUIVOSALVAR = ctx.getExternalFilesDir(null).toString() + "/imp";
	}
	
	/**
	 * Background import; its result reaches the user only as a toast from onPostExecute.
	 */
	public void ImportarJson(String nameFile, String mensagem, InterfaceHelperDAO interfaceDb, Boolean download){
		this.nameFile = nameFile;
		mensagemProgresso = mensagem;
		downloadFileServer = download;
		interfaceHelperDao = interfaceDb;
		new threadImportar().execute();
	}	
	
	public String ImportarJson(String nameFile, String mensagem, InterfaceHelperDAO interfaceDb, Boolean download,ProgressBarUtil progresso,String op){
		this.nameFile = nameFile;
		mensagemProgresso = mensagem;
		downloadFileServer = download;
		interfaceHelperDao = interfaceDb;
		opcao = FuncoesGerais.getDadosOpcoes(ctx, op);
		return importar(progresso);
	}	
	
	private String importar(ProgressBarUtil progresso){
		String respostaJson = "";
		if (downloadFileServer){
			Class_ImportFiles receiveFTP = new Class_ImportFiles(ctx);
			// An empty reply is taken as a refused connection and ends the import before any
			// transaction starts.
			respostaJson = receiveFTP.ReceberArquivos(CAMINHOARQUIVOSALVAR, nameFile + ".json", "mobile", nameFile + ".json",opcao);
			if (respostaJson.equals(""))
				return "Acesso negado ao Servidor!";
		}
		String mensagem = "Deu pau";
		String jsonPuro;

		try {
			jsonPuro = respostaJson;
			interfaceHelperDao.beginTransactiondb();

			JSONObject json;
			JSONArray jsonArray = null;
			try {
				// A parse error or missing key leaves the array null and the table untouched, and
				// the outer catch then ends the transaction and returns the generic message.
				json = new JSONObject(jsonPuro);
				jsonArray = json.getJSONArray(nameFile);
				interfaceHelperDao.deleteAll();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}					


			progresso.AtualizarSize(jsonArray.length());
			progresso.setValorAtual(0);
			// An element that fails to read or insert is skipped silently and the loop goes on;
			// insert's boolean result is not checked.
			for (int j = 0, count = jsonArray.length(); j < count; j++) {
				try {
					JSONObject jsonObject  = jsonArray.getJSONObject(j);	
					
					interfaceHelperDao.insert(jsonObject.toString());					
					progresso.Incrementa(1);
				} catch (Exception e) {
				}
			}	
			interfaceHelperDao.endTransactiondb();

			return "Importado com Sucesso";
		}catch(Exception e){
			// Ending the transaction here too means no failure path leaves it open.
			interfaceHelperDao.endTransactiondb();
			return mensagem;
		}

	}

	private class threadImportar extends AsyncTask<Void,Void,String>{
		ProgressBarUtil progresso = new ProgressBarUtil();

		@Override
		protected void onPreExecute(){
			// The maximum is fixed at 100 while progress advances one step per line, so the bar is
			// not a percentage of the file.
			progresso.ShowProgress(ctx, mensagemProgresso, 100);
		}

		@Override
		protected String doInBackground(Void... params){
			if (downloadFileServer){
				Class_ImportFiles receiveFTP = new Class_ImportFiles(ctx);
				// The download result is not checked; the zip is deleted once unzip returns
				// without an exception.
				receiveFTP.ReceberArquivos(CAMINHOARQUIVOSALVAR, nameFile + ".zip", "mobile", nameFile + ".zip", "");
				ClassZipCompression fc = new ClassZipCompression()	;
				try {
					fc.unzip(CAMINHOARQUIVOSALVAR + "/" + nameFile + ".zip", CAMINHOARQUIVOSALVAR);
				} catch (IOException e1) {
					e1.printStackTrace();
					return "Erro Ao Importar A3";
				}
				File oldzip = new File(CAMINHOARQUIVOSALVAR + "/" + nameFile + ".zip");
				oldzip.delete();
			}			
			String mensagem;
			BufferedReader br1 = null;

			try {
				File textfile = new File(CAMINHOARQUIVOSALVAR,nameFile + ".json");
				br1 = new BufferedReader(new FileReader(textfile));
				// Cleared only once the file is open, so a missing file keeps the current rows.
				interfaceHelperDao.deleteAll();
				// Each line must hold one whole JSON object, as JsonExportHelper writes them; the
				// raw line text goes straight to insert.
				String objectJson = br1.readLine();			
				while (objectJson != null){
					interfaceHelperDao.insert(objectJson);
					progresso.Incrementa(1);
					objectJson = br1.readLine();
				}
				// The JSON file is deleted only after every line is inserted, so a failed read or
				// insert leaves it in the imp folder.
				textfile.delete();
				br1.close();
				return "Importado com Sucesso";
			} catch (JsonGenerationException e) {
				e.printStackTrace();
				mensagem = "Erro Ao Importar A1";
			} catch (JsonMappingException e) {
				e.printStackTrace();
				mensagem = "Erro Ao Importar A2";
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mensagem = "Arquivo não Encontrado";
			} catch (IOException e) {
				e.printStackTrace();
				mensagem = "Erro Ao Importar A3";
			} finally {
				// A failed read or insert still releases the file.
				try { if (br1 != null) br1.close(); } catch (IOException e) { }
			}
			return mensagem;			
		}

		@Override
		protected void onPostExecute(String msg){
			progresso.Fechar();
			progresso = null;
			// Every outcome, success or error code, reaches the user only as this toast.
			MensagemUtil.addMsgToast(ctx, msg);
		}
	}

}
