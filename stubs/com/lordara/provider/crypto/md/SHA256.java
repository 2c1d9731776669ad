package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/** Stand-in for the lordara provider's SHA-256 digest (outside code), over the platform digest. */
public class SHA256 extends MessageDigest {
    public SHA256() {
        super(platform("SHA-256"));
    }
}
