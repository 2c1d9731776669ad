package com.soltato.jcaos.asn1;

import java.io.IOException;

/** Stand-in for the jcaos ASN.1 library (outside code): SEQUENCE. */
public abstract class ASN1Sequence extends DERObject {
    protected final ASN1EncodableVector items;

    protected ASN1Sequence(ASN1EncodableVector items) {
        this.items = items == null ? new ASN1EncodableVector() : items;
    }

    public int size() {
        return items.size();
    }

    public DEREncodable getObjectAt(int i) {
        return items.get(i);
    }

    public static ASN1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Sequence) {
            return (ASN1Sequence) obj;
        }
        if (obj instanceof byte[]) {
            return fromByteArray((byte[]) obj);
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof ASN1Sequence) {
            return (ASN1Sequence) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("not a SEQUENCE: " + obj.getClass().getName());
    }

    public static ASN1Sequence getInstance(ASN1TaggedObject obj, boolean explicit) {
        if (explicit) {
            return getInstance(obj.getObject());
        }
        return (ASN1Sequence) DERObject.fromPrimitive(
                org.spongycastle.asn1.ASN1Sequence.getInstance(obj.toTagged(), false));
    }

    public static ASN1Sequence fromByteArray(byte[] data) {
        try {
            return getInstance(DERObject.fromPrimitive(org.spongycastle.asn1.ASN1Primitive.fromByteArray(data)));
        } catch (IOException e) {
            throw new IllegalArgumentException("bad SEQUENCE encoding: " + e.getMessage());
        }
    }

    @Override
    public org.spongycastle.asn1.ASN1Primitive toPrimitive() {
        return new org.spongycastle.asn1.DERSequence(items.toPrimitives());
    }
}
