package app.ui;

/** Rebuilds {@link NoticeActivity}'s list for the month of the date just picked. */
public class NoticeReloadRunnable implements Runnable {
    public final DatePickListener listener;

    public NoticeReloadRunnable(DatePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.owner.reload();
    }
}
