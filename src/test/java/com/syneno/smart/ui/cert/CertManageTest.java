package com.syneno.smart.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.syneno.csb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.CertCopyConfirmListener;
import app.ui.CompleteFragment;

@RunWith(RobolectricTestRunner.class)
public class CertManageTest {
    private CertScreens screens;

    @Before
    public void setUp() {
        screens = new CertScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    // the manage screen loads the store; without certificates it shows the import/issue block,
    // and delete asks for a certificate first
    @Test
    public void manageScreenListsTheStoreAndDeleteNeedsASelection() {
        CertManageFragment fragment = screens.open(CertManageFragment.class, new Bundle());
        CertScreens.waitFor(() -> CertManageFragment.getCertManager(fragment) != null
                && fragment.getView().findViewById(R.id.sv_NoCertList).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_CertListView).getVisibility());
        assertEquals(0, CertManageFragment.getCertManager(fragment).getUserCertLists().length);

        fragment.getView().findViewById(R.id.btn_CertDelete).performClick();
        CertScreens.dialogShowing(R.string.cert_manage_choose_certificate);
    }

    // the result screen of a deletion shows the deleted-certificate page
    @Test
    public void completeScreenShowsTheDeletionResult() {
        Bundle args = new Bundle();
        args.putInt("", 769);
        CompleteFragment complete = screens.open(CompleteFragment.class, args);
        assertTrue(CertScreens.shows(complete.getView(), screens.main().getString(R.string.complete_view_delete_cert)));
        assertTrue(CertScreens.shows(complete.getView(), screens.main().getString(R.string.cert_manage_title)));
    }

    // copying to the USIM service: the service app is absent, so the copy ends with the failure notice
    @Test
    public void copyThroughTheUsimServiceReportsTheAbsentService() {
        CertManageFragment fragment = screens.open(CertManageFragment.class, new Bundle());
        CertScreens.waitFor(() -> fragment.getView().findViewById(R.id.sv_NoCertList).getVisibility() == View.VISIBLE);

        new CertCopyConfirmListener(fragment).onClick(null, DialogInterface.BUTTON_POSITIVE);

        CertScreens.dialogShowing(R.string.daldator_common_result_fail);
        assertNotNull(fragment.loadingDialog);
        assertTrue(!fragment.loadingDialog.isShowing());
    }
}
