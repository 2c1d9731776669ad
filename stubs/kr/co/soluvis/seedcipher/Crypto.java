package kr.co.soluvis.seedcipher;

import android.util.Base64;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SEED cipher library (kr.co.soluvis; not served by any registry): SEED (ECB, PKCS#7
 * padding) over the UTF-8 text, Base64 outside, from spongycastle's SEEDEngine. A key that is not a
 * 16-byte SEED key, or input that does not decrypt, gives null, as the library's failure does.
 */
public class Crypto {
    private byte[] key;

    public void setKey(String key) {
        this.key = key == null ? null : key.getBytes(StandardCharsets.UTF_8);
    }

    public String encryption(String plain) {
        byte[] out = run(true, plain == null ? null : plain.getBytes(StandardCharsets.UTF_8));
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decryption(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] out = run(false, Base64.decode(encoded, Base64.DEFAULT));
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private byte[] run(boolean encrypt, byte[] input) {
        if (input == null || key == null || key.length != 16) {
            return null;
        }
        try {
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
            cipher.init(encrypt, new KeyParameter(key));
            byte[] out = new byte[cipher.getOutputSize(input.length)];
            int n = cipher.processBytes(input, 0, input.length, out, 0);
            n += cipher.doFinal(out, n);
            byte[] result = new byte[n];
            System.arraycopy(out, 0, result, 0, n);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
