/*
 * Click listener that logs the tapped view, then sends SetLoginTypeFragment back to its main
 * screen through showMain.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.login.SetLoginTypeFragment;

public class LoginTypeClickListener implements View.OnClickListener {
    public final SetLoginTypeFragment fragment;

    public LoginTypeClickListener(SetLoginTypeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        DeviceAuthHelper.logViewEvent(v);
        fragment.showMain();
    }
}
