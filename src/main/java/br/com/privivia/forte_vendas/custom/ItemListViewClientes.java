package br.com.privivia.forte_vendas.custom;

/**
 * 
 *         Classe: Item da List View personalizada de clientes e do dashboard
 * 
 */
public class ItemListViewClientes extends ItemListView {

	// CONSTRUTOR RECEBE IMAGEM - TITULO
	public ItemListViewClientes(int idImg, String titulo) {
		super(idImg, titulo);
	}

	// CONSTRUTOR RECEBE IMAGEM - TITULO ID
	public ItemListViewClientes(int idImg, String titulo, String Id) {
		super(idImg, titulo, Id);
	}
}
