/*
 * Stores client records in the local "clientes" SQLite table and converts them between JSON,
 * ContentValues and Cliente objects. Server rows come in through insert(String), which maps
 * lowercase JSON keys to column names. Screens write Cliente objects through insert and update,
 * which go through asContentValues, and read them back with LoadBy. Exportar sends the clients
 * returned by lists.getAllModified() and, if the send succeeds, clears each one's Alterado flag
 * and rewrites the row. All work goes through one db handle, either opened here or passed in by a
 * caller so that both share one connection and its transactions.
 */
package br.com.privivia.forte_vendas.cliente;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.generics.InterfaceHelperDAO;
import br.com.privivia.forte_vendas.generics.JsonExportHelper;
import br.com.privivia.forte_vendas.generics.JsonImportHelper;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelperP;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClienteDao extends DBOpenHelperP implements
		InterfaceHelperDAO {
	private static String table_name = "clientes";
	/**
	 * Projection used by LoadBy. Each name must match a table column, because LoadBy looks up
	 * every value by name with getColumnIndex.
	 */
	private static String columns [] = 
			{
					"Id","EnderecoEntrega","EnderecoCobranca","Numero",
					"Bairro","Cidade","Estado",
					"CEP","Email","DDDFone", "Telefone", "DDDCelular", "Celular","Status",
					"CPF","CNPJ","RG","IE","DataNascimento", "ReferC1",
					"DDDReferC1", "FoneReferC1" ,"Nome","Razao",
					"Fantasia", "DataFundacao", "TipoPessoa",
					"Alterado", "Foto", "idPlanoPagto", "codUf", "codMun", "Representante"
			};
	private Context ctx;
	private ClienteDaoHelperLists lists;
	private SQLiteDatabase db;
	
	public ClienteDao(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		// This constructor opens its own writable handle. The lists helper is built on the same
		// handle, so list queries and writes use one connection.
		this.db = this.getWritableDatabase();
		this.lists = new ClienteDaoHelperLists(this, this.db);
	}
	
	public ClienteDao(Context ctx, SQLiteDatabase db) {
		super(ctx);
		this.ctx = ctx;
		// Reuses the caller's database, so writes made here join any transaction the caller has
		// open on that handle.
		this.db = db;
		this.lists = new ClienteDaoHelperLists(this, this.db);
	}
		
	/**
	 * Every key is read through getJsonValue, so a missing key is stored as an empty string rather
	 * than skipped. If the text is not valid JSON, the JSONObject constructor throws before any
	 * put, and an empty ContentValues is returned.
	 */
	private ContentValues JSonToContentValues(String json){
		ContentValues ctv = new ContentValues();
		try {
			JSONObject jsonCliente = new JSONObject(json);			
			ctv.put("Id",getJsonValue(jsonCliente,"id"));
			ctv.put("EnderecoEntrega",getJsonValue(jsonCliente,"enderecoentrega"));
			ctv.put("EnderecoCobranca",getJsonValue(jsonCliente,"enderecocobranca"));
			ctv.put("Numero", getJsonValue(jsonCliente,"numero"));
			ctv.put("Bairro", getJsonValue(jsonCliente,"bairro"));
			ctv.put("Cidade", getJsonValue(jsonCliente,"cidade"));
			ctv.put("Estado", getJsonValue(jsonCliente,"estado"));
			ctv.put("CEP", getJsonValue(jsonCliente,"cep"));
			ctv.put("Email", getJsonValue(jsonCliente,"email"));
			ctv.put("DDDFone", getJsonValue(jsonCliente,"dddfone"));		
			ctv.put("Telefone", getJsonValue(jsonCliente,"telefone"));			
			ctv.put("DDDCelular", getJsonValue(jsonCliente,"dddcelular"));
			ctv.put("Celular", getJsonValue(jsonCliente,"celular"));
			ctv.put("Status", getJsonValue(jsonCliente,"status"));
			ctv.put("TipoPessoa", getJsonValue(jsonCliente,"tipopessoa"));			
			ctv.put("idPlanoPagto", getJsonValue(jsonCliente,"idplanopagto"));	
			// Only "0" or "1" is kept. Anything else, such as the empty string from a missing key
			// or a value like "2", becomes "0". As a result, imported rows carry the export flag
			// only when the server sends "1".
			String clienteAlterado = getJsonValue(jsonCliente,"alterado");
			if(clienteAlterado == null)
				clienteAlterado = "0";
			else if((!clienteAlterado.equals("0")) && (!clienteAlterado.equals("1")))
				clienteAlterado = "0";
			ctv.put("Alterado", clienteAlterado);
			ctv.put("Foto", getJsonValue(jsonCliente,"foto"));
												
			ctv.put("Nome", getJsonValue(jsonCliente,"nome"));
			ctv.put("CPF", getJsonValue(jsonCliente,"cpf"));
			ctv.put("RG", getJsonValue(jsonCliente,"rg"));
			ctv.put("DataNascimento", getJsonValue(jsonCliente,"dataNascimento"));
			ctv.put("ReferC1", getJsonValue(jsonCliente,"referC1"));
			ctv.put("DDDReferC1", getJsonValue(jsonCliente,"dddreferC1"));
			ctv.put("FoneReferC1", getJsonValue(jsonCliente,"foneReferC1"));						
			
			ctv.put("Razao", getJsonValue(jsonCliente,"razao"));
			ctv.put("Fantasia", getJsonValue(jsonCliente,"fantasia"));
			ctv.put("CNPJ", getJsonValue(jsonCliente,"cnpj"));
			ctv.put("IE", getJsonValue(jsonCliente,"ie"));
			ctv.put("DataFundacao", getJsonValue(jsonCliente,"datafundacao"));
			ctv.put("codUf", getJsonValue(jsonCliente,"codUf"));
			ctv.put("codMun", getJsonValue(jsonCliente,"codmun"));

			ctv.put("Representante", getJsonValue(jsonCliente,"representante"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return ctv;
	}

	/**
	 * JSONObject.getString throws for a missing key, and the catch then keeps the initial empty
	 * string. A value of another JSON type, such as a number, is returned in its string form.
	 */
	private String getJsonValue(JSONObject json,String name){
		String result="";
		try {
			result = json.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	private boolean insert(ContentValues ctv) {
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
		// counts as success.
		return (db.insert(table_name, null, ctv)>0);
	}
	
	public boolean insert (Cliente cliente){
		ContentValues ctv = asContentValues(cliente);
		return(insert(ctv));
	}
	
	public boolean update (ContentValues ctv){
		// The row is matched by the Id value carried in the same ContentValues, and SQLite column
		// names ignore case, so "id" finds Id. The result is true when at least one row changed
		// and false when no row has that Id.
		return(db.update(table_name, ctv, "id=?", new String[] { ctv.getAsString("Id") } )>0);
	}
	
	public boolean update (Cliente cliente){
		ContentValues ctv = asContentValues(cliente);
		return(update(ctv));		
	}
	
	/**
	 * Alterado is written from the client's flag, "1" marking the row for export.
	 */
	private ContentValues asContentValues(Cliente cliente){
	      ContentValues ctv = new ContentValues();
	      
	      ctv.put("Id", cliente.getId());
	      ctv.put("EnderecoEntrega", cliente.getEnderecoEntrega());
	      ctv.put("EnderecoCobranca", cliente.getEnderecoCobranca());
	      ctv.put("Numero", cliente.getNumero());
	      ctv.put("Bairro", cliente.getBairro());
	      ctv.put("Cidade", cliente.getCidade());
	      ctv.put("Estado", cliente.getEstado());
	      ctv.put("CEP", cliente.getCEP());
	      ctv.put("Email", cliente.getEmail());	      
	      ctv.put("DDDFone", cliente.getDDDFone());
	      ctv.put("Telefone", cliente.getTelefone());	      
	      ctv.put("DDDCelular", cliente.getDDDCelular());
	      ctv.put("Celular", cliente.getCelular());	      
	      ctv.put("Status", cliente.getStatus());
	      ctv.put("Alterado", "1");
	      ctv.put("ReferC1", cliente.getReferC1());	      
	      ctv.put("DDDReferC1", cliente.getDDDReferC1());
	      ctv.put("FoneReferC1", cliente.getFoneReferC1());
	      ctv.put("TipoPessoa", cliente.getTipoPessoa());	      
	      if(cliente.getAlterado())
	    	  ctv.put("Alterado", "1");
	      else
	    	  ctv.put("Alterado", "0");	      
	      ctv.put("idPlanoPagto", cliente.getIdPlanoPagto());
	      	     	      
	      ctv.put("Nome", cliente.getNome());
	      ctv.put("CPF", cliente.getCPF());
	      ctv.put("RG", cliente.getRG());
	      // Dates are stored as their toString() text. LoadBy turns that text back into a date
	      // with FuncoesGerais.stringToDateUtil2.
	      ctv.put("DataNascimento", cliente.getDataNascimento().toString());
	      ctv.put("Razao", cliente.getRazao());
	      ctv.put("Fantasia", cliente.getFantasia());
	      ctv.put("CNPJ", cliente.getCNPJ());
	      ctv.put("IE", cliente.getIE());
	      ctv.put("DataFundacao", cliente.getDataFundacao().toString());
	      
	      ctv.put("Foto", cliente.getFoto());

	      ctv.put("codUf", cliente.getCodUf());
		  ctv.put("codMun", cliente.getCodMun());
	      ctv.put("Representante", cliente.getRepresentante());
	      return ctv;
	}
	
	/**
	 * Returns null when no row has this Id. The cursor is closed in both cases.
	 */
	public Cliente LoadBy(String ID){
		Cursor rs = db.query(table_name, columns, "id=?", 
				new String[] {ID.toString()},
				null,null,null);
		Cliente cliente = null;
		if (rs.moveToFirst()){
			cliente = new Cliente();
			cliente.setId(rs.getString(rs.getColumnIndex("Id")));
			cliente.setReferC1(rs.getString(rs.getColumnIndex("ReferC1")));
			cliente.setDDDReferC1(rs.getString(rs.getColumnIndex("DDDReferC1")));
			cliente.setFoneReferC1(rs.getString(rs.getColumnIndex("FoneReferC1")));
			cliente.setEnderecoEntrega(rs.getString(rs.getColumnIndex("EnderecoEntrega")));
			cliente.setEnderecoCobranca(rs.getString(rs.getColumnIndex("EnderecoCobranca")));
			cliente.setNumero(rs.getString(rs.getColumnIndex("Numero")));
			cliente.setBairro(rs.getString(rs.getColumnIndex("Bairro")));
			cliente.setCidade(rs.getString(rs.getColumnIndex("Cidade")));
			cliente.setEstado(rs.getString(rs.getColumnIndex("Estado")));
			cliente.setCEP(rs.getString(rs.getColumnIndex("CEP")));
			cliente.setEmail(rs.getString(rs.getColumnIndex("Email")));			
			cliente.setDDDFone(rs.getString(rs.getColumnIndex("DDDFone")));
			cliente.setTelefone(rs.getString(rs.getColumnIndex("Telefone")));
			cliente.setDDDCelular(rs.getString(rs.getColumnIndex("DDDCelular")));
			cliente.setCelular(rs.getString(rs.getColumnIndex("Celular")));
			// Status is read as an integer and becomes true only when it equals 1.
			cliente.setStatus((rs.getInt(rs.getColumnIndex("Status")) == 1));
			cliente.setFoto(rs.getString(rs.getColumnIndex("Foto")));
			// Alterado loads as true only for the exact text "1"; any other stored value gives
			// false.
			cliente.setAlterado((rs.getString(rs.getColumnIndex("Alterado"))).equals("1"));
			cliente.setIdPlanoPagto(rs.getString(rs.getColumnIndex("idPlanoPagto")));
			cliente.setTipoPessoa(rs.getString(rs.getColumnIndex("TipoPessoa")));			
						
			cliente.setNome(rs.getString(rs.getColumnIndex("Nome")));
			cliente.setCPF(rs.getString(rs.getColumnIndex("CPF")));
			cliente.setRG(rs.getString(rs.getColumnIndex("RG"))); 
			cliente.setDataNascimento(FuncoesGerais.stringToDateUtil2(rs.getString(rs.getColumnIndex("DataNascimento"))));
			cliente.setRazao(rs.getString(rs.getColumnIndex("Razao")));
			cliente.setFantasia(rs.getString(rs.getColumnIndex("Fantasia")));
			cliente.setCNPJ(rs.getString(rs.getColumnIndex("CNPJ")));
			cliente.setIE(rs.getString(rs.getColumnIndex("IE")));
			cliente.setDataFundacao(FuncoesGerais.stringToDateUtil2(rs.getString(rs.getColumnIndex("DataFundacao"))));
			cliente.setCodUf(rs.getString(rs.getColumnIndex("codUf")));
			cliente.setCodMun(rs.getString(rs.getColumnIndex("codMun")));
			cliente.setRepresentante(rs.getString(rs.getColumnIndex("Representante")));
						
		}
		rs.close();
		return cliente;
	}
	
	/**
	 * Returns at once, while the DELETE runs on a background thread behind a wait dialog. Callers
	 * therefore cannot rely on the table being empty when this method returns.
	 */
	public void DeleteAll(){
		// limpa tabela
		new AsyncTask<Void, Void, Boolean>() {
			ProgressBarUtil progresso = new ProgressBarUtil();
			
			@Override
			protected void onPreExecute() {
				progresso.ShowDialogWait(ctx, "Deletando Clientes... Aguarde");
			}	
			
			@Override
			protected Boolean doInBackground(Void... params) {
				db.execSQL("DELETE FROM " + table_name + " ");
				return true;
			}			
			@Override
			protected void onPostExecute(Boolean r) {
				progresso.Fechar();
				progresso=null;
			}			
		}.execute();	
	}	
	
	/**
	 * Same DELETE as DeleteAll, but on the calling thread, so the table is already empty when it
	 * returns.
	 */
	public Boolean deleteAllSemThread() {
		db.execSQL("DELETE FROM " + table_name + " ");
		return true;
	}
		
	public void Exportar() {
		threadExportar thread = new threadExportar();
		thread.execute();		
	}
	
	public void Importar() {		
		JsonImportHelper jsonHelper = new JsonImportHelper(ctx);
		// Passes this object to the import helper as its InterfaceHelperDAO, together with the
		// table name and the wait message.
		jsonHelper.ImportarJson(table_name, "Importando Clientes... Aguarde", this, true);
	}
	
	/**
	 * Variant that reuses a progress bar the caller is already showing and returns the helper's
	 * result string.
	 */
	public String Importar(ProgressBarUtil progresso) {		
		JsonImportHelper jsonHelper = new JsonImportHelper(ctx);
		return jsonHelper.ImportarJson(table_name, "Importando Clientes... Aguarde", this, true, progresso, "clientes");
	}
	
	/**
	 * Runs the export off the UI thread. onPreExecute shows a progress bar, doInBackground sends
	 * the rows and returns a message, and onPostExecute closes the bar.
	 */
	private class threadExportar extends AsyncTask<Void, Void, String> {

		ProgressBarUtil progresso = new ProgressBarUtil();			
			
		@Override
		protected void onPreExecute() {
			progresso.ShowProgress(ctx, "Aguarde... Enviando dados", 100);			
		}
	
		@Override
		protected String doInBackground(Void... params) {			
			JsonExportHelper jsonHelper = new JsonExportHelper(ctx);
			List<Cliente> listClientes = lists.getAllModified();
			String msg = "";
			// When no rows are returned, no request is sent and the message reports that no client
			// was changed.
			if (listClientes.size() <= 0){
				msg = "Nenhum cliente alterado!";				
			}else{
				
				if (jsonHelper.ExportarJson(listClientes, table_name, true, progresso, "enviarclientes")){
					ClienteDao.this.getWritableDatabase();
					// After a successful send, each client is saved again with its flag set to
					// false, which asContentValues writes as Alterado "0", so the next export
					// skips it. If the send fails, the flags stay set and the same rows go out on
					// the next attempt.
					for (int i = 0; i < listClientes.size(); i++) {
						listClientes.get(i).setAlterado(false);
						ClienteDao.this.update(listClientes.get(i));
					}
				}else{
					msg = "Falha ao exportar";
				}				
			}
			
			return msg;
					
		}
		
		@Override
		protected void onPostExecute(String msg) {
			progresso.Fechar();
			progresso=null;
			// An empty message means the export succeeded, so no toast is shown.
			if (!msg.equals(""))MensagemUtil.addMsgToast(ctx,msg);
		}		
	}
	
	@Override
	public boolean deleteAll() {
		db.execSQL("DELETE FROM " + table_name + " ");
		return true;
	}
	
	@Override
	public boolean insert(String json) {
		ContentValues ctv = JSonToContentValues(json);
		return insert(ctv);
	}
	
	public ClienteDaoHelperLists getLists() {
		return lists;
	}	
	
	@Override
	public void beginTransactiondb() {
		this.db.beginTransaction();
	}
	
	@Override
	public void endTransactiondb() {
		// The transaction is always marked successful before it ends, so everything written since
		// beginTransactiondb is committed. This pair has no way to roll back.
		this.db.setTransactionSuccessful();
		this.db.endTransaction();
	}
	
}
