/*
 * Stores a string as DER octet-string bytes in the default charset and reads it back as text;
 * digest2 hashes bytes with the named digest algorithm.
 */
package com.soltato.mobile;

import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.crypto.MessageDigest;

public class DigestHolder {
    /**
     * Stays null after the no-argument constructor or a null argument, and getText needs it set.
     */
    private DEROctetString value = null;

    public DigestHolder(String paramString) {
        if (paramString != null)
            this.value = new DEROctetString(paramString.getBytes());
    }

    public final String getText() {
        return new String(this.value.getOctets());
    }

    public DigestHolder() {
    }

    public static byte[] digest2(String paramString, byte[] paramArrayOfByte) throws Exception {
        return MessageDigest.getInstance(paramString).digest(paramArrayOfByte);
    }
}
