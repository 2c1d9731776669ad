/*
 * Runnable that, when run, requests input focus for the owning ScreenLockPasswordFragment's title
 * view.
 */
package app.ui;

public class FocusRunnable6 implements Runnable{
    public final ScreenLockPasswordFragment owner;
    public FocusRunnable6(ScreenLockPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.titleView.requestFocus();
    }
}
