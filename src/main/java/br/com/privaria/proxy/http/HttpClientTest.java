/*
 * Runs the HTTP client by hand against fixed addresses and prints the results to standard output;
 * main runs only teste2.
 */
package br.com.privaria.proxy.http;

import java.io.IOException;

import javax.swing.JOptionPane;

public class HttpClientTest {
	
	public static void main(String[] args) {
		
		teste2(); 
	}

	/**
	 * Reuses one client for a GET and then a POST with headers and parameters, calling initRequest
	 * before each request as the state checks require.
	 */
	public static void teste1(){
		String URL = "http://apps.intranet.example/APPS/apt/pad/des/ger/ga/ga.jsp";
		
		GeneralHttpClient client = HttpClientFactory.getInstance();
		
		client.setTimeout(15000);
		
		client.setRetryCount(2);
		
		client.initRequest(URL, GeneralHttpClient.HTTPCLIENT_GET_METHOD);
		
		enviar(client);
		
		client.initRequest(URL, GeneralHttpClient.HTTPCLIENT_POST_METHOD);
		
		client.addRequestHeader("header1","texto header1");
		client.addRequestHeader("header2","texto header2");
		
		client.addPostParameter("xml","conteudo do xml");
		client.addPostParameter("xml2","conteudo do xml2");
		
		System.out.println("###SEGUNDA VEZ###");
		
		enviar(client);
	}
	
	/**
	 * Sends a POST through an authenticating proxy whose password is typed into a Swing dialog;
	 * cancelling the dialog passes null as the password.
	 */
	public static void teste2(){

		String URL = "http://203.0.113.21/paginas/saldoextrato.asp?"+
						"txtCartao=0000000000000000";
		
		GeneralHttpClient client = HttpClientFactory.getInstance();
		client.setTimeout(15000);
		client.setRetryCount(2);
		client.setProxyAuthorization("cache.proxy.example",80,"U0000000",
				JOptionPane.showInputDialog(null,"Senha do sistema"));
		
		
		
		client.initRequest(URL, GeneralHttpClient.HTTPCLIENT_POST_METHOD);
		enviar(client);
	}
	
	/**
	 * Executes the request and prints the status code and phrase for any status other than 200, or
	 * the body otherwise. An IOException is printed, not thrown.
	 */
	private static void enviar(GeneralHttpClient client) {
		try {
			if(client.executeRequest() != GeneralHttpClient.HTTPCLIENT_STATUS_OK)
			{
				System.out.println("Deu erro: "+
						client.getStatusCode()+" "+
						client.getStatusPhrase());
			}
			else 
			{
				System.out.println("------ Body ------");
				System.out.println(client.getResponseBody());

			}		
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
