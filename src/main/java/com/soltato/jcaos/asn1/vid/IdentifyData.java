package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1TaggedObject;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERUTF8String;
import com.soltato.jcaos.resources.Resource;

/**
 * IdentifyData 정보를 나타내는 ASN1 호환 클래스
 * */
public class IdentifyData extends ASN1Encodable {
    DERUTF8String realName      = null;
    /**
     * userInfo holds the elements of the user sequence, not the sequence itself; getUserInfo and
     * toASN1Object wrap it in a new DERSequence each time.
     */
    ASN1EncodableVector userInfo   = null;

    /**
     * 입력된 실명 및 사용자 정보를 이용하여 객체 생성
     * @param realName 실명 (UTF8 문자열권장)
     * @param userInfo ASN.1 형식의 사용자 정보
     * */
    public IdentifyData(String realName, ASN1Sequence userInfo)
    {
        // The userInfo argument must not be null, since its size is read; an empty sequence leaves
        // this vector empty.
        this.userInfo = new ASN1EncodableVector();

        this.realName = new DERUTF8String(realName);

        // add value
        for( int i=0; i<userInfo.size(); i++)
            this.userInfo.add(userInfo.getObjectAt(i));
    }

    /**
     * 입력된 ASN1 시퀀스를 이용하여 객체 생성
     * @param ASN1seq {@link ASN1Sequence 타입의 ASN.1 시퀀스}
     * */
    public IdentifyData(ASN1Sequence ASN1seq)
    {
        this.userInfo = new ASN1EncodableVector();

        // One or two elements are accepted: the real name, then an optional user sequence.
        if( ASN1seq.size() < 1 || ASN1seq.size() > 2)
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("IdentifyData"));
        
        // real name
        this.realName = DERUTF8String.getInstance(ASN1seq.getObjectAt(0));
        
        // user Info (optional)
        if(ASN1seq.size() == 2 ) {
        	// Only the children of the nested sequence are kept, so the outer wrapper is rebuilt
        	// when encoding.
        	ASN1Sequence userInfoSeq = ASN1Sequence.getInstance(ASN1seq.getObjectAt(1));
            for( int i=0; i<userInfoSeq.size(); i++)
                this.userInfo.add(userInfoSeq.getObjectAt(i));
        }
        
    }

    /**
     * 입력된 객체를 기반으로 새로운 IdentifyData 객체를 생성
     * @param obj 인스턴스화에 사용할 객체
     * */
    public static IdentifyData getInstance(Object obj)
    {
        if( obj instanceof IdentifyData )
            return (IdentifyData) obj;
        else if( obj instanceof ASN1Sequence )
            return new IdentifyData((ASN1Sequence) obj);

        throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));
    }

    /**
     * 입력된 ASN1TaggedObject를 기반으로 새로운 IdentifyData 객체를 생성
     * @param obj {@link ASN1TaggedObject} 타입의 객체
     * @param isExplicit explicit tagging 여부
     * */
    public static IdentifyData getInstance(ASN1TaggedObject obj, boolean isExplicit)
    {
        return new IdentifyData(ASN1Sequence.getInstance(obj, isExplicit));
    }

    /**
     * 입력된 값 중 실명 값을 리턴
     * */
    public DERUTF8String getRealName()
    {
        return realName;
    }

    /**
     * 사용자 정보를 담고 있는 DERSequence 객체를 리턴
     * */
    public DERSequence getUserInfo()
    {
        return new DERSequence(this.userInfo);
    }

    /**
     * 현재 객체의 ASN1 객체를 리턴
     * */
    public DERObject toASN1Object()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(realName);
        // The user sequence is always written, even when empty, so an input that had only the real
        // name re-encodes with two elements.
        v.add(new DERSequence(userInfo));

        return new DERSequence(v);
    }
}
