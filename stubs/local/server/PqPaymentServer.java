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
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Local replacement for the "PQ" QR payment server that PaymentRequestTask posts to, on loopback only.
 * It holds a test RSA key pair (its public key, X.509 Base64, is what the app's pqPublicKey setting
 * carries). A request is a JSON object; the value that holds the RSA-encrypted AES key (Base64 of one
 * RSA block) followed, after an optional separator, by the AES/CBC/PKCS5 encrypted request (Base64)
 * is decrypted with the private key and the AES key, and the answer carries result code 0 and the
 * AES-encrypted reply document; a request it cannot decrypt is answered with code -1. The names of
 * the two answer fields and the IV are the app's (given by the caller, as the app spells them).
 * Every decrypted request is kept.
 */
public final class PqPaymentServer implements AutoCloseable {

    private final HttpServer server;
    private final KeyPair keyPair;
    private final byte[] iv;
    private final String codeField;
    private final String dataField;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String reply = "{}";

    /** iv: the IV both sides use for AES/CBC (UTF-8 text, as the app passes it); codeField/dataField: answer fields. */
    public PqPaymentServer(String iv, String codeField, String dataField) throws Exception {
        this.iv = iv.getBytes(StandardCharsets.UTF_8);
        this.codeField = codeField;
        this.dataField = dataField;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The test public key, as the app configuration's PQ public key (AppConfig4 pqPublicKey) holds it. */
    public String getPublicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** The JSON document sent back (encrypted) for the next requests. */
    public void setReply(String replyJson) {
        reply = replyJson;
    }

    /** The decrypted request documents received so far. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(readBody(exchange.getRequestBody()));
            String aesKey = null;
            String payload = null;
            for (Iterator<String> keys = request.keys(); keys.hasNext() && aesKey == null; ) {
                Object value = request.get(keys.next());
                if (!(value instanceof String)) {
                    continue;
                }
                String[] parts = split((String) value);
                if (parts != null) {
                    aesKey = unwrapKey(parts[0]);
                    payload = parts[1];
                }
            }
            if (aesKey == null) {
                answer.put(codeField, -1);
            } else {
                requests.add(aes(Cipher.DECRYPT_MODE, aesKey, payload));
                answer.put(codeField, 0);
                answer.put(dataField, aes(Cipher.ENCRYPT_MODE, aesKey, reply));
            }
        } catch (Exception e) {
            try {
                answer.put(codeField, -1);
            } catch (Exception ignored) {
                // JSONObject.put with a plain key does not fail
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** RSA part (one key-sized block in Base64) and AES part of an encrypted value; null if it is none. */
    private String[] split(String value) {
        int blockChars = ((2048 / 8 + 2) / 3) * 4;
        if (value.length() <= blockChars) {
            return null;
        }
        int start = blockChars;
        while (start < value.length() && !isBase64Char(value.charAt(start))) {
            start++;
        }
        return new String[] { value.substring(0, blockChars), value.substring(start) };
    }

    private static boolean isBase64Char(char c) {
        return Character.isLetterOrDigit(c) || c == '+' || c == '/' || c == '=';
    }

    private String unwrapKey(String rsaBase64) {
        try {
            PrivateKey privateKey = keyPair.getPrivate();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(rsaBase64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String aes(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
