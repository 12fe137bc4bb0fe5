package br.com.privivia.forte_vendas;

import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;

import org.robolectric.RuntimeEnvironment;

/**
 * Registros no formato JSON do servidor, como os DAOs os importam.
 */
public class Dados {

    /** Salva as configuracoes com um codigo de vendedor numerico, como as listas de clientes pedem. */
    public static ConfiguracoesModel configurar(String codVendedor) {
        ConfiguracoesDao dao = new ConfiguracoesDao(RuntimeEnvironment.getApplication());
        ConfiguracoesModel cnf = dao.carregarConfiguracoes();
        cnf.setCodVendedor(codVendedor);
        dao.salvar(cnf);
        return cnf;
    }

    public static String plano(String id, String descricao, int parcelas, int periodo, int entrada) {
        return "{\"id\":\"" + id + "\",\"descricao\":\"" + descricao + "\",\"parcelas\":\"" + parcelas
                + "\",\"periodo\":\"" + periodo + "\",\"desconto\":\"0\",\"acrescimo\":\"0\",\"entrada\":\""
                + entrada + "\",\"vencimentoFixo\":\"0\"}";
    }
}
