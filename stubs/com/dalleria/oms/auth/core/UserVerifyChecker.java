// Stand-in for a class of the vendor authenticator core package (no file in the first commit): decides
// whether a cached user-verification token may stand in for a new verification.
package com.dalleria.oms.auth.core;

import android.content.Context;

import com.dalleria.oms.auth.database.AuthConfig;
import com.dalleria.oms.auth.database.AuthDBHelper;

import java.security.MessageDigest;

public class UserVerifyChecker {

    private static AuthConfig config(Context context, byte[] aaid) {
        AuthDBHelper db = open(context);
        return db == null ? null : db.loadConfig(aaid);
    }

    private static boolean expired(AuthConfig config) {
        return config.getTokenLifetime() <= 0
                || System.currentTimeMillis() > config.getTokenCreationTime() + config.getTokenLifetime() * 1000L;
    }

    /** a verification is needed unless a token is issued and still within its lifetime */
    public boolean needsVerification(Context context, byte[] aaid) {
        AuthConfig config = config(context, aaid);
        return config == null || config.getTokenValue() == null || expired(config);
    }

    public boolean verifyToken(Context context, byte[] token, byte[] aaid) {
        AuthConfig config = config(context, aaid);
        return config != null && token != null && config.getTokenValue() != null && !expired(config)
                && MessageDigest.isEqual(config.getTokenValue(), token);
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
