package app.ui;

public class FocusRequestTask implements Runnable {
    public final FocusTarget owner;
    public final NoticeActivity source;

    @Override
    public void run() {
        FocusTarget.getView(this.owner).requestFocus();
        FocusTarget.getView(this.owner).sendAccessibilityEvent(8);
    }

    public FocusRequestTask(FocusTarget owner, NoticeActivity source) {
        this.owner = owner;
        this.source = source;
    }
}
