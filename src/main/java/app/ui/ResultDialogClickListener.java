/*
 * Dialog button handler that sends the fragment held by the task's host back to its previous
 * screen, passing its selected index and the fixed code 1026 in a bundle, then signals back state
 * 272; apart from logging, the pressed button is ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.legacy.coreutils.R;

public class ResultDialogClickListener implements DialogInterface.OnClickListener {
    public final CertListLoadTask2 host;

    public void onClick(DialogInterface dialog, int i) {
        DeviceAuthHelper.logDialogClick(dialog, i);
        Bundle args = new Bundle();
        args.putInt(R.m(""), EditableFragment.getSelectedIndex(host.host));
        args.putInt(DeviceInfo.unscramble(""), 1026);
        host.host.goBack(args);
        host.host.onBackState(272);
    }

    public ResultDialogClickListener(CertListLoadTask2 host) {
        this.host = host;
    }
}
