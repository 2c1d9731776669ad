/*
 * Click handler that only tells the held FrequentCertFragment to show its main view, without
 * logging the click first.
 */
package app.ui;

import android.view.View;

public class ConfirmClickListener6 implements View.OnClickListener {
    public final FrequentCertFragment fragment;
    
    public ConfirmClickListener6(FrequentCertFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.showMain();
    }
}
