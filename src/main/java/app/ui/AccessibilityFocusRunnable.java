package app.ui;

public class AccessibilityFocusRunnable implements Runnable {
    @Override
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(8);
    }

    public final CertIssueFragment2 owner;

    public AccessibilityFocusRunnable(CertIssueFragment2 owner) {
        this.owner = owner;
    }
}
