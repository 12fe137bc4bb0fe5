/*
 * Read-only list queries over plano_pagto, run on the database handle shared with the owning
 * PlanoPagamentoDao. Short lists (id plus description) come straight from a cursor. Full
 * PlanoPagamento objects are rebuilt row by row through the DAO's LoadBy.
 */
package br.com.privivia.forte_vendas.venda;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.privivia.forte_vendas.lista_personalizada.Lista;

import java.util.ArrayList;

public class PlanoPagamentoDaoHelperLists {
  private SQLiteDatabase db;
  private PlanoPagamentoDao planoDao;

  public PlanoPagamentoDaoHelperLists(PlanoPagamentoDao planoDao, SQLiteDatabase db) {
    this.planoDao = planoDao;
    this.db = db;
  }
  
  
  public ArrayList<PlanoPagamento> getAll() {
    return getAll("");
  }
  
  
  /**
   * Wraps each row as a Lista with the id and description filled and the four remaining fields
   * empty, sorted by description.
   */
  public ArrayList<Lista> getAllDescricao() {
    Cursor rs = db.rawQuery("SELECT id, descricao  FROM plano_pagto ORDER BY descricao ", null);
    ArrayList<Lista> list = new ArrayList<Lista>();
    String tempId, tempNome;
    
    while (rs.moveToNext()) {
      tempId = rs.getString(0).toString();
      tempNome = rs.getString(1);
      list.add(new Lista(tempId, tempNome, "", "", "", ""));
    }
    rs.close();
    return list;
  }
  
  /**
   * Each entry is {descricao, id}, with the description at index 0. Rows whose description is null
   * are skipped.
   */
  public ArrayList<String[]> getAllSimple() {
    Cursor rs = db.rawQuery("SELECT id, descricao FROM plano_pagto ORDER BY descricao ", null);
    ArrayList<String[]> lista = new ArrayList<String[]>();

    while (rs.moveToNext()) {
      String tempAll = rs.getString(rs.getColumnIndex("descricao"));
      String tempId = rs.getString(rs.getColumnIndex("id"));
      String[] tempString = new String[2];
      
      if (tempAll != null) {
        tempString[0] = tempAll;
        tempString[1] = tempId;
        lista.add(tempString);
      }
    }
    rs.close();
    return lista;
  }
  
  /**
   * Selects the matching ids, then loads each plan through LoadBy, costing one extra query per
   * row. A row that fails to load is logged and left out instead of ending the loop.
   */
  private ArrayList<PlanoPagamento> getAll(String aWhere) {
    PlanoPagamento plano;
    ArrayList<PlanoPagamento> lista;
    
    // For example, "x=1" becomes " Where x=1", while an empty string adds no clause and returns
    // every row.
    aWhere = (aWhere.equals("")) ? aWhere : " Where " + aWhere;    
    
    Cursor rs = db.rawQuery("SELECT * FROM plano_pagto " + aWhere + " ORDER BY descricao ", null);
    lista = new ArrayList<PlanoPagamento>();
    while (rs.moveToNext()) {
      try {
        plano = planoDao.LoadBy(rs.getString(rs.getColumnIndex("id")));
        lista.add(plano);
      } catch (Exception e) {
        Log.e("Erro", "Id:" + rs.getString(rs.getColumnIndex("Id")));
      }
    }
    rs.close();
    return lista;
  }
  
}
