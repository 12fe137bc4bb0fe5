/*
 * Supplies the persistence layer, through SQLBancoP, with the name and CREATE statement of the
 * single table that stores the app settings. ConfiguracoesDao writes and reads these columns by
 * name.
 */
package br.com.privivia.forte_vendas.configuracoes;

import br.com.privivia.forte_vendas.persistencia.SQLBancoP;

public class CnfsSqlBanco implements SQLBancoP {

    private static String table_name_configuracoes = "cnfs";

    /**
     * One statement per table. Because cnpj is the primary key, two rows with the same cnpj cannot
     * coexist.
     */
    private static final String[] SQLBDCREATE = {
            "CREATE TABLE "+table_name_configuracoes+" ( "
                    +"cnpj     text PRIMARY KEY, "
                    +"bdNome   text, "
                    +"senhaBd  text, "
                    +"codVendedor   text, "
                    +"codRegiao  text, "
                    +"usuarioSistema  text, "
                    +"senhaSistema  text, "
                    +"solicitaSenha Integer, "
                    +"planoPagtoPadrao text, "
                    +"servidor text, "
                    +"endereco text, "
                    +"cidade text, "
                    +"estado text, "
                    +"empresa text, "
                    +"fone text, "
                    +"nomevendedor text, "
                    +"promissoria text, "
                    +"pedido text, "
                    +"imeiManual text "
                    +" ); ",
    };

    @Override
    public String[] getTablesName() {
        // Builds a new one-element array on each call, in the same order as SQLBDCREATE.
        String[] result = {table_name_configuracoes};
        return result;
    }

    @Override
    public String[] getTablesCreate() {
        return SQLBDCREATE;
    }
}
