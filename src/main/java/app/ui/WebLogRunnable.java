/*
 * Posts a payload and tag from the sub-page bridge to a new screen. run fills a Bundle with the
 * fragment's offset, the payload, the tag and two fixed integers, and writes diagnostic lines to
 * the local log and to Crashlytics. It then opens the screen and updates the back state.
 */
package app.ui;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.firebase_common.R;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.web.WebSubFragment;

public class WebLogRunnable implements Runnable {
    public final WebSubFragment.KNBSubJSInterface owner;
    public final String payload;
    public final String tag;
    public WebLogRunnable(WebSubFragment.KNBSubJSInterface jsInterface, String payload, String tag) {
        this.owner = jsInterface;
        this.payload = payload;
        this.tag = tag;
    }

    @Override
    public void run() {

            Bundle bundle = new Bundle();
            bundle.putInt(ResponseToWebview.unscrambleText(""), WebSubFragment.getOffset(owner.fragment));
            bundle.putInt(R.decode(""), 1537);
            bundle.putString(ResponseToWebview.unscrambleText(""), payload);
            bundle.putString(R.decode(""), tag);
            bundle.putInt(ResponseToWebview.unscrambleText(""), 1025);
        // Logging happens after the Bundle is filled and does not change it; the payload and tag
        // are each sent to Crashlytics as separate lines.
        Logger2.logDebug(new StringBuilder().insert(0, R.decode("")).append(WebSubFragment.getFooterText(owner.fragment)).append(ResponseToWebview.unscrambleText("")).toString());
        Crashlytics.log(new StringBuilder().insert(0, R.decode("")).append(WebSubFragment.getHintText(owner.fragment)).append(ResponseToWebview.unscrambleText("")).toString());
            Crashlytics.log(new StringBuilder().insert(0, R.decode("")).append(payload).append(ResponseToWebview.unscrambleText("")).toString());
            Crashlytics.log(new StringBuilder().insert(0, R.decode("")).append(tag).append(ResponseToWebview.unscrambleText("")).toString());
            // The screen is opened before onBackState(272) is called, and both calls act on the
            // same fragment.
            owner.fragment.openScreen(bundle);
            owner.fragment.onBackState(272);
        }
    }
