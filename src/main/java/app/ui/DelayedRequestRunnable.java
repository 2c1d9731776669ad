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

        String bundleId = AppConfig4.getInstance().getMainPageUrl();
        if (!bundleId.contains(R.m(""))) {
            bundleId = bundleId + net.melvivio.droidx3.library_serviceR.R.decodeString("");
        }
        bundleId = bundleId + R.m("") + 2;

        owner.activity.loadAuthUrl(bundleId, null, true);
    }
}
