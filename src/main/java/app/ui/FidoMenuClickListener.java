/*
 * Click handler that picks a menu target and, when it finds one, shows a notice dialog whose
 * button runs a MenuNavigateClickListener carrying that target.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;

public class FidoMenuClickListener implements View.OnClickListener {
    public final BaseFragment owner;

    public FidoMenuClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        DeviceAuthHelper.logViewEvent(v);
        String url = null;
        // When AppConfig.pendingAction is 0 a fixed target is used and the tag is ignored;
        // otherwise the tag must be a String or the cast throws ClassCastException.
        if (AppConfig.pendingAction == 0) {
            url = ResponseToWebview.unscrambleText("");
        } else {
            // the menu target is stored in the clicked view's tag
            url = (String) v.getTag();
        }
        // A null or empty target shows no dialog at all.
        if (url == null || url.length() == 0) return;
        AlertHelper2.showNotice(
                owner.loginFragment.getContext(),
                owner.loginFragment.loadString(R.string.default_alert_title),
                owner.loginFragment.loadString(R.string.login_fido_alert_goto_menu),
                new MenuNavigateClickListener(this, url));
    }
}
