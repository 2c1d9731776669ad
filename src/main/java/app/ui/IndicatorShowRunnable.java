/*
 * Runnable that goes through the DaldatorHandler's owner to make its indicator view visible and
 * start the indicator. Nothing happens while indicatorView is null.
 */
package app.ui;

import android.view.View;

public class IndicatorShowRunnable implements Runnable {
    @Override
    public void run() {
        if (this.owner.owner.indicatorView != null) {
            this.owner.owner.indicatorView.setVisibility(View.VISIBLE);
            this.owner.owner.startIndicator(this.owner.owner.indicatorView);
        }
    }

    public final DaldatorHandler owner;

    public IndicatorShowRunnable(DaldatorHandler owner) {
        this.owner = owner;
    }
}
