/*
 * Runs NetworkUtils.makeRequest against a JDK HttpServer on a loopback port. The server's handler
 * records the method, the body and two headers into seen, and always sends ANSWER: with status 200
 * for /ok and 404 for any other path. Each test then compares the Response with what the server
 * recorded. A null body gives a GET; a body gives a POST carrying the extra header and Basic auth;
 * and a non-200 status leaves the response body null.
 */
package com.dormedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class NetworkUtilsTest {

	/** Two bytes a letter in UTF-8, so one letter lies across the client's 256-byte reads. */
	private static final String ANSWER = "pong " + "\u00e9".repeat(200);

	private final Map<String, String> seen = new HashMap<String, String>();
	private final HttpServer server;
	private final String url;

	public NetworkUtilsTest() throws Exception {
		// Port 0 lets the system pick a free port, and url is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.put("method", exchange.getRequestMethod());
			// The request body is read before the response is sent, so an empty body is recorded
			// as the empty string rather than left missing.
			seen.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			seen.put("game", exchange.getRequestHeaders().getFirst("X-Game"));
			seen.put("auth", exchange.getRequestHeaders().getFirst("Authorization"));
			byte[] answer = ANSWER.getBytes("UTF-8");
			// The content length is the byte count of the UTF-8 answer, not its char count,
			// because each é takes two bytes.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		// JUnit builds a new instance for each test, and so a new server; stopping with delay 0
		// frees its port straight away.
		server.stop(0);
	}

	@Test
	public void getWithoutABody() throws Exception {
		// The four nulls are the headers, body, user and password, in the order the POST test
		// passes them.
		NetworkUtils.Response response = CoreServiceLocator.getNetworkUtils().makeRequest(url + "/ok", null, null, null, null);
		assertEquals(200, response.getStatus());
		assertEquals(ANSWER, response.getBody());
		assertEquals("GET", seen.get("method"));
		assertEquals("", seen.get("body"));
		assertNull(seen.get("auth"));
	}

	@Test
	public void postWithBodyHeadersAndBasicAuth() throws Exception {
		NetworkUtils.Response response = CoreServiceLocator.getNetworkUtils().makeRequest(url + "/ok",
				Collections.singletonMap("X-Game", "snap"), "<score>3</score>", "sam", "secret");
		assertEquals(200, response.getStatus());
		assertEquals("POST", seen.get("method"));
		assertEquals("<score>3</score>", seen.get("body"));
		assertEquals("snap", seen.get("game"));
		// This is the Authorization value the server must receive for user sam and password
		// secret.
		assertEquals("Basic c2FtOnNlY3JldA==", seen.get("auth"));
	}

	@Test
	public void otherStatusComesWithoutABody() throws Exception {
		NetworkUtils.Response response = CoreServiceLocator.getNetworkUtils().makeRequest(url + "/missing", null, null, null, null);
		assertEquals(404, response.getStatus());
		// The server sent ANSWER with the 404, so the null body shows the client gives no body for
		// this status.
		assertNull(response.getBody());
	}
}
