/*
 * Holds the database name, properties file name and version number, plus static fields that
 * ConfiguracoesDao.carregarConfiguracoes refreshes on every load so other code can read them.
 */
package br.com.privivia.forte_vendas.comun;

import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;

public class Constantes {

    public static final String DBName = "db_forte";
    public static final String DB_CONFIG_PROPS = "database_config.properties";
    public static final Integer DBVersion = 26;

    public static String codigoVendedor;

    public static String idPlanoPadrao;

    public static String servidor;


    public static ConfiguracoesModel confs = null;
}
