/*
 * Holds one client's registration data as plain fields read and written through getters and
 * setters, with no checks except on the two dates. Venda carries a Cliente, and the sale's client
 * picker loads one and reads its status, razao and id. The dates start as epoch-zero dates, and a
 * null passed to their setters is replaced by a new epoch-zero date, so their getters never return
 * null.
 */
package br.com.privivia.forte_vendas.cliente;

import java.util.Date;

/**
 * Cliente, pessoa fisica ou juridica. Uma data nao informada e a data "zero", new Date(0),
 * como a que FuncoesGerais.stringToDateUtil2 devolve para um texto vazio.
 */
public class Cliente {

	/**
	 * Passed as the idCliente extra when the sale's client picker opens the blocked-client screen.
	 */
	private String id;
	private String tipoPessoa;
	private String enderecoEntrega;
	private String enderecoCobranca;
	private String numero;
	private String bairro;
	private String cidade;
	private String estado;
	private String cep;
	private String email;
	private String dddFone;
	private String telefone;
	private String dddCelular;
	private String celular;
	/**
	 * A wrapper, so it may be null; the sale's client picker unboxes it, taking true as selectable
	 * and false as blocked, so a client reaching that picker needs it set.
	 */
	private Boolean status;
	private String referC1;
	private String dddReferC1;
	private String foneReferC1;
	private String nome;
	/**
	 * Sent as the razao extra to the blocked-client screen, next to the list item's main text.
	 */
	private String razao;
	private String fantasia;
	private String cnpj;
	private String cpf;
	private String rg;
	private String ie;
	private Boolean alterado;
	private String foto;
	private String idPlanoPagto;
	private String codUf;
	private String codMun;
	private String representante;
	/**
	 * Declared as java.util.Date but created as its subclass java.sql.Date; 0 milliseconds is the
	 * epoch start, 1970-01-01 00:00 UTC, which stands for no date.
	 */
	private Date dataNascimento = new java.sql.Date(0);
	private Date dataFundacao = new java.sql.Date(0);

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(String enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	public String getEnderecoCobranca() {
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(String enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCEP() {
		return cep;
	}

	public void setCEP(String cep) {
		this.cep = cep;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDDDFone() {
		return dddFone;
	}

	public void setDDDFone(String dddFone) {
		this.dddFone = dddFone;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getDDDCelular() {
		return dddCelular;
	}

	public void setDDDCelular(String dddCelular) {
		this.dddCelular = dddCelular;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getReferC1() {
		return referC1;
	}

	public void setReferC1(String referC1) {
		this.referC1 = referC1;
	}

	public String getDDDReferC1() {
		return dddReferC1;
	}

	public void setDDDReferC1(String dddReferC1) {
		this.dddReferC1 = dddReferC1;
	}

	public String getFoneReferC1() {
		return foneReferC1;
	}

	public void setFoneReferC1(String foneReferC1) {
		this.foneReferC1 = foneReferC1;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getRazao() {
		return razao;
	}

	public void setRazao(String razao) {
		this.razao = razao;
	}

	public String getFantasia() {
		return fantasia;
	}

	public void setFantasia(String fantasia) {
		this.fantasia = fantasia;
	}

	public String getCNPJ() {
		return cnpj;
	}

	public void setCNPJ(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCPF() {
		return cpf;
	}

	public void setCPF(String cpf) {
		this.cpf = cpf;
	}

	public String getRG() {
		return rg;
	}

	public void setRG(String rg) {
		this.rg = rg;
	}

	public String getIE() {
		return ie;
	}

	public void setIE(String ie) {
		this.ie = ie;
	}

	public Boolean getAlterado() {
		return alterado;
	}

	public void setAlterado(Boolean alterado) {
		this.alterado = alterado;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getIdPlanoPagto() {
		return idPlanoPagto;
	}

	public void setIdPlanoPagto(String idPlanoPagto) {
		this.idPlanoPagto = idPlanoPagto;
	}

	public String getCodUf() {
		return codUf;
	}

	public void setCodUf(String codUf) {
		this.codUf = codUf;
	}

	public String getCodMun() {
		return codMun;
	}

	public void setCodMun(String codMun) {
		this.codMun = codMun;
	}

	public String getRepresentante() {
		return representante;
	}

	public void setRepresentante(String representante) {
		this.representante = representante;
	}

	/**
	 * Returns the stored object itself, not a copy, so calling setTime on the result changes this
	 * client.
	 */
	public Date getDataNascimento() {
		return dataNascimento;
	}

	/**
	 * Null becomes a new epoch-zero java.sql.Date, so a cleared date reads the same as one never
	 * set; any other Date, including a plain java.util.Date, is kept as given.
	 */
	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento == null ? new java.sql.Date(0) : dataNascimento;
	}

	public Date getDataFundacao() {
		return dataFundacao;
	}

	/**
	 * Same null rule as setDataNascimento: null is stored as a new epoch-zero date.
	 */
	public void setDataFundacao(Date dataFundacao) {
		this.dataFundacao = dataFundacao == null ? new java.sql.Date(0) : dataFundacao;
	}
}
