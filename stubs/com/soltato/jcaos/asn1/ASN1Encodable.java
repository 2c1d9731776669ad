package com.soltato.jcaos.asn1;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the jcaos ASN.1 library (outside code): the base of ASN.1 types; the DER coding is
 * done by spongycastle (org.spongycastle.asn1) through DERObject.
 */
public abstract class ASN1Encodable implements DEREncodable {
    public abstract DERObject toASN1Object();

    @Override
    public DERObject getDERObject() {
        return toASN1Object();
    }

    public byte[] getEncoded() throws IOException {
        return toASN1Object().toPrimitive().getEncoded();
    }

    public byte[] getDEREncoded() {
        try {
            return toASN1Object().toPrimitive().getEncoded("DER");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getDEREncoded());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DEREncodable && Arrays.equals(getDEREncoded(), ((DEREncodable) o).getDERObject().getDEREncoded());
    }
}
