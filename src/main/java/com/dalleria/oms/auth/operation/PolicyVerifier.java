package com.dalleria.oms.auth.operation;

import com.dalleria.oms.auth.database.AuthConfig;

import java.security.MessageDigest;

/**
 * Checks the user-verification token the ASM hands to a register or sign command against the
 * authenticator's configuration: a token is needed; when the configuration holds an issued token it
 * must be that one and still within its lifetime (seconds).
 */
public class PolicyVerifier {

    public static boolean verify(AuthConfig config, byte[] token) {
        if (config == null || token == null || token.length == 0) {
            return false;
        }
        byte[] issued = config.getTokenValue();
        if (issued == null) {
            return true;
        }
        if (config.getTokenLifetime() > 0
                && System.currentTimeMillis() > config.getTokenCreationTime() + config.getTokenLifetime() * 1000L) {
            return false;
        }
        return MessageDigest.isEqual(issued, token);
    }
}
