/*
 * Creates and upgrades the app's SQLite database from table-definition classes named in an assets
 * properties file. getBancos reads the comma-separated class names under the tabelas key and
 * creates each one by reflection through its no-argument constructor. onCreate runs every create
 * statement of each class, in the listed order.
 */
package br.com.privivia.forte_vendas.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.privivia.forte_vendas.comun.Constantes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Abre o banco Constantes.DBName na versao Constantes.DBVersion. As tabelas sao as de cada
 * SQLBancoP listado na chave "tabelas" do asset Constantes.DB_CONFIG_PROPS.
 */
public class DBOpenHelperP extends SQLiteOpenHelper {

    private Context context;

    public DBOpenHelperP(Context context) {
        super(context, Constantes.DBName, null, Constantes.DBVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (SQLBancoP banco : getBancos()) {
            for (String sql : banco.getTablesCreate()) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every listed table and recreates it empty, so stored rows are
        // lost; oldVersion and newVersion are not consulted.
        for (SQLBancoP banco : getBancos()) {
            for (String tabela : banco.getTablesName()) {
                db.execSQL("DROP TABLE IF EXISTS " + tabela);
            }
        }
        onCreate(db);
    }

    private List<SQLBancoP> getBancos() {
        List<SQLBancoP> bancos = new ArrayList<SQLBancoP>();
        Properties props = new Properties();
        try {
            InputStream is = context.getAssets().open(Constantes.DB_CONFIG_PROPS);
            props.load(is);
            is.close();
            for (String classe : props.getProperty("tabelas").split(",")) {
                bancos.add((SQLBancoP) Class.forName(classe.trim()).newInstance());
            }
        } catch (IOException | ReflectiveOperationException e) {
            // A missing asset, an unknown class name or a class that cannot be instantiated
            // becomes an IllegalStateException, which stops the database from opening.
            throw new IllegalStateException(Constantes.DB_CONFIG_PROPS, e);
        }
        return bancos;
    }
}
