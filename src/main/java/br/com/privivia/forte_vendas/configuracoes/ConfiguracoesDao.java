/*
 * Persists the settings model as the single row of the cnfs table and loads it back. salvar clears
 * the table, inserts one row and then reloads. carregarConfiguracoes builds the model from the
 * first row, or from blank values when the table is empty. It then publishes the model, seller
 * code, default plan id and server address into the static fields of Constantes, so both calls
 * update that shared state.
 */
package br.com.privivia.forte_vendas.configuracoes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelperP;

public class ConfiguracoesDao extends DBOpenHelperP {

    public ConfiguracoesDao(Context context) {
        super(context);
    }

    /**
     * Precondition: getPromissoria and getPedido must be non-null, because their enum names are
     * stored. The delete before the insert keeps the table at one row.
     */
    public void salvar(ConfiguracoesModel configuracoes){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("cnfs", null, null);
        ContentValues values = new ContentValues();
        values.put("cnpj",              configuracoes.getCnpj());
        values.put("bdNome",            configuracoes.getBdNome());
        values.put("senhaBd",           configuracoes.getSenhaBd());
        values.put("codVendedor",       configuracoes.getCodVendedor());
        values.put("codRegiao",         configuracoes.getCodRegiao());
        values.put("usuarioSistema",    configuracoes.getUsuarioSistema());
        values.put("senhaSistema",      configuracoes.getSenhaSistema());
        values.put("solicitaSenha",     configuracoes.getSolicitaSenha());
        values.put("planoPagtoPadrao",  configuracoes.getIdPlano());
        values.put("servidor",          configuracoes.getServidor());
        values.put("empresa",           configuracoes.getEmpresa());
        values.put("fone",              configuracoes.getFone());
        values.put("nomevendedor",      configuracoes.getNomeVendedor());
        values.put("endereco",          configuracoes.getEndereco());
        values.put("cidade",            configuracoes.getCidade());
        values.put("estado",            configuracoes.getEstado());
        values.put("promissoria",       configuracoes.getPromissoria().name());
        values.put("pedido",            configuracoes.getPedido().name());
        values.put("imeiManual",        configuracoes.getImeiManual());

        // The database is closed before reloading, and the reload opens its own readable handle.
        db.insert("cnfs", null, values);
        db.close();

        // Called only to refresh Constantes; the returned model is discarded.
        carregarConfiguracoes();
    }

    public ConfiguracoesModel carregarConfiguracoes() {
        // The order of these names fixes the cursor indexes used below, from 0 for cnpj to 18 for
        // imeiManual. A new column must be added here at the index the reads expect.
        String[] colunas = {
                "cnpj",
                "bdNome",
                "senhaBd",
                "codVendedor",
                "codRegiao",
                "usuarioSistema",
                "senhaSistema",
                "solicitaSenha",
                "planoPagtoPadrao",
                "servidor",
                "empresa",
                "fone",
                "nomevendedor",
                "endereco",
                "cidade",
                "estado",
                "promissoria",
                "pedido",
                "imeiManual"

        };
        String selecao = null;
        String[] argSelecao = null;
        String agrupar = null;
        String agrupar_condicao = null;
        String ordenar = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(
                "cnfs",
                colunas,
                selecao,
                argSelecao,
                agrupar,
                agrupar_condicao,
                ordenar);
        ConfiguracoesModel configuracoes = new ConfiguracoesModel();

        // This default server address is kept when no row exists or the stored server is null or
        // empty. For example, a row whose servidor is an empty string still yields the default.
        configuracoes.setServidor("http://mobile.servidor.example/consumo");

        if(cursor.getCount() > 0) {
            // Only the first row is read; salvar leaves exactly one.
            cursor.moveToNext();
            configuracoes.setCnpj           (cursor.getString(0));
            configuracoes.setBdNome         (cursor.getString(1));
            configuracoes.setSenhaBd        (cursor.getString(2));
            configuracoes.setCodVendedor    (cursor.getString(3));
            configuracoes.setCodRegiao      (cursor.getString(4));
            configuracoes.setUsuarioSistema (cursor.getString(5));
            configuracoes.setSenhaSistema   (cursor.getString(6));
            // Cursor.getInt returns 0 for a NULL column, so a missing flag reads as 0.
            configuracoes.setSolicitaSenha  (cursor.getInt(7));
            configuracoes.setIdPlano        (cursor.getString(8));

            if(!(   (cursor.getString(9) == null) || (cursor.getString(9).equals ("") )  ))
            {
                configuracoes.setServidor       (cursor.getString(9));
            }

            configuracoes.setEmpresa        (cursor.getString(10));
            configuracoes.setFone           (cursor.getString(11));
            configuracoes.setNomeVendedor   (cursor.getString(12));
            configuracoes.setEndereco       (cursor.getString(13));
            configuracoes.setCidade         (cursor.getString(14));
            configuracoes.setEstado         (cursor.getString(15));

            if(cursor.getString(16) != null) {
                // Print options are stored by enum name. Renaming an OpcoesImpressao constant
                // therefore makes valueOf throw IllegalArgumentException for rows saved earlier. A
                // null column leaves the model's own value in place.
                configuracoes.setPromissoria(OpcoesImpressao.valueOf(cursor.getString(16)));
            }

            if(cursor.getString(17) != null) {
                configuracoes.setPedido(    OpcoesImpressao.valueOf(cursor.getString(17)));
            }

            if(cursor.getString(18) != null) {
                configuracoes.setImeiManual(cursor.getString(18));
            }

            
        } else {
            // With no stored row, every text field is blank, no password is required and neither
            // document is printed.
            configuracoes.setCnpj           ("");
            configuracoes.setBdNome         ("");
            configuracoes.setSenhaBd        ("");
            configuracoes.setCodVendedor    ("");
            configuracoes.setCodRegiao      ("");
            configuracoes.setUsuarioSistema ("");
            configuracoes.setSenhaSistema   ("");
            configuracoes.setSolicitaSenha  (0);
            configuracoes.setIdPlano        ("");
            configuracoes.setEmpresa        ("");
            configuracoes.setFone           ("");
            configuracoes.setNomeVendedor   ("");
            configuracoes.setEndereco       ("");
            configuracoes.setCidade         ("");
            configuracoes.setEstado         ("");
            configuracoes.setPromissoria(OpcoesImpressao.NUNCA_IMPRIMIR);
            configuracoes.setPedido(OpcoesImpressao.NUNCA_IMPRIMIR);
            configuracoes.setImeiManual("");
        }


        // Published on every load, including the one salvar triggers, so other code reads the
        // current values through Constantes.
        Constantes.confs = configuracoes;
        Constantes.codigoVendedor = configuracoes.getCodVendedor();
        Constantes.idPlanoPadrao  = configuracoes.getIdPlano();
        Constantes.servidor       = configuracoes.getServidor();
        cursor.close();
        db.close();
        return configuracoes;
    }

}
