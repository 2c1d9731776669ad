/*
 * Handles a click by logging the view and checking whether the package manager has a launch intent
 * for a package. When one exists, a Bundle holding the user id and the ints 261 and 1025 is stored
 * in certFragment.pendingArgs and sent through the fragment's navigator. Otherwise a confirm
 * dialog is shown, and its OpenUriClickListener gets this listener.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.R;

public class LaunchAppClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public LaunchAppClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));
        if (fragment.certFragment.getContext().getPackageManager().getLaunchIntentForPackage(androidx.gridlayout.R.m(""))
                != null) {
            // The Bundle is kept on certFragment rather than in a local variable, so the same
            // object stays reachable after sendMessage.
            fragment.certFragment.pendingArgs = new Bundle();
            fragment.certFragment.pendingArgs.putInt(R.m(""), LoginFragment.getUserId(fragment.certFragment));
            fragment.certFragment.pendingArgs.putInt(androidx.gridlayout.R.m(""), 261);
            fragment.certFragment.pendingArgs.putInt(R.m(""), 1025);
            LoginFragment.getNavigator(fragment.certFragment).sendMessage(fragment.certFragment.pendingArgs);
        } else {
            AlertHelper.showConfirm(fragment.certFragment.getContext(),
                    fragment.certFragment.getResString(com.syneno.csb.R.string.default_alert_title),
                    fragment.certFragment.getResString(com.syneno.csb.R.string.block_not_install_app),
                    new OpenUriClickListener(this));
        }
    }
}
