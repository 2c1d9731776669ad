// Stand-in for the SAS scraping engine's SeedPublic (vendor code that no registry serves).
package kr.co.solledor.sasapi.crypt;

import java.security.MessageDigest;
import java.util.Arrays;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

/**
 * SEED (CBC, PKCS#7 padding) cipher whose 128-bit key and IV are derived from shared random bytes:
 * SHA-256 of the bytes, first half the key, second half the IV.
 */
public class SeedPublic extends AbstractCrypto {
    private byte[] key;
    private byte[] iv;

    public void driveKeyFromByteArray(byte[] seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
            key = Arrays.copyOfRange(digest, 0, 16);
            iv = Arrays.copyOfRange(digest, 16, 32);
        } catch (Exception e) {
            key = null;
            iv = null;
        }
    }

    @Override
    public byte[] innerEncrypt(byte[] data) throws Exception {
        return process(true, data);
    }

    @Override
    public byte[] innerDecrypt(byte[] data) throws Exception {
        return process(false, data);
    }

    private byte[] process(boolean encrypt, byte[] data) throws Exception {
        if (key == null) {
            throw new IllegalStateException("no key");
        }
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        length += cipher.doFinal(out, length);
        return Arrays.copyOf(out, length);
    }
}
