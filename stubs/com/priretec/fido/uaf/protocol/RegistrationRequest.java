// Stand-in for the vendor FIDO UAF client (com.priretec.fido uaf/client packages with no file in the first
// commit). It answers as a device on which no authenticator is registered.
package com.priretec.fido.uaf.protocol;

public class RegistrationRequest {
    private Policy policy;

    public Policy getPolicy() {
        return policy;
    }
}
