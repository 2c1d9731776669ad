package com.soltato.mobile;

import com.soltato.jcaos.asn1.DEREnumerated;

/**
 * 요청 방식 (ENUMERATED).
 */
public class RequestMode extends DEREnumerated {
    public RequestMode(int mode) {
        super(mode);
    }
}
