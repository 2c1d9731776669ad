/*
 * Runnable created by the web sub-fragment's JS interface that delivers a text result. When the
 * fragment has title text, it packs the fragment index, two fixed codes and the text into a Bundle
 * and passes it to a CertFragment found by tag or to the route handle. In every case it then calls
 * onBackState(272).
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.web.WebSubFragment;

import me.dm7.barcodescanner.core.R;

public class DeliverResultTask implements Runnable {
    public final WebSubFragment.KNBSubJSInterface owner;
    public final String text;

    @Override
    public void run() {
        if (WebSubFragment.getTitleText(this.owner.webSubFragment) != null) {
            // A null text is sent as an empty string; otherwise surrounding whitespace is trimmed,
            // e.g. " 123 " is sent as "123".
            String outText = "";
            if (this.text != null) {
                outText = this.text.trim();
            }
            Bundle data = new Bundle();
            data.putInt(R.m(""), WebSubFragment.getIndex(this.owner.webSubFragment));
            data.putInt(androidx.vectordrawable.R.m(""), 1538);
            data.putString(R.m(""), outText);
            data.putInt(androidx.vectordrawable.R.m(""), 1025);
            CertFragment certFragment = (CertFragment) this.owner.webSubFragment.getFragmentManager().findFragmentByTag(WebSubFragment.getLabelText(this.owner.webSubFragment));
            if (certFragment != null) {
                certFragment.setSavedState(data);
            } else {
                WebSubFragment.getRouteHandle(this.owner.webSubFragment).sendMessage(data);
            }
        }
        // Outside the title check, so the back-state call happens even when nothing was delivered.
        this.owner.webSubFragment.onBackState(272);
    }

    public DeliverResultTask(WebSubFragment.KNBSubJSInterface owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
