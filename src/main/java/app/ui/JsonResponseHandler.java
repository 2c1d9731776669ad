/*
 * Parses a server reply and acts on its result field. One result value stores the server URL, name
 * and IP in the app config. Another asks the callback to show the agent-install dialog. Nothing
 * happens when success is false or the result matches neither value.
 */
package app.ui;

import androidx.lifecycle.R;

import org.json.JSONObject;

public class JsonResponseHandler implements Runnable {

    public final DeviceInfoHandler callback;
    public final boolean success;
    public final String json;

    public void run() {
        try {
            if (this.success) {
                // Malformed JSON or a missing result key throws JSONException, which the catch
                // below only prints.
                JSONObject response = new JSONObject(this.json);
                String isSuccess = response.getString(R.m(""));

                Logger2.logErrorTag(com.google.android.gms.base.R.m("") + isSuccess);
                if (R.m("").equals(isSuccess)) {
                    // Each of these fields is read only after a presence check and becomes null
                    // when absent, so setServerInfo may receive nulls.
                    String serverUrl = response.has(com.google.android.gms.base.R.m("")) ? response.getString(R.m("")) : null;
                    String serverName = response.has(com.google.android.gms.base.R.m("")) ? response.getString(R.m("")) : null;
                    String serverIp = response.has(com.google.android.gms.base.R.m("")) ? response.getString(R.m("")) : null;

                    Logger2.logErrorTag(com.google.android.gms.base.R.m("") + serverUrl + R.m("") + serverName + com.google.android.gms.base.R.m("") + serverIp);
                    AppConfig.setServerInfo(serverUrl, serverName, serverIp);

                    return;
                }
                if (R.m("").equals(isSuccess)) {
                    this.callback.showInstallAgentDialog();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JsonResponseHandler(final DeviceInfoHandler callback, final boolean success, final String json) {
        super();
        this.callback = callback;
        this.success = success;
        this.json = json;
    }
}
