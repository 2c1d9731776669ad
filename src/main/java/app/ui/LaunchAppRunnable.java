/*
 * Checks whether an app with a fixed package name is installed. If it is, builds a result bundle
 * on the login fragment and sends it through the fragment's navigator. If not, shows a confirm
 * dialog whose answer goes to an install prompt listener.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.psb.R;

public class LaunchAppRunnable implements Runnable {

    public final BaseFragment holder;

    public LaunchAppRunnable(BaseFragment baseFragment) {
        this.holder = baseFragment;
    }

    @Override
    public void run() {
        // getLaunchIntentForPackage returns null when no launchable app with that package is
        // installed, which selects the prompt branch.
        if (holder.loginFragment.getContext().getPackageManager().getLaunchIntentForPackage(R.decode("")) != null) {
            // A fresh bundle replaces any earlier one on the fragment and carries the user id plus
            // the fixed numbers 261 and 1025 under three keys.
            this.holder.loginFragment.resultBundle = new Bundle();
            this.holder.loginFragment.resultBundle.putInt(com.dalleria.touchen.onepass.sdk.R.m(""), LoginFragment.getUserId(this.holder.loginFragment));
            this.holder.loginFragment.resultBundle.putInt(R.decode(""), 261);
            this.holder.loginFragment.resultBundle.putInt(com.dalleria.touchen.onepass.sdk.R.m(""), 1025);
            LoginFragment.getNavigator(this.holder.loginFragment).sendMessage(this.holder.loginFragment.resultBundle);
            return;
        }
        AlertHelper2.showConfirm(this.holder.loginFragment.getContext(), this.holder.loginFragment.loadString(com.syneno.csb.R.string.default_alert_title), this.holder.loginFragment.loadString(com.syneno.csb.R.string.block_not_install_app), new InstallPromptListener(this));
    }
}
