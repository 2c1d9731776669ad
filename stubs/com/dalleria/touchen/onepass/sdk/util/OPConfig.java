// Stand-in for the OnePass SDK's structs / util packages (no file in the first commit): the authenticator
// list grouped for the chooser screen, and the SDK's UI state.
package com.dalleria.touchen.onepass.sdk.util;

import com.dalleria.touchen.onepass.sdk.core.ServerConfig;

public class OPConfig {
    public static boolean isVerifyHost() {
        return ServerConfig.isVerifyHost();
    }
}
