package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.resources.Resource;

/**
 * 암호화된 개인식별번호(VID) 정보와 관련 정보를 담고 있는 ASN1 호환 클래스
 * */
public class EncryptedVID extends ASN1Encodable
{
    /**
     * version stays null unless decoded; getVersion then reports 0, and toASN1Object writes it
     * only when it is nonzero.
     */
    DERInteger version 	      		= null;
    AlgorithmIdentifier vidHashAlg	= null;
    AlgorithmIdentifier vidEncAlg 	= null;
    IssuerAndSerialNumber certID	= null;
    ASN1OctetString encryptedVID	= null;

    /**
     * 생성자
     * @param vidHashAlg 해쉬 알고리즘 {@link AlgorithmIdentifier}
     * @param vidEncAlg 암호화 시 사용된 대칭키 관련 정보와 암호화 알고리즘을 나타내는 AlgorithmIdentifier
     * @param certID	암호화에 사용된 공개키에 대응하는 개인키를 가진 사용자의 인증서
     * @param encryptedContent 암호화된 VID 데이터
     * */
    public EncryptedVID(AlgorithmIdentifier vidHashAlg, AlgorithmIdentifier vidEncAlg,
            IssuerAndSerialNumber certID, byte[] encryptedContent)
    {
        // This constructor never sets version, so objects built here always encode without tag
        // [0].
        this.vidHashAlg 	= vidHashAlg;
        this.vidEncAlg 		= vidEncAlg;
        this.certID 		= certID;
        this.encryptedVID	= new DEROctetString(encryptedContent);
    }

    /**
     * 입력된 시퀀스를 기반으로 EncryptedVID 객체 생성
     * @param ASN1seq 클래스 초기화에 사용할 ASN1 시퀀스
     * */
    public EncryptedVID(ASN1Sequence ASN1seq)
    {
        // argCount starts at the element count and drops by one per field read; it must end at
        // zero. E.g. 5 elements with both optional fields give 5 - 5 = 0, while 6 elements leave 1
        // and are rejected.
        int index = 0, argCount = ASN1seq.size();

        // version is OPTIONAL
        if( ((DERTaggedObject) ASN1seq.getObjectAt(index)).getTagNo() == 0 )
        {
            // The tag check above casts the element to DERTaggedObject, so an untagged element
            // fails with ClassCastException rather than IllegalArgumentException.
            this.version = DERInteger.getInstance((DERTaggedObject) ASN1seq.getObjectAt(index++), true);
            argCount--;
        }

        // OID for hash algorithm is OPTIONAL
        if( ((DERTaggedObject) ASN1seq.getObjectAt(index)).getTagNo() == 1 )
        {
            this.vidHashAlg = AlgorithmIdentifier.getInstance((DERTaggedObject) ASN1seq.getObjectAt(index++), true);
            argCount--;
        }

        // others are MUST
        if( ((DERTaggedObject) ASN1seq.getObjectAt(index)).getTagNo() != 2 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("vidEncAlg", 2));

        // Tags must appear in ascending order 0 to 4; only 0 and 1 may be skipped, and a wrong tag
        // number names the expected field in the error.
        this.vidEncAlg = AlgorithmIdentifier.getInstance((DERTaggedObject) ASN1seq.getObjectAt(index++), true);
        argCount--;

        if( ((DERTaggedObject) ASN1seq.getObjectAt(index)).getTagNo() != 3 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("certID", 3));

        this.certID = IssuerAndSerialNumber.getInstance((DERTaggedObject) ASN1seq.getObjectAt(index++), true);
        argCount--;

        if( ((DERTaggedObject) ASN1seq.getObjectAt(index)).getTagNo() != 4 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidTagNo("encryptedVID", 4));

        this.encryptedVID = ASN1OctetString.getInstance((DERTaggedObject) ASN1seq.getObjectAt(index++), true);
        argCount--;

        // Tags are checked only in order, so any element left after tag [4] keeps argCount nonzero
        // and the sequence is rejected.
        if( argCount != 0 )
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("EncryptedVID"));
    }

    /**
     * 입력된 객체를 기반으로 새로운 EncryptedVID 객체를 생성
     * @param obj 클래스 초기화에 사용할 객체
     * */
    public static EncryptedVID getInstance(Object obj)
    {
        if( obj instanceof EncryptedVID )
            return (EncryptedVID) obj;
        else if( obj instanceof ASN1Sequence )
            return new EncryptedVID((ASN1Sequence) obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * 입력된 ASN.1 Object를 기반으로 새로운 EncryptedVID 객체 생성
     * @param obj 클래스 초기화에 사용할 {@link ASN1TaggedObject} 객체
     * @param isExplicit explicit tagging 사용 여부
     * */
    public static EncryptedVID getInstance(ASN1TaggedObject obj, boolean isExplicit)
    {
        return new EncryptedVID(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * 프로토콜 명세의 버전을 나타내는 DERInteger 타입의 객체를 리턴
     * */
    public DERInteger getVersion()
    {
        // version : default 0
        return (version == null) ? (new DERInteger(0)) : (version);
    }

    /**
     * vid 해쉬 알고리즘 관련 정보를 담고 있는 {@link AlgorithmIdentifier} 객체 리턴
     * */
    public AlgorithmIdentifier getVidHashAlg()
    {
        return vidHashAlg;
    }

    /**
     * vid 암호화 알고리즘 관련 정보를 담고 있는 {@link AlgorithmIdentifier} 객체 리턴
     * */
    public AlgorithmIdentifier getVidEncAlg()
    {
        return vidEncAlg;
    }

    /**
     * VID의 주인을 나타내는 인증서 정보를 나타내는 {@link IssuerAndSerialNumber}객체 리턴
     * */
    public IssuerAndSerialNumber getCertID()
    {
        return certID;
    }

    /**
     * 암호화된 VID 정보를 나타내는 ASN.1 octet string 객체를 리턴
     * */
    public ASN1OctetString getEncryptedVID()
    {
        return encryptedVID;
    }

    /**
     * 현재 객체의 ASN1 객체를 리턴
     * */
    public DERObject toASN1Object()
    {
        // version is omitted when 0, the same default getVersion returns, so a decoded [0] holding
        // 0 re-encodes without it.
        ASN1EncodableVector v = new ASN1EncodableVector();

        // version is OPTIONAL : if value is 0, then omit tag
        if( (this.version != null) && (this.version.getValue().intValue() != 0) )
            v.add(new DERTaggedObject(0, this.version));

        // hash alg id is OPTIONAL : if alg is null, then omit tag
        if( this.vidHashAlg != null )
            v.add(new DERTaggedObject(1, vidHashAlg));

        // Fields go out under the tags 2, 3 and 4 that the sequence constructor checks, so this
        // order must match the parse order.
        v.add(new DERTaggedObject(2, vidEncAlg));
        v.add(new DERTaggedObject(3, certID));
        v.add(new DERTaggedObject(4, encryptedVID));

        return new DERSequence(v);
    }
}
