/*
 * Makes the owner's stored view visible and passes it to the owner's showView, doing nothing while
 * that view is null.
 */
package app.ui;

import android.view.View;

public class ShowViewTask implements Runnable {
    public final CertVerifyHandler holder;

    public ShowViewTask(CertVerifyHandler holder) {
        this.holder = holder;
    }

    public void run() {
        if (this.holder.owner.view != null) {
            this.holder.owner.view.setVisibility(View.VISIBLE);
            this.holder.owner.showView(this.holder.owner.view);
        }
    }
}
