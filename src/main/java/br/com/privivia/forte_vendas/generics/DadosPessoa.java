/*
 * Groups a Pessoa, a PessoaFisica and a PessoaJuridica in one holder. Each part starts as a fresh
 * empty object, so the getters return non-null values until a setter is given null.
 */
package br.com.privivia.forte_vendas.generics;

public class DadosPessoa {
	private Pessoa dadosGerais = new Pessoa();
	private PessoaFisica dadosFisica = new PessoaFisica();
	private PessoaJuridica dadosJuridica = new PessoaJuridica();
	
	public Pessoa getDadosGerais() {
		return dadosGerais;
	}
	public void setDadosGerais(Pessoa dadosGerais) {
		this.dadosGerais = dadosGerais;
	}
	public PessoaFisica getDadosFisica() {
		return dadosFisica;
	}
	public void setDadosFisica(PessoaFisica dadosFisica) {
		this.dadosFisica = dadosFisica;
	}
	public PessoaJuridica getDadosJuridica() {
		return dadosJuridica;
	}
	public void setDadosJuridica(PessoaJuridica dadosJuridica) {
		this.dadosJuridica = dadosJuridica;
	}

}
