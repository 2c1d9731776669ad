/*
 * Opens CertExportFragment through KNBJSInterface's shared appController. It passes the payload
 * captured at construction, a second fixed string and the integer 0x0A06 as bundle arguments. The
 * bundle is built only when the runnable runs.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.web.KNBJSInterface;

public class LaunchFragmentRunnable2 implements Runnable {

    public final KNBJSInterface jsInterface;
    public final String payload;

    public LaunchFragmentRunnable2(KNBJSInterface sub, String msg) {
        this.jsInterface = sub;
        this.payload = msg;
    }

    @Override
    public void run() {
        Bundle args = new Bundle();
        args.putString(CertRecordParser.decodeString(""), payload);
        args.putString(PushMessageUtil.unscrambleText(""), CertRecordParser.decodeString(""));
        args.putInt(PushMessageUtil.unscrambleText(""), 0x0A06);

        KNBJSInterface.appController.launchFragment(CertExportFragment.class, args);
    }
}
