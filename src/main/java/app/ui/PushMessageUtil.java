/*
 * Turns a received PushBox into the JSON text used as popup data. buildPushMessage parses two JSON
 * fields of the box and uses the box's division code to choose the message text and extra fields.
 * It decrypts several stored values with the key from SecurityDBHelper and returns the assembled
 * JSON after one final text replacement. getJsonText and mapCodeToLabel are its helpers, and
 * unscrambleText is a separate character transform.
 */
package app.ui;

import android.content.Context;

import com.syneno.smart.ui.fpms.pushbox.PushBox;

import io.fabric.sdk.android.R;

import kr.co.cynenia.fpms.util.FPMSSecurityUtil;
import kr.co.cynenia.fpms.util.SecurityDBHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PUSH 메세지 파싱
 *
 * json data 형식을 재조합하여 popup 데이터 셋팅
 */
public class PushMessageUtil {

    /**
     * Returns an empty string when either JSON field fails to parse or when building the JSON
     * throws. If only the final replacement fails, it returns the JSON without that replacement.
     */
    public static String buildPushMessage(Context context, PushBox pushData){
        String popupMessage = "";
        String decKey = "";
        // This one key is passed twice to every decryptAES call below.
        SecurityDBHelper db = SecurityDBHelper.getInstance(context);
        decKey = db.getSecurityKey();

        Logger2.logDebug(R.m("")+ pushData.toString());

        String erlcApplyDt = "";
        String paymentDt = "";
        String paymentTm = "";
        String passbookPrintDno = "";
        String paymentInsDt = "";
        String paymentInsTm = "";
        String pushMessage = "";
        String pushBasMsgDvcd = "";
        String pushType = "";
        String BcOrderPayMsgData = "";

        try {

            // Rsrv4 and RmrkCntn7 must both hold JSON object text. If either does not, the
            // JSONException catch returns the empty popupMessage.
            JSONObject msgData = new JSONObject(pushData.getRsrv4());
            JSONObject push2NdData = new JSONObject(pushData.getRmrkCntn7());

            pushMessage = pushData.getPushDtlMsgCntn();
            // These defaults come from the second JSON object, and one branch below overwrites
            // passbookPrintDno.
            passbookPrintDno = getJsonText(push2NdData, androidx.asynclayoutinflater.R.m(""));
            paymentInsDt = getJsonText(push2NdData, R.m(""));
            paymentInsTm = getJsonText(push2NdData, androidx.asynclayoutinflater.R.m(""));
            pushBasMsgDvcd = pushData.getPushBasMsgDvcd();
            // pushType starts as the label for the division code, and one sub-branch below
            // replaces it.
            pushType = mapCodeToLabel(pushBasMsgDvcd, false);

            // LtChDtti is split after its eighth character. For example, a 14-character value
            // gives 8 characters to paymentDt and 6 to paymentTm.
            paymentDt = pushData.getLtChDtti().substring(0, 8);
            paymentTm = pushData.getLtChDtti().substring(8);

            // The division code, compared case-insensitively, decides what is read. Some codes
            // take the long message text, some take only the apply date from msgData, one code
            // takes both and then branches on RmrkCntn1, and any other code takes the long message
            // text.
            if ( pushBasMsgDvcd.equalsIgnoreCase(R.m("")) ||
                    pushBasMsgDvcd.equalsIgnoreCase(androidx.asynclayoutinflater.R.m("")) ||
                    pushBasMsgDvcd.equalsIgnoreCase(R.m(""))) {

                pushMessage = pushData.getPushLemeMsgCntn();

            }else if(pushBasMsgDvcd.equalsIgnoreCase(androidx.asynclayoutinflater.R.m("")) ||
                    pushBasMsgDvcd.equalsIgnoreCase(R.m("")) ) {

                erlcApplyDt = getJsonText(msgData, androidx.asynclayoutinflater.R.m(""));

            }else if(pushBasMsgDvcd.equalsIgnoreCase(R.m(""))) {

                pushMessage = pushData.getPushLemeMsgCntn();
                erlcApplyDt = getJsonText(msgData, androidx.asynclayoutinflater.R.m(""));

                // RmrkCntn1 chooses where BcOrderPayMsgData comes from: Rsrv5 directly, or msgData
                // fields, which also overwrite passbookPrintDno, erlcApplyDt and pushType. Any
                // other value leaves it empty.
                if(pushData.getRmrkCntn1().equalsIgnoreCase(R.m("")) ||
                        pushData.getRmrkCntn1().equalsIgnoreCase(androidx.asynclayoutinflater.R.m(""))) {

                    BcOrderPayMsgData = pushData.getRsrv5();

                }else if(pushData.getRmrkCntn1().equalsIgnoreCase(R.m(""))) {

                    passbookPrintDno = getJsonText(msgData, androidx.asynclayoutinflater.R.m(""));
                    erlcApplyDt = getJsonText(msgData, R.m(""));
                    BcOrderPayMsgData = getJsonText(msgData, androidx.asynclayoutinflater.R.m(""));
                    pushType = R.m("");

                }

            }else {

                pushMessage = pushData.getPushLemeMsgCntn();

            }

        }catch(JSONException je){
            Logger2.logErrorTag(R.m(""));
            return popupMessage;
        }

        try {

            // The branch-dependent variables start as empty strings, so their keys are written
            // even when no branch set them.
            JSONObject tmpPushMessage = new JSONObject();

            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), pushData.getMsgId());
            tmpPushMessage.put(R.m(""), pushBasMsgDvcd);
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), pushType);
            tmpPushMessage.put(R.m(""), paymentDt);
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), paymentTm);
            // AccOwnNm, WithdAmt, ActNo and ActBalance are decrypted here. An exception from any
            // decryption goes to the catch below, which returns an empty string.
            tmpPushMessage.put(R.m(""), FPMSSecurityUtil.decryptAES(pushData.getAccOwnNm(), decKey, decKey));
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), FPMSSecurityUtil.decryptAES(pushData.getWithdAmt(), decKey, decKey));
            tmpPushMessage.put(R.m(""), FPMSSecurityUtil.decryptAES(pushData.getActNo(), decKey, decKey));
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), pushData.getPushMemo());
            tmpPushMessage.put(R.m(""), FPMSSecurityUtil.decryptAES(pushData.getActBalance(), decKey, decKey));
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), pushMessage);
            tmpPushMessage.put(R.m(""), BcOrderPayMsgData);
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), erlcApplyDt);
            // erlcApplyDt is stored under two keys.
            tmpPushMessage.put(R.m(""), erlcApplyDt);
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), passbookPrintDno);
            tmpPushMessage.put(R.m(""), paymentInsDt);
            tmpPushMessage.put(androidx.asynclayoutinflater.R.m(""), paymentInsTm);
            tmpPushMessage.put(R.m(""), pushData.getRmrkCntn1());

            popupMessage = tmpPushMessage.toString();

        }
        catch(Exception e)
        {
            Logger2.logErrorTag(androidx.asynclayoutinflater.R.m("") + e.getLocalizedMessage());
            return popupMessage;
        }

        // String.replaceAll treats its first argument as a regular expression. A failure here is
        // logged, and the JSON is returned without the replacement.
        try {
            return popupMessage.replaceAll(androidx.asynclayoutinflater.R.m(""), R.m(""));
        }
        catch(Exception e)
        {
            Logger2.logErrorTag(androidx.asynclayoutinflater.R.m("") + e.getLocalizedMessage());
        }

        return popupMessage;
    }
    /**
     * Maps a division code to its label by exact, case-sensitive comparison along a fixed chain. A
     * code that matches nothing gets the default label in the final else.
     */
    private static String mapCodeToLabel(String code, boolean forNotification) {
        String label;
        if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else if (code.equals(androidx.asynclayoutinflater.R.m(""))) {
            label = androidx.asynclayoutinflater.R.m("");
        } else if (code.equals(R.m(""))) {
            label = R.m("");
        } else {
            label = androidx.asynclayoutinflater.R.m("");
        }

        return label;
    }

    /**
     * Returns the key's string value after a replaceAll, or an empty string when the key is absent
     * or getString throws.
     */
    private static String getJsonText(JSONObject object, String key){
        String returnTxt = "";

        if(object.has(key)){
            try {
                returnTxt = object.getString(key).replaceAll(androidx.asynclayoutinflater.R.m(""), R.m(""));

            } catch (JSONException e) {
                Logger2.logErrorTag(androidx.asynclayoutinflater.R.m("") + key);
                e.printStackTrace();

            }
        }
        return returnTxt;
    }

    /**
     * Looks up the label from the box's own division code, the same way buildPushMessage derives
     * pushType.
     */
    private static String getDeviceLabel(PushBox receivedBox){
        return mapCodeToLabel(receivedBox.getPushBasMsgDvcd(), false);

    }

    /**
     * Returns the box's toString text with a fixed prefix.
     */
    public static String describePush(PushBox receivedBox){
        return R.m("") + receivedBox.toString();
    }

    /**
     * Reverses a pairwise XOR, working backwards from the last character: counted from the end,
     * odd positions are XORed with 0x10 and even positions with 0x7. For length 3, index 2 gets
     * 0x10, index 1 gets 0x7 and index 0 gets 0x10. For length 4, the order is 0x10, 0x7, 0x10,
     * 0x7 from index 3 down.
     */
    public static String unscrambleText(String scrambled) {
        int scrambleLen = scrambled.length();
        char[] output = new char[scrambleLen];
        // The index falls by two on each pass, once in the loop header and once in the body. The
        // break stops an odd-length string after index 0 is handled with 0x10.
        for (int idx = scrambleLen - 1; idx >= 0; idx--) {
            output[idx] = (char) (scrambled.charAt(idx) ^ 0x10);
            idx--;
            if (idx < 0) break;
            output[idx] = (char) (scrambled.charAt(idx) ^ 0x7);
        }
        return new String(output);
    }
}
