package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.*;

/** CMS 버전 (INTEGER). */
public class CMSVersion extends DERInteger {
    public CMSVersion(int version) {
        super(version);
    }

    public static CMSVersion getInstance(Object obj) {
        if (obj == null || obj instanceof CMSVersion) {
            return (CMSVersion) obj;
        }
        return new CMSVersion(DERInteger.getInstance(obj).getValue().intValue());
    }
}
