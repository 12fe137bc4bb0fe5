/*
 * Creates the app's local SQLite schema and checks logins against it. onCreate runs one CREATE
 * TABLE per table for users, clients, product data, parameters, currencies and quantities. It then
 * runs every statement CnfsSqlBanco supplies and seeds one USUARIOS row. validarLogin opens the
 * same file through this helper and answers whether cnfs holds a row matching a given user and
 * password.
 */
package br.com.privivia.forte_vendas.persistencia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.configuracoes.CnfsSqlBanco;

/**
 * Opens the SQLite file Constantes.DBName at version Constantes.DBVersion. The CREATE statements below
 * run only when that file does not exist yet.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Passing null as the CursorFactory gives default cursors. The file is not opened here but on
     * the first getReadableDatabase or getWritableDatabase call, which is when onCreate may run.
     */
    public DBOpenHelper(Context context) {
        super(context, Constantes.DBName, null, Constantes.DBVersion);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction. If any execSQL below throws, none of the
     * tables or the seed row are kept, and the next open runs the whole creation again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /**Tabela USUARIOS*/
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE USUARIOS ( ");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused after deletes, and the
        // first row in a new table gets 1.
        sql.append("ID     INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("NOME   TEXT, ");
        sql.append("EMAIL  TEXT, ");
        sql.append("SENHA  TEXT, ");
        sql.append("STATUS TEXT ");
        sql.append(");");
        db.execSQL(sql.toString());

        /**Tabela CLIENTES*/
        sql = new StringBuilder();
        sql.append("CREATE TABLE CLIENTES ( ");
        // Unlike USUARIOS, this key is text the caller must supply, and a second insert with the
        // same Id fails the PRIMARY KEY constraint.
        sql.append("Id     text PRIMARY KEY , ");
        sql.append("TipoPessoa text, ");
        sql.append("Endereco   text, ");
        sql.append("Numero  text, ");
        sql.append("Bairro   text, ");
        sql.append("Cidade  text, ");
        sql.append("Estado   text, ");
        sql.append("CEP  text, ");
        sql.append("Email   text, ");
        sql.append("DDDFone  text, ");
        sql.append("Telefone   text, ");
        sql.append("DDDCelular  text, ");
        sql.append("Celular   text, ");
        sql.append("Status  text, ");
        // Under SQLite's affinity rules a declared type of Date gives NUMERIC affinity, so text
        // that reads as a number, such as '12', is stored as the integer 12, while other text
        // stays text.
        sql.append("DataNascimento  Date, ");
        sql.append("ReferC1   text, ");
        sql.append("DDDReferC1 text , ");
        sql.append("FoneReferC1   text, ");
        sql.append("Nome text, ");
        sql.append("Razao text, ");
        sql.append("Fantasia   text, ");
        sql.append("CNPJ text, ");
        sql.append("CPF text, ");
        sql.append("RG text, ");
        sql.append("IE text, ");
        sql.append("DataFundacao Date, ");
        sql.append("Alterado text, ");
        sql.append("Foto text, ");
        sql.append("Representante text ");
        sql.append("); ");
        db.execSQL(sql.toString());

        /**Tabela PRODUTOS*/
        String sqlTabela = "CREATE TABLE PRODUTOS ( " +
                "ID TEXT PRIMARY KEY, " +
                "DESCRICAO TEXT, " +
                "UNIDADE TEXT, " +
                "OBS TEXT" +
                ");";
        // None of these tables declares a FOREIGN KEY, so the schema does not check IDOWNER,
        // IDTIPO or IDPRODUTO values against any other table.
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_PRECOS*/
        sqlTabela = "CREATE TABLE PRODUTOS_PRECOS ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "PRECO REAL" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_CODBARRAS*/
        sqlTabela = "CREATE TABLE PRODUTOS_CODBARRAS ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "CODBARRA TEXT" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela GENERICO_TIPOCODIGOS*/
        sqlTabela = "CREATE TABLE GENERICO_TIPOCODIGOS ( " +
                "ID TEXT PRIMARY KEY, " +
                "DESCRICAO TEXT" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_CODIGOS*/
        sqlTabela = "CREATE TABLE PRODUTOS_CODIGOS ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "IDTIPO TEXT, " +
                "CODIGO TEXT " +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela GENERICOS_FOTOS*/
        sqlTabela = "CREATE TABLE GENERICOS_FOTOS ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "FOTO NONE " +
                "); ";
        // The declared type NONE contains none of SQLite's affinity keywords, so FOTO gets NUMERIC
        // affinity. Byte arrays bound as blobs are still stored unchanged.
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_UNIDADES*/
        sqlTabela = "CREATE TABLE PRODUTOS_UNIDADES ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "QUANTIDADEX1 REAL, " +
                "DESCRICAO TEXT " +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela CADASTRO_GRADE*/
        sqlTabela = "CREATE TABLE CADASTRO_GRADE ( " +
                "ID TEXT PRIMARY KEY, " +
                "DESCRICAO TEXT" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_GRADE*/
        sqlTabela = "CREATE TABLE PRODUTOS_GRADE ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDPRODUTO TEXT, " +
                "IDLINHA TEXT, " +
                "IDCOLUNA TEXT" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_CONFIGURACOES*/
        sqlTabela = "CREATE TABLE PRODUTOS_CONFIGURACOES ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "FRACIONA INTEGER, " +
                "CTRLPRECO INTEGER, " +
                "CTRLESTOQUE INTEGER " +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela PARAM*/
        sqlTabela = "CREATE TABLE PARAM ( " +
                "FILIAL TEXT, " +
                "RAZAO TEXT, " +
                "FANTASIA TEXT, " +
                "CIDADE TEXT, " +
                "ESTADO TEXT, " +
                "ENDERECO TEXT, " +
                "VALORMOEDAPADRAO REAL" +
                "); ";
        // PARAM declares no PRIMARY KEY, so each insert adds another row identified only by
        // SQLite's rowid.
        db.execSQL(sqlTabela);

        /**Tabela MOEDAS*/
        sqlTabela = "CREATE TABLE MOEDAS ( " +
                "ID TEXT PRIMARY KEY, " +
                "DESCRICAO TEXT, " +
                "VALORXMP REAL" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela PRODUTOS_QUANTIDADES*/
        sqlTabela = "CREATE TABLE PRODUTOS_QUANTIDADES ( " +
                "ID TEXT PRIMARY KEY, " +
                "IDOWNER TEXT, " +
                "QUANTIDADE REAL" +
                "); ";
        db.execSQL(sqlTabela);

        /**Tabela CNFS, read by validarLogin*/
        for (String sqlCnfs : new CnfsSqlBanco().getTablesCreate()) {
            db.execSQL(sqlCnfs);
        }

        // Because onCreate runs only when the file is first created, this row is added once per
        // database file.
        mockPopulaUsuarios(db);
    }

    /**
     * ID is left out so AUTOINCREMENT assigns it, which in the table just created is 1.
     */
    private void mockPopulaUsuarios(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("NOME", "admin");
        values.put("SENHA", "admin");
        values.put("EMAIL", "admin");
        values.put("STATUS", "1");
        db.insert("USUARIOS", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The ? placeholders bind usuario and senha as values rather than splicing them into the SQL.
     * Android rejects a null bind argument with IllegalArgumentException, so both must be
     * non-null.
     */
    public boolean validarLogin(String usuario, String senha){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("cnfs",
                null,
                "usuarioSistema = ? and senhaSistema = ?",
                new String[]{usuario, senha},
                null,
                null,
                null);
        // moveToFirst is true only when at least one row matched, and several matches still give
        // true. Both branches close the cursor and the database, so the next getReadableDatabase
        // call opens the file again.
        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return true;
        }else {
            cursor.close();
            db.close();
            return false;
        }
    }
}
