/*
 * Runnable that routes the main activity by AppConfig.paused. When it is set, the runnable posts a
 * drawer close if the drawer is open, then shows LoginFragment with a bundle holding the keypad
 * public key and the value 2561. Otherwise it loads the configured splash image page.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.ui.fpms.web.RequestFromWebview;
import com.dalleria.oms.R;

public class NavigateRunnable implements Runnable {

    public final NetfunnelListener2 host;

    public NavigateRunnable(NetfunnelListener2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (AppConfig.paused) {
            if (this.host.activity.drawerLayout.isDrawerOpen(this.host.activity.drawerMenu)) {
                MainHandler.post(new CloseDrawerRunnable(this));
            }

            Bundle bundle = new Bundle();
            bundle.putString(R.m(""), RequestFromWebview.unscrambleText(""));
            bundle.putString(R.m(""), AppConfig4.getInstance().getKeypadPublicKey());
            bundle.putString(RequestFromWebview.unscrambleText(""), "");
            bundle.putString(R.m(""), RequestFromWebview.unscrambleText(""));
            bundle.putInt(R.m(""), 2561);
            host.activity.showFragment(LoginFragment.class, bundle);
        } else {
            this.host.activity.loadPage(AppConfig4.getInstance().getSplashImage(), null, true);
        }
    }
}
