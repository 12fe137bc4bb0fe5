/*
 * Plain holder for the app's settings, filled either by ConfiguracoesHelper from the screen or by
 * other code. Two getters derive values instead of only returning them: getServidor substitutes a
 * default address for an empty one and stores it, and getImeiComposto builds a padded identifier
 * from the CNPJ and the manual IMEI.
 */
package br.com.privivia.forte_vendas.configuracoes;

public class ConfiguracoesModel {

    private String cnpj;
    /**
     * When built by ConfiguracoesHelper it is always "bd" followed by the CNPJ text.
     */
    private String bdNome;
    private String senhaBd;
    private String codVendedor;
    private String codRegiao;
    private String usuarioSistema;
    private String senhaSistema;
    /**
     * Integer flag, 1 for asking for a password and 0 for not; null means never set, which
     * setConfiguracoes treats as leaving the screen unchanged.
     */
    private Integer solicitaSenha;
    private String idPlano;
    private String servidor;
    // Dados de impressão
    private String empresa;
    private String fone;
    private String nomeVendedor;
    private String endereco;
    private String cidade;
    private String estado;
    // Opcoes de impressão
    private OpcoesImpressao promissoria;
    private OpcoesImpressao pedido;
    private String imeiManual;

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getBdNome() {
        return bdNome;
    }

    public void setBdNome(String bdNome) {
        this.bdNome = bdNome;
    }

    public String getSenhaBd() {
        return senhaBd;
    }

    public void setSenhaBd(String senhaBd) {
        this.senhaBd = senhaBd;
    }

    public String getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(String codVendedor) {
        this.codVendedor = codVendedor;
    }

    public String getCodRegiao() {
        return codRegiao;
    }

    public void setCodRegiao(String codRegiao) {
        this.codRegiao = codRegiao;
    }

    public String getUsuarioSistema() {
        return usuarioSistema;
    }

    public void setUsuarioSistema(String usuarioSistema) {
        this.usuarioSistema = usuarioSistema;
    }

    public String getSenhaSistema() {
        return senhaSistema;
    }

    public void setSenhaSistema(String senhaSistema) {
        this.senhaSistema = senhaSistema;
    }

    public Integer getSolicitaSenha() {
        return solicitaSenha;
    }

    public void setSolicitaSenha(Integer solicitaSenha) {
        this.solicitaSenha = solicitaSenha;
    }

    public String getIdPlano() {
        return idPlano;
    }

    public void setIdPlano(String idPlano) {
        this.idPlano = idPlano;
    }

    /**
     * Lazily assigns the default to the field itself, so after the first call on an empty value
     * the model no longer holds the empty string.
     */
    public String getServidor() {
        if(this.servidor == null || this.servidor.isEmpty()){
            this.servidor = "http://mobile.integracao.example/consumo";
        }
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFone() {
        return fone;
    }

    public void setFone(String fone) {
        this.fone = fone;
    }

    public String getNomeVendedor() {
        return nomeVendedor;
    }

    public void setNomeVendedor(String nomeVendedor) {
        this.nomeVendedor = nomeVendedor;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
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

    public OpcoesImpressao getPromissoria() {
        return promissoria;
    }

    public void setPromissoria(OpcoesImpressao promissoria) {
        this.promissoria = promissoria;
    }

    public OpcoesImpressao getPedido() {
        return pedido;
    }

    public void setPedido(OpcoesImpressao pedido) {
        this.pedido = pedido;
    }


    public String getImeiManual() {
        return imeiManual;
    }

    /**
     * Both cnpj and imeiManual must be non-null, since their lengths are read; the result is
     * zeros, then the manual IMEI, then the CNPJ.
     */
    public String getImeiComposto() {

        String imeiComposto = this.cnpj;
        {

            // Can be zero or negative when the two strings together reach 16 characters, in which
            // case no zeros are added.
            Integer fillWithZeros = 16 - (this.cnpj.length() + this.imeiManual.length());

            String preenchimento = "";

            // Starts at 1, so it adds fillWithZeros minus one zeros: a 10-character CNPJ and a
            // 2-character IMEI give 4, three zeros, and a 15-character result.
            for (int i =1; i < fillWithZeros; i++)
            {
                preenchimento += '0';
            }

            preenchimento += this.imeiManual;

            preenchimento += imeiComposto;

            imeiComposto = preenchimento;

        }
        return imeiComposto;
    }

    public void setImeiManual(String imeiManual) {
        this.imeiManual = imeiManual;
    }
}
