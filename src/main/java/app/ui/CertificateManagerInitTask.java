/*
 * Runnable that, when run, creates a CertificateManager for the fragment's current activity and
 * stores it in the fragment.
 */
package app.ui;

import com.lordara.xsafe.cert.CertificateManager;

public class CertificateManagerInitTask implements Runnable {

    public final CertIssueFragment owner;

    public CertificateManagerInitTask(CertIssueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CertIssueFragment.setCertManager(owner, new CertificateManager(owner.getActivity()));
    }
}
