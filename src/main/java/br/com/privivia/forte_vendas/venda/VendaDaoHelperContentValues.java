/*
 * Turns a Venda into the ContentValues that VendaDao.insert writes: one row for the sale, one per
 * item and one per installment. Each child row is tied to the sale through idVenda, which holds
 * the sale's id.
 */
package br.com.privivia.forte_vendas.venda;

import android.content.ContentValues;
import android.content.Context;

import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.venda.models.Item;
import br.com.privivia.forte_vendas.venda.models.Parcelas;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.util.ArrayList;
import java.util.List;

public class VendaDaoHelperContentValues {
    private Context ctx;

    public VendaDaoHelperContentValues(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Seller id and time come from the device at call time, not from the Venda, so saving an
     * edited sale again stamps the current seller and hour.
     */
    public ContentValues getVendaCtv(Venda venda){
        ContentValues ctv = new ContentValues();

        ctv.put("id", venda.getId());
        ctv.put("numero", venda.getNumero());
        ctv.put("dataEmissao", venda.getDataEmissao().toString());
        ctv.put("idCliente", venda.getCliente().getId());
        ctv.put("enderecoEntrega", venda.getDetalhesEntrega().getEndereco());
        ctv.put("dataPrevEntrega", venda.getDetalhesEntrega().getDataPrevista().toString());
        ctv.put("obsEntrega", venda.getDetalhesEntrega().getObservacoes());
        ctv.put("enderecoCobranca", venda.getDetalhesPagamento().getEnderecoCobranca());
        ctv.put("totalBruto", venda.getTotal().getBruto());
        ctv.put("totalLiquido", venda.getTotal().getLiquido());

        // The discount is always stored as a positive amount: -5 becomes 5, and 5 stays 5.
        if (venda.getTotal().getDesconto()<0)
            ctv.put("desconto", (venda.getTotal().getDesconto())*-1);
        else
            ctv.put("desconto", venda.getTotal().getDesconto());

        ctv.put("acrescimo", venda.getTotal().getAcrescimo());
        ctv.put("idplanoPagto", venda.getDetalhesPagamento().getPlanoPagamento().getId());
        ctv.put("obsGerais", venda.getObsGerais());
        ctv.put("status", venda.getStatus());
        ctv.put("vendedor", FuncoesGerais.getIdVendedor(ctx));
        ctv.put("hora", FuncoesGerais.getHoraAtual());

        return ctv;
    }

    /**
     * The item discount and addition are stored as given, though loadItens in VendaDao derives
     * them again from gross and net on reading.
     */
    public List<ContentValues> getItensListCtv(Venda venda){
        List<ContentValues> listCtv = new ArrayList<>();

        for (int i = 0; i < venda.getListaItens().size(); i++) {
            ContentValues ctv = new ContentValues();
            Item item = venda.getListaItens().get(i);

            ctv.put("idVenda", venda.getId());
            ctv.put("ordItem", item.getOrdem());
            ctv.put("idProduto", item.getProduto().getId());
            ctv.put("imei", item.getProduto().getImei());
            ctv.put("descricao", item.getProduto().getDescricao());
            ctv.put("quantidade", item.getQuantidade());
            ctv.put("valorBruto", item.getValor().getBruto());
            ctv.put("valorLiquido", item.getValor().getLiquido());
            ctv.put("desconto",  item.getValor().getDesconto());
            ctv.put("acrescimo", item.getValor().getAcrescimo());

            listCtv.add(ctv);
        }

        return listCtv;
    }

    public List<ContentValues> getParcelasCtv(Venda venda){
        List<ContentValues> listCtv = new ArrayList<>();

        // The installment list is fetched from the Venda on every pass, and one row is built per
        // entry in order.
        for (int i = 0; i < venda.getDetalhesPagamento().getParcelas().size(); i++) {
            ContentValues ctv = new ContentValues();
            Parcelas parcela = venda.getDetalhesPagamento().getParcelas().get(i);

            ctv.put("idVenda", venda.getId());
            ctv.put("parcela", parcela.getNumeroParcela());
            ctv.put("valor", parcela.getValor());
            // The due date passes through sumDaysInDate with 0 days and FormataData with the
            // patterns dd/MM/yyyy and yyyy-MM-dd, and any remaining slash becomes a hyphen, in
            // line with loadParcelas parsing dataVenc as yyyy-MM-dd.
            ctv.put("dataVenc", FuncoesGerais.FormataData(
                    "dd/MM/yyyy", "yyyy-MM-dd",
                    FuncoesGerais.sumDaysInDate(parcela.getDataVencimento(), 0))
                    .replaceAll("/","-")
            );


            listCtv.add(ctv);
        }

        return listCtv;
    }
}
