package com.soltato.jcaos.asn1;

/** Stand-in for the jcaos ASN.1 library (outside code): marks a CHOICE type. */
public interface ASN1Choice {
}
