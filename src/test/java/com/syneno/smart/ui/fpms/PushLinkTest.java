package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;
import com.syneno.smart.ui.fpms.receiver.LinkReceiver;

import kr.co.cynenia.smart.sqlite.SqliteTxService;
import local.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.CertInfo2;

/**
 * A push's link action is broadcast to LinkReceiver, which looks the push up in the push box
 * to build the link. That lookup is a hidden query: the job stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalFpmsServer server;

    @Before
    public void setUp() throws Exception {
        server = PushTestSupport.startApp();
        SqliteTxService.getSharedInstanceForInit(app, "", 2, new DefaultSqliteDelegateForDDL(), null, null,
                new DefaultSqliteTxListener(), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linkActionLooksThePushUp() {
        // action and extras under the names LinkReceiver reads
        Intent link = new Intent(app.getPackageName() + androidx.arch.core.R.m(""))
                .putExtra(androidx.arch.core.R.m(""), CertInfo2.xorMask(""));
        RuntimeException stop = null;
        try {
            new LinkReceiver().onReceive(app, link);
        } catch (RuntimeException e) {
            stop = e;
        }
        assertTrue(stop != null && String.valueOf(stop.getMessage()).contains("SQLite"));
    }
}
