package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.resources.Resource;
import com.soltato.math.BigInteger;

/**
 * IssuerAndSerialNumber 정보를 나타내는 ASN1 호환 클래스
 * */
public class IssuerAndSerialNumber extends ASN1Encodable {
    Name issuer             = null;
    DERInteger serialNumber = null;

    /**
     * 입력된 값을 기반으로 IssuerAndSerialNumber 객체 생성
     * @param issuer 인증서 서명자 정보
     * @param serialNumber 인증서의 일련번호값
     * */
    public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber)
    {
        this.issuer = issuer;
        // Both constructors store the serial number as a DERInteger, so getSerialNumber returns
        // the same type whichever was used.
        this.serialNumber = new DERInteger(serialNumber);
    }

    /**
     * 입력된 값을 기반으로 IssuerAndSerialNumber 객체 생성
     * @param issuer 인증서 서명자 정보
     * @param serialNumber 인증서의 일련번호값
     * */
    public IssuerAndSerialNumber(Name issuer, byte[] serialNumber)
    {
        this.issuer = issuer;
        this.serialNumber = new DERInteger(serialNumber);
    }

    /**
     * 입력된 ASN.1 Sequence를 기반으로 IssuerAndSerialNumber를 생성
     * @param seq IssuerAndSerialNumber 초기화에 사용할 시퀀스
     * */
    public IssuerAndSerialNumber(ASN1Sequence seq)
    {
        // check value
        if( seq.size() != 2 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("IssuerAndSerialNumber"));

        // The size check above guarantees both positions exist; issuer must be at 0 and
        // serialNumber at 1.
        this.issuer = Name.getInstance(seq.getObjectAt(0));
        this.serialNumber = DERInteger.getInstance(seq.getObjectAt(1));
    }

    /**
     * 입력된 객체를 기반으로 새로운 IssuerAndSerialNumber 객체를 생성
     * @param obj 클래스 초기화에 사용할 객체
     * */
    public static IssuerAndSerialNumber getInstance(Object obj)
    {
        // An existing instance is returned as is; null or any other type throws
        // IllegalArgumentException.
        if( obj instanceof IssuerAndSerialNumber )
            return (IssuerAndSerialNumber) obj;
        else if( obj instanceof ASN1Sequence )
            return new IssuerAndSerialNumber((ASN1Sequence) obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * 입력된 ASN.1 Object를 기반으로 새로운 IssuerAndSerialNumber 객체 생성
     * @param obj 클래스 초기화에 사용할 {@link ASN1TaggedObject} 객체
     * @param isExplicit explicit tagging 사용 여부
     * */
    public static IssuerAndSerialNumber getInstance(ASN1TaggedObject obj, boolean isExplicit)
    {
        // EncryptedVID reads its certID field through this method, with isExplicit true under tag
        // [3].
        return new IssuerAndSerialNumber(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * 현재 객체의 ASN1Object 타입의 객체를 리턴
     * */
    public DERObject toASN1Object()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        // The field order here must match the sequence constructor, which reads issuer at position
        // 0 and serialNumber at 1.
        v.add(this.issuer);
        v.add(this.serialNumber);

        return new DERSequence(v);
    }

    /**
     * 인증서 발급자 정보를 나타내는 Name 객체 리턴
     * */
    public Name getIssuer()
    {
        return this.issuer;
    }

    /**
     * 현재 객체가 나타내는 인증서의 일련번호값을 리턴
     * */
    public DERInteger getSerialNumber()
    {
        return this.serialNumber;
    }
}
