package br.com.privaria.proxy.http;

/**
 * Par nome e valor de um cabecalho ou parametro HTTP.
 */
public class NameValue {

	private String name;

	private String value;

	/**
	 * Either part may be null; nothing is checked.
	 */
	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
