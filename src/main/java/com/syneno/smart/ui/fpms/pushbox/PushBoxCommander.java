package com.syneno.smart.ui.fpms.pushbox;

import android.content.Context;

import java.util.HashMap;

import kr.co.cynenia.smart.sqlite.SqliteTxService;

/**
 * Read state of the push box: the unread count shown as the badge, and marking a message read
 * when its detail is opened. A message is read when its MSG_READ is {@link #READ}.
 */
public class PushBoxCommander {
    public static final String READ = "Y";

    /** Number of push box messages not read yet. */
    public static int getBadgeCountLocal(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("read", READ);
        // the push box database is opened as KNBPushService and BaseMainActivity.initPushService open it
        String count = SqliteTxService.getSharedInstanceForInit(context, decode(""), 2, new DefaultSqliteDelegateForDDL(),
                null, null, new DefaultSqliteTxListener(), true).queryForSingleData(
                "SELECT COUNT(*) FROM PUSH_BOX WHERE IFNULL(MSG_READ, '') <> #{read}", params);
        return count == null ? 0 : Integer.parseInt(count);
    }

    /** Marks the message with the given time (LT_CH_DTTI) read. */
    public static void setReadMsg(Context context, String msgTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("read", READ);
        params.put("msgTime", String.valueOf(msgTime));
        SqliteTxService.getSharedInstance().updateData(
                "UPDATE PUSH_BOX SET MSG_READ = #{read} WHERE LT_CH_DTTI = #{msgTime}", params);
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
