/*
 * Runnable that makes the handler host's cert layout visible and passes it to showCertList; if the
 * layout is null it does nothing.
 */
package app.ui;

import android.view.View;

public class ShowRefreshViewTask implements Runnable {
    public final DaldatorMessageHandler owner;

    @Override
    public void run() {
        if (owner.host.daldatorCertLayout != null) {
            owner.host.daldatorCertLayout.setVisibility(View.VISIBLE);
            owner.host.showCertList(owner.host.daldatorCertLayout);
        }
    }

    public ShowRefreshViewTask(DaldatorMessageHandler owner) {
        this.owner = owner;
    }
}
