// Stand-in for the Samsung Pass SDK (com.samsung.android.authfw.pass, not in the tree and not served by
// any registry). It answers as a device without Samsung Pass: initialize() reports the device unsupported.
package com.samsung.android.authfw.pass.sdk.authenticator;

import android.content.Context;
import android.util.Size;
import android.view.View;

public class IrisManager {
    private static IrisManager instance;

    public interface IrisAuthenticateListener {
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpCode, CharSequence helpString);

        void onAuthenticationSucceeded(byte[] wrappedData);
    }

    public static synchronized IrisManager getInstance(Context context) {
        if (instance == null) {
            instance = new IrisManager();
        }
        return instance;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public Size getMinimumIrisViewSize() {
        return new Size(0, 0);
    }

    public void startIdentify(View view, IrisAuthenticateListener listener) {
        listener.onAuthenticationError(ErrorCodes.NOT_SUPPORTED, "");
    }

    /** @return 0 when an identification was cancelled; none runs here */
    public int cancelIdentify() {
        return ErrorCodes.NOT_SUPPORTED;
    }

    static final class ErrorCodes {
        static final int NOT_SUPPORTED = -1;
    }
}
