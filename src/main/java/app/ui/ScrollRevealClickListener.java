/*
 * Click handler that makes a layout in CertImportFragment visible, then scrolls the ScrollView
 * through ScrollToTopTask.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syneno.smart.ui.cert.CertImportFragment;

public class ScrollRevealClickListener implements View.OnClickListener {
    public final CertImportFragment fragment;
    public final LinearLayout layout;
    public final ScrollView scrollView;
    
    public ScrollRevealClickListener(CertImportFragment fragment, LinearLayout layout, ScrollView scrollView) {
        this.fragment = fragment;
        this.layout = layout;
        this.scrollView = scrollView;
    }
    
    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        layout.setVisibility(View.VISIBLE);
        // Posting delays the scroll until after this click finishes, so the layout just made
        // visible can be measured first; the task gets this listener to reach its fields.
        scrollView.post(new ScrollToTopTask(this));
    }
}
