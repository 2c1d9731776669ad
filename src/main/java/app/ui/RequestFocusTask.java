/*
 * Runnable that requests focus on the owning ScreenLockSettingFragment's title view when it runs.
 */
package app.ui;

public class RequestFocusTask implements Runnable {
    public final ScreenLockSettingFragment owner;

    @Override
    public void run() {
        ScreenLockSettingFragment.getTitleView(this.owner).requestFocus();
    }

    public RequestFocusTask(ScreenLockSettingFragment owner) {
        this.owner = owner;
    }
}
