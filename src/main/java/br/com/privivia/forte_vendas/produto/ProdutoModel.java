/*
 * Holds one product's data as a Serializable value object that the DAO fills and the detail screen
 * reads. Both constructors route every field through its setter. The no-argument constructor gives
 * empty strings, zero numbers, false flags and CPNaoAlterar. The free-field list is created at
 * declaration and neither constructor touches it, so it starts empty and changes only through
 * setCamposLivre or by adding to the list that is returned.
 */
package br.com.privivia.forte_vendas.produto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProdutoModel implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the class changes in compatible ways.
     */
    private static final long serialVersionUID = 8182881941920726341L;

    private String id;
    private String descricao;
    private String unSigla;
    private String obs;
    /**
     * These are boxed, so the full constructor can store null, while the no-argument constructor
     * sets 0.
     */
    private Float quantidade;
    private Float preco;
    private String codBarras;
    private String foto;
    private Boolean fraciona;
    private Boolean controleDeEstoque;
    /**
     * Holds one of the four TypeControlePreco values and defaults to CPNaoAlterar.
     */
    private TypeControlePreco controleDePreco;
    private Float maxDesc;
    private Float maxAcresc;
    private String imei;
    /**
     * getCamposLivre returns this same list rather than a copy, so callers that add to it change
     * the model.
     */
    private List<ProdutoCampoLivreModel> camposLivre = new ArrayList<ProdutoCampoLivreModel>();

    public ProdutoModel(){
        setId("");
        setDescricao("");
        setUnSigla("");
        setObs("");
        setQuantidade(0f);
        setPreco(0f);
        setCodBarras("");
        setFoto("");
        setFraciona(false);
        setControleDeEstoque(false);
        setControleDePreco(TypeControlePreco.CPNaoAlterar);
        setMaxAcresc(0f);
        setMaxDesc(0f);
        setImei("");
    }

    /**
     * maxAcresc comes before maxDesc here, the reverse of the field order, and both are Float, so
     * swapping the two arguments still compiles.
     */
    public ProdutoModel(String id, String descricao, String unSigla, String obs,
                        Float quantidade, Float preco, String codBarras, String foto,
                        Boolean fraciona, Boolean controleDeEstoque, TypeControlePreco controleDePreco,
                        Float maxAcresc, Float maxDesc, String imei){
        setId(id);
        setDescricao(descricao);
        setUnSigla(unSigla);
        setObs(obs);
        setQuantidade(quantidade);
        setPreco(preco);
        setCodBarras(codBarras);
        setFoto(foto);
        setFraciona(fraciona);
        setControleDeEstoque(controleDeEstoque);
        setControleDePreco(controleDePreco);
        setMaxAcresc(maxAcresc);
        setMaxDesc(maxDesc);
        setImei(imei);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Apostrophes are removed on every read, so "D'Ouro" reads back as "DOuro".
     */
    public String getDescricao() {
        return descricao.replace("'","");
    }

    public void setDescricao(String descricao) {
        // A null argument throws NullPointerException here, so descricao can never be set to null.
        descricao.replace("'","");
        this.descricao = descricao;
    }

    public String getUnSigla() {
        return unSigla;
    }

    public void setUnSigla(String unSigla) {
        this.unSigla = unSigla;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public Float getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Float quantidade) {
        this.quantidade = quantidade;
    }

    public Float getPreco() {
        return preco;
    }

    public void setPreco(Float preco) {
        this.preco = preco;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public void setCodBarras(String codBarras) {
        this.codBarras = codBarras;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public Boolean getFraciona() {
        return fraciona;
    }

    public void setFraciona(Boolean fraciona) {
        this.fraciona = fraciona;
    }

    public Boolean getControleDeEstoque() {
        return controleDeEstoque;
    }

    public void setControleDeEstoque(Boolean controleDeEstoque) {
        this.controleDeEstoque = controleDeEstoque;
    }

    public TypeControlePreco getControleDePreco() {
        return controleDePreco;
    }

    public void setControleDePreco(TypeControlePreco controleDePreco) {
        this.controleDePreco = controleDePreco;
    }

    public List<ProdutoCampoLivreModel> getCamposLivre() {
        return camposLivre;
    }

    public void setCamposLivre(List<ProdutoCampoLivreModel> camposLivre) {
        this.camposLivre = camposLivre;
    }

    public Float getMaxAcresc() {
        return maxAcresc;
    }

    public void setMaxAcresc(Float maxAcresc) {
        this.maxAcresc = maxAcresc;
    }

    public Float getMaxDesc() {
        return maxDesc;
    }

    public void setMaxDesc(Float maxDesc) {
        this.maxDesc = maxDesc;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
