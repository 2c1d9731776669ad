// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class RegisterOut {
    private String appId;
    private String payload;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    JSONObject toJSONObject() throws Exception {
        JSONObject o = new JSONObject();
        o.put("assertionScheme", "UAFV1TLV");
        o.put("assertion", payload);
        return o;
    }
}
