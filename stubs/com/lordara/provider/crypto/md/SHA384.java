package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/** Stand-in for the lordara provider's SHA-384 digest (outside code), over the platform digest. */
public class SHA384 extends MessageDigest {
    public SHA384() {
        super(platform("SHA-384"));
    }
}
