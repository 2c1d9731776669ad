/*
 * Builds a trResultConfirm request by hand with org.json rather than Gson: fixed command and
 * bizReqType values plus the four identifiers set through setters, emitted as text by toJson.
 */
package com.dalleria.touchen.onepass.lib.context;

import com.dalleria.touchen.onepass.lib.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePassContext implements RequestContext {
	public static final String param_resultcode = "resultCode";
	public static final String result_ok = "000";
	
	 /** 현재 요청 구분자 */
	private final String command = "trResultConfirm";
	/** Request Biz 구분자 */
	private final String bizReqType = "app";
	/** 사용자 ID */
	private String loginId;
	/** 서비스 TR ID */
	private String svcTrId;
	/** 사이트 ID */
	private String siteId;
	/** 서비스 ID */
	private String svcId;


	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setSvcId(String svcId) {
		this.svcId = svcId;
	}

	public void setSvcTrId(String svcTrId) {
		this.svcTrId = svcTrId;
	} 
	
	public String toJson() {
		JSONObject j = new JSONObject();
		try{
			j.put(StringUtil2.decode(""), command);
			j.put(StringUtil2.decode(""), bizReqType);
			j.put("", svcTrId );
			// JSONObject.put with a null value removes the key instead of storing null, so an
			// unset siteId or loginId is simply absent from the output.
			j.put("siteId", siteId);
			j.put("", svcId);
			j.put("loginId", loginId);
			return j.toString();
		}
		catch(JSONException e){
			return "";
		}
	}
}
