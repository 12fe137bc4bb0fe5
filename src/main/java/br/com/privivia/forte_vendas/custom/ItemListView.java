/*
 * Holds the data for one row of the custom list: a drawable resource id, a title, an id string and
 * two extra column texts. The three constructors set progressively more fields, and any field a
 * constructor does not take stays null until its setter is called.
 */
package br.com.privivia.forte_vendas.custom;

/**
 * 
 *         Classe: Item da List View personalizada
 * 
 */
public class ItemListView {

	private int idImg; // ID IMAGEM
	private String titulo; // TITULO
	/**
	 * Not read by the product adapter; only getId exposes it.
	 */
	private String Id; // ID item
	private String Coluna2;
	private String Coluna3;

	// CONSTRUTOR RECEBE TODAS SOLICITACOES
	public ItemListView(int idImg, String titulo, String Id, String Coluna2,
			String Coluna3) {

		this.idImg = idImg;
		this.titulo = titulo;
		this.Id = Id;
		this.Coluna2 = Coluna2;
		this.Coluna3 = Coluna3;
	}

	// CONSTRUTOR RECEBE IMAGEM - TITULO
	public ItemListView(int idImg, String titulo) {
		// Id, Coluna2 and Coluna3 stay null here.
		this.idImg = idImg;
		this.titulo = titulo;
	}

	// CONSTRUTOR RECEBE IMAGEM - TITULO ID
	public ItemListView(int idImg, String titulo, String Id) {
		this.idImg = idImg;
		this.titulo = titulo;
		this.Id = Id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public int getIdImg() {
		return idImg;
	}

	public void setIdImg(int idImg) {
		this.idImg = idImg;
	}

	public String getColuna2() {
		return Coluna2;
	}

	public void setColuna2(String coluna2) {
		Coluna2 = coluna2;
	}

	public String getColuna3() {
		return Coluna3;
	}

	public void setColuna3(String coluna3) {
		Coluna3 = coluna3;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

}
