/*
 * Item click handler for the certificate list that records the tapped position and that
 * certificate's status code on the fragment, then opens the secure keypad to ask for the
 * certificate password. If the keypad still cannot be created after a lazy init, an alert is shown
 * instead and no keypad appears.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syneno.csb.R;

public class CertItemClickListener2 implements AdapterView.OnItemClickListener {
    public final CertListLoadTask3 owner;

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        DeviceAuthHelper.logViewEvent(view);
        CertFragment2.setSelectedIndex(owner.owner, i);
        CertFragment2.setSelectedStatus(owner.owner, ((CertInfo2) CertFragment2.getCertList(owner.owner).get(i)).getStatusCode());
        // The keypad is created on first use. A second null check follows because the init can
        // still leave it unset.
        if (CertFragment2.getNFilter(owner.owner) == null)
            CertFragment2.initNFilter(owner.owner);
        if (CertFragment2.getNFilter(owner.owner) == null) {
            AlertHelper2.showMessage(owner.owner.getContext(), owner.owner.getResString(R.string.default_alert_title), owner.owner.getResString(R.string.alert_init_fail_nfilter));
        } else {
            // The listener, description and maximum length are all set before the keypad is pushed
            // and shown, so they apply to this password entry.
            CertFragment2.getNFilter(owner.owner).setOnClickListener(null);
            CertFragment2.getNFilter(owner.owner).setDesc(owner.owner.getResString(R.string.cert_input_certpassword));
            CertFragment2.getNFilter(owner.owner).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
            CertFragment2.getNFilterHelper(owner.owner).pushFragment(owner.owner);
            CertFragment2.getNFilter(owner.owner).onNFilter(view, 6868156910171058480L, 256);
            owner.owner.checkAndRun(owner.owner.getResString(R.string.execute_secure_keyboard));
        }
    }

    public CertItemClickListener2(CertListLoadTask3 certlistloadtask_) {
        owner = certlistloadtask_;
    }
}
