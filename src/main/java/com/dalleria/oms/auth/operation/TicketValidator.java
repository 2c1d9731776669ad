package com.dalleria.oms.auth.operation;

import com.dalleria.oms.auth.database.AuthConfig;

/**
 * The sign command's user-verification ticket is checked like the register command's token.
 */
public class TicketValidator {

    public static boolean verify(AuthConfig config, byte[] ticket) {
        return PolicyVerifier.verify(config, ticket);
    }
}
