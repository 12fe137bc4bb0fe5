/*
 * Builds the JSON strings the DAOs import, in the integration server's record format, and prepares
 * the app's Configuracoes for the tests. configurar and servidor both save through
 * ConfiguracoesDao on the Robolectric application. servidor calls configurar first, then sets more
 * fields and saves again, so the second save holds the full settings. The record builders join
 * their arguments into the text unescaped, so values must not contain double quotes or
 * backslashes.
 */
package br.com.privivia.forte_vendas;

import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesDao;
import br.com.privivia.forte_vendas.configuracoes.ConfiguracoesModel;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import servidor.ServidorIntegracao;

/**
 * Registros no formato JSON do servidor, como os DAOs os importam.
 */
public class Dados {

    /** Salva as configuracoes com um codigo de vendedor numerico, como as listas de clientes pedem. */
    public static ConfiguracoesModel configurar(String codVendedor) {
        // Loads whatever configuration is already stored so that only the vendor code changes; the
        // saved model is returned so callers can change it further and save it again.
        ConfiguracoesDao dao = new ConfiguracoesDao(RuntimeEnvironment.getApplication());
        ConfiguracoesModel cnf = dao.carregarConfiguracoes();
        cnf.setCodVendedor(codVendedor);
        dao.salvar(cnf);
        return cnf;
    }

    /**
     * Every value is written as a JSON string, and desconto, acrescimo and vencimentoFixo are
     * fixed at "0"; for example plano("P1", "Prazo", 3, 30, 1) gives parcelas "3", periodo "30"
     * and entrada "1".
     */
    public static String plano(String id, String descricao, int parcelas, int periodo, int entrada) {
        return "{\"id\":\"" + id + "\",\"descricao\":\"" + descricao + "\",\"parcelas\":\"" + parcelas
                + "\",\"periodo\":\"" + periodo + "\",\"desconto\":\"0\",\"acrescimo\":\"0\",\"entrada\":\""
                + entrada + "\",\"vencimentoFixo\":\"0\"}";
    }

    /**
     * Inicia a reposicao do servidor numa porta livre, com uma copia dos dados de stubs/servidor
     * em pasta, e aponta as Configuracoes para ela com a conta do aparelho (senha do banco dada).
     */
    public static ServidorIntegracao servidor(File pasta, String senhaBd) throws IOException {
        // The source directory is resolved from the working directory and must exist. Files.copy
        // without options refuses a target that already exists, so pasta must not yet hold files
        // with these names.
        for (File f : new File("stubs/servidor/dados").listFiles()) {
            Files.copy(f.toPath(), new File(pasta, f.getName()).toPath());
        }
        // Port 0 lets the server choose its port, which getPorta then reports for the URL saved
        // below.
        ServidorIntegracao servidor = ServidorIntegracao.iniciar(0, pasta);
        // The vendor code is saved here once; the CNPJ, device id, database password and server
        // URL are added afterwards and saved again through a new DAO.
        ConfiguracoesModel cnf = configurar("7");
        cnf.setCnpj("12345678000190");
        cnf.setImeiManual("1");
        cnf.setSenhaBd(senhaBd);
        cnf.setServidor("http://127.0.0.1:" + servidor.getPorta() + "/consumo");
        new ConfiguracoesDao(RuntimeEnvironment.getApplication()).salvar(cnf);
        return servidor;
    }

    /** Cliente do servidor: telefone 19 3333-4444, celular 19 + celular (vazio: sem celular). */
    public static String cliente(String id, String nome, String razao, String celular, int status) {
        // Only id, names, celular and status vary. The fixed phone fields give 19 and 33334444,
        // which tests expect as tel:1933334444, and an empty celular leaves that field empty while
        // its DDD stays 19.
        return "{\"id\":\"" + id + "\",\"nome\":\"" + nome + "\",\"razao\":\"" + razao + "\",\"fantasia\":\"\","
                + "\"enderecoentrega\":\"Rua B\",\"enderecocobranca\":\"Rua B\",\"numero\":\"10\",\"bairro\":\"Centro\","
                + "\"cidade\":\"Campinas\",\"estado\":\"SP\",\"cep\":\"13000000\",\"email\":\"\",\"dddfone\":\"19\","
                + "\"telefone\":\"33334444\",\"dddcelular\":\"19\",\"celular\":\"" + celular + "\",\"status\":\"" + status
                + "\",\"tipopessoa\":\"F\",\"idplanopagto\":\"\",\"alterado\":\"0\",\"foto\":\"\",\"cpf\":\"\",\"rg\":\"\","
                + "\"dataNascimento\":\"1980-05-07\",\"referC1\":\"\",\"dddreferC1\":\"\",\"foneReferC1\":\"\",\"cnpj\":\"\","
                + "\"ie\":\"\",\"datafundacao\":\"\",\"codUf\":\"35\",\"codmun\":\"3509502\",\"representante\":\"\"}";
    }

    /** Produto do servidor; campos: pares tipo, valor dos campos livres. */
    public static String produto(String id, String descricao, String unidade, float preco, float quantidade,
            int fraciona, int ctrlpreco, int ctrlestoque, float maxdesc, String... campos) {
        StringBuilder livres = new StringBuilder();
        // Reads campos two at a time, so its length must be even; an odd count fails on campos[i +
        // 1]. With "Cor", "Azul", "Tam", "M" it builds two objects, both with idowner set to id,
        // joined by a comma.
        for (int i = 0; i < campos.length; i += 2) {
            livres.append(i > 0 ? "," : "").append("{\"idowner\":\"").append(id).append("\",\"tipo\":\"")
                    .append(campos[i]).append("\",\"valor\":\"").append(campos[i + 1]).append("\"}");
        }
        // Floats print through Java's default conversion, so 10.5f gives "10.5" and 3f gives
        // "3.0"; obs becomes "Obs " plus id, and codbarra becomes "789" plus id.
        return "{\"id\":\"" + id + "\",\"imei\":\"\",\"descricao\":\"" + descricao + "\",\"unidade\":\"" + unidade
                + "\",\"obs\":\"Obs " + id + "\",\"preco\":\"" + preco + "\",\"codbarra\":\"789" + id + "\",\"foto\":\"\","
                + "\"fraciona\":\"" + fraciona + "\",\"ctrlestoque\":\"" + ctrlestoque + "\",\"ctrlpreco\":\"" + ctrlpreco
                + "\",\"quantidade\":\"" + quantidade + "\",\"maxacresc\":\"0\",\"maxdesc\":\"" + maxdesc
                + "\",\"produtos_campos_livres\":[" + livres + "]}";
    }
}
