/*
 * Process-wide singleton that holds one string and restarts a timeout each time a new string is
 * stored, so TimerHandler receives message 0 only after that long passes without another store.
 * notifyState cancels the pending timeout and clears the string on events 0 and 2, and passes
 * every event to the listener.
 */
package app.ui;

import android.os.Handler;

public class SessionTimer {
    private String data = "";
    /**
     * Defaults to 60 seconds; a new value takes effect at the next storeAndRestartTimer call.
     */
    private int timeoutMillis = 60000;
    private static SessionTimer instance = new SessionTimer();
    private TimerCallback listener = null;
    private Handler handler = new TimerHandler(this);

    public void notifyState(int event) {
        // states 0 and 2 stop the timer and clear the stored data
        if (event == 0 || 2 == event) {
            handler.removeMessages(0);
            data = "";
        }

        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    private SessionTimer() {
    }

    public void setListener(TimerCallback listener) {
        this.listener = listener;
    }

    public void storeAndRestartTimer(String data) {
        this.data = data;
        // The pending message is removed first so that only one timeout is ever queued.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, timeoutMillis);
    }

    public static SessionTimer getInstance() {
        return instance;
    }

    public boolean hasData() {
        return !("").equals(data);
    }

    public byte[] getDataBytes() {
        return data.getBytes();
    }
}
