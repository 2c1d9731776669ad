package dorlato.codeguard.agent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Local replacement for the bank's code-guard server (loopback only, JDK HTTP server). It knows the
 * app it guards: package name and signing-certificate digest given when it starts. A request whose
 * package and certificate digest match gets statusCode 0 and a fresh token bound to what was sent;
 * anything else gets a refusal code and no token: 1 unknown app, 2 signature mismatch, 3 bad request.
 */
public final class CodeGuardServer {
    private final HttpServer server;
    private final String packageName;
    private final String signatureDigest;

    public CodeGuardServer(String packageName, String signatureDigest) throws IOException {
        this.packageName = packageName;
        this.signatureDigest = signatureDigest;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public CodeGuardServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of the server (the app's server-address setting points here). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String msg;
        String token = "";
        Map<String, String> form = parseForm(read(exchange.getRequestBody()));
        if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("package") || !form.containsKey("signature")) {
            code = 3;
            msg = "bad request";
        } else if (!packageName.equals(form.get("package"))) {
            code = 1;
            msg = "unknown app";
        } else if (signatureDigest == null || signatureDigest.isEmpty() || !signatureDigest.equals(form.get("signature"))) {
            code = 2;
            msg = "signature mismatch";
        } else {
            code = 0;
            msg = "ok";
            token = issueToken(form);
        }
        byte[] body = ("{\"statusCode\":" + code + ",\"statusMsg\":\"" + msg + "\",\"token\":\"" + token + "\"}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String issueToken(Map<String, String> form) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update((form.get("package") + "|" + form.get("signature") + "|" + form.get("apk") + "|" + form.get("version")
                    + "|" + UUID.randomUUID()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
