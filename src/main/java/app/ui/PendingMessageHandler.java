/*
 * Advances the payment QR fragment's countdown by one tick for each message received while its
 * remaining seconds are above zero; once they reach zero, messages are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 남은 시간이 있으면 카운트다운을 진행하는 핸들러
 */
public class PendingMessageHandler extends Handler {
    public final PaymentQrFragment owner;

    public PendingMessageHandler(PaymentQrFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (PaymentQrFragment.getRemainingSeconds(owner) > 0) {
            PaymentQrFragment.tickCountdown(owner);
        }
    }
}
