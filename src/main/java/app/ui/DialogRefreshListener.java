/*
 * Dialog button handler that returns the Smart OTP fragment to its main view for any button,
 * without checking which one was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogRefreshListener implements DialogInterface.OnClickListener {
    public final SmartOtpFragment fragment;

    public DialogRefreshListener(SmartOtpFragment fragment) { this.fragment = fragment; }
    @Override public void onClick(DialogInterface dialog, int which) { this.fragment.showMain(); }
}
