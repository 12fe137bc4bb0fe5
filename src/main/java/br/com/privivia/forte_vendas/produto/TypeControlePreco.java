/*
 * Four price-control modes stored in ProdutoModel, which defaults to CPNaoAlterar.
 */
package br.com.privivia.forte_vendas.produto;

public enum TypeControlePreco {
    CPLivreParaAlterar, CPApenasAumentar, CPApenasDiminuir, CPNaoAlterar;
}
