/*
 * Routes a tap by the owning CompleteFragment's pageType. Values 772 or 774 open the splash image
 * URL from AppConfig4 externally, 769 returns to the main screen, and any other value only hides
 * the keyboard.
 */
package app.ui;

import android.view.View;

public class NavigationClickListener implements View.OnClickListener {
    public final CompleteFragment owner;

    public NavigationClickListener(CompleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        if (this.owner.pageType == 772 || this.owner.pageType == 774) {
            CompleteFragment.getRouter(this.owner).openExternalUrl(AppConfig4.getInstance().getSplashImage());
        } else if (this.owner.pageType == 769) {
            this.owner.showMain();
        } else {
            CompleteFragment.getNavigator(this.owner).hideKeyboard();
        }
    }
}
