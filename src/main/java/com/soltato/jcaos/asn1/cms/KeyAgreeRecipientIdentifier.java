/*
 * Holds one of two recipient identifier forms, an IssuerAndSerialNumber or a
 * RecipientKeyIdentifier, in the single field kari. The issuer form encodes as its own untagged
 * sequence, while the key-identifier form is wrapped in implicit tag [0]. getInstance tells the
 * two forms apart in the same way.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Choice;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

public class KeyAgreeRecipientIdentifier extends ASN1Encodable implements ASN1Choice {
	DEREncodable kari = null;

	public KeyAgreeRecipientIdentifier(IssuerAndSerialNumber iasn) {
		this.kari = iasn;
	}
	
	public KeyAgreeRecipientIdentifier(RecipientKeyIdentifier rki) {
		this.kari = rki;
	}
	
	/**
	 * An ASN1TaggedObject is taken as the key-identifier form: it is unwrapped and its content is
	 * passed to RecipientKeyIdentifier.getInstance.
	 */
	public static KeyAgreeRecipientIdentifier getInstance(Object obj) {
		if(obj instanceof KeyAgreeRecipientIdentifier)
			return (KeyAgreeRecipientIdentifier)obj;
		else if(obj instanceof IssuerAndSerialNumber)
			return new KeyAgreeRecipientIdentifier((IssuerAndSerialNumber)obj);
		else if(obj instanceof ASN1TaggedObject)
			return new KeyAgreeRecipientIdentifier(RecipientKeyIdentifier.getInstance(((ASN1TaggedObject)obj).getObject()));
		else
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static KeyAgreeRecipientIdentifier getInstance(ASN1TaggedObject obj, boolean flag) {
		return getInstance((ASN1Sequence)obj.getObject());
	}
	
	public DEREncodable getKeyAgreeRecipientIdentifier() {
		return this.kari;
	}
	
	/**
	 * A kari that is not an IssuerAndSerialNumber is encoded under implicit tag [0], which is the
	 * tagged form getInstance reads back.
	 */
	@Override
	public DERObject toASN1Object() {
		if(this.kari instanceof IssuerAndSerialNumber)
			return ((IssuerAndSerialNumber)this.kari).toASN1Object();
		else
			return new DERTaggedObject(false, 0, this.kari);
	}
}
