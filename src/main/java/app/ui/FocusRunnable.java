package app.ui;

public class FocusRunnable implements Runnable {
    public final PaymentQrFragment owner;

    @Override
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(8);
    }

    public FocusRunnable(PaymentQrFragment owner) {
        this.owner = owner;
    }
}
