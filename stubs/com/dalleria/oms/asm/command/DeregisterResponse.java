// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class DeregisterResponse {
    private short statusCode;

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseMessage() {
        try {
            return new JSONObject().put("statusCode", statusCode).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
