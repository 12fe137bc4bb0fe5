/*
 * Stores products in the local SQLite database, with each product's free fields kept in
 * produtos_campos_livres and keyed by IDOWNER. Products enter through insert, either from a
 * ProdutoModel or from a JSON string first parsed field by field into one. They come back through
 * LoadById, which the barcode and code lookups reach after resolving an ID. Stock updates,
 * deletion, export and explicit transactions run on the one SQLiteDatabase the instance holds,
 * shared with its ProdutoDaoHelperList; LoadById alone opens and closes its own connection.
 */
package br.com.privivia.forte_vendas.produto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.privivia.forte_vendas.generics.InterfaceHelperDAO;
import br.com.privivia.forte_vendas.generics.JsonExportHelper;
import br.com.privivia.forte_vendas.generics.JsonImportHelper;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelper;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelperP;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdutoDao extends
		DBOpenHelperP implements
		InterfaceHelperDAO {

	private Context ctx;
	private SQLiteDatabase db;
	/**
	 * Used in the stock updates and handed to the JSON export and import helpers; other queries
	 * spell it PRODUTOS, which SQLite treats as the same table because table names are
	 * case-insensitive.
	 */
	private static String table_name = "produtos";
	/**
	 * Passed to query() as a single array element; since the column array is joined into the
	 * SELECT text, the commas inside still select all fourteen columns.
	 */
	private String colunas = "ID,IMEI,DESCRICAO,UNIDADE,OBS,PRECO,CODBARRA,FOTO,FRACIONA,CTRLESTOQUE,CTRLPRECO,QUANTIDADE,maxdesc,maxacresc";
	private ProdutoDaoHelperList lists;
	
	/**
	 * Opens a writable database from the DBOpenHelperP parent and gives that same handle to the
	 * list helper.
	 */
	public ProdutoDao(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		this.db = this.getWritableDatabase();
		this.lists = new ProdutoDaoHelperList(this, db);
	}

	/**
	 * Reuses a handle the caller already holds, so this DAO and its list helper work on that
	 * connection and any transaction open on it.
	 */
	public ProdutoDao(Context ctx, SQLiteDatabase db) {
		super(ctx);
		this.ctx = ctx;
		this.db = db;
		this.lists = new ProdutoDaoHelperList(this, db);
	}
	
	/**
	 * Subtracts qnt from QUANTIDADE for the row matching both ID and IMEI; qnt is written into the
	 * SQL text while the keys are bound. Returns true even when no row matches.
	 */
	public boolean reduzEstoque(String idProduto, String imei, Float qnt) {
		db.execSQL("update " + table_name + " set " + "QUANTIDADE" + " = "
				+ "QUANTIDADE" + " - " + qnt + "  where ID = ? and IMEI = ? ",
				new Object[] { idProduto, imei });
		return true;
	}

	/**
	 * Mirror of reduzEstoque that adds qnt: a stock of 5 with qnt 2.5 becomes 7.5.
	 */
	public boolean somaEstoque(String idProduto, String imei, Float qnt) {
		db.execSQL("update " + table_name + " set "
				+ "QUANTIDADE" + " = " + "QUANTIDADE" + " + " + qnt
				+ "  where ID = ? and IMEI = ? ",
				new Object[] { idProduto, imei });
		return true;
	}
	
	/**
	 * Decodes the stored CTRLPRECO integer: 0, 1 and 2 map to their own types, and any other
	 * value, such as 3 or -1, falls to CPNaoAlterar.
	 */
	private TypeControlePreco getTypeFromInt(Integer codigo){
		return codigo == 0 ? TypeControlePreco.CPLivreParaAlterar : 
			codigo == 1 ? TypeControlePreco.CPApenasAumentar : 
				codigo == 2 ? TypeControlePreco.CPApenasDiminuir : 
					TypeControlePreco.CPNaoAlterar;
	}
	
	/**
	 * Inverse of getTypeFromInt; CPNaoAlterar and a null type both encode as 3, so both read back
	 * as CPNaoAlterar.
	 */
	private int getIntFromType(TypeControlePreco tipo){
		return tipo == TypeControlePreco.CPLivreParaAlterar ? 0 : 
			tipo == TypeControlePreco.CPApenasAumentar ? 1 : 
				tipo == TypeControlePreco.CPApenasDiminuir ? 2 : 3;
	}
	
	/**
	 * Queries through its own readable DBOpenHelper database rather than the field, closing it
	 * before returning. Returns null when no product has this ID; otherwise the product comes back
	 * with its free fields attached.
	 */
	public ProdutoModel LoadById(String ID) {
		DBOpenHelper dbHelper = new DBOpenHelper(ctx);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor qryX = db.query("PRODUTOS", new String[] { colunas }, "ID=?",
				new String[] { ID }, null, null, null);
		ProdutoModel produto = null;
		if (qryX.moveToFirst()) {
			produto = new ProdutoModel();
			produto.setId(qryX.getString(qryX.getColumnIndex("ID")));
			produto.setImei(qryX.getString(qryX.getColumnIndex("IMEI")));
			produto.setDescricao(qryX.getString(qryX
					.getColumnIndex("DESCRICAO")));
			produto.setUnSigla(qryX.getString(qryX.getColumnIndex("UNIDADE")));
			produto.setObs(qryX.getString(qryX.getColumnIndex("OBS")));
			produto.setPreco(qryX.getFloat(qryX.getColumnIndex("PRECO")));
			produto.setCodBarras(qryX.getString(qryX.getColumnIndex("CODBARRA")));
			produto.setFoto(qryX.getString(qryX.getColumnIndex("FOTO")));
			// Flags are stored as integers, and any positive value reads as true.
			produto.setFraciona(qryX.getInt(qryX.getColumnIndex("FRACIONA")) > 0);
			produto.setControleDeEstoque(qryX.getInt(qryX.getColumnIndex("CTRLESTOQUE")) > 0);
			produto.setControleDePreco(getTypeFromInt(qryX.getInt(qryX.getColumnIndex("CTRLPRECO"))));
			produto.setQuantidade(qryX.getFloat(qryX.getColumnIndex("QUANTIDADE")));
			produto.setMaxAcresc(qryX.getFloat(qryX.getColumnIndex("maxacresc")));
			produto.setMaxDesc(qryX.getFloat(qryX.getColumnIndex("maxdesc")));
			qryX.close();

			// Loads every free-field row owned by this product; moveToNext on a fresh cursor
			// starts at the first row.
			qryX = db.query("produtos_campos_livres", new String[] { "IDOWNER,TIPO,VALOR" }, "IDOWNER=?", new String[] { ID }, null,
					null, null);

			while (qryX.moveToNext()) {
				ProdutoCampoLivreModel codigoModel = new ProdutoCampoLivreModel();
				codigoModel.setId(qryX.getString(qryX.getColumnIndex("IDOWNER")));
				codigoModel.setTipo(qryX.getString(qryX.getColumnIndex("TIPO")));
				codigoModel.setValor(qryX.getString(qryX.getColumnIndex("VALOR")));
				produto.getCamposLivre().add(codigoModel);
			}
			qryX.close();

		} else
			qryX.close();
		db.close();
		qryX.close();
		return produto;
	}

	/**
	 * Resolves the barcode to its owning product ID through PRODUTOS_CODBARRAS, using only the
	 * first match. With no match the ID stays empty and is still passed to LoadById.
	 */
	public ProdutoModel LoadByCodBarras(String CodBarras) {
		String ID = "";
		Cursor qryX = db.query("PRODUTOS_CODBARRAS",
				new String[] { "IDOWNER" }, "CODBARRA=?",
				new String[] { CodBarras }, null, null, null);
		if (qryX.moveToFirst())
			ID = qryX.getString(qryX.getColumnIndex("IDOWNER"));
		qryX.close();
		return LoadById(ID);
	}

	/**
	 * Two steps: the code type description becomes its ID in GENERICO_TIPOCODIGOS, then the first
	 * free-field row with that type and value gives the product ID. An unknown type or value
	 * leaves the ID empty, which is still passed to LoadById.
	 */
	public ProdutoModel LoadByCodigos(String TipoCodigo, String Codigo) {
		String ID = "";
		Cursor qryY = db.query("GENERICO_TIPOCODIGOS", new String[] { "ID" },
				"DESCRICAO=?", new String[] { TipoCodigo }, null, null, null);
		if (qryY.moveToFirst()) {
			String IDTipoCodigo = qryY.getString(qryY.getColumnIndex("ID"));
			Cursor qryX = db.query("produtos_campos_livres", new String[] { "IDOWNER" }, "VALOR=? AND TIPO=?", new String[] { Codigo,
					IDTipoCodigo }, null, null, null);
			if (qryX.moveToFirst())
				ID = qryX.getString(qryX.getColumnIndex("IDOWNER"));
			qryX.close();
		}
		qryY.close();
		return LoadById(ID);
	}
	
	private ProdutoModel JSonToModel(String json) throws JsonGenerationException, JsonMappingException,
			IOException {
		ObjectMapper mapper = new ObjectMapper();
		ProdutoModel produto = mapper.readValue(json, ProdutoModel.class);
		return produto;
	}

	/**
	 * Reads every product through the list helper and hands them, with the table name and a
	 * progress message, to JsonExportHelper.
	 */
	public void Exportar() {
		JsonExportHelper jsonHelper = new JsonExportHelper(this.ctx);
		List<ProdutoModel> listaProdutos = lists.getAll();
		jsonHelper.ExportarJson(listaProdutos, ProdutoDao.table_name, "Exportando Produtos... Aguarde", true);
	}

	/**
	 * Passes this DAO to JsonImportHelper as its InterfaceHelperDAO target for the produtos table.
	 */
	public void Importar() {
		JsonImportHelper jsonHelper = new JsonImportHelper(this.ctx);
		jsonHelper.ImportarJson(ProdutoDao.table_name, "Importando Clientes... Aguarde", this, true);
	}
	
	/**
	 * Same import, but it reports progress on the given ProgressBarUtil and returns the helper's
	 * String result.
	 */
	public String Importar(ProgressBarUtil progresso) {
		JsonImportHelper jsonHelper = new JsonImportHelper(this.ctx);
		return jsonHelper.ImportarJson(ProdutoDao.table_name, "Importando Clientes... Aguarde", this, true, progresso, "produtos");
	}

	/**
	 * Writes the product row, then one produtos_campos_livres row per free field under the
	 * product's ID. Returns true regardless of what db.insert reports.
	 */
	public boolean insert(ProdutoModel prod) {
		ContentValues produto = new ContentValues();

		produto.put("ID", prod.getId());
		produto.put("IMEI", prod.getImei());
		produto.put("DESCRICAO", prod.getDescricao());
		produto.put("UNIDADE", prod.getUnSigla());
		produto.put("OBS", prod.getObs());
		produto.put("PRECO", prod.getPreco());
		produto.put("CODBARRA", prod.getCodBarras());
		produto.put("FOTO", prod.getFoto());
		produto.put("FRACIONA", prod.getFraciona());
		produto.put("CTRLPRECO", getIntFromType(prod.getControleDePreco()));
		produto.put("CTRLESTOQUE", prod.getControleDeEstoque());
		produto.put("QUANTIDADE", prod.getQuantidade());
		produto.put("maxacresc", prod.getMaxAcresc());
		produto.put("maxdesc", prod.getMaxDesc());

		db.insert("PRODUTOS", null, produto);

		ContentValues tiposcodigos = new ContentValues();
		ContentValues codigos = new ContentValues();
		// codigos is reused across iterations and cleared after each insert, so no value carries
		// into the next row.
		for (int j = 0; j < prod.getCamposLivre().size(); j++) {
			tiposcodigos.clear();
			codigos.put("IDOWNER", prod.getId());
			codigos.put("TIPO", prod.getCamposLivre().get(j).getTipo());
			codigos.put("VALOR", prod.getCamposLivre().get(j).getValor());
			db.insert("produtos_campos_livres", null, codigos);
			codigos.clear();

		}

		return true;
	}

	@Override
	public boolean insert(String json) {
		try {
			Boolean re = true;
			ProdutoModel produto;
			if(re){
				produto = jsonToModelTeste(json);
			}else{
				produto = JSonToModel(json);
			}

			return insert(produto);
		} catch (JsonGenerationException e) {
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
		return false;
	}
	
	/**
	 * Reads lower-case JSON keys as text through getJsonValue, then parses numbers and flags from
	 * that text; a flag is true when its integer is above 0, so "2" counts as true. A
	 * JSONException, such as a missing produtos_campos_livres array, is printed, and the product
	 * returns with whatever was set before it, or as null if the text is not a JSON object.
	 */
	public ProdutoModel jsonToModelTeste(String json) {
		ProdutoModel produto = null;
		try {
			JSONObject jsonProduto = new JSONObject(json);
			produto = new ProdutoModel();

			produto.setId(getJsonValue(jsonProduto, "id"));
			produto.setImei(getJsonValue(jsonProduto, "imei"));
			produto.setDescricao(getJsonValue(jsonProduto, "descricao"));
			produto.setUnSigla(getJsonValue(jsonProduto, "unidade"));
			produto.setObs(getJsonValue(jsonProduto, "obs"));
			produto.setPreco(Float.parseFloat(getJsonValue(jsonProduto, "preco")));
			produto.setCodBarras(getJsonValue(jsonProduto, "codbarra"));
			produto.setFoto(getJsonValue(jsonProduto, "foto"));
			produto.setFraciona(Integer.parseInt(getJsonValue(jsonProduto, "fraciona")) > 0 ? true : false);
			produto.setControleDeEstoque(Integer.parseInt(getJsonValue(jsonProduto, "ctrlestoque")) > 0 ? true : false);
			produto.setControleDePreco(getTypeFromInt(Integer.parseInt(getJsonValue(jsonProduto, "ctrlpreco"))));
			produto.setQuantidade(Float.parseFloat(getJsonValue(jsonProduto, "quantidade")));
			produto.setMaxAcresc(Float.parseFloat(getJsonValue(jsonProduto, "maxacresc")));
			produto.setMaxDesc(Float.parseFloat(getJsonValue(jsonProduto, "maxdesc")));
			
			JSONArray jsonCamposLivre = jsonProduto.getJSONArray("produtos_campos_livres");
			
			JSONObject jsonTemp;
			ProdutoCampoLivreModel codigoModel;
			for (int i=0; i<jsonCamposLivre.length(); i++) {
				jsonTemp = jsonCamposLivre.getJSONObject(i);
				codigoModel = new ProdutoCampoLivreModel();
				codigoModel.setId(getJsonValue(jsonTemp, "idowner"));
				codigoModel.setValor(getJsonValue(jsonTemp, "valor"));
				codigoModel.setTipo(getJsonValue(jsonTemp, "tipo"));
				produto.getCamposLivre().add(codigoModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

			return produto;
	}

	@Override
	public boolean deleteAll() {
		db.execSQL("DELETE FROM PRODUTOS");
		db.execSQL("DELETE FROM produtos_campos_livres");
		return true;
	}
	
	/**
	 * Returns the list helper built on this instance's database handle.
	 */
	public ProdutoDaoHelperList getLists() {
		return lists;
	}
	
	/**
	 * A missing key yields an empty string after the stack trace is printed, instead of throwing.
	 */
	private String getJsonValue(JSONObject json, String name){
		String result = "";
		try {
			result = json.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void beginTransactiondb() {
		db.beginTransaction();		
	}

	@Override
	public void endTransactiondb() {
		db.setTransactionSuccessful();
		db.endTransaction();		
	}
	
}
