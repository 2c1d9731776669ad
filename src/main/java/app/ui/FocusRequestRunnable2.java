package app.ui;

public class FocusRequestRunnable2 implements Runnable {
    @Override
    public void run() {
        this.owner.titleView.requestFocus();
        this.owner.titleView.sendAccessibilityEvent(8);
    }

    public final BcQrCodeFragment owner;

    public FocusRequestRunnable2(BcQrCodeFragment owner) {
        this.owner = owner;
    }
}
