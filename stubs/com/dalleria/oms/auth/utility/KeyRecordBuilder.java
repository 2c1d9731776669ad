// Stand-in for a class of the vendor authenticator utility package (no file in the first commit): writes
// the built-in authenticator (its session description, attestation key and certificates, wrap key) into
// the authenticator database, or removes it again.
package com.dalleria.oms.auth.utility;

import android.content.Context;

import com.dalleria.oms.auth.database.AuthDBHelper;
import com.priretec.fido.model.SessionInfo;

public class KeyRecordBuilder {

    public static boolean build(Context context, SessionInfo session, byte[] attestKey, byte[][] certificates, byte[] wrapKey,
                                short type, byte index, short userVerify) {
        AuthDBHelper db = open(context);
        return db != null && db.saveRegistration(session, attestKey, certificates, wrapKey, type, index, userVerify);
    }

    public static boolean build(Context context, byte[] aaid) {
        AuthDBHelper db = open(context);
        return db != null && db.deleteAuthenticator(aaid);
    }

    /** the authenticator database, or null when it cannot be opened */
    static AuthDBHelper open(Context context) {
        try {
            return AuthDBHelper.getInstance(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
