// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class AuthenticateRequest {
    private short authenticatorIndex;
    private AuthenticateIn authenticateIn;

    public static AuthenticateRequest parse(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        AuthenticateRequest r = new AuthenticateRequest();
        r.authenticatorIndex = (short) o.getInt("authenticatorIndex");
        r.authenticateIn = new AuthenticateIn(o.getJSONObject("args"));
        return r;
    }

    public short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public AuthenticateIn getAuthenticateIn() {
        return authenticateIn;
    }
}
