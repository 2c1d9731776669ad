/*
 * Looks up the user's stored certificates, filtered by a name built from AppConfig.lastCode. When
 * exactly one matches, it records that certificate's index on CertIssueFragment2 and picks the CA
 * URL, version value and type from the issuer name. A new CertificateManager is created on each
 * run and stored on the fragment before the lookup, so the fragment keeps the manager that
 * produced the result.
 */
package app.ui;

import com.google.android.gms.base.R;
import com.lordara.xsafe.cert.CertificateManager;

public class CertLookupRunnable implements Runnable {
    public final CertIssueFragment2 certFragment;

    @Override
    public void run() {
        CertIssueFragment2.setCertificateManager(this.certFragment, new CertificateManager(this.certFragment.getActivity()));
        String storeName = R.m("") + AppConfig.lastCode;
        String[] certList = CertIssueFragment2.getCertificateManager(this.certFragment).getUserCertListFilter(storeName);
        // A null, empty or multi-entry result is treated the same way: a notice is shown, and no
        // index or CA settings are stored.
        if (certList == null || certList.length != 1) {
            AlertHelper2.showNotice(this.certFragment.getContext(), this.certFragment.getResString(com.syneno.csb.R.string.default_alert_title), this.certFragment.getResString(com.syneno.csb.R.string.cert_renew_fail_cert_info), this.certFragment.dialogClickListener);
            return;
        }
        // ParamParser wraps the single matching entry and supplies its index and issuer name.
        ParamParser certWrapper = new ParamParser(certList[0]);
        CertIssueFragment2.setCertIndex(this.certFragment, certWrapper.getIndex());
        // Issuer names are compared case-insensitively. The first issuer gets the primary CA host,
        // getCaPort as the version and type 1. The second gets the secondary host, getRetryCount
        // as the version and type 5.
        if (androidx.drawerlayout.R.m("").equalsIgnoreCase(certWrapper.getName())) {
            CertIssueFragment2.setCertUrl(this.certFragment, AppConfig4.getInstance().getCaHost());
            CertIssueFragment2.setCertVersion(this.certFragment, AppConfig4.getInstance().getCaPort());
            CertIssueFragment2.setCertType(this.certFragment, String.valueOf(1));
        } else if (R.m("").equalsIgnoreCase(certWrapper.getName())) {
            CertIssueFragment2.setCertUrl(this.certFragment, AppConfig4.getInstance().getSecondCaHost());
            CertIssueFragment2.setCertVersion(this.certFragment, AppConfig4.getInstance().getRetryCount());
            CertIssueFragment2.setCertType(this.certFragment, String.valueOf(5));
        } else {
            AlertHelper2.showNotice(this.certFragment.getContext(), this.certFragment.getResString(com.syneno.csb.R.string.default_alert_title), this.certFragment.getResString(com.syneno.csb.R.string.cert_renew_unable_cert_issuer), this.certFragment.dialogClickListener);
        }
    }

    public CertLookupRunnable(CertIssueFragment2 certIssueFragment2) {
        this.certFragment = certIssueFragment2;
    }
}
