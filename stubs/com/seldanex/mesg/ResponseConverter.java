package com.seldanex.mesg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the UBpay message converter (outside code): turns the server's answer (one JSON
 * object, see MessageContainer) into the response class of its opcode (ResponseOPCode<n>).
 * Its string helper returns its argument unchanged.
 */
public class ResponseConverter {
    public static String F(String s) {
        return s;
    }

    public static MessageContainer convert(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        int opcode = json.getInt("opcode");
        MessageContainer response;
        try {
            response = (MessageContainer) Class.forName("com.seldanex.response.ResponseOPCode" + opcode)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JSONException("no response for opcode " + opcode);
        }
        response.fromJson(json);
        return response;
    }
}
