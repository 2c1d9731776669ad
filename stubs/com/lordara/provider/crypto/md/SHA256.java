package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import java.security.NoSuchAlgorithmException;

/** Stand-in for the lordara provider's SHA-256 digest (outside code), over the platform digest. */
public class SHA256 extends MessageDigest {
    public SHA256() throws NoSuchAlgorithmException {
        super("SHA-256");
    }
}
