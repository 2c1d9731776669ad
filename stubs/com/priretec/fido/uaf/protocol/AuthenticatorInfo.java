// Stand-in for the vendor FIDO UAF client (com.priretec.fido uaf/client packages with no file in the first
// commit). It answers as a device on which no authenticator is registered.
package com.priretec.fido.uaf.protocol;

public class AuthenticatorInfo {
    private String aaid;
    private String title;

    public String getAaid() {
        return aaid;
    }

    public String getDisplayName() {
        return title;
    }
}
