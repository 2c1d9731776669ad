/*
 * Click listener that toggles which row of a FrequentCertFragment is selected, using the row index
 * stored in the clicked view's tag.
 */
package app.ui;

import android.view.View;

public class TagToggleClickListener implements View.OnClickListener {
    public TagToggleClickListener(CertListTask host) {
        super();
        this.host = host;
    }

    public final CertListTask host;

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer row index.
        int index = ((Integer)v.getTag()).intValue();
        // Clicking the selected row clears the selection: with 2 selected, clicking 2 sets -1,
        // while clicking 3 sets 3.
        if(index == FrequentCertFragment.getSelectedIndex(host.host)) {
            FrequentCertFragment.setSelectedIndex(host.host, -1);
        } else {
            FrequentCertFragment.setSelectedIndex(host.host, index);
        }
        // The refresh receives the index that results from the toggle.
        FrequentCertFragment.refreshSelection(host.host, FrequentCertFragment.getSelectedIndex(host.host));
    }
}
