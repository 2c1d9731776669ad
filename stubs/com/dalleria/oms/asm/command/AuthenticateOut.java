// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class AuthenticateOut {
    private String assertionScheme;
    private String signature;

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    /** the base64url assertion */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    JSONObject toJSONObject() throws Exception {
        JSONObject o = new JSONObject();
        o.put("assertionScheme", assertionScheme);
        o.put("assertion", signature);
        return o;
    }
}
