/*
 * REPLACEMENT for the part of ksoap2 that the app calls: builds the SOAP 1.1 envelope of the
 * request (version 110) and reads the answer, the text of the first element inside the response
 * element of the Body.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final int version;
	private SoapObject saida;
	private Object resposta;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		this.saida = soapObject;
	}

	public Object getResponse() {
		return resposta;
	}

	public String toXml() {
		// Only version 110 is built here, while ksoap2 also builds SOAP 1.0 and 1.2 envelopes.
		if (version != 110) {
			throw new IllegalStateException("Somente SOAP 1.1 (110)");
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		xml.append("<n:").append(saida.getName()).append(" xmlns:n=\"").append(escapar(saida.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : saida.getPropriedades().entrySet()) {
			xml.append('<').append(p.getKey()).append('>').append(escapar(String.valueOf(p.getValue())))
					.append("</").append(p.getKey()).append('>');
		}
		xml.append("</n:").append(saida.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	public void parse(byte[] xml) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
			Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
			Element operacao = primeiroElemento(body);
			if ("Fault".equals(operacao.getLocalName())) {
				throw new IOException(operacao.getTextContent());
			}
			Element retorno = primeiroElemento(operacao);
			// The answer is kept as a plain String, whereas ksoap2's getResponse gives a
			// SoapPrimitive or SoapObject.
			resposta = retorno == null ? null : retorno.getTextContent();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Resposta SOAP invalida", e);
		}
	}

	private static Element primeiroElemento(Node pai) {
		for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escapar(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
