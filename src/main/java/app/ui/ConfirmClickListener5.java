/*
 * Click listener that asks the fragment's host to refresh when tapped, without logging the view
 * event.
 */
package app.ui;

import android.view.View;

public class ConfirmClickListener5 implements View.OnClickListener {

    public final FrequentCertFragment owner;

    public ConfirmClickListener5(FrequentCertFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FrequentCertFragment.getHost(owner).refresh();
    }
}
