/*
 * Logs a click and the view's tag, then loads the page named by that tag through
 * activity.loadPage.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.main.MainActivity;

public class TagClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public TagClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(StringCodec.xorDecode(""));
        Logger2.logDebug(ResponseToWebview.unscrambleText(""));
        Logger2.logDebug(StringCodec.xorDecode("") + view.getTag() + ResponseToWebview.unscrambleText(""));
        // A tag that isn't a String throws ClassCastException here. A null or empty tag is
        // skipped, so loadPage is not called.
        String tag = (String)view.getTag();
        if (tag != null && tag.length() != 0) {
            activity.loadPage(tag, null, true);
        }
    }
}
