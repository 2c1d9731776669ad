package com.dalleria.touchen.onepass.sdk.tokenmanager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account token table kept in the SDK's private preferences: one JSON record per account.
 */
public class TokenStore {
    private static final String PREF_NAME = "onepass_token_store";
    private final SharedPreferences prefs;

    public TokenStore(Context context) {
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(String accountId, String token, String aaid, String uafType, String udid, String sid) {
        JSONObject record = new JSONObject();
        try {
            record.put("token", token);
            record.put("aaid", aaid);
            record.put("uaftype", uafType);
            record.put("udid", udid);
            record.put("sid", sid);
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(String.valueOf(accountId), record.toString()).apply();
    }

    public String getToken(String accountId) {
        String raw = prefs.getString(String.valueOf(accountId), null);
        if (raw == null) {
            return null;
        }
        try {
            String token = new JSONObject(raw).optString("token", null);
            return "null".equals(token) ? null : token;
        } catch (JSONException e) {
            return null;
        }
    }

    public void removeToken(String accountId) {
        prefs.edit().remove(String.valueOf(accountId)).apply();
    }

    public void removeAllTokens() {
        prefs.edit().clear().apply();
    }
}
