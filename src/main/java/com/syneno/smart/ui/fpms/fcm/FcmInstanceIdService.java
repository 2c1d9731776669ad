/*
 * Saves the refreshed Firebase instance-ID token to preferences under a key from R.m each time
 * Firebase issues a new one; the token itself is not passed to the log call.
 */
package com.syneno.smart.ui.fpms.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import me.dm7.barcodescanner.core.R;

import app.ui.CertLogger;
import app.ui.PrefManager;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // 토큰 정보를 가져온다.
        String token = FirebaseInstanceId.getInstance().getToken();
        CertLogger.logInfo(R.m(""));


        // 토큰 정보를 Preference 에 저장한다.
        PrefManager pm = PrefManager.getInstance(this);
        pm.setString(com.dalleria.touchen.onepass.sdk.R.m(""), token);
    }
}
