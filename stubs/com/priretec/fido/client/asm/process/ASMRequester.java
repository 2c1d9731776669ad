// Stand-in for a class of the vendor SDK that is not in the tree; only its hidden-string
// accessor is used, which returns its argument unchanged.
package com.priretec.fido.client.asm.process;

import android.app.Activity;

import com.priretec.fido.uaf.exception.UAFException;
import com.priretec.fido.uaf.protocol.AuthenticatorInfo;

public class ASMRequester {
    /** no authenticator is registered on this device: UAF error 5 (no suitable authenticator) */
    public static void requestRegistration(Activity activity, String message, AuthenticatorInfo authenticator) throws UAFException {
        throw new UAFException(5);
    }

    public static void requestAuthentication(Activity activity, String message, AuthenticatorInfo authenticator) throws UAFException {
        throw new UAFException(5);
    }

    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
