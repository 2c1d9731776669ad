/*
 * Models a CMS enveloped-data value: a version, optional originator info, recipient infos,
 * encrypted content info and optional unprotected attributes. The class turns these fields into an
 * ASN.1 sequence and back. toASN1Object writes the fields in the same order the sequence
 * constructor reads them. The two optional parts are implicitly tagged [0] and [1] and are left
 * out when null.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

public class EnvelopedData extends ASN1Encodable {
	DERInteger version = null;
	OriginatorInfo originatorInfo = null;
	RecipientInfos recipientInfos = null;
	EncryptedContentInfo encryptedContentInfo = null;
	UnprotectedAttributes unprotectedAttrs = null;
	
	public EnvelopedData(int version, OriginatorInfo originatorInfo, 
			RecipientInfos recipientInfos, EncryptedContentInfo encryptedContentInfo, 
			UnprotectedAttributes unprotectedAttrs) {
		this.version = new CMSVersion(version);
		if(originatorInfo != null)
			this.originatorInfo = originatorInfo;
		this.recipientInfos = recipientInfos;
		this.encryptedContentInfo = encryptedContentInfo;
		if(unprotectedAttrs != null)
			this.unprotectedAttrs = unprotectedAttrs;
	}
	
	public EnvelopedData(ASN1Sequence seq) {
		// Three mandatory elements plus up to two optional ones give the allowed size of 3 to 5,
		// so any other size is rejected before anything is read.
		if(seq.size() < 3 || seq.size() > 5)
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EnvelopedData"));
		
		// number of optional elements present beyond the three mandatory ones
		int remainCnt = seq.size() - 3;
		
		this.version = CMSVersion.getInstance(seq.getObjectAt(0));
		// cntr is the index of the next unread element, and it moves past originatorInfo only when
		// tag [0] is found. Example: a 5-element sequence starts with remainCnt 2. originatorInfo
		// at index 1 leaves remainCnt 1 and cntr 2, recipientInfos and encryptedContentInfo take
		// indexes 2 and 3, and index 4 becomes unprotectedAttrs. A 4-element sequence that has
		// originatorInfo drops remainCnt to 0, so no unprotectedAttrs is read.
		int cntr = 1;
		// optional [0] originatorInfo
		if(remainCnt > 0 && seq.getObjectAt(cntr) instanceof ASN1TaggedObject
				&& ((ASN1TaggedObject)seq.getObjectAt(cntr)).getTagNo() == 0) {
			this.originatorInfo = OriginatorInfo.getInstance((ASN1TaggedObject)seq.getObjectAt(cntr++), false);
			remainCnt--;
		}
		
		this.recipientInfos = RecipientInfos.getInstance(seq.getObjectAt(cntr++));
		this.encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(cntr++));
		// optional [1] unprotectedAttrs
		if(remainCnt > 0 && ((ASN1TaggedObject)seq.getObjectAt(cntr)).getTagNo() == 1)
			this.unprotectedAttrs = UnprotectedAttributes.getInstance((ASN1TaggedObject)seq.getObjectAt(cntr), false);
	}
	
	/**
	 * Leaves originatorInfo and unprotectedAttrs null, so neither appears in the encoding.
	 */
	public EnvelopedData(int version, RecipientInfos recipientInfos, EncryptedContentInfo encryptedContentInfo) {
		this(version, null, recipientInfos, encryptedContentInfo, null);
	}
	
	/**
	 * Returns an existing instance as is and parses an ASN1Sequence. Every other type, null
	 * included, gets an IllegalArgumentException.
	 */
	public static EnvelopedData getInstance(Object obj) {
		if(obj instanceof EnvelopedData)
			return (EnvelopedData)obj;
		else if(obj instanceof ASN1Sequence)
			return new EnvelopedData((ASN1Sequence)obj);
		else
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
	}

	public static EnvelopedData getInstance(ASN1TaggedObject obj, boolean flag) {
		return getInstance(ASN1Sequence.getInstance(obj, flag));
	}
	
	public DERInteger getVerion() {
		return this.version;
	}

	public OriginatorInfo getOriginatorInfo() {
		return this.originatorInfo;
	}

	public RecipientInfos getRecipientInfos() {
		return this.recipientInfos;
	}

	public EncryptedContentInfo getEncryptedContentInfo() {
		return this.encryptedContentInfo;
	}

	public UnprotectedAttributes getUnprotectedAttrs() {
		return this.unprotectedAttrs;
	}
	
	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(this.version);
		// The false flag makes both tags implicit, matching the false the sequence constructor
		// passes when it reads these parts back.
		if(this.originatorInfo != null)
			v.add(new DERTaggedObject(false, 0, this.originatorInfo));
		v.add(this.recipientInfos);
		v.add(this.encryptedContentInfo);
		if(this.unprotectedAttrs != null)
			v.add(new DERTaggedObject(false, 1, this.unprotectedAttrs));
		
        return new DERSequence(v);
	}
}
