// Stand-in for the OnePass SDK's context package (no file in the first commit): a request body sent
// to the FIDO server as JSON (Gson); field names follow the setters.
package com.dalleria.touchen.onepass.sdk.context;

import com.google.gson.Gson;

public class RequestAuthContext {
    private String svcTrId;
    private String siteId;
    private String svcId;
    private String loginId;
    private String tranData;
    private String verifyType;
    private String appId;
    private String deviceId;

    public void setSvcTrId(String svcTrId) {
        this.svcTrId = svcTrId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
