package com.kt.ollehusimmanager.otaclient;

import android.os.Bundle;
import android.os.Message;

/**
 * UsimLib 요청의 응답을 호출한 앱의 Handler 로 전한다 (what = 요청 코드, 오류면 arg1 = 오류 코드).
 */
final class ClientCallbackListener implements ClientCallback {
    private final UsimLib lib;

    ClientCallbackListener(UsimLib lib) {
        this.lib = lib;
    }

    @Override
    public void onResult(int what, Bundle data) {
        if (lib.handler != null) {
            Message message = lib.handler.obtainMessage(what);
            message.setData(data);
            lib.handler.sendMessage(message);
        }
    }

    @Override
    public void onError(String code) {
        if (lib.handler != null) {
            Message message = lib.handler.obtainMessage(-1);
            message.arg1 = Integer.parseInt(code);
            lib.handler.sendMessage(message);
        }
    }
}
