/*
 * Runs an HTTP post off the main thread for a request described by a URL string, then hands the
 * result back to a KNBJSInterface. ResponseParams parses the URL into a token, headers and body,
 * and HttpClientHelper posts them. The token and the server response then go into a Bundle sent
 * through the interface's handler.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;

import com.syneno.smart.comm.etc.RealPathUtil;
import com.syneno.smart.ui.web.KNBJSInterface;

import io.fabric.sdk.android.R;

public class JsMessageThread extends Thread {
    public final KNBJSInterface jsInterface;
    public final String url;

    public JsMessageThread(KNBJSInterface param, String param1) {
        jsInterface = param;
        url = param1;
    }

    @Override
    public void run() {
        ResponseParams params = new ResponseParams();
        params.parseResponse(url);

        HttpClientHelper httpHelper = new HttpClientHelper();
        String serverResponse = httpHelper.post(params.getResultToken(), params.getHeaderParams(), params.getBodyParams());

        Bundle responseBundle = new Bundle();
        responseBundle.putString(RealPathUtil.decodeXor(""), params.getResultToken());
        responseBundle.putString(R.m(""), serverResponse);

        Message responseMessage = KNBJSInterface.getHandler(jsInterface).obtainMessage();
        responseMessage.setData(responseBundle);
        KNBJSInterface.getHandler(jsInterface).sendMessage(responseMessage);
    }
}
