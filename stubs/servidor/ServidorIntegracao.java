/*
 * REPLACEMENT for the company's integration server, which is not here: a small HTTP server on a
 * loopback port that speaks what the app speaks.
 *
 *  - POST .../teste.php, form fields "dados" ({"opcao","cnpj","user","pass"}) and "json". Access is
 *    granted only to a device account in contas.json (cnpj, user as the app sends it: the IMEI or
 *    the composed IMEI of Settings, pass: the database password of Settings); otherwise it answers
 *    "Acesso negado". Options: clientes, produtos, planos (answered from clientes.json,
 *    produtos.json, planos.json as {"clientes":[...]}, {"produtos":[...]}, {"plano_pagto":[...]}),
 *    enviarclientes (the clients received update clientes.json) and enviarpedidos (the sales
 *    received are added to pedidos.json); these two answer a text.
 *  - POST .../server.php?wsdl, SOAP 1.1 getNewStatus(cnpj, user, pass, id): the status of that
 *    client in clientes.json.
 *
 * Everything it answers comes from the files in its data folder, which it also writes; its seed
 * data is stubs/servidor/dados. Start: ServidorIntegracao.iniciar(porta, pasta) (porta 0: a free
 * port), as README's start command and the tests do.
 */
package servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class ServidorIntegracao {

	private static final String NEGADO = "Acesso negado";

	private final File pasta;
	private final HttpServer http;
	private final ObjectMapper json = new ObjectMapper();

	private ServidorIntegracao(int porta, File pasta) throws IOException {
		this.pasta = pasta;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		http.createContext("/", this::atender);
		http.start();
	}

	public static ServidorIntegracao iniciar(int porta, File pasta) throws IOException {
		return new ServidorIntegracao(porta, pasta);
	}

	public int getPorta() {
		return http.getAddress().getPort();
	}

	public void parar() {
		http.stop(0);
	}

	private synchronized void atender(HttpExchange troca) throws IOException {
		String resposta;
		String tipo = "text/plain; charset=utf-8";
		try {
			byte[] corpo = ler(troca.getRequestBody());
			String caminho = troca.getRequestURI().getPath();
			if (caminho.endsWith("/teste.php")) {
				resposta = formulario(new String(corpo, "UTF-8"));
			} else if (caminho.endsWith("/server.php")) {
				resposta = soap(corpo);
				tipo = "text/xml; charset=utf-8";
			} else {
				troca.sendResponseHeaders(404, -1);
				troca.close();
				return;
			}
		} catch (Exception e) {
			resposta = "Erro: " + e.getMessage();
		}
		byte[] saida = resposta.getBytes("UTF-8");
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(200, saida.length);
		OutputStream out = troca.getResponseBody();
		out.write(saida);
		out.close();
	}

	private String formulario(String corpo) throws IOException {
		Map<String, String> campos = new HashMap<String, String>();
		for (String par : corpo.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				campos.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
		JsonNode dados = json.readTree(campos.containsKey("dados") ? campos.get("dados") : "{}");
		if (!acessoPermitido(dados.path("cnpj").asText(), dados.path("user").asText(), dados.path("pass").asText())) {
			return NEGADO;
		}
		String opcao = dados.path("opcao").asText();
		if (opcao.equals("clientes")) {
			return resposta("clientes", "clientes.json");
		} else if (opcao.equals("produtos")) {
			return resposta("produtos", "produtos.json");
		} else if (opcao.equals("planos")) {
			return resposta("plano_pagto", "planos.json");
		} else if (opcao.equals("enviarclientes")) {
			return receberClientes((ArrayNode) json.readTree(campos.get("json")));
		} else if (opcao.equals("enviarpedidos")) {
			ArrayNode pedidos = arquivo("pedidos.json");
			pedidos.addAll((ArrayNode) json.readTree(campos.get("json")));
			gravar("pedidos.json", pedidos);
			return json.readTree(campos.get("json")).size() + " pedido(s) recebido(s)";
		}
		return "Opcao desconhecida: " + opcao;
	}

	private boolean acessoPermitido(String cnpj, String user, String pass) throws IOException {
		for (JsonNode conta : arquivo("contas.json")) {
			if (conta.path("cnpj").asText().equals(cnpj) && conta.path("user").asText().equals(user)
					&& conta.path("pass").asText().equals(pass)) {
				return true;
			}
		}
		return false;
	}

	private String resposta(String chave, String nomeArquivo) throws IOException {
		ObjectNode resposta = json.createObjectNode();
		resposta.set(chave, arquivo(nomeArquivo));
		return json.writeValueAsString(resposta);
	}

	/**
	 * Os clientes chegam como o app os serializa (chaves dos getters, datas em milissegundos,
	 * booleanos); sao gravados no formato do arquivo: as chaves dele (sem diferenca de maiusculas),
	 * datas yyyy-MM-dd ("sem data", 0 ms, fica "") e "1"/"0". O que o servidor recebeu ja nao esta
	 * "alterado".
	 */
	private String receberClientes(ArrayNode recebidos) throws IOException {
		ArrayNode clientes = arquivo("clientes.json");
		SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
		for (JsonNode recebido : recebidos) {
			ObjectNode cliente = null;
			for (JsonNode c : clientes) {
				if (c.path("id").asText().equals(recebido.path("id").asText())) {
					cliente = (ObjectNode) c;
				}
			}
			if (cliente == null) {
				cliente = clientes.addObject();
			}
			for (Iterator<Map.Entry<String, JsonNode>> it = recebido.fields(); it.hasNext(); ) {
				Map.Entry<String, JsonNode> campo = it.next();
				String chave = campo.getKey();
				for (Iterator<String> nomes = clientes.get(0).fieldNames(); nomes.hasNext(); ) {
					String nome = nomes.next();
					if (nome.equalsIgnoreCase(chave)) {
						chave = nome;
					}
				}
				JsonNode valor = campo.getValue();
				String texto = valor.isBoolean() ? (valor.asBoolean() ? "1" : "0")
						: valor.isNumber() && chave.toLowerCase().startsWith("data") ? (valor.asLong() == 0 ? "" : data.format(new Date(valor.asLong())))
						: valor.isNull() ? "" : valor.asText();
				cliente.put(chave, texto);
			}
			cliente.put("alterado", "0");
		}
		gravar("clientes.json", clientes);
		return recebidos.size() + " cliente(s) recebido(s)";
	}

	private String soap(byte[] corpo) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element pedido = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(corpo))
				.getElementsByTagNameNS("*", "getNewStatus").item(0);
		String status = "";
		if (acessoPermitido(valor(pedido, "cnpj"), valor(pedido, "user"), valor(pedido, "pass"))) {
			for (JsonNode c : arquivo("clientes.json")) {
				if (c.path("id").asText().equals(valor(pedido, "id"))) {
					status = c.path("status").asText();
				}
			}
		} else {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + NEGADO
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><ns:getNewStatusResponse xmlns:ns=\"" + pedido.getNamespaceURI() + "\"><return>" + status
				+ "</return></ns:getNewStatusResponse></soap:Body></soap:Envelope>";
	}

	private static String valor(Element pai, String nome) {
		return pai.getElementsByTagName(nome).item(0).getTextContent();
	}

	private ArrayNode arquivo(String nome) throws IOException {
		File f = new File(pasta, nome);
		return f.exists() ? (ArrayNode) json.readTree(f) : json.createArrayNode();
	}

	private void gravar(String nome, ArrayNode conteudo) throws IOException {
		json.writerWithDefaultPrettyPrinter().writeValue(new File(pasta, nome), conteudo);
	}

	private static byte[] ler(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}
}
