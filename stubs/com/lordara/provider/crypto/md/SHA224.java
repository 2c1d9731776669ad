package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/** Stand-in for the lordara provider's SHA-224 digest (outside code), over the platform digest. */
public class SHA224 extends MessageDigest {
    public SHA224() {
        super(platform("SHA-224"));
    }
}
