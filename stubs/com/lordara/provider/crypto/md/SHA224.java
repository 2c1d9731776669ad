package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import java.security.NoSuchAlgorithmException;

/** Stand-in for the lordara provider's SHA-224 digest (outside code), over the platform digest. */
public class SHA224 extends MessageDigest {
    public SHA224() throws NoSuchAlgorithmException {
        super("SHA-224");
    }
}
