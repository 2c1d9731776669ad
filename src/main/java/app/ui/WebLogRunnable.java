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
            bundle.putInt(ResponseToWebview.xorDecode(""), WebSubFragment.getOffset(owner.fragment));
            bundle.putInt(R.m(""), 1537);
            bundle.putString(ResponseToWebview.xorDecode(""), payload);
            bundle.putString(R.m(""), tag);
            bundle.putInt(ResponseToWebview.xorDecode(""), 1025);
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(WebSubFragment.getFooterText(owner.fragment)).append(ResponseToWebview.xorDecode("")).toString());
        Crashlytics.log(new StringBuilder().insert(0, R.m("")).append(WebSubFragment.getHintText(owner.fragment)).append(ResponseToWebview.xorDecode("")).toString());
            Crashlytics.log(new StringBuilder().insert(0, R.m("")).append(payload).append(ResponseToWebview.xorDecode("")).toString());
            Crashlytics.log(new StringBuilder().insert(0, R.m("")).append(tag).append(ResponseToWebview.xorDecode("")).toString());
            owner.fragment.openScreen(bundle);
            owner.fragment.setRequestCode(272);
        }
    }
