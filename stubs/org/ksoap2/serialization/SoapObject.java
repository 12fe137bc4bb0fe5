/*
 * REPLACEMENT for the part of ksoap2 that the app calls (no registry here serves ksoap2): a SOAP
 * request, an operation in a namespace with its properties in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final Map<String, Object> propriedades = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String nome, Object valor) {
		propriedades.put(nome, valor);
		return this;
	}

	String getNamespace() {
		return namespace;
	}

	String getName() {
		return name;
	}

	Map<String, Object> getPropriedades() {
		return propriedades;
	}
}
