// Stand-in for the fPMS SDK's network.OnResponseListener (vendor package with no file in the
// first commit): the answer of an HttpRequest, on the main thread.
package kr.co.cynenia.fpms.network;

import kr.co.cynenia.fpms.FPMSError;

import org.json.JSONObject;

public interface OnResponseListener {
    void onResponse(JSONObject result);

    void onErrorResponse(FPMSError error);
}
