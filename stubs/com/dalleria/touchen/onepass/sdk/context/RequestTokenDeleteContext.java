// Stand-in for the OnePass SDK's context package (no file in the first commit): a request body sent
// to the FIDO server as JSON (Gson); field names follow the setters.
package com.dalleria.touchen.onepass.sdk.context;

import com.google.gson.Gson;

public class RequestTokenDeleteContext {
    private String siteId;
    private String svcId;
    private String loginId;
    private String verifyType;
    private String deviceMac;
    private String tokenSN;
    private String packageNm;
    private String sdkVersion;
    private String osKind;

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setTokenSN(String tokenSN) {
        this.tokenSN = tokenSN;
    }

    public void setPackageNm(String packageNm) {
        this.packageNm = packageNm;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsKind(String osKind) {
        this.osKind = osKind;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
