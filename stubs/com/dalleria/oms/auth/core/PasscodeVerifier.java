// Stand-in for the vendor authenticator core (its package has no file in the first commit): answers as
// an authenticator with no enrolled user verification.
package com.dalleria.oms.auth.core;

import android.content.Context;

public class PasscodeVerifier {
    /** @return the verified passcode, or null when no passcode is enrolled */
    public byte[] verifyPasscode(Context context, byte[] token, byte[] aaid) {
        return null;
    }
}
