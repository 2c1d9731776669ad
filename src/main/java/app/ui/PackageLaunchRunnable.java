package app.ui;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * postAction of the work page: starts the app the page names (its package), or opens its store page when
 * it is not installed.
 */
public class PackageLaunchRunnable implements Runnable {
    public final WebWorkJsBridge bridge;
    public final String json;

    public PackageLaunchRunnable(WebWorkJsBridge bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        String packageName;
        try {
            packageName = new JSONObject(this.json).optString(ResponseParams.decodeXorAlt(""));
        } catch (JSONException e) {
            Logger2.logErrorTag(ResponseParams.decodeXorAlt("") + e.getLocalizedMessage());
            return;
        }
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        Intent launch = this.bridge.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            this.bridge.fragment.startActivity(launch);
        } else {
            this.bridge.fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ResponseParams.decodeXorAlt("") + packageName)));
        }
    }
}
