package com.soltato.jcaos.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the jcaos ASN.1 library (outside code): reads DER values one after another. */
public class ASN1InputStream {
    private final org.spongycastle.asn1.ASN1InputStream in;

    public ASN1InputStream(byte[] data) {
        this.in = new org.spongycastle.asn1.ASN1InputStream(data);
    }

    public ASN1InputStream(InputStream stream) {
        this.in = new org.spongycastle.asn1.ASN1InputStream(stream);
    }

    /** The next value, or null at the end. */
    public DERObject readObject() throws IOException {
        org.spongycastle.asn1.ASN1Primitive p = in.readObject();
        return p == null ? null : DERObject.fromPrimitive(p);
    }

    public void close() throws IOException {
        in.close();
    }
}
