// Stand-in of the SDK's two servers (the channel server behind Config.URL, the account server
// behind Config.WK_URL): one small HTTP server on 127.0.0.1 (JDK httpserver), the two under the
// prefixes /channel and /account. Endpoints are added with route(path, Endpoint); answers use the
// envelope {"code","msg","data"} that FTHttpUtils.responseData reads. Unknown paths give 404, an
// endpoint that throws gives 500.
package com.talroto.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talroto.sdk.msdk.Config;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    private static StandInServer running;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    /**
     * Starts the server once (on a free port) and points Config.URL / Config.WK_URL at it.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ChannelServer.register(running);
            AccountServer.register(running);
            AdServer.register(running);
            PayCentreServer.register(running);
            ChannelPlayServer.register(running);
        }
        Config.URL = running.url("/channel");
        Config.WK_URL = running.url("/account");
        return running;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /**
     * Serves a file at path, sent slowly (16 KB every 10 ms) like a phone network.
     */
    public void file(String path, byte[] content) {
        files.put(path, content);
    }

    /**
     * The form last sent to path, or null.
     */
    public Map<String, String> last(String path) {
        return received.get(path);
    }

    public static String envelope(int code, String msg, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return new JSONObject(answer).toString();
    }

    public static String ok(Object data) {
        return envelope(200, "success", data);
    }

    /**
     * The wire encoding shared with SDKUtils.encodeSpecial/decodeSpecial.
     */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> form = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), form);
            parse(new String(readAll(in), StandardCharsets.UTF_8), form);
            received.put(path, form);
            byte[] file = files.get(path);
            if (file != null) {
                sendSlowly(exchange, file);
                return;
            }
            Endpoint endpoint = routes.get(path);
            int status = 404;
            String body = "not found";
            if (endpoint != null) {
                try {
                    body = endpoint.answer(form);
                    status = 200;
                } catch (Exception e) {
                    status = 500;
                    body = String.valueOf(e);
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static void sendSlowly(HttpExchange exchange, byte[] file) throws IOException {
        exchange.sendResponseHeaders(200, file.length);
        OutputStream out = exchange.getResponseBody();
        for (int off = 0; off < file.length; off += 16384) {
            out.write(file, off, Math.min(16384, file.length - off));
            out.flush();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
