package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * 개인식별번호(VID) 정보를 나타내는 ASN1 호환 클래스
 * */
public class VID extends ASN1Encodable {
    AlgorithmIdentifier hashAlg = null;
    ASN1OctetString virtualID   = null;

    /**
     * 입력된 해쉬 알고리즘 및 개인식별번호 값을 이용하여 객체 생성
     * @param hashAlg VID 생성에 사용된 해쉬 알고리즘
     * @param vid 개인식별번호(VID)값
     * */
    public VID(AlgorithmIdentifier hashAlg, byte[] vid)
    {
       this.hashAlg = hashAlg;
       // The byte array is wrapped in a DEROctetString; getVirtualID returns that wrapper, not the
       // raw array.
       this.virtualID = new DEROctetString(vid);
    }

    /**
     * 입력된 ASN1 시퀀스를 이용하여 객체 생성
     * @param ASN1seq {@link ASN1Sequence 타입의 ASN.1 시퀀스}
     * */
    public VID(ASN1Sequence ASN1seq)
    {
        // Exactly two elements are accepted: the hash AlgorithmIdentifier at position 0 and the
        // identifier at position 1.
        if( ASN1seq.size() != 2 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("VID"));

        this.hashAlg = AlgorithmIdentifier.getInstance(ASN1seq.getObjectAt(0));
        this.virtualID = ASN1OctetString.getInstance(ASN1seq.getObjectAt(1));
    }

    /**
     * 입력된 객체를 기반으로 새로운 VID 객체를 생성
     * @param obj 클래스 초기화에 사용할 객체
     * */
    public static VID getInstance(Object obj)
    {
        // An existing instance is returned unchanged; null or another type throws
        // IllegalArgumentException.
        if( obj instanceof VID )
            return (VID) obj;
        else if( obj instanceof ASN1Sequence )
            return new VID((ASN1Sequence) obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * 입력된 ASN.1 Object를 기반으로 새로운 VID 객체 생성
     * @param obj 클래스 초기화에 사용할 {@link ASN1TaggedObject} 객체
     * @param isExplicit explicit tagging 사용 여부
     * */
    public static VID getInstance(ASN1TaggedObject obj, boolean isExplicit)
    {
        // EncryptContent reaches this class through getInstance(Object) on its first element, so
        // that element must be a VID or a sequence.
        return new VID(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * vid 생성에 사용된 해쉬 알고리즘을 나타내는 객체를 리턴
     * */
    public AlgorithmIdentifier getHashAlg()
    {
        return hashAlg;
    }

    /**
     * 개인식별번호(VID) 값을 나타내는 ASN.1 OCTET STRING 객체를 리턴
     * */
    public ASN1OctetString getVirtualID()
    {
        return virtualID;
    }

    /**
     * 현재 객체의 ASN1 객체를 리턴
     * */
    public DERObject toASN1Object()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(hashAlg);
        // Only virtualID is tagged, as [0]; hashAlg is added without a tag.
        v.add(new DERTaggedObject(0, virtualID));

        return new DERSequence(v);
    }
}
