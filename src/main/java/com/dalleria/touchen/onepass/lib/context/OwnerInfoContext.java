package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.ids.JsonCodec;

public class OwnerInfoContext implements RequestContext {
	/** 외국인 여부 */
	private String foreigner;
	/** 사용자 이름 */
	private String uName;
	/** 사용자 생년월일 */
	private String uBirth;
	/** 사용자 성별 */
	private String uSex;
	/** 휴대폰 번호 */
	private String hpNum;
	/** 통신사 구분자 */
	private String teleType;

	public void setForeigner(String foreigner) {
		this.foreigner = foreigner;
	}

	public String getTeleType() {
		return teleType;
	}
	public String getuBirth() {
		return uBirth;
	}
	/**
	 * 휴대폰 번호 설정
	 * @param hpNum
	 */
	public void setHpNum(String hpNum) {
		this.hpNum = hpNum;
	}

	public void setuSex(String uSex) {
		this.uSex = uSex;
	}

	public void setTeleType(String teleType) {
		this.teleType = teleType;
	}

	public String getForeigner() {
		return foreigner;
	}

	public String getuSex() {
		return uSex;
	}

	/**
	 * 휴대폰 번호 가져오기
	 * @return 휴대폰 번호
	 */
	public String getHpNum() {
		return hpNum;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public void setuBirth(String uBirth) {
		this.uBirth = uBirth;
	}

	public String toJson() {
		return JsonCodec.GSON.toJson(this);
	}
}
