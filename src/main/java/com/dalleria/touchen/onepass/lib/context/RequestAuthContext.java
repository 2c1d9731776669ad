package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

/**
 * Request structure for requestServiceAuth
 */
public class RequestAuthContext implements RequestContext {
	//-----------------------------------------------------------------------------------------------//
	// Variables
	//-----------------------------------------------------------------------------------------------//
	/** 사용자 ID (선택) */
	private String loginId;
	/** 서비스 TR ID */
	private String svcTrId;
	/** 인증 방식 */
	private String verifyType;
	/** 사이트 ID */
	private String siteId;
	/** 트랜잭션 데이터 */
	private String tranData;
	/** 서비스 ID */
	private String svcId;
	/** 요청 구분자 */
	private String bizReqType;
	/** 현재 요청 구분자 */
	private String command = COMMAND_AUTH;
	/** 디바이스 Id */
	private String deviceId;
	/** 소유자 정보 */
	private OwnerInfoContext ownerInfo;
	/** APP ID */
	private String appId;

	//-----------------------------------------------------------------------------------------------//
	// Constants
	//-----------------------------------------------------------------------------------------------//
	/**
	 * Command identifier
	 */
	public static final String COMMAND_AUTH = "requestServiceAuth";

	//-----------------------------------------------------------------------------------------------//
	// Getters
	//-----------------------------------------------------------------------------------------------//
	/**
	 * Get deviceID
	 * @return deviceID
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Get the bizReqType
	 * @return bizReqType
	 */
	public String getBizReqType() {
		return bizReqType;
	}

	//-----------------------------------------------------------------------------------------------//
	// Setters
	//-----------------------------------------------------------------------------------------------//
	/**
	 * Set the loginId
	 * @param loginId login ID
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Get the loginId
	 * @return loginId
	 */
	public String getLoginId() {
		return loginId;
	}

	/**
	 * Get the svcTrId
	 * @return svcTrId
	 */
	public String getSvcTrId() {
		return svcTrId;
	}

	/**
	 * Set the siteId
	 * @param siteId 사이트 ID
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * Get the tranData
	 * @return tranData
	 */
	public String getTranData() {
		return tranData;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * Set the verifyType
	 * @param verifyType 인증 방식
	 */

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}
	/**
	 * Set the tranData
	 * @param tranData transaction data
	 */

	public void setTranData(String tranData) {
		this.tranData = tranData;
	}

	/**
	 * Get the svcId
	 * @return svcId
	 */
	public String getSvcId() {
		return svcId;
	}

	/**
	 * Get the verifyType
	 * @return verifyType
	 */
	public String getVerifyType() {
		return verifyType;
	}
	/**
	 * Get the siteId
	 * @return siteId
	 */
	public String getSiteId() {
		return siteId;
	}
	/**
	 * Set the svcId
	 * @param svcId 서비스 ID
	 */
	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}
	/**
	 * Set the appId
	 * @param appId APP ID
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	/**
	 * Get the appId
	 * @return appId
	 */
	public String getAppId() {
		return appId;
	}
	/**
	 * Get the currentCommand
	 * @return command
	 */
	public String getCommand() {
		return command;
	}
	/**
	 * Set the ownerInfo
	 * @param ownerInfo
	 */
	public void setOwnerInfo(OwnerInfoContext ownerInfo) {
		this.ownerInfo = ownerInfo;
	}
	/**
	 * Get the ownerInfo
	 * @return ownerInfo
	 */
	public OwnerInfoContext getOwnerInfo() {
		return ownerInfo;
	}
	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}
	//-----------------------------------------------------------------------------------------------//
	// Serialization
	//-----------------------------------------------------------------------------------------------//

	public String toJson() {
		return JsonCodec.GSON.toJson(this);
	}
}
