// Stand-in for the vendor's HTTP client of the OnePass FIDO server (com.dalleria.common, not in the
// tree). The FIDO server is a sign-in service outside this app: the stand-in answers as an unreachable
// server, posting RESULT_FAIL (obj = message) to the caller's handler.
package com.dalleria.common.http;

import android.content.Context;
import android.os.Message;

import javax.net.ssl.SSLContext;

import com.dalleria.common.OPHandler;

public class RaonHttpRequest {
    public static final int RESULT_OK = 1200;
    public static final int RESULT_FAIL = -1;

    public static void response(Context context, String url, String bizReqType, String body, OPHandler handler) {
        Message message = handler.obtainMessage(RESULT_FAIL, "FIDO server not reachable: " + url);
        handler.sendMessage(message);
    }

    /** the platform's trust store is used for every host: no extra trust context */
    public static SSLContext trustHosts(Context context, String host) {
        return null;
    }
}
