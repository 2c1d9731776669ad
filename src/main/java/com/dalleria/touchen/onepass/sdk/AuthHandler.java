package com.dalleria.touchen.onepass.sdk;

import android.content.Context;

import com.dalleria.common.OPHandler;

/**
 * UAF authentication job of the job list (also token save / token select), with the app's settings for
 * the transaction text's encoding, Samsung Pass and the data expected to be signed.
 */
public class AuthHandler extends UafJobHandler {
    private String encoding = "UTF-8";
    private boolean useSamsungPass = false;
    private byte[][] signDataList;

    public AuthHandler(Context context, String authToken, String deviceId, OPHandler jobHandler) {
        super(context, authToken, deviceId, jobHandler);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setUseSamsungPass(boolean useSamsungPass) {
        this.useSamsungPass = useSamsungPass;
    }

    public void setSignDataList(byte[][] signDataList) {
        this.signDataList = signDataList;
    }
}
