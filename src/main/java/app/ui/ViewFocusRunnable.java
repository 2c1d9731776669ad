package app.ui;

public class ViewFocusRunnable implements Runnable {
    public final CertIssueFragment fragment;

    public ViewFocusRunnable(CertIssueFragment fragment) { this.fragment = fragment; }
    @Override public void run() { this.fragment.titleView.requestFocus(); this.fragment.titleView.sendAccessibilityEvent(8); }
}
