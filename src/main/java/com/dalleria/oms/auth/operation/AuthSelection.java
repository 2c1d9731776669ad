package com.dalleria.oms.auth.operation;

import com.dalleria.oms.auth.sign.LogMessages;
import com.dalleria.oms.auth.utility.Authenticator;

/**
 * The registrations a sign command can use, with their username / key handle entries.
 */
public class AuthSelection {
    private final AuthSigner signer;
    private Authenticator[] authenticators;
    private LogMessages[] entries;

    public AuthSelection(AuthSigner signer) {
        this.signer = signer;
    }

    public Authenticator[] getAuthenticators() {
        return authenticators;
    }

    public void setAuthenticators(Authenticator[] authenticators) {
        this.authenticators = authenticators;
    }

    public LogMessages[] getEntries() {
        return entries;
    }

    public void setEntries(LogMessages[] entries) {
        this.entries = entries;
    }
}
