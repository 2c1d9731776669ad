/*
 * Logs the tapped view, then starts the controller held by the login type setup fragment.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.login.SetLoginTypeFragment;

public class LoginTypeClickListener2 implements View.OnClickListener {
    public final SetLoginTypeFragment owner;

    public LoginTypeClickListener2(SetLoginTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        SetLoginTypeFragment.getController(owner).start();
    }
}
