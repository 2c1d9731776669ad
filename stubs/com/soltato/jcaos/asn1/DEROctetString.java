package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): a DER OCTET STRING. */
public class DEROctetString extends ASN1OctetString {
    public DEROctetString(byte[] octets) {
        super(octets);
    }

    public DEROctetString(DEREncodable obj) {
        super(obj.getDERObject().getDEREncoded());
    }

    public static DEROctetString getInstance(Object obj) {
        ASN1OctetString s = ASN1OctetString.getInstance(obj);
        return s == null || s instanceof DEROctetString ? (DEROctetString) s : new DEROctetString(s.getOctets());
    }
}
