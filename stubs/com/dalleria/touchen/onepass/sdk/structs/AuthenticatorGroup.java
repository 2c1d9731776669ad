// Stand-in for the OnePass SDK's structs / util packages (no file in the first commit): the authenticator
// list grouped for the chooser screen, and the SDK's UI state.
package com.dalleria.touchen.onepass.sdk.structs;

import com.priretec.fido.uaf.protocol.AuthenticatorInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorGroup {
    public final List<AuthenticatorInfo> authenticators = new ArrayList<>();
    public int iconResId;

    public int getCount() {
        return authenticators.size();
    }

    public AuthenticatorInfo getAuthenticator(int index) {
        return authenticators.get(index);
    }
}
