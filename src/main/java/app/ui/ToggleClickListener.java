/*
 * Toggles the selection of a certificate row in CertRegisterLoginFragment, reached through the
 * CertListLoadTask's fragment field.
 */
package app.ui;

import android.view.View;

import androidx.legacy.coreui.R;

import com.syneno.smart.ui.cert.CertRegisterLoginFragment;
import com.syneno.smart.ui.fpms.utils.JsAction;

public class ToggleClickListener implements View.OnClickListener {
    public final CertListLoadTask fragment;

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        // The row index comes from the view tag, which must hold an Integer.
        int currentIndex = ((Integer) view.getTag()).intValue();
        // Tapping the already selected row clears the selection to -1; tapping any other row
        // selects it. Each branch runs a different action through checkAndRun, and the list is
        // then refreshed with the new index.
        if (currentIndex == CertRegisterLoginFragment.getSelectedIndex(this.fragment.fragment)) {
            CertRegisterLoginFragment.setSelectedIndex(this.fragment.fragment, -1);
            this.fragment.fragment.checkAndRun(R.m(""));
        } else {
            CertRegisterLoginFragment.setSelectedIndex(this.fragment.fragment, currentIndex);
            this.fragment.fragment.checkAndRun(JsAction.decode(""));
        }
        CertRegisterLoginFragment.refreshList(this.fragment.fragment,
                CertRegisterLoginFragment.getSelectedIndex(this.fragment.fragment));
    }

    public ToggleClickListener(CertListLoadTask fragment) {
        this.fragment = fragment;
    }
}
