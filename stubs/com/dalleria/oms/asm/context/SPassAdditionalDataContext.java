// Stand-in for the vendor ASM context package (no file in the first commit): the additional data of a
// Samsung Pass result, read with Gson.
package com.dalleria.oms.asm.context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SPassAdditionalDataContext {
    private String subjectDN;

    public static SPassAdditionalDataContext fromJSON(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SPassAdditionalDataContext.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getSubjectDN() {
        return subjectDN;
    }
}
