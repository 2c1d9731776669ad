/*
 * Makes the progress view of the handler's owner visible and shows it, doing nothing while that
 * view is null.
 */
package app.ui;

import android.view.View;

public class ShowProgressRunnable implements Runnable
{
    public final CertVerifyHandler owner;

    public ShowProgressRunnable(CertVerifyHandler owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if (owner.owner.progressView != null) {
            owner.owner.progressView.setVisibility(View.VISIBLE);
            owner.owner.showView(owner.owner.progressView);
        }
    }
}
