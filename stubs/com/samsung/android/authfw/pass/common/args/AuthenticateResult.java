// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported.
package com.samsung.android.authfw.pass.common.args;

public class AuthenticateResult {
    private final String svcAuthToken;
    private final String additionalData;

    public AuthenticateResult(String svcAuthToken, String additionalData) {
        this.svcAuthToken = svcAuthToken;
        this.additionalData = additionalData;
    }

    public String getSvcAuthToken() {
        return svcAuthToken;
    }

    public String getAdditionalData() {
        return additionalData;
    }
}
