package com.kt.ollehusimmanager.otaclient;

import android.os.Bundle;

/**
 * 서비스에 보낸 메시지의 응답 (결과 데이터 또는 오류 코드).
 */
interface ClientCallback {
    void onResult(int what, Bundle data);

    void onError(String code);
}
