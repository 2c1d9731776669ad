package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.X509Certificate;


@RunWith(RobolectricTestRunner.class)
public class CertStoreRulesTest {
    private CertificateManager store() {
        return new CertificateManager(RuntimeEnvironment.getApplication());
    }

    // the list entries are CertInfo.toString() records; the key filter matches by serial number only with its key
    @Test
    public void listsAndFiltersTheStore() throws Exception {
        X509Certificate cert = CertScreens.storeCertificate("Hong", "pass-13579");
        String serial = cert.getSerialNumber().toString(16);
        String[] all = store().getUserCertLists();
        assertEquals(1, all.length);
        assertTrue(all[0].startsWith("index=0&user=Hong&issuer=TestCA"));
        assertEquals(1, store().getUserCertListFilter("SERIAL_NUMBER=" + serial).length);
        assertEquals(0, store().getUserCertListFilter(serial).length);
        assertEquals(1, store().getCACertFilter("", "").length);
        assertEquals(0, store().getCACertFilter("OtherCA", "").length);
    }

    // the PKCS#12 export opens only with its password; a wrong one is NOT_MATCHED_PASSWORD, garbage INVALID_PKCS12_FORMAT
    @Test
    public void pkcs12ImportChecksPasswordAndFormat() throws Exception {
        CertScreens.storeCertificate("Hong", "pass-13579");
        String p12 = store().exportCertificate_v12(0, "pass-13579".toCharArray(), 1);
        assertTrue(store().deleteUserCert(0));
        assertEquals(0, store().getUserCertLists().length);
        try {
            store().importCertificate_v12(p12, "wrong-pass".toCharArray(), 1);
            fail();
        } catch (INIXSAFEException e) {
            assertEquals(INIXSAFEException.NOT_MATCHED_PASSWORD, e.getErrorCode());
        }
        try {
            store().importCertificate_v12("bm90IGEgcGtjczEy", "pass-13579".toCharArray(), 1);
            fail();
        } catch (INIXSAFEException e) {
            assertEquals(INIXSAFEException.INVALID_PKCS12_FORMAT, e.getErrorCode());
        }
        assertTrue(store().importCertificate_v12(p12, "pass-13579".toCharArray(), 1));
        assertTrue(store().checkSignCertPassword(0, "pass-13579".toCharArray(), 1));
        assertFalse(store().checkSignCertPassword(0, "pass-24680".toCharArray(), 1));
    }
}
