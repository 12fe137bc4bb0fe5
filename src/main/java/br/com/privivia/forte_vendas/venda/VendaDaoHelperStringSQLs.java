/*
 * Holds the names of four sale tables and a CREATE TABLE statement for each, handed out through
 * getters only, with nothing that changes them after construction. The statements differ from
 * those in VendaSQLBanco: here vendas has no status, vendedor or hora columns, itens has no imei
 * column, and the gn_venda and plano_pagto tables are absent.
 */
package br.com.privivia.forte_vendas.venda;

public class VendaDaoHelperStringSQLs {

	 private String table_name_vendas = "vendas";
	 private String table_name_itens = "itens";
	 private String table_name_parcelas = "parcelas_venda";
	 private String table_name_recebimentos = "recebimentos";	 

	 /**
	  * The table-name fields must stay declared above the create strings, because each string is
	  * concatenated from them when the object is constructed.
	  */
	 private String sqlCreateVendas = "create table " + table_name_vendas 
			+ " (id text PRIMARY KEY, numero text, dataEmissao date, "
			+ "idCliente text, enderecoEntrega text, enderecoCobranca text, "		
			+ "dataPrevEntrega date, obsEntrega text, totalBruto real, totalLiquido real, "
			+ "desconto real, acrescimo real, idPlanoPagto text, obsGerais text );";	 
	
	 private String sqlCreateParcelas_Venda = "create table " + table_name_parcelas
			 +"( idVenda text, parcela integer, valor real, dataVenc date );";
	 
	 private String sqlCreateRecebimentos = "create table " + table_name_recebimentos
			 +"( idVenda text, parcela integer, valor real, data date, moeda integer );";
	 
	 private String sqlCreateItens = "create table " + table_name_itens 
		+ "( idVenda text, ordItem integer, idProduto text, descricao text, quantidade real, "
		+ "valorBruto real, desconto real, acrescimo real, valorLiquido real );";

	public String getTable_name_vendas() {
		return table_name_vendas;
	}

	public String getTable_name_itens() {
		return table_name_itens;
	}

	public String getTable_name_parcelas() {
		return table_name_parcelas;
	}

	public String getTable_name_recebimentos() {
		return table_name_recebimentos;
	}

	public String getSqlCreateVendas() {
		return sqlCreateVendas;
	}

	public String getSqlCreateParcelas_Venda() {
		return sqlCreateParcelas_Venda;
	}

	public String getSqlCreateRecebimentos() {
		return sqlCreateRecebimentos;
	} 
	
	public String getSqlCreateItens() {
		return sqlCreateItens;
	}	 

}
