/*
 * Reads the CLIENTES table with raw SQL on the database handle given at construction and returns
 * clients in three shapes: full Cliente objects, two-element description/Id string arrays, and
 * Lista items. Full objects come from an Id scan that calls the ClienteDao's LoadBy once per row.
 * The array lists share getAllSimple, which joins the chosen columns inside the SQL itself. The
 * Lista variant filters by the seller code in Constantes and picks name, phone and photo fallbacks
 * in Java. Each method closes its cursor before returning.
 */
package br.com.privivia.forte_vendas.cliente;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.lista_personalizada.Lista;

import java.util.ArrayList;

public class ClienteDaoHelperLists
{
    private ClienteDao clienteDao;
    private SQLiteDatabase db;

    public ClienteDaoHelperLists(ClienteDao clienteDao, SQLiteDatabase db)
    {
        this.clienteDao = clienteDao;
        this.db = db;
    }

    public ArrayList<Cliente> getAll()
    {
        return getAll("");
    }

    public ArrayList<Cliente> getAllModified()
    {
        // Matches only rows whose Alterado column equals the text '1'.
        return getAll("Alterado = '1'");
    }

    /* Lista de Arrays com os dados de todos os Clientes
   * onde a posição [0] é a descrição
   * e a posição [1] é o ID do cliente
   * ordenada pela descrição, que começa pelo campo "Fantasia"
   */
    public ArrayList<String[]> getAllNome()
    {
        String aCampoDescricao[] = {"Fantasia", "Nome", "Razao"};

        return getAllSimple(aCampoDescricao, "");
    }

    /* Lista de Arrays com os dados de todos os Clientes
     * onde a posição [0] é a descrição
     * e a posição [1] é o ID do cliente
     * ordenada por campo "Cidade"
     */
    public ArrayList<String[]> getAllCidade()
    {
        String aCampoDescricao[] = {"Fantasia", "Nome", "Razao", "Cidade"};

        // Sorts by the Cidade column first, then by result column 2, the joined description.
        return getAllSimple(aCampoDescricao, "Cidade,2");
    }

    /* Lista de Arrays com os dados de todos os Clientes
     * onde a posição [0] é a descrição (incluindo "Cpf/Cnpj")
     * e a posição [1] é o ID do cliente
     * ordenada pela descrição
     */
    public ArrayList<String[]> getAllCpf()
    {
        String aCampoDescricao[] = {"Fantasia", "Nome", "Razao", "CpfCnpj"};

        return getAllSimple(aCampoDescricao, "");
    }

    /* Lista de itens "Lista" com os clientes sem representante
    * ou do vendedor atual; flag 1 usa o Nome, flag 2 a Razão
    */
    public ArrayList<Lista> getAllNomeLista(Integer flag)
    {
        // Keeps rows with no representante (null, zero or negative) or the current seller's code,
        // which is concatenated into the SQL. Column 1 falls back from Nome to Razao and column 2
        // from Razao to Nome, so flag selects one of these two columns as a column index. ORDER BY
        // 2 sorts on the Nome fallback column.
        Cursor rs = db.rawQuery("SELECT Id,  (Case When Coalesce(Nome,'') <> '' then Nome else Razao end) as Nome,   (Case When Coalesce(Razao,'') <> '' then Razao else Nome end) as Razao,  Fantasia, Cidade, DDDFone, Telefone,  DDDCelular, Celular, Foto, Representante  FROM CLIENTES where  representante is null or  representante <= 0 or  representante = " + Constantes.codigoVendedor + " ORDER BY 2 ", null);

        ArrayList<Lista> list = new ArrayList<Lista>();

        while (rs.moveToNext())
        {
            String tempId, tempNome, tempCidade, tempTelefone, tempFantasia, tempEndImg;
            tempId = rs.getString(0).toString();
            // Any flag other than 1 or 2 is reset to 1, so later rows use column 1.
            if (flag != 1 && flag != 2)
            {
                flag = 1;
            }
            // If the chosen column is empty, column 1 and then column 2 are tried. "Sem Nome" is
            // used only when both are null or empty.
            if (rs.getString(flag) == null || rs.getString(flag).equals(""))
            {
                if (rs.getString(1) == null || rs.getString(1).equals(""))
                {
                    if (rs.getString(2) == null || rs.getString(2).equals(""))
                    {
                        tempNome = "Sem Nome";
                    }
                    else
                    {
                        tempNome = rs.getString(2).toString();
                    }
                }
                else
                {
                    tempNome = rs.getString(1).toString();
                }
            }
            else
            {
                tempNome = rs.getString(flag).toString();
            }
            tempCidade = rs.getString(4);
            tempTelefone = "";
            // Prefers DDDFone plus Telefone when Telefone has a value, otherwise DDDCelular plus
            // Celular. A null area code is treated as "", so DDDFone null and Telefone "5551234"
            // gives "5551234". The result is "" when both numbers are empty.
            if (rs.getString(6) == null || rs.getString(6).equals(""))
            {
                if (rs.getString(8) != null && !rs.getString(8).equals(""))
                {
                    tempTelefone = (rs.getString(7) == null ? "" : rs.getString(7)) + rs.getString(8);
                }
            }
            else
            {
                tempTelefone = (rs.getString(5) == null ? "" : rs.getString(5)) + rs.getString(6);
            }
            tempFantasia = rs.getString(3);
            tempCidade = rs.getString(4);

            // A null or empty Foto gives an empty image path.
            if (rs.getString(9) != null && !rs.getString(9).equals(""))
            {
                tempEndImg = rs.getString(9).toString();
            }
            else
            {
                tempEndImg = "";
            }

            list.add(new Lista(tempId, tempNome, tempFantasia, tempCidade, tempTelefone, tempEndImg));
        }

        rs.close();

        return list;
    }

    /**
     * Builds one SQL expression from the columns. For {"Fantasia","Nome"} it is Coalesce(Fantasia
     * || (CASE When Nome is not null then '||' else '' end),'') || Coalesce(Nome,''). Fantasia
     * "Loja" and Nome "Ana" give "Loja||Ana". With a null Fantasia the first part collapses to '',
     * because null concatenation is null in SQLite, which gives "Ana".
     */
    private ArrayList<String[]> getAllSimple(String aCampoDescricao[], String aOrder)
    {
        String       aCamposNome = "";

        for (int i = 0; i < aCampoDescricao.length; i++)
        {
            if (!aCamposNome.equals(""))
            {
                aCamposNome += " || ";
            }
            aCamposNome += "Coalesce(" + aCampoDescricao[i];
            if (i + 1 < aCampoDescricao.length)
            {
                aCamposNome += " || (CASE When " + aCampoDescricao[i + 1] + " is not null then '||' else '' end)";
            }
            aCamposNome += ",'')";
        }
        if (aOrder.equals(""))
        {
            // With no order given, the list is sorted by result column 2, the description.
            aOrder = "2";
        }
        Cursor rs = db.rawQuery("SELECT Id, " + aCamposNome + " as nome FROM CLIENTES ORDER BY " + aOrder, null);

        ArrayList<String[]> lista = new ArrayList<String[]>();

        while (rs.moveToNext())
        {
            String tempAll = rs.getString(rs.getColumnIndex("nome"));
            String tempId = rs.getString(rs.getColumnIndex("Id"));

            String[] tempString = new String[2];
            // Rows with a null description are left out of the list.
            if (tempAll != null)
            {
                tempString[0] = tempAll;
                tempString[1] = tempId;

                lista.add(tempString);
            }
        }

        rs.close();

        return lista;
    }

    /**
     * aWhere is a raw SQL condition, and an empty string means no filter. ORDER BY 2 sorts on the
     * table's second column.
     */
    private ArrayList<Cliente> getAll(String aWhere)
    {
        String where = aWhere;
        if (!where.equals(""))
        {
            where = " Where " + where;
        }
        Cursor rs = db.rawQuery("SELECT * FROM CLIENTES " + where + " ORDER BY 2", null);

        ArrayList<Cliente> lista = new ArrayList<Cliente>();

        while (rs.moveToNext())
        {
            try
            {
                // If LoadBy throws for a row, only its Id is logged and the row is skipped, so the
                // list can be shorter than the query result.
                Cliente cliente = clienteDao.LoadBy(rs.getString(rs.getColumnIndex("Id")));

                lista.add(cliente);
            }
            catch (Exception e)
            {
                Log.e("Erro", "Id:" + rs.getString(rs.getColumnIndex("Id")));
            }
        }

        rs.close();

        return lista;
    }
}
