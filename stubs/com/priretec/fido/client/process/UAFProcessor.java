// Stand-in for the vendor FIDO UAF client (com.priretec.fido uaf/client packages with no file in the first
// commit). It answers as a device on which no authenticator is registered.
package com.priretec.fido.client.process;

import com.priretec.fido.uaf.protocol.AuthenticatorInfo;
import com.priretec.fido.uaf.protocol.RegistrationRequest;

public class UAFProcessor {
    private static AuthenticatorInfo[][] authenticatorInfos = null;
    private static RegistrationRequest registrationRequest = null;

    /** authenticators matching the current request, grouped; none here */
    public static AuthenticatorInfo[][] getAuthenticatorInfos() {
        return authenticatorInfos;
    }

    public static RegistrationRequest getRegistrationRequest() {
        return registrationRequest;
    }

    public static void reset() {
        authenticatorInfos = null;
        registrationRequest = null;
    }
}
