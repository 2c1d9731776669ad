package com.dalleria.touchen.onepass.sdk.common;

import com.dalleria.touchen.onepass.sdk.StringDecoder;

/**
 * Supplies the SDK's key material used to unwrap restored keys.
 */
public class KeyMaterialProvider {
    public String getKeyMaterial() {
        return StringDecoder.decodeString("");
    }
}
