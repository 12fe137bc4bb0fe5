package br.com.privivia.forte_vendas.venda.fragmentos_e_telas;

/**
 * Linha da lista de parcelas: numero "1/3", valor e vencimento ja formatados (o id, o numero
 * da parcela, nao e exibido).
 */
public class ItemListViewParcela {

	private String parcela;
	private String valor;
	private String vencimento;

	public ItemListViewParcela(String id, String parcela, String valor, String vencimento) {
		this.parcela = parcela;
		this.valor = valor;
		this.vencimento = vencimento;
	}

	public String getParcela() {
		return parcela;
	}

	public String getValor() {
		return valor;
	}

	public String getVencimento() {
		return vencimento;
	}
}
