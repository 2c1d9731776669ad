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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Local replacement for the UBPay message server that the UBPay module's RequestHandler posts its
 * telegrams to (UrlConstants.messageServerUrl), on loopback only. A telegram is one JSON object
 * ("opcode", the user number "pNo" and the telegram's fields); the answer is the response telegram
 * of the same opcode with "result" 0, or a non-zero result when the user or account is unknown.
 * It keeps its users: 23 signs a device up (gives a user number), 13 tells a device's sign-up date
 * (empty when none), registered institutions and terms agreement, 11 the user's institutions,
 * 37 registers an account at an institution, 14 cancels it, 63 tells the account at an institution
 * and its status. Every telegram received is kept.
 */
public final class UbPayMessageServer implements AutoCloseable {
    public static final int RESULT_UNKNOWN = 9001;

    private static final class User {
        String no;
        String regDate;
        String agreement = "";
        final Set<String> orgs = new LinkedHashSet<>();
    }

    private final HttpServer server;
    private final Map<String, User> byDevice = new HashMap<>();
    private final List<JSONObject> telegrams = Collections.synchronizedList(new ArrayList<JSONObject>());
    private int nextNo = 1000;

    public UbPayMessageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ubpay/message";
    }

    /** A device already signed up, with the institutions it registered; gives its user number. */
    public synchronized String addUser(String deviceId, String regDate, String... orgCodes) {
        User user = new User();
        user.no = String.valueOf(nextNo++);
        user.regDate = regDate;
        Collections.addAll(user.orgs, orgCodes);
        byDevice.put(deviceId, user);
        return user.no;
    }

    public List<JSONObject> getTelegrams() {
        return telegrams;
    }

    private synchronized User byNo(String no) {
        for (User user : byDevice.values()) {
            if (user.no.equals(no)) {
                return user;
            }
        }
        return null;
    }

    private synchronized JSONObject answer(JSONObject in) throws Exception {
        int opcode = in.getInt("opcode");
        JSONObject out = new JSONObject().put("opcode", opcode).put("result", 0);
        User user;
        switch (opcode) {
            case 13:
                user = byDevice.get(in.optString("pDid"));
                out.put("pRegDate", user == null ? "" : user.regDate);
                out.put("pOrgC", user == null ? "" : String.join(",", user.orgs));
                out.put("pAgreement", user == null ? "" : user.agreement);
                return out;
            case 23:
                user = byDevice.get(in.optString("pDid"));
                if (user == null) {
                    user = new User();
                    user.no = String.valueOf(nextNo++);
                    user.regDate = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
                    byDevice.put(in.optString("pDid"), user);
                }
                user.agreement = in.optString("pAgreement");
                return out.put("pNo", user.no).put("pRegDate", user.regDate);
            case 11:
                user = byNo(in.optString("pNo"));
                if (user == null) {
                    return out.put("result", RESULT_UNKNOWN);
                }
                return out.put("pOrgList", String.join(",", user.orgs));
            case 37:
                user = byNo(in.optString("pNo"));
                if (user == null) {
                    return out.put("result", RESULT_UNKNOWN);
                }
                user.orgs.add(in.optString("pOrgC"));
                return out.put("pRegDate", user.regDate);
            case 14:
                user = byNo(in.optString("pNo"));
                if (user == null || !user.orgs.remove(in.optString("pOrgC"))) {
                    return out.put("result", RESULT_UNKNOWN);
                }
                return out;
            case 63:
                user = byNo(in.optString("pNo"));
                String org = in.optString("pOrgC");
                if (user == null || !user.orgs.contains(org)) {
                    return out.put("result", RESULT_UNKNOWN);
                }
                return out.put("pOrgC", org).put("pAccntNo", user.no + "-" + org).put("accntStatus", "0");
            default:
                return out.put("result", RESULT_UNKNOWN);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            JSONObject telegram = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            telegrams.add(telegram);
            byte[] reply = answer(telegram).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
