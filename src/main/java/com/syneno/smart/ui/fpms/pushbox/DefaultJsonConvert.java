/*
 * Turns a raw push payload into a PushBox record and builds the notification JSON kept with it.
 * convert reads the nested payload, fills the box, sets default timestamps, then calls
 * generateJsonForNotify. That method first has appendDataForPushboxOption parse the nested string
 * and copy its fields into the box. It then picks a title and field set from the box's basic
 * message code. A default-preferences flag decides whether content is stored encrypted with the
 * security key loaded in the constructor. Plain reads and decrypted values go through one regex
 * replacement, and values to be encrypted go through the other first.
 */
package com.syneno.smart.ui.fpms.pushbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.coordinatorlayout.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.cynenia.fpms.FPMSService;
import kr.co.cynenia.fpms.util.FPMSLogger;
import kr.co.cynenia.fpms.util.FPMSSecurityUtil;
import kr.co.cynenia.fpms.util.SecurityDBHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonConvert implementation whose helpers all share securityKey; if that key is empty, every
 * encode and decode helper throws and callers fall back to plain or empty values.
 */
public class DefaultJsonConvert extends Object implements JsonConvert
{
        /**
         * Builds the notification JSON string for a box and records the title it chose in the
         * box's withdrawal description. The box must already hold ltChDtti and pushBasMsgDvcd,
         * because both are read here without a null check.
         */
        public String generateJsonForNotify(PushBox box, String gwPushBox) throws JSONException {
        String date = "";
        String time = "";

        // A non-empty timestamp must be at least eight characters or substring throws. For
        // example, "12345678901234" gives date "12345678" and time "901234".
        if(box.getLtChDtti().length() > 0) {
            date = box.getLtChDtti().substring(0, 8);
            time = box.getLtChDtti().substring(8, box.getLtChDtti().length());
        }

        String title = "";

        //Noti에 들어갈 JSON객체 생성
        JSONObject jNoti = appendDataForPushboxOption(box, gwPushBox);

        // With the preference flag set, the raw nested string is stored encrypted in rsrv4. If
        // encryption throws, such as with an empty key, the failure is only logged and rsrv4 keeps
        // whatever the box held before.
        if(getDefaultPreference().getBoolean(R.m(""), false)) {
            try {
                box.setRsrv4(checkDataForEncode(gwPushBox));
            } catch(Exception e) {
                FPMSLogger.w(e.getMessage());
            }
        } else {
            box.setRsrv4(gwPushBox);
        }

        String pushBasMsgDvcd = box.getPushBasMsgDvcd();
        JSONObject jResult = new JSONObject();

        // Each of these three values falls back to an empty string when the lookup key is absent,
        // so later puts never see null.
        String gwStfCdnm = jNoti.has(androidx.core.R.m("")) ? checkData(jNoti, R.m("")) : "";
        String gwDpnm = jNoti.has(androidx.core.R.m("")) ? checkData(jNoti, R.m("")) : "";
        String gwUserNm = jNoti.has(androidx.core.R.m("")) ? checkData(jNoti, R.m("")) : "";

        // Two basic codes share this branch and differ only in the title chosen. Its push-forward
        // time is rebuilt from the create date and time, replacing the value convert set.
        if(pushBasMsgDvcd.equalsIgnoreCase(androidx.core.R.m("")) ||
           pushBasMsgDvcd.equalsIgnoreCase(R.m(""))) {
            title = androidx.core.R.m("");

            box.setPushFwDtti(box.getMsgCreateDate() + box.getMsgCreateTime());

            if (pushBasMsgDvcd.equalsIgnoreCase(R.m("")))
                title = androidx.core.R.m("");
            jResult.put(R.m(""), title);
            jResult.put(androidx.core.R.m(""), date);
            jResult.put(R.m(""), time);
            // Each amount or account value is decrypted separately, so one failed decrypt, such as
            // with an empty key, writes an empty value and the next field still runs.
            try {
                jResult.put(androidx.core.R.m(""), checkData(jNoti, R.m("")));
            } catch (Exception ex) {
                jResult.put(androidx.core.R.m(""), "");
            }
            try {
                jResult.put(R.m(""), checkDataForDecode(box.getWithdAmt()));
            } catch (Exception ex) {
                jResult.put(androidx.core.R.m(""), "");
            }
            try {
                jResult.put(R.m(""), checkDataForDecode(box.getActNo()));
            } catch (Exception ex) {
                jResult.put(androidx.core.R.m(""), "");
            }
            try {
                jResult.put(R.m(""), checkDataForDecode(box.getActBalance()));
            } catch (Exception ex) {
                jResult.put(androidx.core.R.m(""), "");
            }
            try {
                jResult.put(R.m(""), checkDataForDecode(box.getRmrkCntn5()));
            } catch (Exception ex) {
                jResult.put(androidx.core.R.m(""), "");
            }

            jResult.put(R.m(""), box.getPushMemo());
            jResult.put(androidx.core.R.m(""), box.getMsgId());
            jResult.put(R.m(""), gwStfCdnm);
            jResult.put(androidx.core.R.m(""), gwDpnm);
            jResult.put(R.m(""), gwUserNm);
        } else if(pushBasMsgDvcd.equalsIgnoreCase(androidx.core.R.m(""))) {
            title = R.m("");

            jResult.put(androidx.core.R.m(""), title);
            jResult.put(R.m(""), date);
            jResult.put(androidx.core.R.m(""), time);
            jResult.put(R.m(""), androidx.core.R.m(""));
            jResult.put(R.m(""), box.getPushLemeMsgCntn());
            jResult.put(androidx.core.R.m(""), box.getMsgId());
            jResult.put(R.m(""), box.getRsrv5());
            jResult.put(androidx.core.R.m(""), gwStfCdnm);
            jResult.put(R.m(""), gwDpnm);
            jResult.put(androidx.core.R.m(""), gwUserNm);

            // additional fields depending on the first remark value
            if(R.m("").equalsIgnoreCase(box.getRmrkCntn1())) {
                jResult.put(androidx.core.R.m(""), R.m(""));
                jResult.put(androidx.core.R.m(""), box.getPushLemeMsgCntn());
                jResult.put(R.m(""), checkData(jNoti, androidx.core.R.m("")));
                jResult.put(R.m(""), checkData(jNoti, androidx.core.R.m("")));
                jResult.put(R.m(""), checkData(jNoti, androidx.core.R.m("")));
            }
        } else if(pushBasMsgDvcd.equalsIgnoreCase(R.m(""))) {
            title = androidx.core.R.m("");

            // Message content comes from the nested payload, encrypted when the flag is on. If
            // encryption throws, the content set earlier by convert stays in place.
            if(getDefaultPreference().getBoolean(R.m(""), false)) {
                try {
                    box.setPushLemeMsgCntn(checkDataForEncode(jNoti, androidx.core.R.m("")));
                } catch(Exception e) {
                    FPMSLogger.w(e.getMessage());
                }
            } else {
                box.setPushLemeMsgCntn(checkData(jNoti, R.m("")));
            }

            jResult.put(androidx.core.R.m(""), title);
            jResult.put(R.m(""), date);
            jResult.put(androidx.core.R.m(""), time);
            jResult.put(R.m(""), title);
            jResult.put(androidx.core.R.m(""), box.getPushLemeMsgCntn());
            jResult.put(R.m(""), box.getMsgId());
            jResult.put(androidx.core.R.m(""), box.getRsrv5());
            jResult.put(R.m(""), gwStfCdnm);
            jResult.put(androidx.core.R.m(""), gwDpnm);
            jResult.put(R.m(""), gwUserNm);
        } else {
            if(getDefaultPreference().getBoolean(androidx.core.R.m(""), false)) {
                try {
                    box.setPushLemeMsgCntn(checkDataForEncode(jNoti, R.m("")));
                } catch (Exception e) {
                    FPMSLogger.w(e.getMessage());
                }
            } else {
                box.setPushLemeMsgCntn(checkData(jNoti, androidx.core.R.m("")));
            }

            // Reads the withdrawal code from the nested payload. The chain below picks the title
            // from it, and some cases add extra fields.
            String withGbCode = checkData(jNoti, R.m(""));

            // Only the first match applies. When no case matches, title stays empty, so the
            // description written at the end is empty too.
            if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
                jResult.put(androidx.core.R.m(""), checkData(jNoti, R.m("")));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
                jResult.put(androidx.core.R.m(""), checkData(jNoti, R.m("")));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            } else if(withGbCode.equalsIgnoreCase(androidx.core.R.m(""))) {
                title = R.m("");

                jResult.put(androidx.core.R.m(""), R.m(""));
            }

            jResult.put(androidx.core.R.m(""), title);
            jResult.put(R.m(""), date);
            jResult.put(androidx.core.R.m(""), time);
            jResult.put(R.m(""), box.getPushLemeMsgCntn());
            jResult.put(androidx.core.R.m(""), box.getMsgId());
            jResult.put(R.m(""), gwStfCdnm);
            jResult.put(androidx.core.R.m(""), gwDpnm);
            jResult.put(R.m(""), gwUserNm);
        }

        // Replaces the description that appendDataForPushboxOption copied from the payload with
        // the title picked above.
        box.setWithdGbDesc(title);
        String result = jResult.toString();
        FPMSLogger.d(androidx.core.R.m("") + result);

        return result;
    }

    /**
     * Parses the nested string and copies its fields into the box, returning the parsed object for
     * further lookups. Input that cannot be parsed is logged and gives an empty object, and the
     * box is left untouched.
     */
    public JSONObject appendDataForPushboxOption(PushBox box, String data) throws JSONException {
        //Push Noti만을 위한 JSON데이터를 추가한다.
        JSONObject jData;

        try {
            jData = new JSONObject(data);
        } catch (Exception e) {
            FPMSLogger.w(androidx.core.R.m(""));
            return new JSONObject();
        }

        box.setMsgCreateDate(checkData(jData, R.m("")));
        box.setMsgCreateTime(checkData(jData, androidx.core.R.m("")));
        box.setWithdGbCode(checkData(jData, R.m("")));
        box.setWithdGbDesc(checkData(jData, androidx.core.R.m("")));
        box.setWithdSumm(checkData(jData, R.m("")));
        box.setChaGbCode(checkData(jData, androidx.core.R.m("")));
        box.setChaGbDesc(checkData(jData, R.m("")));
        // One try covers all six encrypted fields. The first failure, such as an empty key, skips
        // the rest of them, while the plain fields below are still set.
        try {
            box.setWithdAmt(checkDataForEncode(jData, androidx.core.R.m("")));
            box.setActBalance(checkDataForEncode(jData, R.m("")));
            box.setAccOwnNm(checkDataForEncode(jData, androidx.core.R.m("")));
            box.setAccIcNm(checkDataForEncode(jData, R.m("")));
            box.setActNo(checkDataForEncode(jData, androidx.core.R.m("")));
            box.setRmrkCntn5(checkDataForEncode(jData, R.m("")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        box.setCpStartDt(checkData(jData, androidx.core.R.m("")));
        box.setCpEndDt(checkData(jData, R.m("")));
        box.setRsrv1(checkData(jData, androidx.core.R.m("")));
        box.setRsrv2(checkData(jData, R.m("")));
        box.setRsrv3(checkData(jData, androidx.core.R.m("")));
        box.setRsrv5(checkData(jData, R.m("")));
        box.setGwUserNm(checkData(jData, androidx.core.R.m("")));
        box.setGwStfCdnm(checkData(jData, R.m("")));
        box.setGwDpnm(checkData(jData, androidx.core.R.m("")));
        box.setPushRefUrl(checkData(jData, R.m("")));
        box.setPushMsgTit(checkData(jData, androidx.core.R.m("")));
        box.setPushDtlMsgCntn(checkData(jData, R.m("")));
        box.setPushImgUrl(checkData(jData, androidx.core.R.m("")));
        box.setTrnsSeq(checkData(jData, R.m("")));

        return jData;
    }

    /**
     * Runs two regex replacements, since replaceAll treats its first argument as a pattern. It is
     * applied to every plain read and to every decrypted value.
     */
    private String replaceOccurrenceStrHtml(String body){
        return body.replaceAll(androidx.core.R.m(""), R.m("")).replaceAll(androidx.core.R.m(""), R.m(""));
    }

    @Override
    public String replaceOccurrenceStr(String body){
        // Used on a value just before it is encrypted, whereas the Html variant handles plain
        // reads and decrypted values.
        return body.replaceAll(R.m(""), androidx.core.R.m("")).replaceAll(R.m(""), androidx.core.R.m(""));
    }

    /**
     * A missing field gives an empty string, never null. A field that is present but holds a
     * non-string value is converted by getString or makes it throw JSONException.
     */
    private String checkData(JSONObject json, String field) throws JSONException {
        if(json.has(field))
            return replaceOccurrenceStrHtml(json.getString(field));
        else
            return "";
    }

    /**
     * Encrypts a field's text after replaceOccurrenceStr, passing securityKey for both key
     * arguments. A fixed substring is then stripped from the ciphertext. A missing field gives an
     * empty string without encrypting.
     */
    private String checkDataForEncode(JSONObject jData, String field) throws Exception {
        if(securityKey.equals("")) {
            throw new Exception(androidx.core.R.m(""));
        } else {
            if(jData.has(field)) {
                String result = jData.getString(field);
                return FPMSSecurityUtil.encryptAES(replaceOccurrenceStr(result), securityKey, securityKey).replace(R.m(""), "");
            } else {
                return "";
            }
        }
    }

    /**
     * Variant for a raw string. Unlike the JSON variant, it does not strip anything from the
     * encrypted output.
     */
    private String checkDataForEncode(String field) throws Exception {
        if(securityKey.equals("")) {
            throw new Exception(R.m(""));
        } else {
            return FPMSSecurityUtil.encryptAES(replaceOccurrenceStr(field), securityKey, securityKey);
        }
    }

    /**
     * Decrypts with the same key for both arguments, then applies the Html replacement. A missing
     * field gives an empty string.
     */
    private String checkDataForDecode(JSONObject jData, String field) throws Exception {
        if(securityKey.equals("")) {
            throw new Exception(R.m(""));
        } else {
            if(jData.has(field)) {
                String result = jData.getString(field);
                return replaceOccurrenceStrHtml(FPMSSecurityUtil.decryptAES(result, securityKey, securityKey));
            } else {
                return "";
            }
        }
    }

    private String checkDataForDecode(String field) throws Exception {
        if(securityKey.equals("")) {
            throw new Exception(androidx.core.R.m(""));
        } else {
            return replaceOccurrenceStrHtml(FPMSSecurityUtil.decryptAES(field, securityKey, securityKey));
        }
    }

    /**
     * Reads flags through the service's static context, not the context given to the constructor.
     */
    private SharedPreferences getDefaultPreference() {
        return PreferenceManager.getDefaultSharedPreferences(FPMSService.getContext());
    }

   /**
    * Loaded once at construction, so a key stored later is not seen by this instance.
    */
   private String securityKey = "";

    public DefaultJsonConvert(Context ctx) {
        this.securityKey = SecurityDBHelper.getInstance(ctx).getSecurityKey();
    }

    @Override
    public PushBox convert(JSONObject json) throws JSONException {

        PushBox result = null;

        JSONObject json1 = new JSONObject(json.getString(R.m("")));

        String date = json.getString(androidx.core.R.m(""));
        new Date(Long.parseLong(date));

        if(json1.has(R.m(""))) {
            result = new PushBox();
            JSONObject json2 = new JSONObject(json1.getString(androidx.core.R.m("")));
            result.setMsgId(checkData(json2, R.m("")));
            result.setPushSappDvcd(checkData(json2, androidx.core.R.m("")));
            result.setPushMsgDvcd(checkData(json2, R.m("")));

            result.setPushWrtDt(checkData(json2, androidx.core.R.m("")));
            String monthSource = checkData(json2, R.m(""));
            // The source value must be at least six characters. For example, "12345678" gives
            // "123456", and a shorter or empty value makes substring throw.
            result.setPushWrtMonth(monthSource.substring(0, 6));

            result.setPushMstrKeyVal(checkData(json2, androidx.core.R.m("")));
            result.setPushMsgKeyVal(checkData(json2, R.m("")));

            // read once and reused for the stored raw JSON below
            boolean useEncrypt = getDefaultPreference().getBoolean(androidx.core.R.m(""), false);

            // When encryption fails, the customer number and content are logged and left unset
            // rather than stored in plain text.
            if (useEncrypt) {
                try {
                    result.setCsmNo(checkDataForEncode(json2, R.m("")));
                    result.setPushLemeMsgCntn(checkDataForEncode(json2, androidx.core.R.m("")));
                } catch (Exception e) {
                    FPMSLogger.w(e.getMessage());
                }
            } else {
                result.setCsmNo(checkData(json2, R.m("")));
                result.setPushLemeMsgCntn(checkData(json2, androidx.core.R.m("")));
            }

            result.setPushTit(json.getString(R.m("")));

            result.setPushRcvCyn(checkData(json2, androidx.core.R.m("")));
            result.setPushImptcMsgYn(checkData(json2, R.m("")));
            result.setLtChDtti(checkData(json2, androidx.core.R.m("")));
            result.setPushDtlMsgDvcd(checkData(json2, R.m("")));
            result.setPushBasMsgDvcd(checkData(json2, androidx.core.R.m("")));

            result.setRmrkCntn1(checkData(json2, R.m("")));
            result.setRmrkCntn2(checkData(json2, androidx.core.R.m("")));
            result.setRmrkCntn3(checkData(json2, R.m("")));
            result.setRmrkCntn4(checkData(json2, androidx.core.R.m("")));
            result.setRmrkCntn5(checkData(json2, R.m("")));

            if(json1.has(androidx.core.R.m(""))) {
                JSONObject json3 = new JSONObject(json1.getString(R.m("")));
                result.setRmrkCntn6(checkData(json3, androidx.core.R.m("")));
            }

            Date now = new Date();
            SimpleDateFormat simpl = new SimpleDateFormat(R.m(""));

            String dtti = checkData(json2, androidx.core.R.m(""));

            // When the payload has no change timestamp, the current time formatted with the
            // pattern above is used. This gives generateJsonForNotify a non-empty value to split.
            if(dtti == null || dtti.isEmpty()) {
                dtti = simpl.format(now);
                result.setLtChDtti(dtti);
            }

            String fw = checkData(json2, R.m(""));

            // The forward time defaults to the current time the same way. For two of the basic
            // codes, generateJsonForNotify later rebuilds it from the create date and time.
            if(fw == null || fw.isEmpty()) {
                fw = simpl.format(now);
            }

            result.setPushFwDtti(fw);

            String gwPushBox = checkData(json2, androidx.core.R.m(""));

            // This call also fills the parsed option fields and the title into result, so it must
            // happen before the box is returned.
            String jsonResult = generateJsonForNotify(result, gwPushBox);

            JSONObject jAppendItem = new JSONObject(jsonResult);
            // org.json removes the key when it is given null, so a box without a sixth remark
            // stores no entry for it.
            jAppendItem.put(R.m(""), result.getRmrkCntn6());

            // Reuses the flag read earlier, so the stored notification JSON follows the same
            // encryption choice as the content. On failure the seventh remark stays unset.
            if(useEncrypt) {
                try {
                    result.setRmrkCntn7(checkDataForEncode(jAppendItem.toString()));
                } catch (Exception e) {
                    FPMSLogger.w(e.getMessage());
                }
            } else {
                result.setRmrkCntn7(jAppendItem.toString());
            }

            result.setMsgRead(androidx.core.R.m(""));
        }

        // Push Message 객체 리턴 Return Push Message object
        return result;
    }
}
