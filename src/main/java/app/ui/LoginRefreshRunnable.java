/*
 * When run, calls refresh on the owning login fragment.
 */
package app.ui;

public class LoginRefreshRunnable implements Runnable {
    public final LoginFragment owner;

    public LoginRefreshRunnable(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override  // java.lang.Runnable
    public void run() {
        this.owner.refresh();
    }
}
