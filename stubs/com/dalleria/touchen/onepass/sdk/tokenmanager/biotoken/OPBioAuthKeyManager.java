// Stand-in for the OnePass biometric auth-key store (package not in the tree): a device on which no
// biometric signing key was ever issued, so it holds no key data, PIN salt or public key.
package com.dalleria.touchen.onepass.sdk.tokenmanager.biotoken;

import android.content.Context;

import com.dalleria.common.error.OPException;

public class OPBioAuthKeyManager {
    private static OPBioAuthKeyManager instance;

    public static synchronized OPBioAuthKeyManager getInstance(Context context) throws OPException {
        if (instance == null) {
            instance = new OPBioAuthKeyManager();
        }
        return instance;
    }

    public static synchronized void Release() {
        instance = null;
    }

    public byte[] getServiceAkData() throws OPException {
        return null;
    }

    public byte[] getPinSalt() throws OPException {
        return null;
    }

    public byte[] getPublicKey() throws OPException {
        return null;
    }
}
