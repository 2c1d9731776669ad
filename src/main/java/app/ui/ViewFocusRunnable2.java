package app.ui;

public class ViewFocusRunnable2 implements Runnable {
    public final CertSignFragment host;

    public void run() {
        host.titleView.requestFocus();
        host.titleView.sendAccessibilityEvent(8);
    }

    public ViewFocusRunnable2(CertSignFragment host) {
        this.host = host;
    }
}
