package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertRegisterLoginTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    // the frequently-used certificate screen lists the store; confirming without a choice clears the setting
    @Test
    public void confirmingWithoutAChoiceClearsTheFrequentCertificate() {
        CertRegisterLoginFragment fragment = screens.open(CertRegisterLoginFragment.class, new Bundle());
        CertScreens.waitFor(() -> CertRegisterLoginFragment.getCertManager(fragment) != null
                && fragment.getView().findViewById(R.id.sv_NoCertList).getVisibility() == View.VISIBLE);
        assertEquals(-1, CertRegisterLoginFragment.getSelectedIndex(fragment));

        fragment.getView().findViewById(R.id.btn_OK).performClick();

        CertScreens.dialogShowing(R.string.frequence_cert_unset_to_frequently_used_certivicate);
    }
}
