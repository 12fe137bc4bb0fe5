/*
 * Stores payment plans in the local SQLite table plano_pagto and reads them back. Rows arrive from
 * a PlanoPagamento object or from JSON text, are turned into ContentValues, and are inserted or
 * updated by id. LoadBy rebuilds one plan from its row. The list queries in
 * PlanoPagamentoDaoHelperLists use the same database handle as this DAO. Imports go through
 * JsonImportHelper with this DAO as its InterfaceHelperDAO, and beginTransactiondb must be called
 * before endTransactiondb on that shared handle.
 */
package br.com.privivia.forte_vendas.venda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.generics.InterfaceHelperDAO;
import br.com.privivia.forte_vendas.generics.JsonImportHelper;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelperP;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanoPagamentoDao extends DBOpenHelperP implements InterfaceHelperDAO {
  private SQLiteDatabase db;
  private Context ctx;
  private static String table_name = "plano_pagto";
  /**
   * LoadBy reads exactly these columns, and both ContentValues builders write the same eight keys.
   */
  private static String[] columns = { "id", "descricao", "parcelas", "periodo", "desconto", "acrescimo",
      "entrada", "vencimentoFixo", };
  /**
   * Built in every constructor with this DAO's db, so list queries and LoadBy calls share one
   * connection and any open transaction.
   */
  private PlanoPagamentoDaoHelperLists lists;

  
  public PlanoPagamentoDaoHelperLists getLists() {
    return lists;
  }
  
  /**
   * Uses the caller's database handle instead of opening one, so several DAOs can work inside the
   * same transaction.
   */
  public PlanoPagamentoDao(Context context, SQLiteDatabase db) {
    super(context);
    this.ctx = context;
    this.db = db;
    
    this.lists = new PlanoPagamentoDaoHelperLists(this, db);
  }
  
  public PlanoPagamentoDao(Context context) {
    super(context);
    this.ctx = context;
    this.db = getWritableDatabase();
    this.lists = new PlanoPagamentoDaoHelperLists(this, db);
  }

  /**
   * The value of getRead is never read; calling this overload is what selects the readable
   * database.
   */
  public PlanoPagamentoDao(Context context, Boolean getRead) {
    super(context);
    this.ctx = context;
    this.db = getReadableDatabase();
    this.lists = new PlanoPagamentoDaoHelperLists(this, db);
  }
  
  /**
   * Every field is stored as its JSON string form. If the text is not valid JSON, the stack trace
   * is printed and an empty ContentValues is returned.
   */
  private ContentValues JSonToContentValues(String json) {
    ContentValues ctv = new ContentValues();
    JSONObject jsonPlano;
    try {
      jsonPlano = new JSONObject(json);
      ctv.put("id", getJsonValue(jsonPlano, "id"));
      ctv.put("descricao", getJsonValue(jsonPlano, "descricao"));
      ctv.put("parcelas",  getJsonValue(jsonPlano, "parcelas"));
      ctv.put("periodo",   getJsonValue(jsonPlano, "periodo"));
      ctv.put("desconto",  getJsonValue(jsonPlano, "desconto"));
      ctv.put("acrescimo", getJsonValue(jsonPlano, "acrescimo"));
      ctv.put("entrada",   getJsonValue(jsonPlano, "entrada"));
      ctv.put("vencimentoFixo",   getJsonValue(jsonPlano, "vencimentoFixo"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ctv;
  }
  
  /**
   * A missing key yields an empty string instead of null, so an absent field is written as ""
   * rather than left unset.
   */
  private String getJsonValue(JSONObject json, String name) {

    String result = "";
    try {
      result = json.getString(name);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }
  
  private boolean insert(ContentValues ctv) {
    // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was
    // written.
    return db.insert(table_name, null, ctv) > 0;
  }
  
  public boolean insert(PlanoPagamento plano) {
    ContentValues ctv = asContentValues(plano);
    return insert(ctv);
  }

  
  /**
   * The values must contain "id", which selects the row to change and is also written back
   * unchanged.
   */
  public boolean update(ContentValues ctv) {
    return db.update(table_name, ctv, "id=?",
        new String[] { ctv.getAsString("id") }) > 0;
  }
  
  public boolean update(PlanoPagamento plano) {
    ContentValues ctv = asContentValues(plano);
    return update(ctv);
  }

  private ContentValues asContentValues(PlanoPagamento plano) {
    ContentValues ctv = new ContentValues();
    ctv.put("id",           plano.getId());
    ctv.put("descricao",    plano.getDescricao());
    ctv.put("parcelas",     plano.getParcelas());
    ctv.put("periodo",      plano.getPeriodo());
    ctv.put("desconto",     plano.getDesconto());
    ctv.put("acrescimo",    plano.getAcrescimo());
    ctv.put("entrada",      plano.getEntrada());
    ctv.put("vencimentoFixo",   plano.getVencimentoFixo());
    return ctv;
  }
  
  
  /**
   * Returns null when no row matches. The boolean columns are stored as integers, and only the
   * value 1 reads as true, so 0 or 2 both give false.
   */
  public PlanoPagamento LoadBy(String ID) {
    PlanoPagamento plano = null;
    Cursor rs = null;
    rs = db.query(table_name, columns, "id=?",
        new String[] { ID.toString() }, null, null, null);
    if (rs.moveToFirst()) {
      plano = new PlanoPagamento();
      plano.setId(rs.getString(rs.getColumnIndex("id")));
      plano.setDescricao(rs.getString(rs.getColumnIndex("descricao")));
      plano.setParcelas(rs.getInt(rs.getColumnIndex("parcelas")));
      plano.setPeriodo(rs.getInt(rs.getColumnIndex("periodo")));
      plano.setDesconto(rs.getFloat(rs.getColumnIndex("desconto")));
      plano.setAcrescimo(rs.getFloat(rs.getColumnIndex("acrescimo")));
      plano.setEntrada(rs.getInt(rs.getColumnIndex("entrada")) == 1);
      plano.setVencimentoFixo(rs.getInt(rs.getColumnIndex("vencimentoFixo")) == 1);

    }
    rs.close();
    return plano;
  }
  
 

  /**
   * Runs the delete on a background thread, with a wait dialog shown before and closed after. The
   * method returns before the table is empty, so callers that depend on an empty table need
   * deleteAllSemThread.
   */
  public void DeleteAll() {
    new AsyncTask<Void, Void, Boolean>() {
      ProgressBarUtil progresso;

      @Override
      protected void onPreExecute() {
        progresso = new ProgressBarUtil();
        progresso.ShowDialogWait(ctx, "Deletando Planos de Pagamento... Aguarde");
      }

      @Override
      protected Boolean doInBackground(Void... params) {
        db.execSQL("DELETE FROM " + table_name + " ");
        return true;
      }

      @Override
      protected void onPostExecute(Boolean result) {
        progresso.Fechar();
        progresso = null;
      }
    }.execute();
  }

  /**
   * Same delete, run synchronously on the caller's thread.
   */
  public Boolean deleteAllSemThread() {
    db.execSQL("DELETE FROM " + table_name + " ");
    return true;
  }


  
  
  public void Importar() {
    JsonImportHelper jsonHelper = new JsonImportHelper(ctx);
    
    // Hands this DAO to the helper as its InterfaceHelperDAO for the plano_pagto table.
    jsonHelper.ImportarJson(table_name, "Importando Planos de Pagamento... Aguarde", this, true);
  }

  public String Importar(ProgressBarUtil progresso) {
    JsonImportHelper jsonHelper = new JsonImportHelper(ctx);
    // Uses the caller's progress dialog and the "planos" key, and returns the helper's result
    // string.
    return jsonHelper.ImportarJson(table_name, "Importando Planos de Pagamento... Aguarde", this, true, progresso, "planos");
  }

  @Override
  public boolean insert(String json) {
    // JSON entry point required by InterfaceHelperDAO, used on the import path.
    ContentValues ctv = JSonToContentValues(json);
    return insert(ctv);
  }

  @Override
  public boolean deleteAll() {
    db.execSQL("DELETE FROM " + table_name + " ");
    return true;
  }

  @Override
  public void beginTransactiondb() {
    db.beginTransaction(); //incia transação
    
  }

  /**
   * Must follow beginTransactiondb on the same handle. It always marks the transaction successful,
   * so no path through these two methods rolls it back.
   */
  @Override
  public void endTransactiondb() {
    //Finaliza a contagem das transações com sucesso e finaliza o bloco
    db.setTransactionSuccessful(); 
    db.endTransaction();
    
  }
}
