/*
 * Wraps LoginFragment.runPendingTask in a Runnable so that it can be posted and run later.
 */
package app.ui;

public class DeferredCallRunnable2 implements Runnable {

    public final LoginFragment host;

    public DeferredCallRunnable2(final LoginFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.runPendingTask();
    }
}
