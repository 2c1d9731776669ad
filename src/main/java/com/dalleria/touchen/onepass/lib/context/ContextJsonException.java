/*
 * A JSONException subtype for the context package that adds nothing beyond a message.
 */
package com.dalleria.touchen.onepass.lib.context;

import org.json.JSONException;

public class ContextJsonException extends JSONException {
    public ContextJsonException(String message) {
        super(message);
    }
}
