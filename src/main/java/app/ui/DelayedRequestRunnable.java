/*
 * When run, clears the in-progress flag and restarts the timeout timer. It then builds the main
 * page URL, appending one decoded piece only when a decoded marker is missing, then another piece
 * and the number 2. Finally it loads that URL for authentication.
 */
package app.ui;

import androidx.core.R;

public class DelayedRequestRunnable implements Runnable
{
    public final SessionTimeoutTask owner;

    public DelayedRequestRunnable(SessionTimeoutTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        AppConfig.inProgress = false;
        AppConfig.startTimer();

        String mainPageUrl = AppConfig4.getInstance().getMainPageUrl();
        if (!mainPageUrl.contains(R.m(""))) {
            mainPageUrl = mainPageUrl + net.melvivio.droidx3.library_serviceR.R.decodeString("");
        }
        mainPageUrl = mainPageUrl + R.m("") + 2;

        owner.activity.loadAuthUrl(mainPageUrl, null, true);
    }
}
