package br.com.privivia.forte_vendas.municipios;

import java.util.ArrayList;

/**
 * Estado (UF) com seus municipios, lido de municipios.json. uf e o codigo gravado no cliente;
 * toString devolve o nome, que e o que as sugestoes exibem e filtram.
 */
public class Estado {

	private String uf;
	private String nomeUf;
	private ArrayList<Municipio> municipios;

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public void setNomeUf(String nomeUf) {
		this.nomeUf = nomeUf;
	}

	public ArrayList<Municipio> getMunicipios() {
		return municipios;
	}

	public void setMunicipios(ArrayList<Municipio> municipios) {
		this.municipios = municipios;
	}

	@Override
	public String toString() {
		return nomeUf;
	}
}
