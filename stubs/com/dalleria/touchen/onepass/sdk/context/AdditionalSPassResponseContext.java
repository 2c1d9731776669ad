// Stand-in for the OnePass SDK's context package (no file in the first commit): the Samsung Pass
// settings the server hands out. Samsung Pass is not set up here: no app id.
package com.dalleria.touchen.onepass.sdk.context;

public class AdditionalSPassResponseContext {
    private static String appId = null;

    public static String getAppId() {
        return appId;
    }
}
