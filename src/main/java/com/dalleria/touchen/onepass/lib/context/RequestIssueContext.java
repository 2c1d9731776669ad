package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

/**
 * Request structure for requestIssueCert
 */
public class RequestIssueContext implements RequestContext {
	//-----------------------------------------------------------------------------------------------//
	// Variables
	//-----------------------------------------------------------------------------------------------//
	/** 사용자 ID (선택) */
	private String loginId;
	/** 서비스 TR 아이디 */
	private String svcTrId;
	/** 인증 방식 */
	private String verifyType;
	/** 디바이스 ID */
	private String deviceId;
	private String refNumber;
	/** 사이트 ID */
	private String siteId;
	private String issueType;
	private String svcId;
	/** 소유자 정보 */
	private OwnerInfoContext ownerInfo;
	/** 인증서 인증번호 */
	private String authCode;
	/** 앱 ID */
	private String appId;

	//-----------------------------------------------------------------------------------------------//
	// Constants
	//-----------------------------------------------------------------------------------------------//
	/**
	 * Command identifier
	 */
	public static final String COMMAND_ISSUE = "requestIssueCert";
	/**
	 * 현재 요청 구분자
	 */
	private String command = COMMAND_ISSUE;

	public String getLoginId() {
		return loginId;
	}

	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getSvcTrId() {
		return svcTrId;
	}

	public String getRefNumber() {
		return refNumber;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRefNumber(String refNumber) {
		this.refNumber = refNumber;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * 사이트 ID 설정 (필수)
	 * @param siteId 사이트 ID
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setIssueType(String issueType) {
		this.issueType = issueType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}

	public String getSvcId() {
		return svcId;
	}

	public OwnerInfoContext getOwnerInfo() {
		return ownerInfo;
	}

	public void setOwnerInfo(OwnerInfoContext ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	/**
	 * 인증서 인증번호 가져오기
	 * @return authCode 인증서 인증번호
	 */
	public String getAuthCode() {
		return authCode;
	}

	/**
	 * 인증서 인증번호 설정
	 * @param authCode 인증서 인증번호
	 */
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * 사이트 ID 가져오기 (선택)
	 * @return 사이트 ID
	 */
	public String getSiteId() {
		return siteId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String toJSON() {
		return JsonCodec.GSON.toJson(this);
	}

	public String getVerifyType() {
		return verifyType;
	}

	public String getIssueType() {
		return issueType;
	}

	public String getCommand() {
		return command;
	}

}
