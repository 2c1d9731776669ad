/*
 * Positive-button handler that saves the selected certificate of CertListFragment as the stored
 * token, then calls onBackState with 272 on the fragment.
 */
package app.ui;

import android.content.DialogInterface;

public class RegisterCertDialogListener implements DialogInterface.OnClickListener {
    public final CertRegisterClickListener owner;

    public RegisterCertDialogListener(CertRegisterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogEvent(dialog, which);

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Expects a non-negative selected index; CertRegisterClickListener shows this
                // dialog only in that case.
                CertInfo2 e = CertListFragment.getCertList(owner.fragment).get(CertListFragment.getSelectedIndex(owner.fragment));
                // Must be formatted exactly as CertListTask formats each certificate, so the saved
                // token later marks this certificate as selected.
                String partCert = DeviceAuthHelper.formatCertificate(owner.fragment.getContext(), e.getShortName(false), e.getOwner(), e.getSerial(), e.getSubject());

                SecurePrefs.saveToken(owner.fragment.getContext(), partCert);

                owner.fragment.onBackState(272);
                break;
            }
        }
    }
}
