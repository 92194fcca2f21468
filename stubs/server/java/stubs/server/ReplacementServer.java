/*
 * Stand-in for the app's server, which is not available here: a small JDK HTTP server on
 * localhost:18080 that answers the URL formats of res/values/urls.xml (base http://localhost:18080/iris/)
 * from the seed data in stubs/server/seed.json, keeping what the app creates in memory.
 * Every answer is {"response":{"Status":1,"Msg":"Success",...}}; failures carry Status 0 and a Msg.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {
    public static final int PORT = 18080;

    private final HttpServer server;
    private final ServerData data;
    private final ExecutorService answering = Executors.newCachedThreadPool();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();

    private ReplacementServer(ServerData data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/iris/", this::handle);
        // Requests are answered side by side, as by a real server, so one slow answer holds no other.
        server.setExecutor(answering);
    }

    /** Starts a server on port 18080 over a fresh copy of the seed data. */
    public static ReplacementServer start() {
        try {
            ReplacementServer s = new ReplacementServer(new ServerData(loadSeed()));
            s.server.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot start the replacement server", e);
        }
    }

    public void stop() {
        server.stop(0);
        answering.shutdownNow();
    }

    /** Holds each answer to this path (such as "company_config") for the given time, as a slow network would. */
    public void delay(String path, long millis) {
        delays.put(path, millis);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Replacement server listening on http://localhost:" + PORT + "/iris/");
        Thread.currentThread().join();
    }

    private static JSONObject loadSeed() throws IOException, JSONException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject inner;
        try {
            String path = exchange.getRequestURI().getPath().substring("/iris/".length());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    params.put(k, json.optString(k));
                }
            } else {
                parseForm(body, params);
            }
            synchronized (data) {
                inner = data.answer(path, params);
            }
            Thread.sleep(delays.getOrDefault(path, 0L));
        } catch (Exception e) {
            inner = ServerData.fail("Server error: " + e);
        }
        byte[] out;
        try {
            out = new JSONObject().put("response", inner).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            out = "{\"response\":{\"Status\":0,\"Msg\":\"Server error\"}}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Splits on '&', then on the first '=' only; values are URL-decoded when they decode. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
