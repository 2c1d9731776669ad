package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): anything that has a DER form. */
public interface DEREncodable {
    DERObject getDERObject();
}
