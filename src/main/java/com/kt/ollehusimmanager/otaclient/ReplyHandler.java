package com.kt.ollehusimmanager.otaclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 서비스의 응답 메시지를 보낸 요청의 콜백(일련번호 arg2)으로 넘긴다.
 */
final class ReplyHandler extends Handler {
    private final UFinClientBase owner;

    ReplyHandler(UFinClientBase owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Object callback;
        synchronized (owner) {
            callback = owner.pendingCallbacks.remove(msg.arg2);
        }
        if (callback instanceof ClientCallback) {
            ((ClientCallback) callback).onResult(msg.what, msg.getData());
        }
    }
}
