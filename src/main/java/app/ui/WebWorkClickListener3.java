/*
 * Click handler that records the view event, then triggers back navigation on the object that
 * WebWorkFragment.getSessionInfo10 returns for the held fragment.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebWorkFragment;

public class WebWorkClickListener3 implements View.OnClickListener {

    public final WebWorkFragment fragment;

    public WebWorkClickListener3(WebWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                WebWorkFragment.getSessionInfo10(this.fragment).onBackPressedAction();
    }
}
