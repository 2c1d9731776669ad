package com.dalleria.touchen.onepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalleria.common.error.OPException;
import com.dalleria.touchen.onepass.sdk.tokenmanager.AuthKeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account token / auth-key store of the embedded SDK (AuthKeyManager). */
@RunWith(RobolectricTestRunner.class)
public class AuthKeyStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anAccountSavedWithoutAnAuthKeyCannotBeUpdated() {
        AuthKeyManager manager = new AuthKeyManager(context);
        manager.saveAuthInfo("acct01", "0000#0001", "fido", "udid", "sid");
        try {
            manager.updateAuthInfo("acct01", "0000#0001", "fido", "udid", "sid");
            fail("updated without an auth key");
        } catch (OPException e) {
            assertEquals(6056, e.getCode());
        }
    }

    @Test
    public void restoringAKeyStopsAtTheHiddenKeyMaterial() {
        try {
            new AuthKeyManager(context).restoreKey("acct01", new byte[32]);
            fail("restored without key material");
        } catch (OPException e) {
            assertEquals(6095, e.getCode());
        }
    }

    @Test
    public void signingNeedsTheKeyStoreKey() {
        // no AndroidKeyStore provider on this machine: no public key, nothing signed
        assertNull(new AuthKeyManager(context).signData(new byte[]{1, 2, 3}, "acct01", "AQID"));
    }
}
