// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class Transaction {
    private final String contentType;
    private final String content;

    public Transaction(JSONObject o) {
        contentType = o.optString("contentType", null);
        content = o.optString("content", null);
    }

    public String getContentType() {
        return contentType;
    }

    /** base64url content */
    public String getContent() {
        return content;
    }
}
