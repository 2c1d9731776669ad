package com.soltato.mobile;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.pkcs12.PFX;

/**
 * 요청에 실을 PKCS#12 (PFX) 데이터.
 */
public class PfxData extends ASN1Encodable {
    private final PFX pfx;

    public PfxData(PFX pfx) {
        this.pfx = pfx;
    }

    public PFX getContent() {
        return pfx;
    }

    @Override
    public DERObject toASN1Object() {
        return pfx.toASN1Object();
    }
}
