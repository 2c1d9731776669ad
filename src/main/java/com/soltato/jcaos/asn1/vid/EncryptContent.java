package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * 개인식별번호(VID) 정보의 암호화 시 원문 데이터의 구조를 나타내는 ASN1 호환 클래스
 * */
public class EncryptContent extends ASN1Encodable {
    /**
     * Field order vid then randomNum is the encoding order, and the sequence constructor reads the
     * same two positions.
     */
    VID vid             = null;
    DERBitString randomNum  = null;

    /**
     * 입력된 개인식별번호 및 임의의 값을 이용하여 객체 생성
     * @param vid 개인식별번호(VID)
     * @param random 임의 생성된 값
     * */
    public EncryptContent(VID vid, byte[] random)
    {
        this.vid = vid;
        this.randomNum = new DERBitString(random);
    }

    /**
     * 입력된 ASN1 시퀀스를 이용하여 객체 생성
     * @param ASN1seq {@link ASN1Sequence 타입의 ASN.1 시퀀스}
     * */
    public EncryptContent(ASN1Sequence ASN1seq)
    {
        // Exactly two elements are accepted; a missing or extra element is rejected rather than
        // ignored.
        if( ASN1seq.size() != 2 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptContent"));

        // Element 0 is passed to VID.getInstance, so it must already be a VID or an ASN1Sequence;
        // anything else throws IllegalArgumentException.
        this.vid = VID.getInstance(ASN1seq.getObjectAt(0));
        this.randomNum = DERBitString.getInstance(ASN1seq.getObjectAt(1));
    }

    /**
     * 입력된 객체를 기반으로 새로운 EncryptContent 객체를 생성
     * @param obj 인스턴스화에 사용할 객체
     * */
    public static EncryptContent getInstance(Object obj)
    {
        // An existing instance is returned as is, not copied. A null argument fails both
        // instanceof tests and ends in the IllegalArgumentException below.
        if( obj instanceof EncryptContent )
            return (EncryptContent) obj;
        else if( obj instanceof ASN1Sequence )
            return new EncryptContent((ASN1Sequence) obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * 입력된 ASN1TaggedObject를 기반으로 새로운 EncryptContent 객체를 생성
     * @param obj {@link ASN1TaggedObject} 타입의 객체
     * @param isExplicit explicit tagging 여부
     * */
    public static EncryptContent getInstance(ASN1TaggedObject obj, boolean isExplicit)
    {
        return new EncryptContent(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * 암호화 원문 데이터 중 {@link VID} 객체를 리턴
     * */
    public VID getVid()
    {
        return vid;
    }

    /**
     * 암호화 원문 데이터 중 무작위 데이터 값을 리턴
     * */
    public DERBitString getRandomNum()
    {
        return randomNum;
    }

    /**
     * 현재 객체의 ASN1 객체를 리턴
     * */
    public DERObject toASN1Object()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(vid);
        v.add(randomNum);

        return new DERSequence(v);
    }
}
