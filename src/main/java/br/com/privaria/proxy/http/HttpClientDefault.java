/*
 * Implements GeneralHttpClient on Apache Commons HttpClient, keeping one HttpClient, and with it
 * the proxy, credentials and cookie state, across many requests. A state field enforces the call
 * order. initRequest moves to the initialized state, where headers, parameters and a body may be
 * added and executeRequest may run. executeRequest moves to the executed state, where the response
 * getters work and a new initRequest is needed before the next request. Timeout and retry settings
 * are held in fields and applied by configurar at each execution, and 301, 302 and 307 answers are
 * followed by hand on a rebuilt request.
 */
package br.com.privaria.proxy.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientDefault implements GeneralHttpClient{

	/**
	 * Used as constants for estado; in the starting state every request-building call throws until
	 * initRequest runs.
	 */
	private int INDETERMINADO = 0;
	private int INICIALIZADO = 1;
	private int EXECUTADO = 2;
	
	HttpClient client;
	HttpMethodBase method = null;
	String url = null;
	/**
	 * Holds the first cookie of the client state after the last execution; it is added back before
	 * the next one.
	 */
	Cookie cookie = null;
	DefaultMethodRetryHandler retryhandler;
	
	int methodType;
	int timeout;
	int retryCount;
	int estado;
	
	/**
	 * Starts with no retries, a 5000 ms timeout and no request, so initRequest must come first.
	 */
	protected HttpClientDefault(){
		client = new HttpClient();
		setRetryCount(0);
		setTimeout(5000);
		retryhandler = new DefaultMethodRetryHandler();
		estado = INDETERMINADO;
	}
	
	/**
	 * Keeps the timeout in milliseconds; configurar hands it to the client.
	 */
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}

	/**
	 * POST builds a PostMethod; every other method constant falls back to a GetMethod.
	 */
	private void criarMetodo() {
		if(methodType == HTTPCLIENT_POST_METHOD)
			method = new PostMethod(url);
		else
			method = new GetMethod(url);	
	}

	/**
	 * Retrying a request that was already sent is enabled only when retryCount is positive; the
	 * handler then allows up to retryCount retries.
	 */
	private void configurar() {
		if (retryCount > 0)	
			retryhandler.setRequestSentRetryEnabled(true);
		else
			retryhandler.setRequestSentRetryEnabled(false);
			
		retryhandler.setRetryCount(retryCount);
		method.setMethodRetryHandler(retryhandler);
		
		client.setTimeout(timeout);
		method.setFollowRedirects(true);
	}

	public void setRetryCount(int retries) {
		retryCount = retries;
	}
	
	public void addPostParameter(String key, String value) {
		checkEstadoInicializado();
		
		// On a GET, this call and the other parameter and body setters are ignored, not rejected.
		if (method instanceof PostMethod)
			((PostMethod)method).addParameter(key,value);
	}
	
	public void addPostParameter(NameValue[] nameValue) {
		checkEstadoInicializado();
		if( method instanceof PostMethod){
			PostMethod postMethod = (PostMethod)method;
			for(int i = 0 ; i < nameValue.length ; i++)
				postMethod.addParameter(nameValue[i].getName(),nameValue[i].getValue());
		}
		
	}
	
	public void addRequestHeader(String key, String value) {
		checkEstadoInicializado();
		method.addRequestHeader(key,value);
	}
	
	public void addRequestHeader(NameValue[] nameValue) {
		checkEstadoInicializado();
		for(int i = 0 ; i < nameValue.length ; i++)
			method.addRequestHeader(nameValue[i].getName(),nameValue[i].getValue());
	}
	
	public void setPostRequestBody(String requestBody) {
		checkEstadoInicializado();
		if(method instanceof PostMethod){
			PostMethod postMethod = (PostMethod)method;
			postMethod.setRequestBody(requestBody);
			// O tamanho e contado nos bytes do corpo codificado, no envio
			postMethod.setRequestContentLength(EntityEnclosingMethod.CONTENT_LENGTH_AUTO);
		}
	}

	/**
	 * Releases the connection still held by the previous method, then builds a fresh one, so the
	 * headers, parameters and body of the previous request are not carried over.
	 */
	public void initRequest(String url, int method) {
		methodType = method;
		this.url = url;
		
		if(this.method!=null)
			this.method.releaseConnection();
		
		criarMetodo();
		estado = INICIALIZADO;
	}
	
	private void checkEstadoInicializado(){
		if(estado != INICIALIZADO)
			throw new RuntimeException("Estado invalido: necessario execucao previa de initRequest()");
	}
	
	private void checkEstadoExecutado(){
		if(estado != EXECUTADO)
			throw new RuntimeException("Estado invalido: necessario execucao previa de executeRequest()");
	}
	
	/**
	 * Returns the final status after any redirects. Non-IO failures from the library are rethrown
	 * as IOException with the message prefixed by "Erro: ". On success the state becomes executed;
	 * if an exception is thrown it stays initialized.
	 */
	public int executeRequest() throws IOException{
		checkEstadoInicializado();
		
		configurar();
		int status = 0;
		// Cabecalhos dados antes da execucao, sem os que o cliente acrescenta
		Header[] cabecalhos = method.getRequestHeaders();
		client.getState().addCookie(cookie);
		try{
			status = client.executeMethod(method);
		}catch(Exception e){
			if(e instanceof IOException)
				throw (IOException)e;
			
			throw new IOException("Erro: "+e.getMessage());
		}
		
		// 301, 302 and 307: follow the location header
		if(status == HttpStatus.SC_MOVED_PERMANENTLY || 
		   status == HttpStatus.SC_MOVED_TEMPORARILY || 
		   status == HttpStatus.SC_TEMPORARY_REDIRECT) { 
			Header responseLocationHeader = method.getResponseHeader("location");
			if(responseLocationHeader != null) { 
				url = responseLocationHeader.getValue();
				HttpMethodBase anterior = method;
				// initRequest keeps methodType, so when the previous method was a PostMethod the
				// new one is too, and the casts below hold. The recursive executeRequest follows
				// further redirects the same way, and its status replaces this one.
				initRequest(url, methodType);
				// O novo pedido leva os cabecalhos, os parametros e o corpo do anterior
				for(int i = 0 ; i < cabecalhos.length ; i++)
					method.addRequestHeader(cabecalhos[i]);
				// Parameters win over a raw body: if the previous POST had any parameters they are
				// copied, otherwise its body string is.
				if(anterior instanceof PostMethod){
					if(((PostMethod)anterior).getParameters().length > 0)
						((PostMethod)method).addParameters(((PostMethod)anterior).getParameters());
					else
						((PostMethod)method).setRequestBody(((PostMethod)anterior).getRequestBodyAsString());
				}
				status = executeRequest();
			}
		} 
		
		// Only the first cookie in the shared state is remembered.
		if(client.getState().getCookies().length > 0)
			cookie = client.getState().getCookies()[0];
		
		estado = EXECUTADO;
		return status;
	}
	
	public int getStatusCode() {
		checkEstadoExecutado();
		return method.getStatusCode();
	}
	
	public String getStatusPhrase() {
		checkEstadoExecutado();
		return method.getStatusLine().getReasonPhrase();
	}
	
	/**
	 * A null body becomes an IOException, so callers get either a string or an exception.
	 */
	public String getResponseBody() throws IOException {
		checkEstadoExecutado();
		String resposta = method.getResponseBodyAsString();
		if(resposta!=null)
			return resposta;
		
		throw new IOException("Erro em HttpClientGADefault.getResponseBody(): retornou null");
	}
	
	public InputStream getResponseBodyAsStream() throws IOException {
		checkEstadoExecutado();
		return method.getResponseBodyAsStream();
	}
	
	public NameValue[] getResponseFooters() throws IOException{
		checkEstadoExecutado();
		return getNameValues(method.getResponseFooters());
	}
	
	public String getResponseFootersAsString() throws IOException{
		return getAsString(method.getResponseFooters());
	}
	
	public String getResponseHeadersAsString() throws IOException{
		checkEstadoExecutado();
		return getAsString(method.getResponseHeaders());
	}
	
	public NameValue[] getResponseHeaders() throws IOException{
		checkEstadoExecutado();
		return getNameValues(method.getResponseHeaders());
	}
	
	private NameValue[] getNameValues(Header[] headers) throws IOException{
		NameValue[] footers = new NameValue[headers.length];
		for(int i = 0 ; i < headers.length ; i++)
			footers[i] = new NameValue(headers[i].getName(),headers[i].getValue());
		
		return footers;
	}

	/**
	 * Joins headers as name:value lines, e.g. "Content-Type:text/html" followed by a newline; no
	 * headers give an empty string.
	 */
	private String getAsString(Header[] hds) throws IOException{
		StringBuffer retorno = new StringBuffer();
		for(int i = 0 ; i < hds.length ; i++)
			retorno.append(hds[i].getName()+":"+hds[i].getValue()+"\n");
		
		return retorno.toString();
	}

	/**
	 * Proxy host and credentials are kept on the shared client, so they apply to every later
	 * request until changed.
	 */
	public void setProxyAuthorization(String proxy, int port, String user, String passwd) {
		client.getHostConfiguration().setProxy(proxy, port);
		client.getState().setProxyCredentials(null,null,
				new UsernamePasswordCredentials(user,passwd));	
	}

	public void setServerAuthorization(String user, String passwd) {
		client.getState().setCredentials(null,null,
				new UsernamePasswordCredentials(user,passwd));
	}
	
	public void setProxy(String host, int port) {
		client.getHostConfiguration().setProxy(host, port);
	}
	
}
