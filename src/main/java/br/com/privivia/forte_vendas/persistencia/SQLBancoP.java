/*
 * Supplies a schema part's CREATE statements and table names.
 */
package br.com.privivia.forte_vendas.persistencia;

public interface SQLBancoP {

    String[] getTablesCreate();
    String[] getTablesName();

}
