// Local replacement for the bank's fPMS push server (outside the app; no registry serves it), on
// loopback. Its HTTP part answers the form POSTs of FPMSSdk (CMD = getToken, subscribe,
// isSubscribe, unsubscribe, setSubscribe, getDetail, getUnreadMessages, updateCategoryIsRead) in
// the JSON that FPMSSdk parses ({"RESULT_CODE":"0000","RESULT_MSG":..,"DATA":{..}}). Its MQTT part
// connects to a broker, sends pushes to a member's personal topic and takes the acknowledgements
// the app publishes on the received and read topics.
package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.cynenia.fpms.FPMSOptions;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalFpmsServer {
    private final FPMSOptions options;
    private HttpServer http;
    private MqttClient mqtt;
    private final AtomicInteger nextMessageId = new AtomicInteger(1);

    /** Registered members: "appCode|cno" → the registration parameters. */
    private final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();
    /** Messages sent: id → detail (MSG_ID, MSG_CN, TXT_DTL_CN). */
    private final Map<String, JSONObject> messages = new ConcurrentHashMap<>();
    private final Set<String> received = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<String> read = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    /** The server uses the app's topic names and formats. */
    public LocalFpmsServer(FPMSOptions options) {
        this.options = options;
    }

    /** Starts the HTTP API on 127.0.0.1 (free port); returns its URL. */
    public String startHttp() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Connects the MQTT part to the broker and listens on the received and read topics. */
    public void connectBroker(String brokerUri) throws MqttException {
        mqtt = new MqttClient(brokerUri, "fpms-server-" + UUID.randomUUID().toString().substring(0, 8),
                new MemoryPersistence());
        MqttConnectOptions connect = new MqttConnectOptions();
        connect.setCleanSession(true);
        mqtt.connect(connect);
        mqtt.subscribe(options.getReceivedTopic(), 2, (topic, message) ->
                received.addAll(idsOf(new String(message.getPayload(), StandardCharsets.UTF_8))));
        mqtt.subscribe(options.getReadTopic(), 2, (topic, message) ->
                read.addAll(idsOf(new String(message.getPayload(), StandardCharsets.UTF_8))));
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (mqtt != null && mqtt.isConnected()) {
                mqtt.disconnect();
            }
        } catch (MqttException ignored) {
        }
    }

    /**
     * Sends a push to the member cno over MQTT (personal topic, QoS 2); returns its message id.
     */
    public String sendPush(String cno, String title, String text) throws MqttException, JSONException {
        String id = String.valueOf(nextMessageId.getAndIncrement());
        JSONObject detail = new JSONObject().put("MSG_ID", id).put("MSG_CN", encode(title)).put("TXT_DTL_CN", encode(text));
        messages.put(id, detail);
        JSONObject payload = new JSONObject()
                .put("_H", new JSONObject().put("TYPE", "PUSH").put("MSG_ID", id).toString())
                .put("_A", new JSONObject().put("TITLE", title).put("DATA", new JSONObject().put("MSG_CN", title)
                        .put("TXT_DTL_CN", text)).toString());
        mqtt.publish(personalTopic(cno), payload.toString().getBytes(StandardCharsets.UTF_8), 2, false);
        return id;
    }

    /** Stores a message for a public push (FCM): the app fetches it with getDetail. */
    public String storeMessage(String title, String text) throws JSONException {
        String id = String.valueOf(nextMessageId.getAndIncrement());
        messages.put(id, new JSONObject().put("MSG_ID", id).put("MSG_CN", encode(title)).put("TXT_DTL_CN", encode(text)));
        return id;
    }

    public String personalTopic(String cno) {
        String clientId = String.format(options.getClientIdFormat(), options.getAppSystemId(), cno);
        return String.format(options.getPersonTopicFormat(), options.getTopicType(), options.getAppSystemId(), clientId);
    }

    public boolean isRegistered(String appCode, String cno) {
        return members.containsKey(appCode + "|" + cno);
    }

    public int memberCount() {
        return members.size();
    }

    public Set<String> receivedIds() {
        return received;
    }

    public Set<String> readIds() {
        return read;
    }

    /** The form parameters of every HTTP request, in order. */
    public List<Map<String, String>> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        requests.add(form);
        JSONObject answer;
        try {
            answer = answer(form);
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> form) throws JSONException {
        String cmd = String.valueOf(form.get("CMD"));
        String key = form.get("app_code") + "|" + (form.get("cno") != null ? form.get("cno") : form.get("device_id"));
        switch (cmd) {
            case "getToken":
                return ok(new JSONObject().put("token", UUID.randomUUID().toString().replace("-", "")));
            case "subscribe":
                members.put(key, new LinkedHashMap<>(form));
                return ok(new JSONObject().put("VALUE", "true"));
            case "isSubscribe":
                return ok(new JSONObject().put("VALUE", String.valueOf(members.containsKey(key))));
            case "setSubscribe":
                return ok(new JSONObject().put("VALUE", String.valueOf(members.containsKey(key))));
            case "unsubscribe":
                members.remove(key);
                return ok(new JSONObject().put("VALUE", "true"));
            case "getDetail": {
                JSONObject detail = messages.get(String.valueOf(form.get("msg_id")));
                if (detail == null) {
                    return new JSONObject().put("RESULT_CODE", "9999").put("RESULT_MSG", "No message");
                }
                received.add(detail.getString("MSG_ID"));
                return ok(new JSONObject(detail.toString()));
            }
            case "getUnreadMessages": {
                int unread = 0;
                for (String id : messages.keySet()) {
                    if (!read.contains(id)) {
                        unread++;
                    }
                }
                return ok(new JSONObject().put("VALUE", String.valueOf(unread)));
            }
            case "updateCategoryIsRead":
                read.addAll(splitIds(form.get("msg_id")));
                return ok(new JSONObject().put("VALUE", "true"));
            default:
                return new JSONObject().put("RESULT_CODE", "9999").put("RESULT_MSG", "Unknown CMD " + cmd);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("RESULT_CODE", "0000").put("RESULT_MSG", "Success").put("DATA", data);
    }

    private static List<String> idsOf(String formBody) {
        return splitIds(parseForm(formBody).get("msg_id"));
    }

    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                form.put(name, value);
            }
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
