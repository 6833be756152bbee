/*
 * Stand-in for the platform server that the SDK talks to: a small HTTP server with its state in
 * memory, seeded from stubs/platform-data.json.
 *
 * Requests: POST (or GET) to /sdk.php/<path>, where <path> is a CTConstant path such as
 * "User/user_login" (matched without regard to case), with form fields. Every request carries
 * game_id, channel_id, user_id and token.
 * Reply: {"code":200,"msg":"","data":...} on success; {"code":<other>,"msg":"<reason>"} on failure.
 * In every reply the token "{server}" (the data file's addresses) stands for this server's base().
 * A picture (a path ending in .png) is stubs/placeholder.png; a path it does not know gets HTTP 404.
 */
package com.weldatra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class PlatformServer {

    public static final int DEFAULT_PORT = 8765;
    private static final String API_PREFIX = "/sdk.php/";
    private static final String SERVER_TOKEN = "{server}";

    /**
     * Answers one API path. Throw Fail to answer a failure with its message.
     */
    public interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    public final Store store;
    public final ActivationRoutes activation;
    public final AccountRoutes account;
    public final RoleAdRoutes roleAd;
    public final WeChatRoutes weChat;
    public final PayRoutes pay;
    public final UserCenterRoutes userCenter;
    public final AntiAddictionRoutes antiAddiction;
    public final ContentRoutes content;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Route> pages = new HashMap<String, Route>();
    private HttpServer http;

    public PlatformServer() throws IOException {
        store = Store.load();
        activation = new ActivationRoutes(this);
        account = new AccountRoutes(this);
        roleAd = new RoleAdRoutes(this);
        weChat = new WeChatRoutes(this);
        pay = new PayRoutes(this);
        userCenter = new UserCenterRoutes(this);
        antiAddiction = new AntiAddictionRoutes(this);
        content = new ContentRoutes(this);
    }

    /**
     * Starts on the given port of this machine's loopback address; 0 takes a free port.
     */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        PlatformServer server = start(port);
        System.out.println("platform server: " + server.url());
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * This server's base address, http://127.0.0.1:<port>.
     */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * The address the SDK takes as its server address.
     */
    public String url() {
        return base() + API_PREFIX;
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    /**
     * A page outside the API, answered as HTML: the route gives the page's text.
     */
    public void page(String path, Route route) {
        pages.put(path, route);
    }

    public void log(String line) {
        System.out.println("[platform server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        if (pages.containsKey(path)) {
            try {
                send(exchange, 200, "text/html; charset=utf-8", String.valueOf(pages.get(path).handle(params)));
            } catch (Exception e) {
                send(exchange, 404, "text/html; charset=utf-8", "<html><body>not found</body></html>");
            }
            return;
        }
        if (path.endsWith(".png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File("stubs/placeholder.png").toPath()));
            return;
        }
        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            Route route = path.startsWith(API_PREFIX)
                    ? routes.get(path.substring(API_PREFIX.length()).toLowerCase(Locale.ROOT)) : null;
            if (route == null) {
                status = 404;
                reply.put("code", 404).put("msg", "no such api: " + path);
            } else {
                Object data = route.handle(params);
                reply.put("code", 200).put("msg", "").put("data", data == null ? JSONObject.NULL : data);
            }
        } catch (Fail fail) {
            reply = new JSONObject();
            try {
                reply.put("code", fail.code).put("msg", fail.getMessage());
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            log(path + " failed: " + e);
            reply = new JSONObject();
            try {
                reply.put("code", 500).put("msg", "server error");
            } catch (Exception ignored) {
            }
        }
        log(path + " " + params + " -> " + reply);
        send(exchange, status, "application/json; charset=utf-8", reply.toString());
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.replace(SERVER_TOKEN, base()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
