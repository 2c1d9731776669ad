package kr.co.cynenia.fpms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of the fPMS SDK: the app's identity at the push server, the HTTP API addresses, the
 * MQTT broker addresses and topics, and the connection behaviour. The app fills it (see
 * app.ui.PushUtils.initApp) and passes it to {@link FPMSSdk#initialize}, which stores it as JSON
 * so that {@link FPMSSdk#getOptions} can rebuild it in a later process.
 */
public class FPMSOptions {
    private String appCode = "";
    private String appSystemId = "";
    private String password = "";
    private String httpApiDomain = "";
    private String queryClientUrl = "";
    private String queryClientBoxUrl = "";
    private String queryServerUrl = "";
    private String readTopic = "fpms/read";
    private String receivedTopic = "fpms/received";
    private String topicType = "push";
    private String clientIdFormat = "%s_%s";
    private String personTopicFormat = "%s/%s/%s";
    private String category = "";
    private String secretKey = "";
    private int connectionTimeout = 30;
    private int keepAliveInterval = 60;
    private int maxInflight = 10;
    private int mqttVersion = 4;
    private int qos = 2;
    private int logLevel = 2;
    private long wakeUpInterval = 3600000L;
    private long scheduleTime = 600000L;
    private boolean debug = false;
    private boolean saveLog = false;
    private boolean useAuthToken = false;
    private boolean useMqtt = true;
    private boolean useGCM = false;
    private boolean useFCM = true;
    private boolean useRegistCheck = false;
    private boolean useNetworkCheck = true;
    private boolean automaticReconnect = true;
    private boolean cleanSession = false;
    private String[] serverURIs = new String[0];

    public FPMSOptions() {
    }

    public String getAppCode() {
        return appCode;
    }

    public FPMSOptions setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public String getAppSystemId() {
        return appSystemId;
    }

    public FPMSOptions setAppSystemId(String appSystemId) {
        this.appSystemId = appSystemId;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public FPMSOptions setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getHttpApiDomain() {
        return httpApiDomain;
    }

    public FPMSOptions setHttpApiDomain(String httpApiDomain) {
        this.httpApiDomain = httpApiDomain;
        return this;
    }

    public String getQueryClientUrl() {
        return queryClientUrl;
    }

    public FPMSOptions setQueryClientUrl(String queryClientUrl) {
        this.queryClientUrl = queryClientUrl;
        return this;
    }

    public String getQueryClientBoxUrl() {
        return queryClientBoxUrl;
    }

    public FPMSOptions setQueryClientBoxUrl(String queryClientBoxUrl) {
        this.queryClientBoxUrl = queryClientBoxUrl;
        return this;
    }

    public String getQueryServerUrl() {
        return queryServerUrl;
    }

    public FPMSOptions setQueryServerUrl(String queryServerUrl) {
        this.queryServerUrl = queryServerUrl;
        return this;
    }

    public String getReadTopic() {
        return readTopic;
    }

    public FPMSOptions setReadTopic(String readTopic) {
        this.readTopic = readTopic;
        return this;
    }

    public String getReceivedTopic() {
        return receivedTopic;
    }

    public FPMSOptions setReceivedTopic(String receivedTopic) {
        this.receivedTopic = receivedTopic;
        return this;
    }

    public String getTopicType() {
        return topicType;
    }

    public FPMSOptions setTopicType(String topicType) {
        this.topicType = topicType;
        return this;
    }

    public String getClientIdFormat() {
        return clientIdFormat;
    }

    public FPMSOptions setClientIdFormat(String clientIdFormat) {
        this.clientIdFormat = clientIdFormat;
        return this;
    }

    public String getPersonTopicFormat() {
        return personTopicFormat;
    }

    public FPMSOptions setPersonTopicFormat(String personTopicFormat) {
        this.personTopicFormat = personTopicFormat;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public FPMSOptions setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public FPMSOptions setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public FPMSOptions setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public FPMSOptions setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
        return this;
    }

    public int getMaxInflight() {
        return maxInflight;
    }

    public FPMSOptions setMaxInflight(int maxInflight) {
        this.maxInflight = maxInflight;
        return this;
    }

    public int getMqttVersion() {
        return mqttVersion;
    }

    public FPMSOptions setMqttVersion(int mqttVersion) {
        this.mqttVersion = mqttVersion;
        return this;
    }

    public int getQos() {
        return qos;
    }

    public FPMSOptions setQos(int qos) {
        this.qos = qos;
        return this;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public FPMSOptions setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public long getWakeUpInterval() {
        return wakeUpInterval;
    }

    public FPMSOptions setWakeUpInterval(long wakeUpInterval) {
        this.wakeUpInterval = wakeUpInterval;
        return this;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public FPMSOptions setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public FPMSOptions setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isSaveLog() {
        return saveLog;
    }

    public FPMSOptions setSaveLog(boolean saveLog) {
        this.saveLog = saveLog;
        return this;
    }

    public boolean isUseAuthToken() {
        return useAuthToken;
    }

    public FPMSOptions setUseAuthToken(boolean useAuthToken) {
        this.useAuthToken = useAuthToken;
        return this;
    }

    public boolean isUseMqtt() {
        return useMqtt;
    }

    public FPMSOptions setUseMqtt(boolean useMqtt) {
        this.useMqtt = useMqtt;
        return this;
    }

    public boolean isUseGCM() {
        return useGCM;
    }

    public FPMSOptions setUseGCM(boolean useGCM) {
        this.useGCM = useGCM;
        return this;
    }

    public boolean isUseFCM() {
        return useFCM;
    }

    public FPMSOptions setUseFCM(boolean useFCM) {
        this.useFCM = useFCM;
        return this;
    }

    public boolean isUseRegistCheck() {
        return useRegistCheck;
    }

    public FPMSOptions setUseRegistCheck(boolean useRegistCheck) {
        this.useRegistCheck = useRegistCheck;
        return this;
    }

    public boolean isUseNetworkCheck() {
        return useNetworkCheck;
    }

    public FPMSOptions setUseNetworkCheck(boolean useNetworkCheck) {
        this.useNetworkCheck = useNetworkCheck;
        return this;
    }

    public boolean isAutomaticReconnect() {
        return automaticReconnect;
    }

    public FPMSOptions setAutomaticReconnect(boolean automaticReconnect) {
        this.automaticReconnect = automaticReconnect;
        return this;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public FPMSOptions setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
        return this;
    }

    public String[] getServerURIs() {
        return serverURIs;
    }

    public FPMSOptions setServerURIs(String... serverURIs) {
        this.serverURIs = serverURIs != null ? serverURIs : new String[0];
        return this;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appCode", appCode);
            json.put("appSystemId", appSystemId);
            json.put("password", password);
            json.put("httpApiDomain", httpApiDomain);
            json.put("queryClientUrl", queryClientUrl);
            json.put("queryClientBoxUrl", queryClientBoxUrl);
            json.put("queryServerUrl", queryServerUrl);
            json.put("readTopic", readTopic);
            json.put("receivedTopic", receivedTopic);
            json.put("topicType", topicType);
            json.put("clientIdFormat", clientIdFormat);
            json.put("personTopicFormat", personTopicFormat);
            json.put("category", category);
            json.put("secretKey", secretKey);
            json.put("connectionTimeout", connectionTimeout);
            json.put("keepAliveInterval", keepAliveInterval);
            json.put("maxInflight", maxInflight);
            json.put("mqttVersion", mqttVersion);
            json.put("qos", qos);
            json.put("logLevel", logLevel);
            json.put("wakeUpInterval", wakeUpInterval);
            json.put("scheduleTime", scheduleTime);
            json.put("debug", debug);
            json.put("saveLog", saveLog);
            json.put("useAuthToken", useAuthToken);
            json.put("useMqtt", useMqtt);
            json.put("useGCM", useGCM);
            json.put("useFCM", useFCM);
            json.put("useRegistCheck", useRegistCheck);
            json.put("useNetworkCheck", useNetworkCheck);
            json.put("automaticReconnect", automaticReconnect);
            json.put("cleanSession", cleanSession);
            JSONArray uris = new JSONArray();
            for (String uri : serverURIs) {
                uris.put(uri);
            }
            json.put("serverURIs", uris);
        } catch (JSONException e) {
            FPMSLogger.w(e.getMessage());
        }
        return json.toString();
    }

    /** Fills the options from {@link #toJson()} output; keys that are missing keep their value. */
    public void setJson(String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            appCode = json.optString("appCode", appCode);
            appSystemId = json.optString("appSystemId", appSystemId);
            password = json.optString("password", password);
            httpApiDomain = json.optString("httpApiDomain", httpApiDomain);
            queryClientUrl = json.optString("queryClientUrl", queryClientUrl);
            queryClientBoxUrl = json.optString("queryClientBoxUrl", queryClientBoxUrl);
            queryServerUrl = json.optString("queryServerUrl", queryServerUrl);
            readTopic = json.optString("readTopic", readTopic);
            receivedTopic = json.optString("receivedTopic", receivedTopic);
            topicType = json.optString("topicType", topicType);
            clientIdFormat = json.optString("clientIdFormat", clientIdFormat);
            personTopicFormat = json.optString("personTopicFormat", personTopicFormat);
            category = json.optString("category", category);
            secretKey = json.optString("secretKey", secretKey);
            connectionTimeout = json.optInt("connectionTimeout", connectionTimeout);
            keepAliveInterval = json.optInt("keepAliveInterval", keepAliveInterval);
            maxInflight = json.optInt("maxInflight", maxInflight);
            mqttVersion = json.optInt("mqttVersion", mqttVersion);
            qos = json.optInt("qos", qos);
            logLevel = json.optInt("logLevel", logLevel);
            wakeUpInterval = json.optLong("wakeUpInterval", wakeUpInterval);
            scheduleTime = json.optLong("scheduleTime", scheduleTime);
            debug = json.optBoolean("debug", debug);
            saveLog = json.optBoolean("saveLog", saveLog);
            useAuthToken = json.optBoolean("useAuthToken", useAuthToken);
            useMqtt = json.optBoolean("useMqtt", useMqtt);
            useGCM = json.optBoolean("useGCM", useGCM);
            useFCM = json.optBoolean("useFCM", useFCM);
            useRegistCheck = json.optBoolean("useRegistCheck", useRegistCheck);
            useNetworkCheck = json.optBoolean("useNetworkCheck", useNetworkCheck);
            automaticReconnect = json.optBoolean("automaticReconnect", automaticReconnect);
            cleanSession = json.optBoolean("cleanSession", cleanSession);
            JSONArray uris = json.optJSONArray("serverURIs");
            if (uris != null) {
                serverURIs = new String[uris.length()];
                for (int i = 0; i < uris.length(); i++) {
                    serverURIs[i] = uris.getString(i);
                }
            }
        } catch (JSONException e) {
            FPMSLogger.w(e.getMessage());
        }
    }
}
