package com.dalleria.oms.auth.utility.crypto;

/**
 * Opens / re-seals password-protected key files: the same procedures as {@link PasswordEnvelope}.
 */
public class KeyLoader extends PasswordEnvelope {
}
