// Stand-in for the OnePass SDK's context package (no file in the first commit): the body of a simple
// authentication request sent to the FIDO server as JSON (Gson); field names follow the setters.
package com.dalleria.touchen.onepass.sdk.context;

import android.content.Context;

import com.google.gson.Gson;

public class SimpleAuthContext {
    private String trId;
    private final String packageNm;

    public SimpleAuthContext(Context context) {
        this.packageNm = context.getPackageName();
    }

    public void setTrId(String trId) {
        this.trId = trId;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
