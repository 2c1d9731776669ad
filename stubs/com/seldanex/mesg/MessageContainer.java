package com.seldanex.mesg;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the UBpay message ("opcode" telegram) base class (outside code). A message is its
 * opcode, the result code the server put in it, and its own fields; on the wire it is one JSON
 * object holding "opcode", "result" and every field by its name.
 */
public class MessageContainer {
    protected int opcode;
    protected int result;

    protected MessageContainer(int opcode) {
        this.opcode = opcode;
    }

    public int getResult() {
        return result;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("opcode", opcode);
        json.put("result", result);
        for (Class<?> c = getClass(); c != MessageContainer.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        json.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new JSONException(e.toString());
                }
            }
        }
        return json;
    }

    /** Fills the fields this message has from the JSON object (others are ignored). */
    public void fromJson(JSONObject json) {
        result = json.optInt("result", -1);
        for (Class<?> c = getClass(); c != MessageContainer.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    if (field.getType() == int.class) {
                        field.setInt(this, json.optInt(field.getName()));
                    } else if (field.getType() == String.class) {
                        field.set(this, json.optString(field.getName()));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
