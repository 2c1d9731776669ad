package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import java.security.NoSuchAlgorithmException;

/** Stand-in for the lordara provider's SHA-512 digest (outside code), over the platform digest. */
public class SHA512 extends MessageDigest {
    public SHA512() throws NoSuchAlgorithmException {
        super("SHA-512");
    }
}
