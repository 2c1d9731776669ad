package app.ui;

public class FocusRequestRunnable3 implements Runnable {
    public final ZeroPayScanFragment target;

    public void run() {
        this.target.titleLabel.requestFocus();
        this.target.titleLabel.sendAccessibilityEvent(8);
    }

    public FocusRequestRunnable3(ZeroPayScanFragment target) {
        this.target = target;
    }
}
