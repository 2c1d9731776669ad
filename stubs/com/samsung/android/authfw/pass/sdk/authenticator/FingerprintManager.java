// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported.
package com.samsung.android.authfw.pass.sdk.authenticator;

import android.content.Context;

public class FingerprintManager {
    private static FingerprintManager instance;

    public interface FingerprintAuthenticateListener {
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpCode, CharSequence helpString);

        void onAuthenticationSucceeded();
    }

    public static synchronized FingerprintManager getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintManager();
        }
        return instance;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }
}
