package app.ui;

public class FocusRequestRunnable implements Runnable {
    public final ViewClickListener target;

    public void run() {
        target.view.requestFocus();
        target.view.sendAccessibilityEvent(8);
    }

    public FocusRequestRunnable(ViewClickListener target) {
        this.target = target;
    }
}
