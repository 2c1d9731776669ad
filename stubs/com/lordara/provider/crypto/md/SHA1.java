package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/** Stand-in for the lordara provider's SHA-1 digest (outside code), over the platform digest. */
public class SHA1 extends MessageDigest {
    public SHA1() {
        super(platform("SHA-1"));
    }
}
