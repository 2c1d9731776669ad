// Stand-in for the SAS scraping engine's AbstractCrypto (vendor code that no registry serves).
package kr.co.solledor.sasapi.crypt;

import java.nio.charset.StandardCharsets;

import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.util.Base64;

/**
 * Text cipher used by the engine's scripts: enc() gives the prefix followed by the Base64 of the
 * encrypted UTF-8 text, dec() reverses it. Subclasses supply the block cipher.
 */
public abstract class AbstractCrypto {
    public static final int BINARY_MODE = 0;
    public static final int BASE64_MODE = 1;

    private String prefix = "";
    private int binaryMode = BASE64_MODE;

    public abstract byte[] innerEncrypt(byte[] data) throws Exception;

    public abstract byte[] innerDecrypt(byte[] data) throws Exception;

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setBinaryMode(int binaryMode) {
        this.binaryMode = binaryMode;
    }

    /** Encrypts text; null when the cipher fails. */
    public String enc(String text) {
        try {
            byte[] encrypted = innerEncrypt(text.getBytes(StandardCharsets.UTF_8));
            String body = binaryMode == BASE64_MODE ? new String(Base64.encode(encrypted), StandardCharsets.ISO_8859_1)
                    : new String(encrypted, StandardCharsets.ISO_8859_1);
            return prefix + body;
        } catch (Exception e) {
            return null;
        }
    }

    public String dec(String text) throws SASException {
        if (text == null) {
            throw new SASException("8000F104", "no data");
        }
        String body = text.startsWith(prefix) ? text.substring(prefix.length()) : text;
        try {
            byte[] encrypted = binaryMode == BASE64_MODE ? Base64.decode(body) : body.getBytes(StandardCharsets.ISO_8859_1);
            return new String(innerDecrypt(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SASException("8000F104", e);
        }
    }
}
