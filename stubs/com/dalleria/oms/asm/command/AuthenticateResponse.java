// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class AuthenticateResponse {
    private short status;
    private AuthenticateOut output;

    public void setStatus(short status) {
        this.status = status;
    }

    public void setOutput(AuthenticateOut output) {
        this.output = output;
    }

    public String getMessage() {
        try {
            JSONObject o = new JSONObject();
            o.put("statusCode", status);
            if (output != null) {
                o.put("responseData", output.toJSONObject());
            }
            return o.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
