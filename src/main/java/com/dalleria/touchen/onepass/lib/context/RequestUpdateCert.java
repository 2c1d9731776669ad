/*
 * Holds the fields of a certificate update request and serializes them with JsonCodec.GSON through
 * toJSON. Unlike the registration, revocation and signing contexts it has no ownerInfo field, so
 * its JSON never carries one. Command is preset to COMMAND_UPDATECERT and has no setter.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class RequestUpdateCert implements RequestContext {
    public static final String COMMAND_UPDATECERT = "requestUpdateCert";

    private String siteId;
    private String loginId;
    private String svcTrId;
    private String issueType;
    private String verifyType;
    private String deviceId;
    private String appId;
    /**
     * A plain instance field, so the codec that excludes final fields still emits it, while the
     * static constant is skipped.
     */
    private String command = COMMAND_UPDATECERT;
    private String svcId;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSvcTrId() {
        return svcTrId;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public String getSvcId() {
        return svcId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSiteId(String siteId) { this.siteId = siteId; }

    public String getLoginId() {
        return loginId;
    }

    /**
     * The codec omits null fields, so a request with only siteId and loginId set yields just those
     * two members plus command.
     */
    public String toJSON() {
        return JsonCodec.GSON.toJson(this);
    }

    public void setSvcTrId(String svcTrId) {
        this.svcTrId = svcTrId;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getCommand() {
        return command;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

}
