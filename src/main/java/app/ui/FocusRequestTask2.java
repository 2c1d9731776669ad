package app.ui;

public class FocusRequestTask2 implements Runnable {
    public final OrderTokenFragment owner;

    public FocusRequestTask2(OrderTokenFragment orderTokenFragment) {
        this.owner = orderTokenFragment;
    }

    @Override  // java.lang.Runnable
    public void run() {
        this.owner.titleView.requestFocus();
        // 8 = AccessibilityEvent.TYPE_VIEW_FOCUSED
        this.owner.titleView.sendAccessibilityEvent(8);
    }
}
