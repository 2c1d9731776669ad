package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;
import com.syneno.smart.ui.fpms.pushbox.PushBox;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;

import kr.co.cynenia.fpms.server.LocalFpmsServer;
import kr.co.cynenia.smart.sqlite.SqliteTxService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppConfig3;

/** P5: the push box page opens in its web view; the badge counts the unread push box messages. */
@RunWith(RobolectricTestRunner.class)
public class PushBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalFpmsServer server;

    @Before
    public void setUp() throws Exception {
        server = PushTestSupport.startApp();
        // as KNBPushService and BaseMainActivity.initPushService open the push box database
        SqliteTxService.getSharedInstanceForInit(app, "", 2, new DefaultSqliteDelegateForDDL(), null, null,
                new DefaultSqliteTxListener(), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PushBox message(String id, String time) {
        PushBox box = new PushBox();
        box.setMsgId(id);
        box.setLtChDtti(time);
        return box;
    }

    @Test
    public void badgeCountsUnreadMessages() {
        PushBoxDao.getInstance(app).insertData(message("1", "20261214100000"));
        PushBoxDao.getInstance(app).insertData(message("2", "20261214110000"));
        assertEquals(2, PushBoxCommander.getBadgeCountLocal(app));

        PushBoxCommander.setReadMsg(app, "20261214100000");
        assertEquals(1, PushBoxCommander.getBadgeCountLocal(app));
    }

    @Test
    public void pushBoxPageOpens() {
        FPMSWebActivity activity = Robolectric.buildActivity(FPMSWebActivity.class,
                new Intent(app, FPMSWebActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(AppConfig3.serverFullUrl));
    }
}
