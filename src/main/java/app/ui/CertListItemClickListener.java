/*
 * Handles a tap on a row of the certificate list: records the chosen certificate in the host
 * EditableFragment, makes sure the host's nFilter object exists, sets it up for
 * certificate-password input and opens it.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syneno.csb.R;

public class CertListItemClickListener implements AdapterView.OnItemClickListener {
    public final CertListLoadTask2 owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAuthHelper.logViewEvent(view);
        // The row position indexes the host's certificate list directly, so the adapter must
        // present that list in the same order; the stored selection is the item's status code.
        EditableFragment.setSelectedCert(this.owner.host, ((CertInfo2)EditableFragment.getCertList(this.owner.host).get(position)).getStatusCode());
        // nFilter is created lazily on first use; the second null check catches a failed
        // initialisation, which ends the click with an alert.
        if (EditableFragment.getNFilter(this.owner.host) == null) {
            EditableFragment.initNFilter(this.owner.host);
        }
        if (EditableFragment.getNFilter(this.owner.host) == null) {
            AlertHelper2.showMessage(this.owner.host.getContext(), this.owner.host.getResString(R.string.default_alert_title), this.owner.host.getResString(R.string.alert_init_fail_nfilter));
            return;
        }
        // Listener, description and maximum length are reset on every tap, so settings left by an
        // earlier use of the same nFilter object do not carry over.
        EditableFragment.getNFilter(this.owner.host).setOnClickListener(null);
        EditableFragment.getNFilter(this.owner.host).setDesc(this.owner.host.getResString(R.string.cert_input_certpassword));
        EditableFragment.getNFilter(this.owner.host).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
        // The host is pushed onto the nFilter listener before onNFilter opens input for the tapped
        // view; checkAndRun then receives the secure-keyboard message.
        EditableFragment.getNFilterListener(this.owner.host).pushFragment(this.owner.host);
        EditableFragment.getNFilter(this.owner.host).onNFilter(view, 6868156910171058480L, 256);
        this.owner.host.checkAndRun(this.owner.host.getResString(R.string.execute_secure_keyboard));
    }

    public CertListItemClickListener(CertListLoadTask2 owner) {
        this.owner = owner;
    }
}
