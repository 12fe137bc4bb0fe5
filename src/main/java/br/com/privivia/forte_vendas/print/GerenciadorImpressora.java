/*
 * Prints a sales order as a receipt through the static Printer calls, optionally followed by one
 * promissory note per installment. validarImpressaoPedido reads the order setting from
 * Constantes.confs and, by asking or directly, hands off to validarImpressaoPromissoria. That
 * method uses the promissory setting only to choose the emitirPromissoria flag before calling
 * imprimir with a Context. imprimir tries the whole print once, and on failure reconnects and
 * tries once more, showing a toast if that fails too. The boolean imprimir writes every line in a
 * 47-column layout, switching Printer.format and Printer.reset around headings, and returns false
 * at the first line Printer refuses.
 */
package br.com.privivia.forte_vendas.print;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import br.com.privivia.forte_vendas.R;
import br.com.privivia.forte_vendas.comun.Constantes;
import br.com.privivia.forte_vendas.configuracoes.OpcoesImpressao;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.venda.models.Item;
import br.com.privivia.forte_vendas.venda.models.Parcelas;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class GerenciadorImpressora {

    /**
     * When the order setting is neither SOLICITAR_CONFIRMACAO nor SEMPRE_IMPRIMIR, nothing is
     * printed. Answering "Não" only closes the dialog, so neither the order nor any note prints.
     */
    public static void validarImpressaoPedido(Activity activity, Pedido pedido){
        if (Constantes.confs.getPedido() == OpcoesImpressao.SOLICITAR_CONFIRMACAO) {
            MensagemUtil.addMsgDialogQuest(activity, "", "Deseja imprimir o Pedido?", "Sim", "Não", R.drawable.quest, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The promissory question is reached only after the order print was
                            // accepted.
                            validarImpressaoPromissoria(activity, pedido);
                            dialog.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        } else if (Constantes.confs.getPedido() == OpcoesImpressao.SEMPRE_IMPRIMIR) {
            validarImpressaoPromissoria(activity, pedido);
        }
    }

    /**
     * Every branch prints the order. Any setting other than the two named ones prints it without
     * notes.
     */
    public static void validarImpressaoPromissoria(Activity activity, Pedido pedido) {
        if (Constantes.confs.getPromissoria() == OpcoesImpressao.SOLICITAR_CONFIRMACAO) {
            MensagemUtil.addMsgDialogQuest(activity, "", "Deseja emitir Nota Promissória?", "Sim", "Não", R.drawable.quest, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imprimir(activity, pedido, true);
                            dialog.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imprimir(activity, pedido, false);
                            dialog.cancel();
                        }
                    });
        } else if (Constantes.confs.getPromissoria() == OpcoesImpressao.SEMPRE_IMPRIMIR) {
            imprimir(activity, pedido, true);
        } else {
            imprimir(activity, pedido, false);
        }
    }

    public static void imprimir(Context context, Pedido pedido, boolean emitirPromissoria) {
        // On failure the printer is disconnected and reconnected, and the retry sends the whole
        // receipt again from the header. A second failure or a failed connect is reported only by
        // a toast.
        if (!imprimir(pedido, emitirPromissoria)) {
            Printer.disconnect();
            if (Printer.connect()) {
                if (!imprimir(pedido, emitirPromissoria)) {
                    MensagemUtil.addMsgToast(context, "Falha ao imprimir!");
                }
            } else {
                MensagemUtil.addMsgToast(context, "Falha ao conectar com a impressora!");
            }
        }
    }

    /**
     * Stops at the first refused line and returns false, so true means every line up to the final
     * feed was accepted.
     */
    public static boolean imprimir(Pedido pedido, boolean emitirPromissoria){

        Printer.format(true,
                true,
                true,
                false,
                false);
        // The company name is centred in 24 columns under this first format, while the rest of the
        // receipt is laid out in 47.
        if (!Printer.centerPrint(Constantes.confs.getEmpresa(), 24)) return false;

        Printer.format(false,
                false,
                true,
                false,
                false);
        if (!Printer.centerPrint(Constantes.confs.getEndereco(), 47)) return false;
        if (!Printer.centerPrint(Constantes.confs.getCidade() + " - " + Constantes.confs.getEstado(), 47)) return false;
        if (!Printer.centerPrint("CNPJ: " + Constantes.confs.getCnpj() + "   Fone: " + Constantes.confs.getFone(), 47)) return false;
        // StringUtils.center of an empty string to size 47 with "-" yields a rule of 47 dashes,
        // used between every section.
        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;

        String dataEmissao = FuncoesGerais.sumDaysInDate(pedido.getVenda().getDataEmissao(), 0);
        // The sale type is centred in 27 columns and the hour right-aligned in 10, so a
        // 10-character date fills 10+27+10 = 47 columns. Neither pad truncates a longer value.
        if (!Printer.print(dataEmissao + StringUtils.center(pedido.getTipoVenda().name(), 27) + StringUtils.leftPad(pedido.getVenda().getHora(), 10))) return false;
        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;

        final String Vendedor = "Vendedor: "+ Constantes.confs.getCodVendedor() + " " + Constantes.confs.getNomeVendedor();
        // The order number is zero-padded to 7 digits, so 42 becomes " Ped: 0000042", 13
        // characters, right-aligned in the columns left after Vendedor. If Vendedor is 34 or more
        // characters, leftPad returns the text unchanged and the line runs past 47.
        if (!Printer.print(Vendedor + StringUtils.leftPad(" Ped: " + StringUtils.leftPad(pedido.getVenda().getNumero().toString(), 7, "0"), 47 - Vendedor.length()))) return false;

        Printer.format(false,
                false,
                true,
                false,
                false);
        if (!Printer.print("Cliente: " + pedido.getVenda().getCliente().getId() + " " + pedido.getVenda().getCliente().getNome())) return false;
        final String Endereco = "Endereço: " + pedido.getVenda().getCliente().getEnderecoEntrega();
        // Formatting is reset after the client line, so the address block prints in the default
        // style.
        Printer.reset();
        if (!Printer.print(Endereco + StringUtils.leftPad(" Nrº: " + pedido.getVenda().getCliente().getNumero(), 47 - Endereco.length()))) return false;
        if (!Printer.print("Bairro: " + pedido.getVenda().getCliente().getBairro())) return false;
        final String Cidade = "Cidade: " + pedido.getVenda().getCliente().getCidade();
        if (!Printer.print(Cidade + StringUtils.leftPad("UF: " + pedido.getVenda().getCliente().getEstado(), 47 - Cidade.length()))) return false;
        final String Contato = "Fone: " + pedido.getVenda().getCliente().getTelefone();
        if (!Printer.print(Contato + StringUtils.leftPad("CEP: " + pedido.getVenda().getCliente().getCEP(), 47 -  Contato.length()))) return false;

        String IdFiscal = "CPF/CNPJ: ";
        // The CNPJ wins whenever it is not empty, and the CPF is used otherwise. getCNPJ and getIE
        // must not return null, since equals is called on them.
        if (!pedido.getVenda().getCliente().getCNPJ().equals("")) {
            IdFiscal += pedido.getVenda().getCliente().getCNPJ();
        } else {
            IdFiscal += pedido.getVenda().getCliente().getCPF();
        }

        String IdFiscalII = "RG/IE: ";
        if (!pedido.getVenda().getCliente().getIE().equals("")) {
            IdFiscalII += pedido.getVenda().getCliente().getIE();
        } else {
            IdFiscalII += pedido.getVenda().getCliente().getRG();
        }

        if (!Printer.print(IdFiscal + StringUtils.leftPad(IdFiscalII, 47-IdFiscal.length()))) return false;
        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;

        // A null message skips the whole block, but an empty string still prints an empty centred
        // line and a rule.
        if (pedido.getMensagem() != null) {
            Printer.format(false,
                    false,
                    true,
                    false,
                    false);
            if (!Printer.centerPrint(pedido.getMensagem(), 47)) return false;
            Printer.reset();
            if (!Printer.print(StringUtils.center("", 47, "-"))) return false;
        }

        // "0.00" always gives two decimals, rounding half-even by default, so 3.456 prints as
        // 3.46. The separator follows the default locale.
        final NumberFormat nf = new DecimalFormat("0.00");

        Printer.format(false,
                false,
                true,
                false,
                false);
        // The header matches the item columns: id, a 17-column description, then 6, 7 and 8
        // columns for quantity, unit price and line total, separated by spaces.
        if (!Printer.print("Cod.  " + StringUtils.rightPad("Descrição Item", 18) + "  Qnt. V Unit.  V Total")) return false;
        Printer.reset();
        float totalLiquido        = 0;
        float totalBruto          = 0;
        float descontos           = 0;
        for (Item item : pedido.getVenda().getListaItens()) {
            // Descriptions are cut to 16 characters and padded to 17, so at least one space
            // follows them.
            final String desciProd = StringUtils.rightPad(StringUtils.substring(item.getProduto().getDescricao(), 0, 16), 17);
            final String qntProd   = StringUtils.leftPad(nf.format(item.getQuantidade()), 6);
            final String valUnProd = StringUtils.leftPad(nf.format(item.getValor().getLiquido()), 7);
            // Line totals are liquid price times quantity, accumulated in float. getDesconto is
            // per unit, so it is multiplied by quantity.
            final float  vlrLiq    = item.getValor().getLiquido() * item.getQuantidade();
            final float  vlrBruto  = item.getValor().getBruto() * item.getQuantidade();
            final String vlrProd   = StringUtils.leftPad(nf.format(vlrLiq), 8);

            // Example: quantity 2, liquid 9.50, gross 10.00 and discount 0.50 add 19.00 to
            // totalLiquido, 20.00 to totalBruto and 1.00 to descontos.
            totalLiquido           += vlrLiq;
            totalBruto             += vlrBruto;
            descontos              += item.getValor().getDesconto() * item.getQuantidade();

            if (!Printer.print(item.getProduto().getId() + " " + desciProd + " " + qntProd + " " + valUnProd + " " + vlrProd)) return false;
        }

        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;
        Printer.format(false,
                false,
                true,
                false,
                false);
        // Subtotal and discount lines appear only when some discount accumulated. Labels padded to
        // 37 plus values padded to 10 make the 47 columns.
        if (descontos > 0) {
            if (!Printer.print(StringUtils.leftPad("Subtotal: ", 37) + StringUtils.leftPad(nf.format(totalBruto), 10))) return false;
            if (!Printer.print(StringUtils.leftPad("Descontos: ", 37) + StringUtils.leftPad(nf.format(descontos), 10))) return false;
        }
        if (!Printer.print(StringUtils.leftPad("Total: ", 37) + StringUtils.leftPad(nf.format(totalLiquido), 10))) return false;
        Printer.reset();
        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;
        Printer.format(false,
                false,
                true,
                false,
                false);
        if (!Printer.centerPrint("DOCUMENTO PARA SIMPLES CONFERÊNCIA", 47)) return false;
        if (!Printer.centerPrint("NÃO POSSUI VALOR FISCAL", 47)) return false;
        Printer.reset();
        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;

        Printer.format(false,
                false,
                true,
                false,
                false);
        if (!Printer.print("Plano de Pagamento")) return false;
        Printer.reset();
        if (!Printer.print(pedido.getVenda().getDetalhesPagamento().getPlanoPagamento().getDescricao())) return false;

        if (!Printer.print(StringUtils.rightPad("Parcela", 10) + "Vencimento" + StringUtils.leftPad("Valor", 10))) return false;
        for (Parcelas parcela : pedido.getVenda().getDetalhesPagamento().getParcelas()) {
            // Each installment row pads its number to 10 columns and its value to 10, with the due
            // date between them.
            if (!Printer.print(StringUtils.rightPad(parcela.getNumeroParcela().toString(), 10) + FuncoesGerais.sumDaysInDate(parcela.getDataVencimento(), 0) + StringUtils.leftPad(nf.format(parcela.getValor()), 10))) return false;
        }
        if (!Printer.print(StringUtils.center("", 47, "-"))) return false;

        // One note block is printed per installment, reusing the IdFiscal text built for the
        // client header.
        if (emitirPromissoria) {
            for (Parcelas parcela : pedido.getVenda().getDetalhesPagamento().getParcelas()) {
                Printer.format(false,
                        false,
                        true,
                        false,
                        false);
                if (!Printer.centerPrint("Nota Promissória", 47)) return false;
                Printer.reset();
                Printer.feed(5);
                final Calendar vencimento = Calendar.getInstance();
                vencimento.setTimeInMillis(parcela.getDataVencimento().getTime());
                // Calendar.MONTH is zero-based, so a 5 March due date indexes ImpressoraUtils.MES
                // with 2. "Nrº: 0000042/001" is 16 characters, and the due-date text padded to 31
                // completes 47.
                if (!Printer.print("Nrº: " + StringUtils.leftPad(pedido.getVenda().getNumero().toString(), 7, "0") + "/" + StringUtils.leftPad(parcela.getNumeroParcela().toString(), 3, "0") +  StringUtils.leftPad("Venc: " + vencimento.get(Calendar.DAY_OF_MONTH) + " DE " + ImpressoraUtils.MES[vencimento.get(Calendar.MONTH)] + " DE " + vencimento.get(Calendar.YEAR), 31))) return false;
                if (!Printer.print(StringUtils.leftPad("Valor: R$" + nf.format(parcela.getValor()), 47))) return false;
                Printer.feed(5);
                // The installment value is narrowed to float with floatValue before being written
                // out in words.
                if (!Printer.print("AO(S) " + ImpressoraUtils.diaPorExtenso(vencimento.get(Calendar.DAY_OF_MONTH)) + " DO MÊS DE " + ImpressoraUtils.MES[vencimento.get(Calendar.MONTH)] + " DO ANO DE " + ImpressoraUtils.anoPorExtenso(vencimento.get(Calendar.YEAR)) + " PAGAREI POR ESTA ÚNICA VIA DE NOTA PROMISSÓRIA A " + Constantes.confs.getEmpresa() + " CNPJ " + Constantes.confs.getCnpj() + " OU A SUA ORDEM, A QUANTIA DE " + ImpressoraUtils.valorPorExtenso(parcela.getValor().floatValue()) + " EM MOEDA CORRENTE DESTE PAÍS, PAGÁVEL EM " + Constantes.confs.getCidade() + "/" + Constantes.confs.getEstado())) return false;
                Printer.feed(10);

                if (!Printer.print("Emitente: " + pedido.getVenda().getCliente().getNome())) return false;
                if (!Printer.print("Data da emissão: " + FuncoesGerais.sumDaysInDate(pedido.getVenda().getDataEmissao(), 0))) return false;
                if (!Printer.print(IdFiscal)) return false;
                if (!Printer.print("Endereço: " + pedido.getVenda().getCliente().getEnderecoEntrega() + ", " + pedido.getVenda().getCliente().getNumero() + " - " + pedido.getVenda().getCliente().getBairro() + " - " + pedido.getVenda().getCliente().getCidade() + " - " + pedido.getVenda().getCliente().getEstado())) return false;
                Printer.feed(50);
                // The signature line is a row of underscores exactly as long as the client's name,
                // printed above that name.
                if (!Printer.print(StringUtils.center("", pedido.getVenda().getCliente().getNome().length(), "_"))) return false;
                if (!Printer.print(pedido.getVenda().getCliente().getNome())) return false;
                if (!Printer.print(StringUtils.center("", 47, "-"))) return false;
            }
        }

        Printer.format(false,
                false,
                true,
                false,
                false);
        if (!Printer.centerPrint("VendaSoft - www.vendasoft.example", 47)) return false;
        Printer.reset();
        // The footer and final feed are printed whether or not notes were emitted.
        Printer.feed(75);

        return true;
    }

    /**
     * Sends texto as a single line with no format change and no reconnect attempt, and the success
     * flag from Printer.print is not returned.
     */
    public static void imprimir(String texto) {
        Printer.print(texto);
    }
}
