// Stand-in for a class of the vendor authenticator token package (no file in the first commit): issues
// the user-verification token after a successful verification and records it (value, time) in the
// authenticator's configuration, where the register / sign commands check it.
package com.dalleria.oms.auth.token;

import android.content.Context;

import com.dalleria.oms.auth.database.AuthConfig;
import com.dalleria.oms.auth.database.AuthDBHelper;

import java.security.SecureRandom;

public class UvTokenProvider {

    public byte[] getUvToken(Context context, byte[] verifiedData, byte[] aaid) {
        byte[] token = new byte[32];
        new SecureRandom().nextBytes(token);
        AuthDBHelper db = open(context);
        if (db != null) {
            AuthConfig config = db.loadConfig(aaid);
            if (config != null) {
                config.setTokenValue(token);
                config.setTokenCreationTime(System.currentTimeMillis());
                if (!db.updateConfig(config)) {
                    return null;
                }
            }
        }
        return token;
    }

    /** the authenticator database, or null when it cannot be opened */
    private static AuthDBHelper open(Context context) {
        try {
            return context == null ? null : AuthDBHelper.getInstance(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
