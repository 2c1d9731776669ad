package com.priretec.fido.uaf.application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The relying party's context (carried in UAFContext.rpContext): a JSON object kept as is.
 */
public class RpContext {
    private JsonObject values = new JsonObject();

    public static RpContext fromJson(String json) {
        RpContext context = new RpContext();
        context.values = JsonParser.parseString(json).getAsJsonObject();
        return context;
    }

    public boolean isEmpty() {
        return values.size() == 0;
    }

    public String toJson() {
        return GJson.gson.toJson(values);
    }

    public static String decodeString(String s) {
        return s;
    }
}
