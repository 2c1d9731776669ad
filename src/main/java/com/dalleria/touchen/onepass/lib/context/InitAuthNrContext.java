/*
 * Request body for the requestServiceInitAuthnr command: callers fill the identifiers,
 * verification type and owner details through setters, then toJSON hands the whole object to the
 * shared JsonCodec.GSON instance to produce the JSON text. The command and bizReqType fields start
 * at fixed values and have getters only.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class InitAuthNrContext implements RequestContext {

	/**
	 * Public so other code can match this command name; the private command field is initialized
	 * from it.
	 */
	public static final String COMMAND_INITAUTHNR = "requestServiceInitAuthnr";

	/** 현재 요청 구분자 */
	private String command = COMMAND_INITAUTHNR;
	/** Request Biz 구분자. */
	private String bizReqType = "app";
	/** 서비스 TR 아이디 */
	private String svcTrId;
	/** APP ID */
	private String appId;
	/** 서비스 ID */
	private String svcId;
	/** 사이트 ID */
	private String siteId;
	/** 인증 방식 */
	private String verifyType;
	/** 소유자 정보 */
	private OwnerInfoContext ownerInfo;
	/** 사용자 ID */
	private String loginId;
	/** 디바이스 ID */
	private String deviceId;

	public String getSvcTrId() {
		return svcTrId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getCommand() {
		return command;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public String getSvcId() {
		return svcId;
	}

	/**
	 * Returns the stored reference itself, so edits made to the returned OwnerInfoContext show up
	 * in later toJSON output.
	 */
	public OwnerInfoContext getOwnerInfo() {
		return ownerInfo;
	}

	/**
	 * Request Biz 구분자 가져오기
	 * @return Request Biz 구분자
	 */
	public String getBizReqType() {
		return bizReqType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Named toJSON here, while RequestDregContext and OnePassContext use toJson, so callers must
	 * pick the name per class.
	 */
	public String toJSON() {
		return JsonCodec.GSON.toJson(this);
	}

	public void setOwnerInfo(OwnerInfoContext ownerInfo) {
		this.ownerInfo = ownerInfo;
	}
}
