package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.resources.Resource;

/**
 * 개인식별번호(VID) 발급 시 Hash 처리된 데이터의 값을 나타내는 ASN1 호환 클래스
 * */
public class HashContent extends ASN1Encodable {
    /**
     * idn is encoded as a PrintableString, so the String given to the constructor must fit that
     * character set.
     */
    DERPrintableString idn  = null;
    DERBitString randomNum  = null;

    /**
     * 입력된 실명번호 및 임의의 값을 이용하여 객체 생성
     * @param idn 실명번호값
     * @param random 임의 생성된 값
     * */
    public HashContent(String idn, byte[] random)
    {
        this.idn = new DERPrintableString(idn);
        this.randomNum = new DERBitString(random);
    }

    /**
     * 입력된 ASN1 시퀀스를 이용하여 객체 생성
     * @param ASN1seq {@link ASN1Sequence 타입의 ASN.1 시퀀스}
     * */
    public HashContent(ASN1Sequence ASN1seq)
    {
        // Exactly two elements are accepted, in the order toASN1Object writes them: idn, then
        // randomNum.
        if( ASN1seq.size() != 2 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("HashContent"));

        this.idn = DERPrintableString.getInstance(ASN1seq.getObjectAt(0));
        this.randomNum = DERBitString.getInstance(ASN1seq.getObjectAt(1));
    }

    /**
     * 입력된 객체를 기반으로 새로운 HashContent 객체를 생성
     * @param obj 인스턴스화에 사용할 객체
     * */
    public static HashContent getInstance(Object obj)
    {
        // An instance is returned without copying; null or any non-sequence object throws
        // IllegalArgumentException.
        if( obj instanceof HashContent )
            return (HashContent) obj;
        else if( obj instanceof ASN1Sequence )
            return new HashContent((ASN1Sequence) obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * 입력된 ASN1TaggedObject를 기반으로 새로운 HashContent 객체를 생성
     * @param obj {@link ASN1TaggedObject} 타입의 객체
     * @param isExplicit explicit tagging 여부
     * */
    public static HashContent getInstance(ASN1TaggedObject obj, boolean isExplicit)
    {
        return new HashContent(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * 실명번호(IDN) 값을 리턴
     * */
    public DERPrintableString getIdn()
    {
        return idn;
    }

    /**
     * 해쉬 원문 데이터 중 랜덤 데이터 값을 리턴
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

        // Field order here must match the positions the sequence constructor reads.
        v.add(idn);
        v.add(randomNum);

        return new DERSequence(v);
    }
}
