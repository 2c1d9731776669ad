package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/** Stand-in for the lordara provider's SHA-512 digest (outside code), over the platform digest. */
public class SHA512 extends MessageDigest {
    public SHA512() {
        super(platform("SHA-512"));
    }
}
