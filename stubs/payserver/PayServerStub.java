package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the pay (billing) server, which is not rebuilt: a small HTTP server on 127.0.0.1
 * answering /PayServer/publish/querySubStatus.do with the state of every asked subscription. Every
 * subscription is unpaid unless the caller (a test) marks it paid with setPaid.
 */
public class PayServerStub {
    public static final String QUERY_PATH = "/PayServer/publish/querySubStatus.do";

    private final HttpServer server;
    private final Set<String> paid = new HashSet<String>();
    private volatile String lastRequest;

    public PayServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(QUERY_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The address to configure as DomainManager's "pay". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void setPaid(String productId) {
        paid.add(productId);
    }

    /** The JSON body of the last query, null before the first. */
    public String getLastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonArray states = new JsonArray();
        JsonElement asked = JsonParser.parseString(lastRequest).getAsJsonObject().get("spList");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement item : asked.getAsJsonArray()) {
                String productId = item.getAsJsonObject().get("productId").getAsString();
                JsonObject state = new JsonObject();
                state.addProperty("productId", productId);
                synchronized (this) {
                    state.addProperty("paid", paid.contains(productId));
                }
                states.add(state);
            }
        }
        JsonObject body = new JsonObject();
        body.add("spList", states);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
