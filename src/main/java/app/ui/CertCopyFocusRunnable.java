/*
 * Posted task that moves focus to the certificate-copy intro's title view and sends a
 * TYPE_VIEW_FOCUSED accessibility event so a screen reader announces the title.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;

public class CertCopyFocusRunnable implements Runnable {
    public final CertCopyIntroFragment fragment;

    public CertCopyFocusRunnable(CertCopyIntroFragment fragment) { this.fragment = fragment; }
    @Override public void run() { this.fragment.titleView.requestFocus(); this.fragment.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED); }
}
