// Stand-in for a class of the vendor authenticator utility package (no file in the first commit): the
// same enrolment as KeyRecordBuilder under the names AuthSetup uses.
package com.dalleria.oms.auth.utility;

import android.content.Context;

import com.priretec.fido.model.SessionInfo;

public class AuthProcessor {

    public static boolean enroll(Context context, SessionInfo session, byte[] attestKey, byte[][] certificates, byte[] wrapKey,
                                 short type, byte index, short userVerify) {
        return KeyRecordBuilder.build(context, session, attestKey, certificates, wrapKey, type, index, userVerify);
    }

    public static boolean check(Context context, byte[] aaid) {
        return KeyRecordBuilder.build(context, aaid);
    }
}
