/*
 * Contract for building a PushBox from a JSONObject, plus a string-rewriting hook whose rules each
 * implementation defines.
 */
package com.syneno.smart.ui.fpms.pushbox;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvert {
    public String replaceOccurrenceStr(String strOriginal);
	public PushBox convert(JSONObject objJson) throws JSONException;
}
