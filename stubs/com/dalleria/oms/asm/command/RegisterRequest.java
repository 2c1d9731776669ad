// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class RegisterRequest {
    private Short authenticatorIndex;
    private RegisterIn requestInfo;

    public static RegisterRequest parse(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        RegisterRequest r = new RegisterRequest();
        r.authenticatorIndex = (short) o.getInt("authenticatorIndex");
        r.requestInfo = new RegisterIn(o.getJSONObject("args"));
        return r;
    }

    public Short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public RegisterIn getRequestInfo() {
        return requestInfo;
    }
}
