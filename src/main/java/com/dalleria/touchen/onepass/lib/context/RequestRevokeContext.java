/*
 * Collects the fields of a certificate revocation request and serializes them with JsonCodec.GSON
 * through toJSON. Setters fill it in before serialization. Command is fixed to COMMAND_REVOKE by
 * its initializer and has no setter. SiteId, ownerInfo and the rest stay null until set, and null
 * fields are dropped from the JSON because that Gson does not serialize nulls.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class RequestRevokeContext implements RequestContext {
    public static final String COMMAND_REVOKE = "requestRevokeCert";

    private String svcId;
    private String loginId;
    private String verifyType;
    private String svcTrId;
    private String issueType;
    private String deviceId;
    private String appId;
    private OwnerInfoContext ownerInfo;
    /**
     * Written out as the "command" member. The constant COMMAND_REVOKE is final, so the codec's
     * exclusion of final fields keeps the constant itself out of the JSON.
     */
    private String command = COMMAND_REVOKE;
    private String siteId;

    /**
     * Reflects over this object's instance fields, including the nested OwnerInfoContext, so
     * adding any non-final field changes the JSON.
     */
    public String toJSON() {
        return JsonCodec.GSON.toJson(this);
    }

    public String getIssueType() {
        return issueType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OwnerInfoContext getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(OwnerInfoContext ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSvcId() {
        return svcId;
    }

    public String getCommand() {
        return command;
    }

    public void setSvcTrId(String svcTrId) {
        this.svcTrId = svcTrId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getSvcTrId() {
        return svcTrId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }
}
