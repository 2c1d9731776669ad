/*
 * Request body for the requestServiceRelease command. Callers set identifiers, verification type,
 * transaction data, owner details and device ID, and toJson turns the object into JSON through the
 * shared JsonCodec.GSON instance. Only command and bizReqType keep fixed starting values, with no
 * setters to change them.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class RequestDregContext implements RequestContext {
	/**
	 * Public so other code can recognise this command; the private command field starts from it.
	 */
	public static final String COMMAND_DREG = "requestServiceRelease";
	/** 현재 요청 구분자 */
	private String command = COMMAND_DREG;
	/** Request Biz 구분자. */
	private String bizReqType = "app";
	/** 사용자 ID */
	private String loginId;
	/** 서비스 TR 아이디 */
	private String svcTrId;
	/** 서비스 ID */
	private String svcId;
	/** 사이트 ID */
	private String siteId;
	/** APP ID */
	private String appId;
	/** 인증 방식 */
	private String verifyType;
	/** 트랜젝션 데이터 */
	private String tranData;
	/** 소유자 정보 */
	private OwnerInfoContext ownerInfo;
	/** 디바이스 ID */
	private String deviceId;

	public void setTranData(String tranData) {
		this.tranData = tranData;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	/**
	 * Request Biz 구분자 가져오기
	 * @return Request Biz 구분자
	 */
	public String getBizReqType() {
		return bizReqType;
	}

	/**
	 * Spelled toJson here, unlike the toJSON of InitAuthNrContext and RequestInitIssueContext.
	 */
	public String toJson() {
		return JsonCodec.GSON.toJson(this);
	}

	public String getLoginId() {
		return loginId;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public OwnerInfoContext getOwnerInfo() {
		return ownerInfo;
	}

	public String getAppId() {
		return appId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSvcId() {
		return svcId;
	}

	public String getTranData() {
		return tranData;
	}

	public String getCommand() {
		return command;
	}

	public String getSvcTrId() {
		return svcTrId;
	}

	public String getSiteId() {
		return siteId;
	}

	/**
	 * Stores the caller's object itself, so changes made to it afterwards still appear when toJson
	 * runs.
	 */
	public void setOwnerInfo(OwnerInfoContext ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}
}
