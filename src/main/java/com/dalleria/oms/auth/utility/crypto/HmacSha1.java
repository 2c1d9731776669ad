/*
 * Computes an HMAC over SHA-1 with a 64-byte block. The constructor starts the inner digest with
 * the key XOR 0x36, update streams data into it, and doFinal hashes the key XOR 0x5C followed by
 * the 20-byte inner result.
 */
package com.dalleria.oms.auth.utility.crypto;

import java.util.Arrays;

public class HmacSha1 {
    public static final int BLOCK_SIZE = 64;
    public byte[] keyBlock = new byte[64];
    public int keyLength;
    Sha1Digest innerDigest;

    public HmacSha1(byte[] key) {
        // Keys longer than 64 bytes are cut to their first 64 bytes, and shorter keys stay
        // zero-filled to the full block.
        this.keyLength = key.length > 64 ? 64 : key.length;
        System.arraycopy(key, 0, this.keyBlock, 0, this.keyLength);
        byte[] innerPad = new byte[64];
        for (int i = 0; i < 64; ++i)
            innerPad[i] = (byte) (this.keyBlock[i] ^ 0x36);
        this.innerDigest = new Sha1Digest();
        this.innerDigest.update(innerPad, 0, innerPad.length);
    }

    public void update(byte[] data) {
        this.innerDigest.update(data, 0, data.length);
    }

    public byte[] doFinal() {
        byte[] innerHash = new byte[20];
        this.innerDigest.writeDigest(innerHash, 0);
        byte[] outerPad = new byte[64];
        for (int i = 0; i < 64; ++i)
            outerPad[i] = (byte) (this.keyBlock[i] ^ 0x5C);
        Sha1Digest outerDigest = new Sha1Digest();
        outerDigest.update(outerPad, 0, outerPad.length);
        outerDigest.update(innerHash, 0, innerHash.length);
        byte[] result = new byte[20];
        outerDigest.writeDigest(result, 0);
        // The key block is zeroed here, so each instance yields one MAC, and a second doFinal
        // would pad a zero key.
        Arrays.fill(this.keyBlock, (byte) 0);
        return result;
    }
}
