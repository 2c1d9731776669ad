/*
 * Holds the fields of a service registration request and turns them into JSON through the shared
 * Gson in JsonCodec. Callers fill it with setters and then call toJson. Command starts as
 * COMMAND_REG and bizReqType as the interface default, and no setter changes either one. Fields
 * left unset stay null, and because that Gson is not set to serialize nulls they are left out of
 * the output.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class RequestRegContext implements RequestContext {
    /**
     * This is an instance field and is not final, so Gson serializes it. The static constant it
     * copies is skipped because of its final modifier.
     */
    private String command = COMMAND_REG;
    private String siteId;
    private String bizReqType = DEFAULT_BIZ_REQ_TYPE;
    private String loginId;
    private String svcTrId;
    private String tranData;
    private OwnerInfoContext ownerInfo;
    private String verifyType;
    private String svcId;
    private String appId;
    private String deviceId;

    public static final String COMMAND_REG = "requestServiceRegist";

    public String getLoginId() {
        return loginId;
    }

    public String getTranData() {
        return tranData;
    }

    /**
     * Named toJson here, while the other request contexts use toJSON, so callers must use this
     * spelling.
     */
    public String toJson() {
        return JsonCodec.GSON.toJson(this);
    }

    public String getSiteId() {
        return siteId;
    }

    public void setOwnerInfo(OwnerInfoContext ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public void setSvcTrId(String svcTrId) {
        this.svcTrId = svcTrId;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getBizReqType() {
        return bizReqType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getSvcId() {
        return svcId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSvcTrId() {
        return svcTrId;
    }

    public OwnerInfoContext getOwnerInfo() {
        return ownerInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCommand() {
        return command;
    }
}
