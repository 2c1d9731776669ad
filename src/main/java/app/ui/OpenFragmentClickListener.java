/*
 * Click handler on the certificate-sign screen that opens OrderTokenFragment. It passes that
 * class's simple name both in the argument bundle and as the tag given to addFragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.asynclayoutinflater.R;

public class OpenFragmentClickListener implements View.OnClickListener {
    public final CertSignFragment fragment;

    public OpenFragmentClickListener(CertSignFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) { Logger2.logDebug(R.m("")); DeviceAuthHelper.logViewEvent(v);
        String backTag = OrderTokenFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString(com.google.firebase.analytics.connector.R.decode(""), backTag);
        fragment.addFragment(OrderTokenFragment.class, args, backTag, true);
    }
}
