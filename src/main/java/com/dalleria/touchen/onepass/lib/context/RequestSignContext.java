/*
 * Holds the fields of a signing request: transaction data as a single string, a hash or a string
 * array, together with site, login, service and device identifiers. Callers set fields and then
 * call toJSON, which serializes each non-null instance field through JsonCodec.GSON. Command is
 * copied from COMMAND_SIGN and has no setter.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class RequestSignContext implements RequestContext {
    public static final String COMMAND_SIGN = "";

    private String tranData;
    private String tranHash;
    /**
     * Serialized as a JSON array of strings. Null elements inside the array are written as null,
     * unlike null fields, which the codec omits.
     */
    private String [] tranDataList;
    private String siteId;
    private String loginId;
    private String svcId;
    private String svcTrId;
    private String verifyType;
    private String issueType;
    private String deviceId;
    private String appId;
    private OwnerInfoContext ownerInfo;
    /**
     * Because this field is not final, it is written to JSON, unlike the constant it copies. No
     * setter exists, so it keeps that initial value.
     */
    private String command = COMMAND_SIGN;

    public String getTranHash() {
        return tranHash;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getSvcId() {
        return svcId;
    }

    public void setSvcTrId(String svcTrId) {
        this.svcTrId = svcTrId;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public String getTranData() {
        return tranData;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    /**
     * Stores the caller's array itself rather than a copy, so edits made to it before toJSON
     * appear in the output. getTranDataList hands back the same array.
     */
    public void setTranDataList(String[] tranDataList) {
        this.tranDataList = tranDataList;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getSvcTrId() {
        return svcTrId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String[] getTranDataList() {
        return tranDataList;
    }

    public String getCommand() {
        return command;
    }

    public OwnerInfoContext getOwnerInfo() {
        return ownerInfo;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setTranHash(String tranHash) {
        this.tranHash = tranHash;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setOwnerInfo(OwnerInfoContext ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String toJSON() {
        return JsonCodec.GSON.toJson(this);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

}
