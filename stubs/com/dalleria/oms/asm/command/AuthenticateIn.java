// Stand-in for a class of the vendor ASM command package (no file in the first commit): the FIDO UAF
// ASM message it stands for, read from / written to its JSON form (field names of the UAF ASM API).
package com.dalleria.oms.asm.command;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthenticateIn {
    private final String appId;
    private final String finalChallenge;
    private final String[] keyIds;
    private final Transaction[] transactions;

    public AuthenticateIn(JSONObject args) {
        appId = args.optString("appID", null);
        finalChallenge = args.optString("finalChallenge", null);
        JSONArray ids = args.optJSONArray("keyIDs");
        keyIds = new String[ids == null ? 0 : ids.length()];
        for (int i = 0; i < keyIds.length; i++) {
            keyIds[i] = ids.optString(i);
        }
        JSONArray tx = args.optJSONArray("transaction");
        if (tx == null) {
            transactions = null;
        } else {
            transactions = new Transaction[tx.length()];
            for (int i = 0; i < transactions.length; i++) {
                transactions[i] = new Transaction(tx.optJSONObject(i));
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getChallenge() {
        return finalChallenge;
    }

    public String[] getKeyIds() {
        return keyIds;
    }

    public Transaction[] getTransactions() {
        return transactions;
    }
}
