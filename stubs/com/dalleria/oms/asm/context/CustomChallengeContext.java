// Stand-in for a class of the vendor ASM context package (no file in the first commit): the custom
// challenge the bank's server adds to a request, with the extension the ASM attaches to it.
package com.dalleria.oms.asm.context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CustomChallengeContext {
    private static final Gson GSON = new Gson();

    private String customChallenge;
    private String extension;

    public static CustomChallengeContext fromJSON(String json) {
        if (json == null) {
            return new CustomChallengeContext();
        }
        try {
            CustomChallengeContext c = GSON.fromJson(json, CustomChallengeContext.class);
            return c == null ? new CustomChallengeContext() : c;
        } catch (JsonSyntaxException e) {
            CustomChallengeContext c = new CustomChallengeContext();
            c.customChallenge = json;
            return c;
        }
    }

    public String getCustomChallenge() {
        return customChallenge;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public String toJSON() {
        return GSON.toJson(this);
    }
}
