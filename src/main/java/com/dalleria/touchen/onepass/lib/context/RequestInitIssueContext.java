/*
 * Request body for the requestIssueInitCert command, holding service, site and app identifiers, a
 * reference number, issue type, auth code, verification type, login and device IDs and owner
 * details. Each field has a matching getter and setter except command, which only has a getter,
 * and toJSON serializes the whole object through JsonCodec.GSON.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

/**
 * Request structure for requestIssueInitCert
 */
public class RequestInitIssueContext implements RequestContext {
	//-----------------------------------------------------------------------------------------------//
	// Variables
	//-----------------------------------------------------------------------------------------------//
	private String svcTrId; // 서비스 TR 아이디
	/**
	 * These identifiers are plain strings with no checks; the setters store whatever is passed,
	 * including null.
	 */
	private String svcId; // 서비스 아이디
	private String siteId; // 사이트 아이디
	private String appId; // APP 아이디
	private String refNumber; // 참조번호
	private String issueType; // 인증서 구분
	private String authCode; // 인증번호
	private String verifyType; // 인증 방식
	private String loginId; // 사용자 ID
	/**
	 * Optional fields
	 */
	private String deviceId; // 디바이스 ID

	/** 소유자 정보 */
	private OwnerInfoContext ownerInfo;

	//-----------------------------------------------------------------------------------------------//
	// Constants
	//-----------------------------------------------------------------------------------------------//
	/**
	 * Command identifier
	 */
	public static final String COMMAND_INITISSUE = "requestIssueInitCert";

	/**
	 * 현재 요청 구분자
	 */
	private String command = COMMAND_INITISSUE;

	/**
	 * Returns COMMAND_INITISSUE, since command is private, has no setter and is assigned only in
	 * its initializer.
	 */
	public String getCommand() {
		return command;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getLoginId() {
		return loginId;
	}

	/**
	 * Keeps the caller's OwnerInfoContext by reference, so later edits to it flow into the toJSON
	 * result.
	 */
	public void setOwnerInfo(OwnerInfoContext ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getIssueType() {
		return issueType;
	}

	public String getSvcTrId() {
		return svcTrId;
	}

	public String getRefNumber() {
		return refNumber;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getSvcId() {
		return svcId;
	}

	public String getAppId() {
		return appId;
	}

	public void setIssueType(String issueType) {
		this.issueType = issueType;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public OwnerInfoContext getOwnerInfo() {
		return ownerInfo;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}

	/**
	 * The parameter is named ref but fills the refNumber field.
	 */
	public void setRefNumber(String ref) {
		this.refNumber = ref;
	}

	public String getSiteId() {
		return siteId;
	}

	/**
	 * Named toJSON, matching InitAuthNrContext, whereas RequestDregContext uses toJson.
	 */
	public String toJSON() {
		return JsonCodec.GSON.toJson(this);
	}

}
