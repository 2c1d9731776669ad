// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class RegisterResponse {
    private short resultCode;
    private RegisterOut registerOut;

    public void setResultCode(short resultCode) {
        this.resultCode = resultCode;
    }

    public void setRegisterOut(RegisterOut registerOut) {
        this.registerOut = registerOut;
    }

    public String getMessage() {
        try {
            JSONObject o = new JSONObject();
            o.put("statusCode", resultCode);
            if (registerOut != null) {
                o.put("responseData", registerOut.toJSONObject());
            }
            return o.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
