package app.ui;

public class FocusRequestRunnable3 implements Runnable {
    public final ZeroPayScanFragment target;

    public void run() {
        this.target.focusView.requestFocus();
        this.target.focusView.sendAccessibilityEvent(8);
    }

    public FocusRequestRunnable3(ZeroPayScanFragment target) {
        this.target = target;
    }
}
