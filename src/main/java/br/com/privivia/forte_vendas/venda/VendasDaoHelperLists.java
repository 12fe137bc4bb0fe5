/*
 * Builds the lists of sales shown by status. Each public getAll variant turns a status into a SQL
 * WHERE fragment on the status letter and passes it to the private getAll. That method runs the
 * query on the shared database handle and reloads every matching row as a full Venda through
 * vendaDao.LoadBy. Results come highest number first, and rows that fail to load or load as null
 * are left out.
 */
package br.com.privivia.forte_vendas.venda;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.util.ArrayList;
import java.util.List;

public class VendasDaoHelperLists {
	private VendaDao vendaDao;
	
	private SQLiteDatabase db;
	
	public VendasDaoHelperLists(VendaDao vendaDao, SQLiteDatabase db){
		this.vendaDao = vendaDao;
		this.db = db;
	}
	
	public List<Venda> getAll(){
		return getAll("");
	}
	
	
	/**
	 * Maps tsvAberto to A, tsvFechado to B, tsvCancelado to C or null, and tsvEmEspera to D. Any
	 * other status, null included, falls back to the unfiltered list. Only the tsvCancelado case
	 * also compares dataEmissao as text against the value
	 * FuncoesGerais.getStringActualDataYYYYMMDD(10) returns.
	 */
	public List<Venda> getAll(TypeStatusVenda status){
		
		if( status == TypeStatusVenda.tsvAberto ){
			return getAll("status = 'A' ");
		}else if( status == TypeStatusVenda.tsvFechado ){
			return getAll("status = 'B' ");		
		}else if( status == TypeStatusVenda.tsvCancelado ){
			return getAll("(status = 'C' or status is null) and (dataEmissao > '"+FuncoesGerais.getStringActualDataYYYYMMDD(10)+"')");
		}else if( status == TypeStatusVenda.tsvEmEspera ){
			return getAll("status = 'D' ");
		}else{
			return getAll();
		}
		
	}
	
	/**
	 * filters is appended right after the status clause with nothing between them, so a caller
	 * combining both must start filters with its own connector such as " and ". When no status
	 * branch matches, filters alone becomes the WHERE text.
	 */
	public List<Venda> getAll(TypeStatusVenda status, String filters){
		StringBuilder where = new StringBuilder();
		
		if( status == TypeStatusVenda.tsvAberto ){
			where.append("status = 'A' ");
		}else if( status == TypeStatusVenda.tsvFechado ){
			where.append("status = 'B' ");		
		}else if( status == TypeStatusVenda.tsvCancelado ){
			where.append("(status = 'C' or status is null) ");
		}else if( status == TypeStatusVenda.tsvEmEspera ){
			where.append("status = 'D' ");
		}
		
		where.append(filters);
		
		return getAll(where.toString());
		
	}
	
	private List<Venda> getAll(String aWhere){
		
		
		Boolean limitar = false;
		
		if ( aWhere == "status = 'B' "){
			limitar = true;
		}
		
		// An empty filter adds no WHERE clause at all, so every row of the sales table is read.
		String where = "";
		
		where = !aWhere.equals("")?" Where "+ aWhere:aWhere;	
		int lidas = 0;
		
		// Casting numero to integer sorts it numerically, so 10 comes before 9 in descending order
		// instead of after it as text would.
		Cursor rs = db.rawQuery("SELECT * FROM "+ this.vendaDao.helperSQLs.table_name_vendas +" "+where+" ORDER BY cast(numero as integer) desc",null);
		List<Venda> lista = new ArrayList<Venda>();
		
		while(rs.moveToNext()){
			lidas++;
			Venda v;
			
			try {
				v = vendaDao.LoadBy(this.db, rs.getString(rs.getColumnIndex("id")));
				if ( v != null ){		
					lista.add(v);
				}
			} catch (Exception e) {
				// A failed load only logs the row's id, and the loop moves on to the next row.
				Log.e("Erro", "Id:" + rs.getString(rs.getColumnIndex("id")));
			}
			
			
			// When limiting, the loop stops once lidas passes 30, so at most 31 rows are read.
			// Rows that failed or loaded as null still count toward that limit.
			if ( ( limitar ) && (lidas > 30) ){
				break;
			}
			
		}
		
		rs.close();
		
		return lista;
	}
	
}
