// Stand-in for the OnePass SDK's context package (no file in the first commit): a request body sent
// to the FIDO server as JSON (Gson); field names follow the setters.
package com.dalleria.touchen.onepass.sdk.context;

import com.google.gson.Gson;

public class OwnerInfoContext {
    private String hpNum;

    public void setHpNum(String hpNum) {
        this.hpNum = hpNum;
    }
}
