package app.ui;

public class FocusRunnable2 implements Runnable {
    public final CertFragment2 owner;

    public FocusRunnable2(CertFragment2 ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void run() {
        owner.titleView.requestFocus();
        owner.titleView.sendAccessibilityEvent(8);
    }
}
