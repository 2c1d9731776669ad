package com.seldanex.android.ubpay.module.process;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay module's step callback (outside code): the shortcuts hand the result
 * (and the answer, when there is one) to onEndEvent.
 */
public abstract class MocaModuleCallback {
    public abstract void onEndEvent(MessageContainer container, int errorCode);

    public void endEvent(int errorCode) {
        onEndEvent(null, errorCode);
    }

    public void endEvent(MessageContainer container, int errorCode) {
        onEndEvent(container, errorCode);
    }
}
