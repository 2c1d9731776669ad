// Stand-in for a class of the vendor common library (no file in the first commit): SHA-256.
package com.dalleria.common.crypto;

import java.security.MessageDigest;

public class OPSha256 {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
