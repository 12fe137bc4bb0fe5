/*
 * Reads the PRODUTOS table through a database handle shared with a ProdutoDao and turns its rows
 * into list shapes for screens: numbered descriptions, full models, four-string rows, or formatted
 * Lista items. getAll hands each ID back to the DAO's LoadById, which adds one more lookup per
 * row. getAllSimple and getAllSimpleLista run the same query from getSqlSimpleSelect. getAllSimple
 * closes the shared database when it is done, so any later call needs that connection open again.
 */
package br.com.privivia.forte_vendas.produto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.privivia.forte_vendas.lista_personalizada.Lista;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ProdutoDaoHelperList {
    private ProdutoDao produtoDao;
    private SQLiteDatabase db;

    public ProdutoDaoHelperList(ProdutoDao produtoDao, SQLiteDatabase db) {
        this.produtoDao = produtoDao;
        this.db = db;
    }

    /**
     * Rows are numbered from 1 in cursor order, which is unspecified because the query has no
     * ORDER BY; three products give "1", "2" and "3" paired with their descriptions.
     */
    public ArrayList<String[]> getAllCompact() {
        Cursor rs = db.rawQuery("SELECT DESCRICAO FROM PRODUTOS", null);
        ArrayList<String[]> lista = new ArrayList<String[]>();
        Integer i = 1;
        while (rs.moveToNext()) {
            lista.add( new String[] { i.toString(), rs.getString(rs.getColumnIndex("DESCRICAO")) } );

            i++;
        }
        rs.close();
        return lista;
    }

    public List<ProdutoModel> getAll() {
        Cursor rs = db.rawQuery("SELECT ID FROM PRODUTOS", null);
        List<ProdutoModel> lista = new ArrayList<ProdutoModel>();
        while (rs.moveToNext()) {
            ProdutoModel model = produtoDao.LoadById(rs.getString(rs.getColumnIndex("ID")));
            lista.add(model);
        }
        rs.close();
        return lista;
    }

    public List<String[]> getAllSimple() {
        String aSQL = getSqlSimpleSelect();
        Cursor rs = db.rawQuery(aSQL, null);
        List<String[]> lista = new ArrayList<String[]>();
        while (rs.moveToNext()) {
            String aId = rs.getString(rs.getColumnIndex("Id"));
            String aDesc = rs.getString(rs.getColumnIndex("Description"));
            String aPrice = rs.getString(rs.getColumnIndex("Price"));
            String aQnt = rs.getString(rs.getColumnIndex("Quantity"));
            String[] aStrings = new String[4];
            // A row with a null Id is skipped: its array is allocated but never added.
            if (aId != null) {
                aStrings[0] = aId;
                aStrings[1] = aDesc;
                aStrings[2] = aPrice;
                aStrings[3] = aQnt;

                lista.add(aStrings);
            }
        }

        rs.close();
        db.close();

        return lista;
    }

    public ArrayList<Lista> getAllSimpleLista() {
       Cursor rs= db.rawQuery(getSqlSimpleSelect(), null);

        ArrayList<Lista> list = new ArrayList<Lista>();
        while (rs.moveToNext()) {
            String tempId = "";
            String tempDescription = "";
            String tempPrice = "";
            String tempQuantity = "";
            String tempEndImg = "";

            // These columns are read by position, so the indexes depend on the column order in
            // getSqlSimpleSelect: 0 Id, 1 Description, 2 Price, 3 Quantity, 4 imagem.
            tempId = rs.getString(0);
            tempDescription = rs.getString(1);
            // Uses the default locale's decimal separator, so a price of 12.5 becomes "R$12.50" or
            // "R$12,50".
            NumberFormat formatPreco = new DecimalFormat("R$0.00");
            tempPrice = formatPreco.format(rs.getFloat(2));

            tempQuantity = "Qnt: ";

            // Only a fraciona value of "1" gets two-decimal formatting, so 2.5 gives "Qnt: 2.50";
            // any other value or null appends the column text as returned.
            if (rs.getString(rs.getColumnIndex("fraciona")) != null) {
                if (rs.getString(rs.getColumnIndex("fraciona")).equals("1")) {
                    NumberFormat formatQuantidade = new DecimalFormat("0.00");
                    tempQuantity += formatQuantidade.format(rs.getFloat(3));
                } else {
                    tempQuantity += rs.getString(3);
                }
            } else {
                tempQuantity += rs.getString(3);
            }

            // Null and empty image paths both end up as "".
            if (rs.getString(4) == null || rs.getString(4).equals("")) {
                tempEndImg = "";
            } else {
                tempEndImg = rs.getString(4).toString();
            }

            list.add(new Lista(tempId, tempDescription, "", tempQuantity, tempPrice, tempEndImg));
        }
        rs.close();
        return list;
    }

    /**
     * getAllSimple looks columns up by these aliases, and "order by 2" sorts by Description.
     */
    private String getSqlSimpleSelect() {
        return "SELECT P.ID AS Id, P.DESCRICAO as Description, preco as Price, QUANTIDADE AS Quantity, FOTO as imagem , P.fraciona as fraciona " +
                " FROM PRODUTOS P " +
                "order by 2 ";

    }

}
