/*
 * Pairs an issuer Name with a serial number and converts them to and from a two-element ASN.1
 * sequence, issuer first. Instances come from a parsed sequence, from a Name and a BigInteger, or
 * from getInstance. getInstance passes existing instances through and rejects any type other than
 * ASN1Sequence.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

public class IssuerAndSerialNumber extends ASN1Encodable {
	Name issuer = null;
	DERInteger serialNumber = null;
	
	/**
	 * Exactly two elements are accepted: element 0 is parsed as the issuer and element 1 as the
	 * serial number.
	 */
	public IssuerAndSerialNumber(ASN1Sequence seq) {
		if(seq.size() != 2)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("IssuerAndSerialNumber"));
		this.issuer = Name.getInstance(seq.getObjectAt(0));
		this.serialNumber = DERInteger.getInstance(seq.getObjectAt(1));
	}
	
	public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber) {
		this.issuer = issuer;
		this.serialNumber = new DERInteger(serialNumber);
	}
	
	public static IssuerAndSerialNumber getInstance(Object obj) {
		if(obj instanceof IssuerAndSerialNumber)
			return (IssuerAndSerialNumber)obj;
		else if(obj instanceof ASN1Sequence)
			return new IssuerAndSerialNumber((ASN1Sequence)obj);
		else
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public Name getIssuer() {
		return this.issuer;
	}

	public DERInteger getSerialNumber() {
		return this.serialNumber;
	}
	
	/**
	 * Encodes in the same order the sequence constructor reads, so a parsed value re-encodes with
	 * the same layout.
	 */
	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();

		v.add(this.issuer);
		v.add(this.serialNumber);
		
		return new DERSequence(v);
	}
}
