/*
 * Click handler that opens the keypad for the current-password field by passing the owner
 * fragment, the tapped view, its prompt string resource and 256 to showKeypadOf.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class CurrentPasswordClickListener implements View.OnClickListener {
    public final CertPasswordChangeFragment owner;

    public CurrentPasswordClickListener(CertPasswordChangeFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        CertPasswordChangeFragment.showKeypadOf(this.owner, v, R.string.cert_change_password_current_password, 256);
    }
}
