/*
 * Supplies the DDL for the product tables to the persistence layer through SQLBancoP, as one list
 * of table names and one array of CREATE statements.
 */
package br.com.privivia.forte_vendas.produto;

import br.com.privivia.forte_vendas.persistencia.SQLBancoP;

public class ProdutoSQLBanco implements SQLBancoP {

    private static String table_name_produto = "produtos";
    private static String table_name_produto_tipo_codigo = "generico_tipocodigos";
    private static String table_name_produto_codigo = "produtos_campos_livres";

    /**
     * Holds statements for produtos and produtos_campos_livres only. FRACIONA and CTRLESTOQUE are
     * INTEGER because SQLite has no boolean type.
     */
    private static final String[] SQLBDCREATE = {
            "CREATE TABLE " + table_name_produto + " ( " +
                    "ID TEXT PRIMARY KEY, " +
                    "IMEI TEXT, " +
                    "DESCRICAO TEXT, " +
                    "UNIDADE TEXT, " +
                    "OBS TEXT, " +
                    "PRECO REAL, " +
                    "CODBARRA TEXT, " +
                    "FOTO TEXT, " +
                    "FRACIONA INTEGER, " +
                    "CTRLPRECO INTEGER, " +
                    "CTRLESTOQUE INTEGER, " +
                    "QUANTIDADE REAL, " +
                    "maxdesc real, " +
                    "maxacresc real " +
                    ");",
            "CREATE TABLE " + table_name_produto_codigo + " ( "
                    + "IDOWNER TEXT, "
                    + "TIPO TEXT, "
                    + "VALOR TEXT ); "
    };

    @Override
    public String[] getTablesName() {
        // A new array is built on each call; it names three tables, while SQLBDCREATE creates two
        // of them.
        String[] result = { table_name_produto,
                table_name_produto_tipo_codigo,
                table_name_produto_codigo};
        return result;
    }

    @Override
    public String[] getTablesCreate() {
        return SQLBDCREATE;
    }
}
