/*
 * Request body for the trResultConfirm command, serialized through JsonCodec.GSON; it carries the
 * same command and bizReqType values as OnePassContext but lets Gson build the JSON.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

import org.json.JSONException;

public class RequestConfirmContext implements RequestContext {	  
	public static final String COMMAND_CONFIRM = "trResultConfirm";
	/** 현재 요청 구분자 */
	private String command = COMMAND_CONFIRM;
	/** Request Biz 구분자 */
	private String bizReqType = "app";
	/** 사용자 ID (선택) */
	private String loginId;
	/** 서비스 TR ID */
	private String svcTrId;
	/** 사이트 ID */
	private String siteId;
	/** 서비스 ID */
	private String svcId;

	/**
	 * Leaves command and bizReqType at their defaults and the four identifiers null until the
	 * setters run.
	 */
	public RequestConfirmContext() {
		
	}
	
	public String getSvcId() {
		return svcId;
	}
	
	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getLoginId() {
		return loginId;
	}
	/**
	 * Request Biz 구분자 가져오기
	 * @return Request Biz 구분자
	 */
	public String getBizReqType() {
		return bizReqType;
	}

	/**
	 * The throws clause makes every caller handle the checked JSONException, although the body
	 * only calls Gson.
	 */
	public String toJson() throws JSONException {
		return JsonCodec.GSON.toJson(this);
	}

	public String getCommand() {
		return command;
	}

	public String getSiteId() {
		return siteId;
	}
	public String getSvcTrId() {
		return svcTrId;
	}
}
