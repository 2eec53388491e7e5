/*
 * Declares a stateful HTTP client used in a fixed order: set timeout, retries, proxy or
 * credentials; call initRequest with a URL and a method constant; add headers, POST parameters or
 * a body; run executeRequest; then read status, headers, footers and body. The constants give the
 * method kinds and the two status codes callers compare against.
 */
package br.com.privaria.proxy.http;

import java.io.IOException;
import java.io.InputStream;

public interface GeneralHttpClient {
	
	/**
	 * In HttpClientDefault any value other than HTTPCLIENT_POST_METHOD builds a GET.
	 */
	public static final int HTTPCLIENT_GET_METHOD = 0;
	
	public static final int HTTPCLIENT_POST_METHOD = 2;
	
	public static final int HTTPCLIENT_STATUS_OK = 200; 
	
	public static final int HTTPCLIENT_STATUS_FORBIDDEN = 403;
	
	public void setTimeout(int timeout);
	
	public void setRetryCount(int retries);
	
	public void addPostParameter(String key,String value);
	
	public void addPostParameter(NameValue[] nameValue);
	
	public void addRequestHeader(String key,String value);
	
	public void addRequestHeader(NameValue[] nameValue);
	
	public void setPostRequestBody(String requestBody);
	
	public void initRequest(String url,int method);
	
	public int executeRequest() throws IOException;
	
	public int getStatusCode();
	
	public String getStatusPhrase();
	
	public String getResponseBody() throws IOException;
	
	public InputStream getResponseBodyAsStream() throws IOException;
	
	public NameValue[] getResponseFooters() throws IOException;
	
	public String getResponseFootersAsString() throws IOException;
	
	public String getResponseHeadersAsString() throws IOException;
	
	public NameValue[] getResponseHeaders() throws IOException;
	
	public void setProxyAuthorization(String proxy,int port,String login,String passwd);
	
	public void setServerAuthorization(String login,String passwd);
	
	public void setProxy(String proxy,int port);
}
