// Stand-in for the OnePass biometric certificate manager (package not in the tree): no biometric
// certificate is issued on this device, so every signature request answers "no certificate".
package com.dalleria.touchen.onepass.biocertmanager;

import android.content.Context;
import android.os.Bundle;

import com.dalleria.common.error.OPException;

public class OPBioCertManager {
    public static final int RESULT_NO_CERTIFICATE = 6065;

    public OPBioCertManager(Context context) {
    }

    private static Bundle noCertificate() {
        Bundle result = new Bundle();
        result.putInt("resultCode", RESULT_NO_CERTIFICATE);
        result.putString("resultMsg", "");
        return result;
    }

    public Bundle p7Sign(byte[] data, byte[] publicKey, byte[] pinSalt, byte[] akData, byte[] signReqDt) throws OPException {
        return noCertificate();
    }

    public Bundle pdfSign(byte[] data, byte[] publicKey, byte[] pinSalt, byte[] akData, byte[] signReqDt) throws OPException {
        return noCertificate();
    }

    public Bundle p1Sign(byte[] data, byte[] publicKey, byte[] pinSalt, byte[] akData, byte[] signReqDt) throws OPException {
        return noCertificate();
    }
}
