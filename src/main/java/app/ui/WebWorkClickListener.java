/*
 * Back-button click handler for a WebWorkFragment. It logs the click event, then runs the back
 * action of the fragment's session info object.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebWorkFragment;

public class WebWorkClickListener implements View.OnClickListener {
    public final WebWorkFragment fragment;

    public WebWorkClickListener(WebWorkFragment webfragment) {
        this.fragment = webfragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        WebWorkFragment.getSessionInfo5(fragment).onBackPressedAction();
    }
}
