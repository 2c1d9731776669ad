// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class DeregisterRequest {
    private Short authIndex;
    private DeregisterIn deregisterIn;

    public static DeregisterRequest parse(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        DeregisterRequest r = new DeregisterRequest();
        r.authIndex = (short) o.getInt("authenticatorIndex");
        r.deregisterIn = new DeregisterIn(o.getJSONObject("args"));
        return r;
    }

    public Short getAuthIndex() {
        return authIndex;
    }

    public DeregisterIn getDeregisterIn() {
        return deregisterIn;
    }
}
