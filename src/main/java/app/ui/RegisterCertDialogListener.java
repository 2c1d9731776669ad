package app.ui;

import android.content.DialogInterface;

public class RegisterCertDialogListener implements DialogInterface.OnClickListener {
    public final CertRegisterClickListener owner;

    public RegisterCertDialogListener(CertRegisterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceAuthHelper.logDialogClick(dialog, which);

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                CertInfo2 e = CertListFragment.getCertList(owner.fragment).get(CertListFragment.getSelectedIndex(owner.fragment));
                String partCert = DeviceAuthHelper.formatCertificate(owner.fragment.getContext(), e.getShortName(), e.getOwner(), e.getSerial(), e.getSubject());

                SecurePrefs.saveToken(owner.fragment.getContext(), partCert);

                owner.fragment.openForResult(272);
                break;
            }
        }
    }
}
