/*
 * Logout click handler: after logging the view, shows a confirm dialog with the logout prompt and
 * passes a CertNameDialogListener built on this listener as the confirm action.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class LogoutClickListener2 implements View.OnClickListener {
    public final MyBankingFragment fragment;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        AlertHelper2.showConfirm(fragment.getContext(), fragment.getResString(R.string.default_alert_title), fragment.getResString(R.string.main_confirm_logout), new CertNameDialogListener(this));
    }

    public LogoutClickListener2(MyBankingFragment fragment) {
        this.fragment = fragment;
    }
}
