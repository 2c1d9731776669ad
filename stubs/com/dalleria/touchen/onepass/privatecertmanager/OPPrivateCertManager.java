// Stand-in for the vendor private-certificate module (no file in the first commit): the bank's private
// CA is not reachable from this build, so issuing answers a failure and the signing helpers refuse,
// in the forms the callers handle (result code other than 1200, OPException).
package com.dalleria.touchen.onepass.privatecertmanager;

import android.content.Context;
import android.os.Bundle;

import com.dalleria.common.error.OPException;
import com.dalleria.touchen.onepass.privatecertmanager.callback.IOPResultCallback;

public class OPPrivateCertManager {
    /** result code of a request the private CA did not answer */
    public static final int RESULT_NOT_AVAILABLE = 1500;

    public OPPrivateCertManager() {
    }

    public OPPrivateCertManager(Context context) {
    }

    public void issue(byte[] publicKey, String rlCode, String authCode, String rlAddress, IOPResultCallback callback) {
        callback.onResult(RESULT_NOT_AVAILABLE, "private certificate authority not available", new Bundle());
    }

    public byte[] getAthenticatedAttributes(byte[] certPolicyOIDs, byte[] pdfBytes, byte[] certificate, byte[] transferData) throws OPException {
        throw new OPException("private certificate not available", RESULT_NOT_AVAILABLE);
    }

    public byte[] p7SignFromP1Sign(byte[] p1Signed, byte[] certPolicyOIDs, byte[] certificate, byte[] transferData, boolean ec) throws OPException {
        throw new OPException("private certificate not available", RESULT_NOT_AVAILABLE);
    }

    public byte[] pdfSignFromP1Sign(byte[] p1Signed, byte[] pdfBytes, byte[] certificate, byte[] transferData, boolean ec) throws OPException {
        throw new OPException("private certificate not available", RESULT_NOT_AVAILABLE);
    }
}
