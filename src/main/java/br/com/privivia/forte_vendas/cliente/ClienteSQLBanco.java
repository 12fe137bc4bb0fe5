/*
 * Declares the customer table for SQLBancoP as one table name and one matching CREATE TABLE
 * statement. Every column is text except DataNascimento and DataFundacao, which are declared as
 * Date.
 */
package br.com.privivia.forte_vendas.cliente;

import br.com.privivia.forte_vendas.persistencia.SQLBancoP;

public class ClienteSQLBanco implements SQLBancoP {
	/**
	 * Must stay declared above SQLBDCREATE. Static fields initialize in textual order, and the
	 * CREATE statement concatenates this name when it is built.
	 */
	private static String table_name_cliente = "clientes";

	@Override
	public String[] getTablesName() {
		// Single-entry array whose position matches the one statement returned by getTablesCreate.
		String[] result = {table_name_cliente};

		return result;
	}

	@Override
	public String[] getTablesCreate() {
		// Returns the shared static array itself, not a copy.
		return SQLBDCREATE;
	}

	/**
	 * Id is the text primary key. Status is stored as text, although the form reads and writes it
	 * as a boolean.
	 */
	private static final String[] SQLBDCREATE = new String[]{
			"CREATE TABLE " + table_name_cliente + " ( " +
					"Id     text PRIMARY KEY , " +
					"TipoPessoa text, " +
					"EnderecoEntrega text, " +
					"EnderecoCobranca text, " +
					"Numero  text, " +
					"Bairro   text, " +
					"Cidade  text, " +
					"Estado   text, " +
					"CEP  text, " +
					"Email   text, " +
					"DDDFone  text, " +
					"Telefone   text, " +
					"DDDCelular  text, " +
					"Celular   text, " +
					"Status  text, " +
					"DataNascimento  Date, " +
					"ReferC1   text, " +
					"DDDReferC1 text , " +
					"FoneReferC1   text, " +
					"Nome text, " +
					"Razao text, " +
					"Fantasia   text, " +
					"CNPJ text, " +
					"CPF text, " +
					"RG text, " +
					"IE text, " +
					"DataFundacao Date, " +
					"Alterado text, " +
					"Foto text, " +
					"idPlanoPagto text, " +
					"codUf text, " +
					"codMun text," +
					"Representante text  " +
					"); "
	};
}
