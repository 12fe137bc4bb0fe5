package br.com.privivia.forte_vendas.municipios;

/**
 * Municipio de um Estado. municipio e o codigo gravado no cliente; toString devolve o nome.
 */
public class Municipio {

	private String municipio;
	private String nomeMunicipio;

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public void setNomeMunicipio(String nomeMunicipio) {
		this.nomeMunicipio = nomeMunicipio;
	}

	@Override
	public String toString() {
		return nomeMunicipio;
	}
}
