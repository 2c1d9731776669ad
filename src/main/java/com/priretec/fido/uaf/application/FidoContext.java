package com.priretec.fido.uaf.application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The FIDO client's context (carried in UAFContext.fidoContext): a JSON object kept as is.
 */
public class FidoContext {
    private JsonObject values = new JsonObject();

    public static FidoContext fromJson(String json) {
        FidoContext context = new FidoContext();
        context.values = JsonParser.parseString(json).getAsJsonObject();
        return context;
    }

    public boolean isEmpty() {
        return values.size() == 0;
    }

    public String toJson() {
        return GJson.gson.toJson(values);
    }
}
