// Stand-in for the OnePass SDK's context package (no file in the first commit): a request body sent
// to the FIDO server as JSON (Gson); field names follow the setters.
package com.dalleria.touchen.onepass.sdk.context;

import com.google.gson.Gson;

public class FailAuthContext {
    private String trId;
    private String job;
    private String deviceMac;
    private String packageNm;
    private String aaid;
    private int resultCode;
    private String resultMsg;

    public void setTrId(String trId) {
        this.trId = trId;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setPackageNm(String packageNm) {
        this.packageNm = packageNm;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
