/*
 * Fixed set of dashboard entries, each pairing a display title with a drawable resource id.
 * values() returns them in declaration order, from CLIENTES through CONFIGURACOES.
 */
package br.com.privivia.forte_vendas.dominio;

import br.com.privivia.forte_vendas.R;

public enum DashBoardListItem {

		CLIENTES ("Clientes", R.drawable.clientes_click_img),
		PRODUTOS ("Produtos", R.drawable.product),
		PEDIDOS ("Pedidos", R.drawable.order),
		RELATORIOS ("Relatórios", R.drawable.report),
		TRANSMISSOES ("Transmissões", R.drawable.satellite),
		CONFIGURACOES ("Configurações", R.drawable.setting);
	
	
	private String titulo;
	/**
	 * Boxed Integer, which is filled from the int R.drawable constants.
	 */
	private Integer idImg;
	
	
	private DashBoardListItem(String titulo, Integer idImg){
		this.titulo = titulo;
		this.idImg = idImg;
	}
	
	public String gettitulo(){
		return titulo;
	}
	
	public Integer getidImg(){
		return idImg;
	}
}
