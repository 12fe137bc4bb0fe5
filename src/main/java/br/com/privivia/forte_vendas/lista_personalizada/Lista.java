/*
 * Holds the data for one row of a customizable list: an id, a main text, three auxiliary texts and
 * an image path. Each value is a plain string that is stored as given, with no checks.
 */
package br.com.privivia.forte_vendas.lista_personalizada;

public class Lista {
    /**
     * A file-system path. ListaAdapter opens it as a File and also uses it as the image cache key.
     * A null or empty value makes the adapter show a default icon, chosen by search type, instead
     * of a picture.
     */
    private String localizacaoImagem;
    private String textoAuxiliar1;
    private String textoAuxiliar2;
    private String textoAuxiliar3;
    private String textoPrincipal;
    private String id;

    /**
     * The id is assigned directly, and the other values go through their setters. The last
     * argument, enderecoImagem, is stored as localizacaoImagem.
     */
    public Lista(String id, String textoPrincipal, String textoAuxiliar1, String textoAuxiliar2,
                 String textoAuxiliar3, String enderecoImagem) {
        this.id = id;

        setLocalizacaoImagem(enderecoImagem);
        setTextoPrincipal(textoPrincipal);
        setTextoAuxiliar1(textoAuxiliar1);
        setTextoAuxiliar2(textoAuxiliar2);
        setTextoAuxiliar3(textoAuxiliar3);

    }

    public String getLocalizacaoImagem() {
        return localizacaoImagem;
    }

    public void setLocalizacaoImagem(String enderecoImagem) {

        this.localizacaoImagem = enderecoImagem;
    }

    public String getTextoPrincipal() {
        return textoPrincipal;
    }

    public void setTextoPrincipal(String textoPrincipal) {
        this.textoPrincipal = textoPrincipal;
    }

    public String getTextoAuxiliar1() {
        return textoAuxiliar1;
    }

    public void setTextoAuxiliar1(String textoAuxiliar1) {
        this.textoAuxiliar1 = textoAuxiliar1;
    }

    public String getTextoAuxiliar2() {
        return textoAuxiliar2;
    }

    public void setTextoAuxiliar2(String textoAuxiliar2) {
        this.textoAuxiliar2 = textoAuxiliar2;
    }

    public String getTextoAuxiliar3() {
        return textoAuxiliar3;
    }

    public void setTextoAuxiliar3(String textoAuxiliar3) {
        this.textoAuxiliar3 = textoAuxiliar3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
