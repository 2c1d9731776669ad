package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

/**
 * Request structure for allowedAuthnr
 */
public class AllowedAAIDContext implements RequestContext {
    //-----------------------------------------------------------------------------------------------//
    // Variables
    //-----------------------------------------------------------------------------------------------//
    private String verifyType; // AAID 체크
    private String svcId; // 서비스 아이디
    private String siteId; // 사이트 아이디

    /**
     * Command identifier
     */
    private final String COMMAND_ALLOWEDAAID = "allowedAuthnr";

    /**
	 * 현재 요청 구분자
	 */
	private String command = COMMAND_ALLOWEDAAID;

	/**
	 * SVC_ID 설정 메소드
	 * @param svcId 서비스 아이디
	 */
	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	/**
	 * SVC_ID 반환 메소드
	 * @return String 반환 값
	 */
	public String getSvcId() {
		return svcId;
	}

	/**
	 * SITE_ID 설정 메소드
	 * @param siteId SITE_ID 값
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * SITE_ID 반환 메소드
	 * @return SITE_ID 값
	 */
	public String getSiteId() {
		return siteId;
	}

	/**
	 * Command 반환 메소드
	 * @return command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * Setter for verifyType
	 * @param verifyType
	 */
	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	/**
	 * Getter for verifyType
	 * @return verifyType
	 */
	public String getVerifyType() {
		return verifyType;
	}

	/**
	 * JSON 문자열로 변환
	 */
	public String toJSON() {
		return JsonCodec.GSON.toJson(this);
	}
}
