/*
 * Handler that passes each message to a certificate fragment held through a weak reference. Once
 * the fragment has been garbage collected, messages are dropped without error.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakFragmentHandler extends Handler {
    private final WeakReference<CertFragment> fragmentRef;

    public void handleMessage(Message message) {
        super.handleMessage(message);
        CertFragment certfragment = fragmentRef.get();
        if (certfragment != null)
            certfragment.handleMessage(message);
    }

    public WeakFragmentHandler(CertFragment certfragment) {
        fragmentRef = new WeakReference(certfragment);
    }
}
