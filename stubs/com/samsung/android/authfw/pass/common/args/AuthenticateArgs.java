// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported.
package com.samsung.android.authfw.pass.common.args;

public class AuthenticateArgs {
    final String[] values;
    String additionalData;

    AuthenticateArgs(String[] values) {
        this.values = values;
    }

    public static Builder newBuilder(String appId, String appVersion, String userId, String eventId,
                                     String bizCode, String authenticator) {
        return new Builder(new AuthenticateArgs(new String[]{appId, appVersion, userId, eventId, bizCode, authenticator}));
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(values) + " " + additionalData;
    }

    public static class Builder {
        private final AuthenticateArgs args;

        Builder(AuthenticateArgs args) {
            this.args = args;
        }

        public Builder setAdditionalData(String data) {
            args.additionalData = data;
            return this;
        }

        public AuthenticateArgs build() {
            return args;
        }
    }
}
