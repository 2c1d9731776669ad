package com.dalleria.oms.auth.utility.crypto;

/**
 * Key derivation of the Samsung Pass helper: the same PBKDF2 as {@link KeyDeriver}.
 */
public class KeyDerivation extends KeyDeriver {
}
