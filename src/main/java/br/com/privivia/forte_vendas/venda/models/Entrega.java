/*
 * Plain holder for a sale's delivery date, address and notes, held by Venda; every field starts
 * null.
 */
package br.com.privivia.forte_vendas.venda.models;

import java.util.Date;

/**
 * Detalhes da entrega de uma venda.
 */
public class Entrega {

	private Date dataPrevista;
	private String endereco;
	private String observacoes;

	/**
	 * Returns the stored Date itself, so changes to it reach this object.
	 */
	public Date getDataPrevista() {
		return dataPrevista;
	}

	public void setDataPrevista(Date dataPrevista) {
		this.dataPrevista = dataPrevista;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
}
