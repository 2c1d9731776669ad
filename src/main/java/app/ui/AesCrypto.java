/*
 * Encrypts and decrypts byte arrays with a symmetric javax.crypto Cipher whose key is built once,
 * in the constructor, from a salt and the source string. After the constructor fills secretKey,
 * each innerEncrypt or innerDecrypt call creates a new Cipher, keys it from secretKey's bytes and
 * processes the whole input in a single doFinal call.
 */
package app.ui;

import androidx.asynclayoutinflater.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kr.co.solledor.sasapi.crypt.AbstractCrypto;

public class AesCrypto extends AbstractCrypto {
    public String secretKey = null;
    public String source = null;
    public byte[] saltBytes = R.m("").getBytes();
    public byte[] partBytes = null;
    public byte[] ivBytes = null;

    @Override
    public byte[] innerEncrypt(byte[] data) throws Exception {
        // The key bytes come from String.getBytes() with the platform default charset, so
        // encrypting and decrypting only match when both sides turn the same secretKey into the
        // same bytes.
        SecretKeySpec secretKeySpec = new SecretKeySpec(this.secretKey.getBytes(), R.m(""));
        Cipher instance = Cipher.getInstance(me.dm7.barcodescanner.zxing.R.decode(""));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, secretKeySpec);
        return instance.doFinal(data);
    }

    public AesCrypto(String source) {
        this.source = source;
        // the key is derived from the salt and two values computed from the source
        this.partBytes = DigestUtil.getInstance().xorWithHash(this.source);
        this.ivBytes = DigestUtil.getInstance().toEncodedBytes(this.source);
        this.secretKey = DigestUtil.getInstance().transformText(new String(this.saltBytes), new String(this.partBytes), new String(this.ivBytes));
        setPrefix(me.dm7.barcodescanner.zxing.R.decode(""));
    }

    @Override
    public byte[] innerDecrypt(byte[] data) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(this.secretKey.getBytes(), R.m(""));
        Cipher instance = Cipher.getInstance(me.dm7.barcodescanner.zxing.R.decode(""));
        // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or bad padding shows up as an exception from
        // doFinal, which the method passes on.
        instance.init(2, secretKeySpec);
        return instance.doFinal(data);
    }
}
