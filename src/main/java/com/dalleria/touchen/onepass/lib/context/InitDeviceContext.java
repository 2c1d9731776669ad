package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class InitDeviceContext implements RequestContext {

	public static final String COMMAND_INITDEVICE = "requestServiceInitDevice";

	/** 현재 요청 구분자 */
	private String command = COMMAND_INITDEVICE;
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
	/** 소유자 정보 */
	private OwnerInfoContext ownerInfo;
	/** 디바이스 ID */
	private String deviceId;
	/** 휴대폰 번호 (선택) */
	private String hpNum;

	public String getSvcTrId() {
		return svcTrId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	public void setOwnerInfo(OwnerInfoContext ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	/**
	 * Request Biz 구분자 가져오기
	 * @return Request Biz 구분자
	 */
	public String getBizReqType() {
		return bizReqType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String toJSON() {
		return JsonCodec.GSON.toJson(this);
	}

	public String getLoginId() {
		return loginId;
	}

	/**
	 * 휴대폰 번호 가져오기(선택)
	 * @return 휴대폰 번호
	 */
	public String getHpNum() {
		return hpNum;
	}

	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}

	public OwnerInfoContext getOwnerInfo() {
		return ownerInfo;
	}

	public String getCommand() {
		return command;
	}

	public String getSvcId() {
		return svcId;
	}

	public String getAppId() {
		return appId;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setHpNum(String hpNum) {
		this.hpNum = hpNum;
	}
}
