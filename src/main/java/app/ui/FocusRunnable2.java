package app.ui;

public class FocusRunnable2 implements Runnable {
    public final BaseFragment2 owner;

    public FocusRunnable2(BaseFragment2 ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void run() {
        owner.focusView.requestFocus();
        owner.focusView.sendAccessibilityEvent(8);
    }
}
