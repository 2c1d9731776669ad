package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local replacement for the bank's app server (app configuration, menu and help files), on loopback
 * only. It serves the documents it was given, by the path of the request (the longest matching path
 * prefix; query strings are ignored), for GET and POST alike, and keeps every request it received.
 * A path it holds nothing for answers 404. The app reaches it through its own server-address setting
 * (AppConfig.serverUrl = getBaseUrl()).
 */
public final class LocalBankServer implements AutoCloseable {

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, byte[]> documents = new ConcurrentHashMap<String, byte[]>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public LocalBankServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves body for every request whose path starts with pathPrefix. */
    public void put(String pathPrefix, String body) {
        documents.put(pathPrefix, body.getBytes(StandardCharsets.UTF_8));
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            body = buffer.toString("UTF-8");
        }
        requests.add(new Request(exchange.getRequestMethod(), path, body));
        byte[] answer = null;
        int matched = -1;
        for (Map.Entry<String, byte[]> document : documents.entrySet()) {
            if (path.startsWith(document.getKey()) && document.getKey().length() > matched) {
                matched = document.getKey().length();
                answer = document.getValue();
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
