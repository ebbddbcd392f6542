/*
 * Runs RailwayApiClient's cookie client against a local HTTP server that records the Cookie header
 * of each request and answers with a new session cookie. It checks that a cookie is stored and
 * sent back, and that a freshly made client starts without it.
 */
package com.syvanex.indianrailways;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvanex.indianrailwayapi.network.RailwayApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** RailwayApiClient's cookie client, through the PersistentCookieJar stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CookieClientTest {
    @Test
    public void cookieClientSendsBackCookiesAndStartsEmpty() throws Exception {
        final List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A request without a Cookie header is recorded as the string "null".
                received.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                // The value is numbered by the request count, so the first response sets
                // session=s1 and the second session=s2.
                exchange.getResponseHeaders().add("Set-Cookie", "session=s" + received.size() + "; Max-Age=3600; Path=/");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/enquiry";
            RailwayApiClient client = new RailwayApiClient(app, "id", "agent", null);
            for (int i = 0; i < 2; i++)
                client.getCookieClient().newCall(new Request.Builder().url(url).build()).execute().close();
            // After two responses that set the same cookie name and path, the preferences hold a
            // single entry.
            assertEquals(1, app.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE).getAll().size());
            // a new client clears the stored cookies first
            new RailwayApiClient(app, "id", "agent", null).getCookieClient()
                    .newCall(new Request.Builder().url(url).build()).execute().close();
            // First request has no cookie, the second sends back s1, and the third, from the new
            // client, again has none.
            assertEquals(Arrays.asList("null", "session=s1", "null"), received);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
