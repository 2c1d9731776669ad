// Stand-in for the OnePass SDK's structs/context packages (no file in the first commit): JSON beans of
// the server's job list, read and written with Gson; field names follow the accessors.
package com.dalleria.touchen.onepass.sdk.context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MultiSignDataContext extends com.dalleria.common.context.data.MultiSignDataContext {

    public String getTranType() {
        return tranType;
    }

    public JsonObject toJsonObject() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
