/*
 * Gathers one sale: the Cliente, its Item list, the Entrega and Pagamento details and a
 * DetalhesTotal, plus the sale's identifiers, dates and status. It is a plain holder whose setters
 * store values as given with no checks. The numero and status defaults are the only state it sets
 * on its own.
 */
package br.com.privivia.forte_vendas.venda.models;

import br.com.privivia.forte_vendas.cliente.Cliente;
import java.util.Date;
import java.util.List;

/**
 * Venda com cliente, itens, entrega, pagamento e totais. Uma venda nova ainda nao tem numero
 * (numero negativo) nem status (""); status gravados: A aberta, B transmitida, C cancelada,
 * D em espera.
 */
public class Venda {

	private String id;
	/**
	 * Starts at -1, the negative marker of an unnumbered sale; a check for numero < 0 sees a new
	 * sale until setNumero stores a real number.
	 */
	private Integer numero = -1;
	private Date dataEmissao;
	private Cliente cliente;
	private List<Item> listaItens;
	private Entrega detalhesEntrega;
	private Pagamento detalhesPagamento;
	private DetalhesTotal total;
	private String obsGerais;
	/**
	 * Starts empty rather than null, so calls to status.equals work on a new sale; setStatus
	 * accepts null or any code without checking.
	 */
	private String status = "";
	private String vendedor;
	/**
	 * Time kept as free text, apart from dataEmissao.
	 */
	private String hora;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public List<Item> getListaItens() {
		return listaItens;
	}

	public void setListaItens(List<Item> listaItens) {
		this.listaItens = listaItens;
	}

	public Entrega getDetalhesEntrega() {
		return detalhesEntrega;
	}

	public void setDetalhesEntrega(Entrega detalhesEntrega) {
		this.detalhesEntrega = detalhesEntrega;
	}

	public Pagamento getDetalhesPagamento() {
		return detalhesPagamento;
	}

	public void setDetalhesPagamento(Pagamento detalhesPagamento) {
		this.detalhesPagamento = detalhesPagamento;
	}

	public DetalhesTotal getTotal() {
		return total;
	}

	public void setTotal(DetalhesTotal total) {
		this.total = total;
	}

	public String getObsGerais() {
		return obsGerais;
	}

	public void setObsGerais(String obsGerais) {
		this.obsGerais = obsGerais;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}
}
