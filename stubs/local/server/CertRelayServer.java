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
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local replacement for the bank's certificate relay server (certificate copy between a PC and the
 * phone with an auth number), on loopback only. The app reaches it through its download URL
 * (AppConfig4 getDownloadUrl = getAppUrl()); the PC side is the two methods exportFromPc / importToPc.
 *
 * App side (form POST to the app URL, one parameter value v, answers "status|value"):
 *  - v is not an auth number: the app exports a certificate (PKCS#12 text); it is kept under a new
 *    12-digit auth number for the PC, answer "0000|number".
 *  - v is an auth number the PC exported under: the app imports; answer "0000|data" (once).
 *  - v is an auth number the app exported under: the app polls; "0000|DONE" once the PC has taken
 *    it, "0000|WAIT" before.
 *  - a GET with an auth number: the app confirms a finished import, "0000|DONE".
 *  - an unknown or used auth number gets "9001|unknown auth number".
 */
public final class CertRelayServer implements AutoCloseable {
    public static final String OK = "0000";
    public static final String SEPARATOR = "|";
    public static final String DONE = "DONE";
    public static final String WAIT = "WAIT";

    private static final class Entry {
        final String data;
        final boolean fromPc;
        volatile boolean taken;

        Entry(String data, boolean fromPc) {
            this.data = data;
            this.fromPc = fromPc;
        }
    }

    private final HttpServer server;
    private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();
    private final SecureRandom random = new SecureRandom();
    private volatile String lastNumber;

    public CertRelayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL the app posts to (its download URL setting). */
    public String getAppUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/relay";
    }

    /** The PC exports a certificate (PKCS#12 text) and gets the auth number the user types in the app. */
    public String exportFromPc(String data) {
        String number = newNumber();
        entries.put(number, new Entry(data, true));
        return number;
    }

    /** The PC takes what the app exported under the auth number shown in the app; null if none. */
    public String importToPc(String number) {
        Entry entry = entries.get(number);
        if (entry == null || entry.fromPc || entry.taken) {
            return null;
        }
        entry.taken = true;
        return entry.data;
    }

    /** The auth number given out last (what the app shows the user). */
    public String lastNumber() {
        return lastNumber;
    }

    private String newNumber() {
        String number;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                sb.append(random.nextInt(10));
            }
            number = sb.toString();
        } while (entries.containsKey(number));
        lastNumber = number;
        return number;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String value = null;
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        String params = "GET".equals(exchange.getRequestMethod()) ? query : body;
        if (params != null) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                String v = URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), "UTF-8");
                if (v.length() != 0) {
                    value = v;
                }
            }
        }
        String answer;
        if (value == null) {
            answer = "9000" + SEPARATOR + "no parameter";
        } else if ("GET".equals(exchange.getRequestMethod())) {
            Entry entry = entries.get(value);
            answer = entry != null && entry.fromPc && entry.taken ? OK + SEPARATOR + DONE : "9001" + SEPARATOR + "unknown auth number";
        } else if (entries.containsKey(value)) {
            Entry entry = entries.get(value);
            if (!entry.fromPc) {
                answer = OK + SEPARATOR + (entry.taken ? DONE : WAIT);
            } else if (!entry.taken) {
                entry.taken = true;
                answer = OK + SEPARATOR + entry.data;
            } else {
                answer = "9001" + SEPARATOR + "unknown auth number";
            }
        } else if (value.matches("[0-9]{12}")) {
            answer = "9001" + SEPARATOR + "unknown auth number";
        } else {
            String number = newNumber();
            entries.put(number, new Entry(value, false));
            answer = OK + SEPARATOR + number;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
