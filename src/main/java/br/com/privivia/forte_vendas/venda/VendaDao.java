/*
 * Stores sales in SQLite with their items and installments, keeps product stock in step with each
 * sale, and drives status changes and export. insert runs in one transaction. It either takes the
 * next number from the generator table or deletes the old rows of an edited sale, then writes the
 * sale, item and installment rows, lowers stock per item, advances the generator and flags the
 * client as altered. LoadBy rebuilds a Venda from those rows with one database handle. Cancel,
 * reopen and hold move the status among the codes A, B, C and D, returning or taking stock where
 * needed, and export sends sales as JSON and sets them to B.
 */
package br.com.privivia.forte_vendas.venda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.privivia.forte_vendas.cliente.Cliente;
import br.com.privivia.forte_vendas.cliente.ClienteDao;
import br.com.privivia.forte_vendas.generics.InterfaceHelperDAO;
import br.com.privivia.forte_vendas.generics.JsonExportHelper;
import br.com.privivia.forte_vendas.persistencia.DBOpenHelperP;
import br.com.privivia.forte_vendas.produto.ProdutoDao;
import br.com.privivia.forte_vendas.produto.ProdutoModel;
import br.com.privivia.forte_vendas.util.FuncoesGerais;
import br.com.privivia.forte_vendas.util.MensagemUtil;
import br.com.privivia.forte_vendas.util.ProgressBarUtil;
import br.com.privivia.forte_vendas.venda.models.DetalhesTotal;
import br.com.privivia.forte_vendas.venda.models.Entrega;
import br.com.privivia.forte_vendas.venda.models.Item;
import br.com.privivia.forte_vendas.venda.models.Pagamento;
import br.com.privivia.forte_vendas.venda.models.Parcelas;
import br.com.privivia.forte_vendas.venda.models.Venda;

import java.util.ArrayList;
import java.util.List;

public class VendaDao extends DBOpenHelperP implements InterfaceHelperDAO {

    protected Context ctx;
    protected VendaSQLBanco helperSQLs;
    protected VendaDaoHelperContentValues helperContenValues;

    /**
     * Built in both constructors over a readable handle from this helper, with this DAO passed in
     * as well.
     */
    public VendasDaoHelperLists lists;

    /**
     * Set only by the two-argument constructor, otherwise null; of the methods here, only
     * deleteAll, reabrirVendaCancelada and reabrirVendaEmEspera read it, and the rest open their
     * own handle or take one as an argument.
     */
    private SQLiteDatabase db;

    public VendaDao(Context ctx){
        super(ctx);
        this.ctx = ctx;
        helperSQLs = new VendaSQLBanco();
        helperContenValues = new VendaDaoHelperContentValues(ctx);
        lists = new VendasDaoHelperLists(this, this.getReadableDatabase());
    }

    public VendaDao(Context ctx, SQLiteDatabase db){
        super(ctx);
        this.ctx = ctx;
        this.db = db;
        helperSQLs = new VendaSQLBanco();
        helperContenValues = new VendaDaoHelperContentValues(ctx);
        lists = new VendasDaoHelperLists(this, this.getReadableDatabase());
    }

    /**
     * Saves a new sale or replaces an edited one and returns true only when the transaction
     * commits. For example, with the generator holding 5, a new sale is numbered 5 and the
     * generator is then set to 6. An exception from any step is not caught here, so it reaches the
     * caller after the rollback in finally.
     */
    public boolean insert(Venda obj) {

        Boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            // A positive number marks a sale already stored; zero or a negative number means a new
            // sale that still needs a number.
            Boolean alterando = obj.getNumero() > 0;

            /*exclui o pedido caso ele esteja atualizando*/
            if (!alterando)
                obj.setNumero(getGnVenda(db));
            else
                delete(db, obj);

            /*monta os contentValues dos itens e da venda*/
            ContentValues ctvVenda = helperContenValues.getVendaCtv(obj);
            List<ContentValues> listItens = helperContenValues.getItensListCtv(obj);
            List<ContentValues> listParcelas = helperContenValues.getParcelasCtv(obj);

            // The item and installment flags start true so an empty list counts as success, while
            // the sale flag must be earned by a positive row id.
            boolean resultVenda = false;
            boolean resultItens = true;
            boolean resultParcelas = true;

            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a value
            // above zero counts as written.
            if ((db.insert(helperSQLs.table_name_vendas, null, ctvVenda)) > 0) {
                resultVenda = true;
            }

            // Stock is changed through a ProdutoDao built on the same handle that holds the open
            // transaction.
            ProdutoDao produtoDao = new ProdutoDao(ctx, db);
            int i;
            for (i = 0; i < listItens.size(); i++) {
                if ((db.insert(helperSQLs.table_name_itens, null, listItens.get(i))) <= 0)
                    resultItens = false;

                // Product id, IMEI and quantity are read back from the item's content values, so
                // stock is keyed exactly as the item row was stored.
                produtoDao.reduzEstoque(
                        listItens.get(i).getAsString("idProduto"),
                        listItens.get(i).getAsString("imei"),
                        listItens.get(i).getAsFloat("quantidade")
                );
            }
            for (i = 0; i < listParcelas.size(); i++) {
                if ((db.insert(helperSQLs.table_name_parcelas, null, listParcelas.get(i))) <= 0)
                    resultParcelas = false;
            }

            //inserindo valor padrao para o controle do gerador de numeros
            //atualizando os valores do controle do gerador
            if (!alterando) {
                // Number 1 only comes from the default in getGnVenda when the generator table has
                // no row, so the first sale seeds one row for the update below to change.
                if (obj.getNumero() == 1) {
                    db.execSQL("insert into " + helperSQLs.table_name_gnvenda + " (valor) values (0)");
                }

                // The generator holds the next free number: a sale saved as 7 stores 8. The update
                // has no WHERE clause, so it writes every row of the table.
                Integer vlrGn = obj.getNumero() + 1;
                db.execSQL("update " + helperSQLs.table_name_gnvenda + " set valor = " + vlrGn.toString());
            }
            // Runs for new and edited sales alike and sets Alterado = '1' on the sale's client.
            db.execSQL("update clientes set Alterado = '1' where id = ? ", new Object[]{obj.getCliente().getId()});

            if ((resultVenda)
                    && (resultItens)
                    && (resultParcelas)) {
                // Without this call endTransaction rolls back every insert, delete and update made
                // since beginTransaction, including the generator change.
                db.setTransactionSuccessful();
                result = true;
            }
        } finally {
            // Runs on success, on a failed check and on an exception alike, ending the transaction
            // and then closing the handle.
            db.endTransaction();
            db.close();
        }

        return result;
    }

    /**
     * Vai alterar o status de uma venda
     */
    public Boolean setStatusVenda(SQLiteDatabase db, Venda venda, TypeStatusVenda status) {
        // A null handle falls back to a writable one from this helper.
        if (db == null)
            db = this.getWritableDatabase();

        Boolean result;

        try {
            // Maps aberto to A, fechado to B, cancelado to C and em espera to D; a status outside
            // these four keeps the default A. A null status throws on equals inside the try and so
            // yields false.
            String statusDb = "A";

            if (status.equals(TypeStatusVenda.tsvAberto))
                statusDb = "A";
            else if (status.equals(TypeStatusVenda.tsvFechado))
                statusDb = "B";
            else if (status.equals(TypeStatusVenda.tsvCancelado))
                statusDb = "C";
            else if (status.equals(TypeStatusVenda.tsvEmEspera))
                statusDb = "D";

            // The row is matched by the sale's id, not by its number.
            db.execSQL("update "
                    + helperSQLs.table_name_vendas
                    + " set status = '" + statusDb + "' "
                    + " where id = ?", new Object[]{venda.getId()});
            result = true;
        } catch (Exception e) {
            // Any exception is caught and reported as false instead of propagating.
            result = false;
        }
        return result;
    }

    private Boolean setStatusVenda(Venda venda, TypeStatusVenda status) {
        SQLiteDatabase db = this.getWritableDatabase();
        return setStatusVenda(db, venda, status);
    }

    /**
     * Gives each item's quantity back to stock, keyed by product id and IMEI, then sets the status
     * to C. A sale with no item list throws in the loop, and any exception yields false.
     */
    public Boolean cancelar(SQLiteDatabase db, Venda venda) {
        Boolean result;
        try {
            List<Item> itensT = venda.getListaItens();
            ProdutoDao produtoDao = new ProdutoDao(ctx, db);

            //devolvendo os itens ao estoque
            for (int i = 0; i < itensT.size(); i++) {
                produtoDao.somaEstoque(
                        itensT.get(i).getProduto().getId(),
                        itensT.get(i).getProduto().getImei(),
                        itensT.get(i).getQuantidade()
                );
            }

            setStatusVenda(db, venda, TypeStatusVenda.tsvCancelado);
            return true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public Boolean cancelar(Venda venda) {
        SQLiteDatabase db = this.getWritableDatabase();
        return cancelar(db, venda);
    }

    /**
     * JSON import is not supported for sales; the interface method always answers false.
     */
    @Override
    public boolean insert(String json) {
        return false;
    }

    @Override
    public boolean deleteAll() {
        // The single-argument constructor hands in no database, so this DAO's own is used.
        SQLiteDatabase db = this.db != null ? this.db : this.getWritableDatabase();
        // Empties items, installments, recebimentos and then sales with separate statements
        // outside any transaction, and always reports true.
        db.execSQL("DELETE FROM " + helperSQLs.table_name_itens);
        db.execSQL("DELETE FROM " + helperSQLs.table_name_parcelas);
        db.execSQL("DELETE FROM " + helperSQLs.table_name_recebimentos);
        db.execSQL("DELETE FROM " + helperSQLs.table_name_vendas);

        return true;
    }

    /**
     * Removes the sale row and its item and installment rows by sale id. insert calls it inside
     * its own transaction, so an edited sale's rows are replaced in the same commit. Any exception
     * leaves the result false.
     */
    private boolean delete(SQLiteDatabase db, Venda obj) {

        boolean result = false;

        try {
            db.delete(helperSQLs.table_name_vendas, "id=?", new String[]{obj.getId()});
            db.delete(helperSQLs.table_name_itens, "idVenda=?", new String[]{obj.getId()});
            db.delete(helperSQLs.table_name_parcelas, "idVenda=?", new String[]{obj.getId()});
            result = true;
        } catch (Exception e) {

        }
        return result;

    }

    public boolean delete(Venda obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        return delete(db, obj);
    }

    /* Metodo para exportar */
    public String ExportarSemThread(List<Venda> listVendas, ProgressBarUtil progresso) {
        // This default is what is returned whenever ExportarJson reports false.
        String retorno = "Falha ao exportar";
        if (!FuncoesGerais.VerificaConexao(ctx))
            retorno = "Sem conexão com Internet";
        else {
            JsonExportHelper jsonHelper = new JsonExportHelper(ctx);
            if (listVendas.size() <= 0)
                retorno = "Lista de Vendas vazia";
            else {
                Boolean result;
                result = jsonHelper.ExportarJson(listVendas, helperSQLs.table_name_vendas, true, progresso, "enviarpedidos");

                if (result) {
                    retorno = "Exportado com sucesso";

                    // Each exported sale is set to B on one writable handle; the return value of
                    // each status update does not change the message.
                    SQLiteDatabase db = this.getWritableDatabase();

                    for (int i = 0; i < listVendas.size(); i++) {
                        setStatusVenda(db, listVendas.get(i), TypeStatusVenda.tsvFechado);
                    }

                }
            }
        }
        return retorno;
    }

    /**
     * Runs the same export as ExportarSemThread in the background, but with no connectivity check.
     * onPreExecute shows the progress bar on the main thread, doInBackground exports and sets
     * sales to B, and onPostExecute closes the bar and shows any message.
     */
    private class threadExportar extends AsyncTask<List<Venda>, Void, String> {
        /**
         * One progress object is shared by the main-thread callbacks and by ExportarJson, which
         * runs in the background.
         */
        ProgressBarUtil progresso = new ProgressBarUtil();

        @Override
        protected void onPreExecute() {
            progresso.ShowProgress(ctx, "Aguarde... Enviando Pedidos", 100);
        }

        @Override
        protected String doInBackground(List<Venda>... params) {
            JsonExportHelper jsonHelper = new JsonExportHelper(ctx);
            List<Venda> listVendas = params[0];

            if (listVendas.size() <= 0)
                return "Não existem vendas pendentes";
            else {
                if (jsonHelper.ExportarJson(listVendas, helperSQLs.table_name_vendas, true, progresso, "enviarpedidos")) {

                    SQLiteDatabase db = getWritableDatabase();
                    for (int i = 0; i < listVendas.size(); i++) {
                        setStatusVenda(db, listVendas.get(i), TypeStatusVenda.tsvFechado);
                    }

                    // An empty string signals success, and onPostExecute uses it to skip the
                    // toast.
                    return "";
                } else return "Falha ao exportar";
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            progresso.Fechar();
            progresso = null;

            if (!msg.equals(""))
                MensagemUtil.addMsgToast(ctx, msg);

            this.cancel(true);
        }
    }

    /**
     * Returns at once; the outcome reaches the user only as a toast from onPostExecute.
     */
    public void Exportar(List<Venda> listVendas) {
        threadExportar thread = new threadExportar();
        // An AsyncTask instance can run only once, so each export gets a new one, and execute has
        // to be called from the main thread.
        thread.execute(listVendas);
    }

    /*METODOS PARA GERACAO DE NÚMEROS*/


    /**
     * Qualquer novo número do gerador é criado aqui
     * Para criar o número devemos pegar o ultimo numero do gerador
     *
     * @return -> Retorna o próximo número
     */
    public int getGnVenda(SQLiteDatabase db) {
        int valor;
        valor = 1; //garanto que sempre comece do 1o numero
        // Reads only the first row. With an empty table the default 1 stands, which insert treats
        // as the first sale. The caller's handle stays open, so this can run inside insert's
        // transaction.
        Cursor rs = db.rawQuery("select valor from " + helperSQLs.table_name_gnvenda + " ", null);

        if (rs.moveToFirst()) {
            valor = rs.getInt(rs.getColumnIndex("valor"));
        }

        rs.close();

        return valor;
    }

    /**
     * Same lookup, on a readable handle that this overload opens and always closes in finally.
     */
    public int getGnVenda() {
        SQLiteDatabase db = this.getReadableDatabase();
        int valor;
        valor = 1; //garanto que sempre comece do 1o numero

        try {
            Cursor rs = db.rawQuery("select valor from " + helperSQLs.table_name_gnvenda + " ", null);

            if (rs.moveToFirst()) {
                valor = rs.getInt(rs.getColumnIndex("valor"));
            }

            rs.close();

        } finally {
            db.close();
        }

        return valor;
    }

    /**
     * Rebuilds a sale by id, or returns null when the sale row, its client or all of its items are
     * missing. Client, items, plan and installments are all read through the same handle; a null
     * handle falls back to a writable one.
     */
    public Venda LoadBy(SQLiteDatabase db, String id) {

        if (db == null) {
            db = this.getWritableDatabase();
        }

        Venda venda = new Venda();
        Entrega detalhesEntrega = new Entrega();
        Pagamento detalhesPagamento = new Pagamento();

        String sSQLVendaFull = "select "
                + "id, "
                + "numero, "
                + "dataEmissao, "
                + "idCliente, "
                + "enderecoEntrega,"
                + "enderecoCobranca, "
                + "dataPrevEntrega, "
                + "obsEntrega, "
                + "totalBruto,"
                + "totalLiquido, "
                + "desconto, "
                + "acrescimo, "
                + "idPlanoPagto, "
                + "obsGerais, "
                + "status,"
                + "vendedor, "
                + "hora "

                + "from "
                + helperSQLs.table_name_vendas
                + " where id = ?";

        Cursor rsVenda = db.rawQuery(sSQLVendaFull, new String[]{String.valueOf(id)});

        if (!rsVenda.moveToFirst()) {
            rsVenda.close();
            venda = null;
        } else {
            ClienteDao clienteDao = new ClienteDao(this.ctx, db);
            // The client is loaded with a ClienteDao on the same handle, using the idCliente
            // column of the sale row.
            Cliente cliente = clienteDao.LoadBy(rsVenda.getString(rsVenda.getColumnIndex("idCliente")));

            if (cliente == null) {
                rsVenda.close();
                venda = null;
            } else {
                List<Item> itens = loadItens(db, id);

                // loadItens answers null when the sale has no item rows, so a sale without items
                // also loads as null.
                if (itens == null) {
                    rsVenda.close();
                    venda = null;
                } else {
                    venda.setListaItens(itens);

                    venda.setId(rsVenda.getString(rsVenda.getColumnIndex("id")));
                    venda.setNumero(rsVenda.getInt(rsVenda.getColumnIndex("numero")));
                    // Dates are kept as text and parsed with the yyyy-MM-dd pattern.
                    venda.setDataEmissao(FuncoesGerais.stringToDateSQL2(rsVenda.getString(rsVenda.getColumnIndex("dataEmissao")), "yyyy-MM-dd"));
                    venda.setCliente(cliente);
                    venda.setObsGerais(rsVenda.getString(rsVenda.getColumnIndex("obsGerais")));
                    venda.setStatus(rsVenda.getString(rsVenda.getColumnIndex("status")));
                    venda.setVendedor(rsVenda.getString(rsVenda.getColumnIndex("vendedor")));
                    venda.setHora(rsVenda.getString(rsVenda.getColumnIndex("hora")));

                    detalhesEntrega.setDataPrevista(FuncoesGerais.stringToDateSQL2(rsVenda.getString(rsVenda.getColumnIndex("dataPrevEntrega")), "yyyy-MM-dd"));
                    detalhesEntrega.setEndereco(rsVenda.getString(rsVenda.getColumnIndex("enderecoEntrega")));
                    detalhesEntrega.setObservacoes(rsVenda.getString(rsVenda.getColumnIndex("obsEntrega")));
                    venda.setDetalhesEntrega(detalhesEntrega);

                    detalhesPagamento.setEnderecoCobranca(rsVenda.getString(rsVenda.getColumnIndex("enderecoCobranca")));
                    // The plan is found by the stored plan id through PlanoPagamentoDao on this
                    // handle.
                    detalhesPagamento.setPlanoPagamento(loadPlano(rsVenda.getString(rsVenda.getColumnIndex("idPlanoPagto")), db));
                    // Installments come back as an empty list, not null, when none are stored, so
                    // they never make the sale load as null.
                    detalhesPagamento.setParcelas(loadParcelas(db, id));

                    venda.setDetalhesPagamento(detalhesPagamento);


                    DetalhesTotal total = new DetalhesTotal();
                    total.setAcrescimo(rsVenda.getFloat(rsVenda.getColumnIndex("acrescimo")));
                    total.setBruto(rsVenda.getFloat(rsVenda.getColumnIndex("totalBruto")));
                    total.setDesconto(rsVenda.getFloat(rsVenda.getColumnIndex("desconto")));
                    total.setLiquido(rsVenda.getFloat(rsVenda.getColumnIndex("totalLiquido")));
                    venda.setTotal(total);

                    rsVenda.close();

                }
            }
        }

        return venda;
    }

    /**
     * Maps every installment row of the sale to a Parcelas object and returns an empty list when
     * there are none.
     */
    private List<Parcelas> loadParcelas(SQLiteDatabase db, String idVenda) {

        List<Parcelas> listParcelas = new ArrayList<Parcelas>();

        String sSQLItens = "select "
                + "idVenda, "
                + "parcela, "
                + " valor, "
                + "dataVenc "

                + "from "
                + helperSQLs.table_name_parcelas
                + " where idVenda = ?";

        Cursor rsParcelas = db.rawQuery(sSQLItens, new String[]{String.valueOf(idVenda)});
        while (rsParcelas.moveToNext()) {

            Parcelas parcela = new Parcelas();
            parcela.setDataVencimento(FuncoesGerais.stringToDateSQL2(rsParcelas.getString(rsParcelas.getColumnIndex("dataVenc")), "yyyy-MM-dd"));
            parcela.setNumeroParcela(rsParcelas.getInt(rsParcelas.getColumnIndex("parcela")));
            parcela.setValor(rsParcelas.getFloat(rsParcelas.getColumnIndex("valor")));
            parcela.setVenda(rsParcelas.getString(rsParcelas.getColumnIndex("idVenda")));
            listParcelas.add(parcela);

        }
        rsParcelas.close();
        return listParcelas;

    }

    /**
     * Loads the plan through a PlanoPagamentoDao on the given handle and closes that DAO before
     * returning the plan.
     */
    private PlanoPagamento loadPlano(String idPlano, SQLiteDatabase db) {
        PlanoPagamentoDao planoDao = new PlanoPagamentoDao(this.ctx, db);
        PlanoPagamento plano = planoDao.LoadBy(idPlano);
        planoDao.close();
        return plano;
    }

    /**
     * Builds one Item per item row and marks whether its product still exists. Addition and
     * discount are derived again from the stored gross and net values, and the method returns null
     * when the sale has no item rows.
     */
    private List<Item> loadItens(SQLiteDatabase db, String idVenda) {
        List<Item> listaItens = new ArrayList<>();

        String sSQLItens = "select idVenda, ordItem, idProduto, descricao, quantidade, valorBruto, desconto, acrescimo, valorLiquido from " + helperSQLs.table_name_itens + " where idVenda = ?";

        Cursor rsItens = db.rawQuery(sSQLItens, new String[]{String.valueOf(idVenda)});

        int vezes = 0;

        while (rsItens.moveToNext()) {
            Item item = new Item();
            Float liquido = rsItens.getFloat(rsItens.getColumnIndex("valorLiquido"));
            Float bruto = rsItens.getFloat(rsItens.getColumnIndex("valorBruto"));

            //verifica se o produto ainda existe no cadastro
            ProdutoDao produtoDao = new ProdutoDao(this.ctx, db);
            ProdutoModel produto = produtoDao.LoadById(rsItens.getString(rsItens.getColumnIndex("idProduto")));

            // A product no longer in the catalog is replaced by a blank model carrying only its
            // id, with productExist false, so reopen methods can refuse the sale.
            if (produto == null) {
                produto = new ProdutoModel(); //criando uma instancia limpa
                produto.setId(rsItens.getString(rsItens.getColumnIndex("idProduto")));
                item.setProductExist(false);
            } else {
                item.setProductExist(true);
            }

            // The stored description overwrites the catalog one, so the item shows the text it was
            // sold with.
            produto.setDescricao(rsItens.getString(rsItens.getColumnIndex("descricao")));

            item.setOrdem(rsItens.getInt(rsItens.getColumnIndex("ordItem")));
            item.setProduto(produto);
            item.setQuantidade(rsItens.getFloat(rsItens.getColumnIndex("quantidade")));

            DetalhesTotal valor = new DetalhesTotal();
            valor.setBruto(bruto);
            valor.setLiquido(liquido);
            // Both start at zero, so equal gross and net values leave no discount and no addition.
            valor.setDesconto(0f);
            valor.setAcrescimo(0f);

            // For example, gross 10 and net 8 give a discount of 2; net 12 would give an addition
            // of 2.
            if (liquido > bruto)
                valor.setAcrescimo(liquido - bruto);
            else if (bruto > liquido)
                valor.setDesconto(bruto - liquido);


            item.setValor(valor);
            listaItens.add(item); //adicionando o item a lista de itens
            vezes++;

        }

        //fechando cursor para produtos
        rsItens.close();

        if (vezes <= 0)
            listaItens = null;
        return listaItens;

    }

    /**
     * A no-op; insert handles its own transaction.
     */
    @Override
    public void beginTransactiondb() {
    }

    @Override
    public void endTransactiondb() {
    }

    /**
     * Reopens a cancelled sale by taking its stock again and setting the status to A. Every item
     * is checked before any write, so a refused reopen changes nothing. Any item whose product is
     * gone, or a stock-controlled product with a quantity above the product's stock, shows a toast
     * and returns false; for example, quantity 3 against stock 2 is refused.
     */
    public boolean reabrirVendaCancelada(Venda venda) {
        boolean result = false;

        try {
            List<Item> itensT = venda.getListaItens();
            int i;

            for (i = 0; i < itensT.size(); i++) {

                if (!itensT.get(i).getProductExist()) {
                    MensagemUtil.addMsgToast(ctx, "Venda com produtos inválidos, verifique");
                    return false;
                }

                if (itensT.get(i).getProduto().getControleDeEstoque()) {
                    // The stock compared is the quantity on the in-memory product that loadItens
                    // read from the catalog.
                    if (itensT.get(i).getQuantidade() > itensT.get(i).getProduto().getQuantidade()) {
                        MensagemUtil.addMsgToast(ctx, "Venda com produtos com quantidade informada maior que estoque, verifique");
                        return false;
                    }
                }

            }


            SQLiteDatabase db;

            if (this.db == null)
                db = getWritableDatabase();
            else
                db = this.db;

            ProdutoDao produtoDao = new ProdutoDao(ctx, db);

            for (i = 0; i < itensT.size(); i++) {
                produtoDao.reduzEstoque(
                        itensT.get(i).getProduto().getId(),
                        itensT.get(i).getProduto().getImei(),
                        itensT.get(i).getQuantidade()
                );
            }

            setStatusVenda(db, venda, TypeStatusVenda.tsvAberto);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * Reopens a sale on hold after checking only that every product exists. colocarEmEspera leaves
     * stock untouched, so no stock is taken again here.
     */
    public boolean  reabrirVendaEmEspera(Venda venda) {
        boolean result = false;

        try {
            List<Item> itensT = venda.getListaItens();

            for (int i = 0; i < itensT.size(); i++) {
                if (!itensT.get(i).getProductExist()) {
                    MensagemUtil.addMsgToast(ctx, "Venda com produtos inválidos, verifique");
                    return false;
                }
            }

            SQLiteDatabase db;

            if (this.db == null)
                db = getWritableDatabase();
            else
                db = this.db;

            setStatusVenda(db, venda, TypeStatusVenda.tsvAberto);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Sets the status to D through the private overload, which opens a writable handle; stock is
     * left unchanged.
     */
    public boolean colocarEmEspera(Venda venda) {
        boolean result = false;

        try {
            setStatusVenda(venda, TypeStatusVenda.tsvEmEspera);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

}
