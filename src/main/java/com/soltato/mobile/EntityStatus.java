/*
 * An ASN.1 enumerated status restricted to 0 or 1; any other value throws
 * IllegalArgumentException.
 */
package com.soltato.mobile;

import com.soltato.jcaos.asn1.DEREnumerated;

public final class EntityStatus extends DEREnumerated {
    public EntityStatus(int paramInt) {
        super(paramInt);
        if ((paramInt < 0) || (paramInt > 1))
            throw new IllegalArgumentException("The MREntityStatus is invalid");
    }
}
