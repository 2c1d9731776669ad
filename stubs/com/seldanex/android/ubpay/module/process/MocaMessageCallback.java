package com.seldanex.android.ubpay.module.process;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay module's telegram callback (outside code): the server's answer (null when
 * none came) and the error code (0 = done).
 */
public interface MocaMessageCallback {
    void onEndEvent(MessageContainer container, int errorCode);
}
