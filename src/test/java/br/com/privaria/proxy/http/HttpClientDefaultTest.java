/*
 * Runs the HTTP client from HttpClientFactory against an in-process com.sun HttpServer on a
 * loopback port, started fresh before each test and stopped after it. The /eco handler answers
 * with the method, the first X-Teste header and the request body joined by "|", so each assertion
 * reads what actually reached the server. Tests add their own contexts to the same server: /mover
 * sends a 307 back to /eco, and /lento sleeps before answering. Each request goes through
 * initRequest, then headers and parameters, then executeRequest, before the response is read.
 */
package br.com.privaria.proxy.http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * GET e POST com cabecalhos contra um servidor local que devolve o metodo, o cabecalho
 * X-Teste e o corpo recebidos, tambem depois de um redirecionamento; o tempo limite dado vale.
 */
public class HttpClientDefaultTest {

	private HttpServer servidor;
	private String url;

	@Before
	public void iniciarServidor() throws IOException {
		// Port 0 lets the system pick a free port so repeated runs don't clash; the real port is
		// read back when url is built.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/eco", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				InputStream in = troca.getRequestBody();
				// The body is drained before replying; a GET sends none, which gives the empty
				// third field in "GET|um|".
				String corpo = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// getFirst returns null when the header is absent, and concatenation turns that
				// into the text "null", which the accented POST expects.
				byte[] resposta = (troca.getRequestMethod() + "|" + troca.getRequestHeaders().getFirst("X-Teste")
						+ "|" + corpo).getBytes(StandardCharsets.UTF_8);
				troca.getResponseHeaders().add("X-Resposta", "ok");
				// Sending the exact length up front makes the response use a fixed Content-Length
				// instead of chunked encoding.
				troca.sendResponseHeaders(200, resposta.length);
				OutputStream out = troca.getResponseBody();
				out.write(resposta);
				out.close();
			}
		});
		servidor.start();
		url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/eco";
	}

	@After
	public void pararServidor() {
		// A zero delay closes the server at once without waiting for open exchanges, freeing it
		// before the next test.
		servidor.stop(0);
	}

	@Test
	public void getEPostComCabecalhos() throws IOException {
		GeneralHttpClient cliente = HttpClientFactory.getInstance();
		cliente.initRequest(url + "?q=1", GeneralHttpClient.HTTPCLIENT_GET_METHOD);
		cliente.addRequestHeader("X-Teste", "um");
		assertEquals(GeneralHttpClient.HTTPCLIENT_STATUS_OK, cliente.executeRequest());
		assertEquals("GET|um|", cliente.getResponseBody());
		boolean achou = false;
		// Names are compared ignoring case because the header name's case may change on its way
		// through the server.
		for (NameValue nv : cliente.getResponseHeaders())
			achou |= nv.getName().equalsIgnoreCase("X-Resposta") && nv.getValue().equals("ok");
		assertTrue(achou);

		// o mesmo cliente serve a segunda requisicao
		cliente.initRequest(url, GeneralHttpClient.HTTPCLIENT_POST_METHOD);
		cliente.addRequestHeader(new NameValue[] { new NameValue("X-Teste", "dois") });
		cliente.addPostParameter("nome", "valor");
		// The space in "a b" must arrive as "+", so parameters are form-encoded, kept in the order
		// added and joined with "&".
		cliente.addPostParameter(new NameValue[] { new NameValue("outro", "a b") });
		assertEquals(200, cliente.executeRequest());
		assertEquals(200, cliente.getStatusCode());
		assertEquals("POST|dois|nome=valor&outro=a+b", cliente.getResponseBody());
	}

	@Test
	public void postComAcentosEPostRedirecionado() throws IOException {
		servidor.createContext("/mover", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				troca.getRequestBody().readAllBytes();
				troca.getResponseHeaders().add("Location", url);
				// A 307 requires the client to repeat the same method and body at Location; -1
				// means the response has no body.
				troca.sendResponseHeaders(307, -1);
				troca.close();
			}
		});
		GeneralHttpClient cliente = HttpClientFactory.getInstance();
		cliente.initRequest(url, GeneralHttpClient.HTTPCLIENT_POST_METHOD);
		cliente.addRequestHeader("Content-Type", "text/plain; charset=UTF-8");
		// The accented text must reach the server byte for byte as UTF-8, which the echo decodes
		// back.
		cliente.setPostRequestBody("ação");
		cliente.executeRequest();
		assertEquals("POST|null|ação", new String(cliente.getResponseBodyAsStream().readAllBytes(), StandardCharsets.UTF_8));

		// o POST redirecionado leva os cabecalhos e os parametros
		cliente.initRequest(url.replace("/eco", "/mover"), GeneralHttpClient.HTTPCLIENT_POST_METHOD);
		cliente.addRequestHeader("X-Teste", "tres");
		cliente.addPostParameter("nome", "valor");
		assertEquals(200, cliente.executeRequest());
		assertEquals("POST|tres|nome=valor", cliente.getResponseBody());
	}

	@Test(expected = IOException.class)
	public void respostaQueDemoraMaisQueOTempoLimiteFalha() throws IOException {
		servidor.createContext("/lento", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				try {
					// The handler sleeps 1500 ms, far past the client's 200 limit, so the read
					// must time out and executeRequest throw the expected IOException.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
				troca.sendResponseHeaders(204, -1);
				troca.close();
			}
		});
		GeneralHttpClient cliente = HttpClientFactory.getInstance();
		cliente.setTimeout(200);
		cliente.initRequest(url.replace("/eco", "/lento"), GeneralHttpClient.HTTPCLIENT_GET_METHOD);
		cliente.executeRequest();
	}
}
