/*
 * Hands out GeneralHttpClient instances: both getInstance variants ignore any key and return a new
 * HttpClientDefault on each call.
 */
package br.com.privaria.proxy.http;

public final class HttpClientFactory{

	private HttpClientFactory(){}

	public static GeneralHttpClient getInstance(){
		return getDefaultInstance();
	}

	public static GeneralHttpClient getInstance(String key){
		return getDefaultInstance();

	}

	private static GeneralHttpClient getDefaultInstance(){
		return new HttpClientDefault();
	}

}
