package br.com.privivia.forte_vendas.venda;

/**
 * Status of a sale. The comment on each value says how its items are handled.
 */
public enum TypeStatusVenda {
  tsvCancelado, //vendas canceladas
  tsvAberto, //itens na lista que devem ser finalizados(enviados) ou editados
  tsvFechado, //itens enviados e prontos para ser usados em nota fiscal
  tsvEmEspera  // itens que deram baixa no estoque, mas que não devem ser enviados ainda 
}
