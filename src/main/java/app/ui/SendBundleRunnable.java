/*
 * Runnable that opens MyBankingFragment through KNBJSInterface's static appController, putting the
 * stored message and the fixed code 2575 in its argument bundle; the controller is read when run
 * executes.
 */
package app.ui;

import android.os.Bundle;

import androidx.swiperefreshlayout.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class SendBundleRunnable implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String message;

    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), message);
        bundle.putInt(StringDecoder.decode(""), 2575);

        KNBJSInterface.appController.launchFragment(MyBankingFragment.class, bundle);
    }

    public SendBundleRunnable(KNBJSInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }
}
