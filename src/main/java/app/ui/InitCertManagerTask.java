/*
 * When run, creates a CertificateManager from the fragment's activity and stores it on the
 * certificate password change fragment.
 */
package app.ui;

import com.lordara.xsafe.cert.CertificateManager;

public class InitCertManagerTask implements Runnable {
    public final CertPasswordChangeFragment owner;

    public InitCertManagerTask(CertPasswordChangeFragment fragment) {
        this.owner = fragment;
    }

    @Override  // java.lang.Runnable
    public void run() {
        CertPasswordChangeFragment.setCertificateManager(owner, new CertificateManager(this.owner.getActivity()));
    }
}
