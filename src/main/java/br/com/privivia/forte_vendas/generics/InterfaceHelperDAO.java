/*
 * Table operations the JSON import helpers call to clear and refill data inside a transaction.
 */
package br.com.privivia.forte_vendas.generics;

public interface InterfaceHelperDAO {
	void beginTransactiondb();
	void endTransactiondb();
	boolean insert(String jsonObject);
	boolean deleteAll();
}
