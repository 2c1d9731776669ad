// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONObject;

public class RegisterIn {
    private final String appId;
    private final String userName;
    private final String finalChallenge;
    private final short attestationType;

    public RegisterIn(JSONObject args) {
        appId = args.optString("appID", null);
        userName = args.optString("username", null);
        finalChallenge = args.optString("finalChallenge", null);
        attestationType = (short) args.optInt("attestationType");
    }

    public String getAppId() {
        return appId;
    }

    /** attestation type requested (0x3E07 full, 0x3E08 surrogate) */
    public short getFlags() {
        return attestationType;
    }

    /** the user name the key is registered for */
    public String getPublicKey() {
        return userName;
    }

    public String getChallenge() {
        return finalChallenge;
    }
}
