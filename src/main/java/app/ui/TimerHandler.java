/*
 * Handler that ignores the contents of whatever message it receives and tells its SessionTimer to
 * notify state 2.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {
    public final SessionTimer controller;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.controller.notifyState(2);
    }

    public TimerHandler(SessionTimer controller) {
        this.controller = controller;
    }
}
