/*
 * Describes the sale schema to the persistence layer through SQLBancoP, as one array of six table
 * names and one array of six CREATE TABLE statements built from those names. Compared with
 * VendaDaoHelperStringSQLs, vendas adds status, vendedor and hora, itens adds imei, and gn_venda
 * and plano_pagto are extra tables.
 */
package br.com.privivia.forte_vendas.venda;

import br.com.privivia.forte_vendas.persistencia.SQLBancoP;

public class VendaSQLBanco implements SQLBancoP {
	
	public  static String table_name_vendas = "vendas";
	public  static String table_name_itens = "itens";	
	public  static String table_name_parcelas = "parcelas_venda";
	public  static String table_name_recebimentos = "recebimentos";
	public  static String table_name_gnvenda = "gn_venda";
	public  static String table_name_plano_pagto = "plano_pagto";
	
	
	/**
	 * Built once when the class is loaded, so assigning new values to the public static name
	 * fields later does not change these statements.
	 */
	public static final String SQLBDCREATE[] = {
		"create table " + table_name_vendas 
				+ " (id text PRIMARY KEY, numero text, dataEmissao date, "
				+ "idCliente text, enderecoEntrega text, enderecoCobranca text, "		
				+ "dataPrevEntrega date, obsEntrega text, totalBruto real, totalLiquido real,"
				+ " desconto real, acrescimo real, idPlanoPagto text, obsGerais text, status text, vendedor text, hora text );",
				"create table " + table_name_parcelas
				+" (idVenda text, parcela integer, valor real, dataVenc date );",
				"create table " + table_name_itens 
				+ " ( idVenda text, ordItem integer, idProduto text, imei text, descricao text, quantidade real, "
				+ "valorBruto real, desconto real, acrescimo real, valorLiquido real );",
				"create table " + table_name_recebimentos
				+" ( idVenda text, parcela integer, valor real, data date, moeda integer );",
				"create table " + table_name_gnvenda + " ( valor integer );",
				"create table " + table_name_plano_pagto 
				+ " ( id text PRIMARY KEY, descricao text, parcelas integer, periodo integer, desconto real, acrescimo real, entrada integer, vencimentoFixo  );",
			};
	
	
	@Override
	public String[] getTablesName() {
		// Lists the same six tables as SQLBDCREATE, but itens and parcelas_venda are in swapped
		// positions, so entry i here is not always the table created by entry i there.
		String result[]= {table_name_vendas,table_name_itens,
				table_name_parcelas,table_name_recebimentos,table_name_gnvenda,table_name_plano_pagto};
		return result;
		
	}

	@Override
	public String[] getTablesCreate() {		
		return SQLBDCREATE;
	}

}
