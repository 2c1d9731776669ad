/*
 * Handles the confirm dialog for deleting the selected user certificate. On the positive button it
 * takes the certificate at the fragment's selected index and asks the fragment's certificate
 * manager to delete it by its status code, then logs the outcome. On success it either refreshes
 * the list in place or opens CompleteFragment. The selected index is read several times, so it
 * must not change while this runs.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lordara.keystore.R;
import com.syneno.smart.ui.cert.CertManageFragment;

public class CertDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final CertDeleteClickListener owner;

    public CertDeleteConfirmListener(CertDeleteClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves everything untouched.
        if (i == -1) {
            int id = ((CertInfo2) CertManageFragment.getCertList(owner.fragment).get(CertManageFragment.getSelectedIndex(owner.fragment))).getStatusCode();
            boolean deleted = false;
            // An exception from deleteUserCert leaves deleted false, so a failed call is handled
            // like a refused deletion and is only logged.
            try {
                deleted = CertManageFragment.getCertManager(owner.fragment).deleteUserCert(id);
            } catch (Exception unused) {
            }
            Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(CertManageFragment.getSelectedIndex(owner.fragment)).append(JsonResponseBase.decodeXor("")).append(id).append(R.m("")).append(deleted).append(JsonResponseBase.decodeXor("")).toString());
            if (deleted) {
                // A ready fragment gets the deleted entry's display name plus a suffix through
                // checkAndRun and reloads its list with a new CertListLoadTask6, returning before
                // the completion page is built.
                if (owner.fragment.isReady()) {
                    owner.fragment.checkAndRun(((CertInfo2) CertManageFragment.getCertList(owner.fragment).get(CertManageFragment.getSelectedIndex(owner.fragment))).getDisplayName() + R.m(""));
                    new CertListLoadTask6(owner.fragment, null).execute(new String[0]);
                    return;
                }
                // otherwise show the completion page for the deleted certificate
                Bundle bundle = new Bundle();
                bundle.putString(JsonResponseBase.decodeXor(""), CertManageFragment.getCertTitle(owner.fragment));
                // 769 is the page type that CompleteFragment shows as the certificate-deleted
                // page.
                bundle.putInt(R.m(""), 769);
                owner.fragment.addFragment(CompleteFragment.class, bundle, CertManageFragment.getBackStackTag(owner.fragment), true);
            }
        }
    }
}
