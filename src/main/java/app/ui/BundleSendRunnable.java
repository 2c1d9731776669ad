/*
 * When run, builds a Bundle from the three stored strings, one fixed string and the integer 2563,
 * then asks the shared KNBJSInterface.appController to launch EditableFragment with that bundle.
 */
package app.ui;

import android.os.Bundle;

import ch.acra.acra.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class BundleSendRunnable implements Runnable {

    public final KNBJSInterface bridge;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    /**
     * The three values are fixed at construction, so each run builds a fresh Bundle from the same
     * values, however often the runnable is posted.
     */
    public BundleSendRunnable(final KNBJSInterface bridge,
                              final String firstValue, final String secondValue, final String thirdValue) {
        this.bridge = bridge;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(R.m(""), firstValue);
        bundle.putString(androidx.coordinatorlayout.R.m(""), secondValue);
        bundle.putString(R.m(""), thirdValue);
        bundle.putString(androidx.coordinatorlayout.R.m(""), R.m(""));
        bundle.putInt(androidx.coordinatorlayout.R.m(""), 2563);
        KNBJSInterface.appController.launchFragment(EditableFragment.class, bundle);
    }
}
