package kr.co.cynenia.fpms;

import org.json.JSONObject;

/**
 * One message handed to an {@link FPMSService}. The payload is the JSON the push server sent,
 * with its "_H" (header: TYPE, MSG_ID), "_A" (attributes: TITLE, DATA ...) and "HEADER" parts
 * already parsed into objects (FPMSMqttManager.convertToPayload / convertToJsonFromBundle).
 */
public class PushMessage {
    public static final String TYPE_PUSH = "PUSH";
    public static final String TYPE_TALK = "TALK";
    public static final String TYPE_CONNECTION_LOST = "CONNECTION_LOST";

    private final JSONObject payload;
    private final boolean isPublicPush;
    private final FPMSJobIntentService service;

    public PushMessage(JSONObject payload, boolean isPublicPush, FPMSJobIntentService service) {
        this.payload = payload;
        this.isPublicPush = isPublicPush;
        this.service = service;
    }

    private JSONObject header() {
        JSONObject header = payload.optJSONObject("_H");
        if (header == null) {
            header = payload.optJSONObject("HEADER");
        }
        return header != null ? header : new JSONObject();
    }

    private JSONObject attributes() {
        JSONObject attributes = payload.optJSONObject("_A");
        return attributes != null ? attributes : new JSONObject();
    }

    public String getMessageType() {
        return header().optString("TYPE", TYPE_PUSH);
    }

    public String getMessageId() {
        return header().optString("MSG_ID", payload.optString("MSG_ID", ""));
    }

    public String getTitle() {
        return attributes().optString("TITLE", "");
    }

    public JSONObject getPayload() {
        return payload;
    }

    public FPMSService getService() {
        return (FPMSService) service;
    }

    public boolean isPublicPush() {
        return isPublicPush;
    }

    /** A message the server sends to withdraw (delete) an earlier one. */
    public boolean isWithdrawMessage() {
        return FPMSService.isDeleteMessage(payload);
    }

    @Override
    public String toString() {
        return "PushMessage{type=" + getMessageType() + ", id=" + getMessageId() + ", public=" + isPublicPush
                + ", payload=" + payload + "}";
    }
}
