package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local replacement for the bank's form endpoint that the legacy work page posts to (WebWorkJsBridge
 * postWork → WorkRunnable → HttpClientHelper, Apache httpclient), on loopback only. It takes the
 * application/x-www-form-urlencoded POST, keeps what came (path, user agent, fields) for inspection, and
 * answers the fields back as a JSON object, the answer the page's script is handed.
 */
public final class WorkFormServer implements AutoCloseable {

    /** One POST as received. */
    public static final class Post {
        public final String path;
        public final String userAgent;
        public final String contentType;
        public final Map<String, String> fields;

        Post(String path, String userAgent, String contentType, Map<String, String> fields) {
            this.path = path;
            this.userAgent = userAgent;
            this.contentType = contentType;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final List<Post> posts = new ArrayList<Post>();

    public WorkFormServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Address of the form endpoint. */
    public String getUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public synchronized List<Post> getPosts() {
        return new ArrayList<Post>(posts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{}");
                return;
            }
            Map<String, String> fields = parseForm(read(exchange.getRequestBody()));
            synchronized (this) {
                posts.add(new Post(exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("User-Agent"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), fields));
            }
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append(quote(field.getKey())).append(':').append(quote(field.getValue()));
            }
            send(exchange, 200, json.append('}').toString());
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (body.length() == 0) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append('"').toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
