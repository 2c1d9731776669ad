// Stand-in for the OnePass SDK's context package (no file in the first commit): the authenticator lock
// status the FIDO server reports, read from JSON (Gson) and handed on as a Bundle.
package com.dalleria.touchen.onepass.sdk.context;

import android.os.Bundle;

import com.google.gson.Gson;

public class LockStatusContext {
    public static LockStatusContext fromJSON(String json) {
        return new Gson().fromJson(json, LockStatusContext.class);
    }

    public Bundle toBundle(Bundle bundle) {
        return bundle == null ? new Bundle() : bundle;
    }
}
