/*
 * Routes a click by the clicked view's String tag. One prefix opens a screen through
 * showFragmentByClass, and another launches an app by package name. Any other tag is looked up as
 * a menu leaf: a match opens that menu item, and no match loads the tag directly as a page.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.localbroadcastmanager.R;

public class TagClickListener implements View.OnClickListener {
    public final BrowserHost host;

    public TagClickListener(BrowserHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        Logger2.logDebug(R.m(""));
        
        String tag = (String)v.getTag();
        // A missing or empty tag ends handling after the click has been logged.
        if(tag == null || tag.length() == 0)
            return;
        
        if(tag.startsWith(androidx.lifecycle.livedata.R.m(""))) {
            host.activity.showFragmentByClass(tag, "");
        } else if(tag.startsWith(R.m(""))) {
            // replace removes every occurrence of the prefix, not only the leading one, and trim
            // drops surrounding spaces; a blank result launches nothing.
            String packageName = tag.replace(androidx.lifecycle.livedata.R.m(""), "").trim();
            if(packageName.length() > 0) {
                Intent intent = host.activity.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                // With no launch intent, an intent with a fixed action and a URI made of a prefix
                // plus the package name is started instead.
                if(intent == null) {
                    intent = new Intent(R.m(""));
                    intent.setData(Uri.parse(androidx.lifecycle.livedata.R.m("") + packageName));
                }
                // NEW_TASK is added to either intent before startActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.activity.startActivity(intent);
            }
        } else {
            // Normal menu
            MenuNode leaf = MenuConfigParser.getInstance().findLeaf(tag);
            if(leaf == null) {
                // Direct page connection
                host.activity.loadPage(tag, null, false);
            } else {
                Logger2.logInfo(R.m("") + tag + androidx.lifecycle.livedata.R.m(""));
                host.activity.openMenuItem(leaf);
            }
        }
    }
}
