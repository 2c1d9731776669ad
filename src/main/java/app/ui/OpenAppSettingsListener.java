/*
 * On click, builds an intent from a decoded action and category and a URI made of a prefix
 * followed by the app's own package name, then starts it from the dialog's context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.legacy.v4.R;

public class OpenAppSettingsListener implements View.OnClickListener {
    public final CustomAlertDialog owner;

    public OpenAppSettingsListener(CustomAlertDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        Intent intent = new Intent();
        intent.setAction(androidx.media.R.m(""));
        intent.addCategory(R.m(""));
        intent.setData(Uri.parse(new StringBuilder().insert(0, androidx.media.R.m("")).append(owner.context.getPackageName()).toString()));
        // NEW_TASK lets startActivity work from a non-activity context, while NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the opened screen out of the back stack and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        owner.context.startActivity(intent);
    }
}
