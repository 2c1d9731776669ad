package app.ui;

import android.view.View;

/**
 * Stop button handler for the player dialog. If no player is available it closes the dialog;
 * otherwise it calls StopContinue on the player. Any exception is logged and swallowed, so a
 * failed stop leaves the dialog open.
 */
public class StopClickListener implements View.OnClickListener {
    public final PlayerDialog player;
    public final PlayerDialog dialog;

    public StopClickListener(PlayerDialog player, PlayerDialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clicked) {
        DeviceAuthHelper.logViewEvent(clicked);
        try {
            Object animator2 = PlayerDialog.getPlayer(this.player);
            if (animator2 == null) {
                this.dialog.dismiss();
                return;
            }
            // The player is fetched again rather than reusing animator2, and the earlier null
            // check covers only the first fetch.
            PlayerDialog.getPlayer(this.player).StopContinue();
        } catch (Exception e) {
            Logger2.logDebug(androidx.drawerlayout.R.m("") + e.getLocalizedMessage());
        }
    }
}
