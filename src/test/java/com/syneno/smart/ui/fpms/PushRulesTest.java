package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;

import java.lang.reflect.Field;
import java.util.HashMap;

import kr.co.cynenia.fpms.FPMSOptions;
import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.fpms.PushMessage;
import kr.co.cynenia.smart.sqlite.SqliteTxService;
import local.server.LocalFpmsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ui.AppConfig3;
import app.ui.PushUtils;

/** Rules the push jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noAnswerFromThePushServerLeavesTheServiceAsItIs() throws Exception {
        LocalFpmsServer server = PushTestSupport.startApp();
        server.stop();
        // 3: BaseMainActivity.initPushService neither starts nor stops the service
        assertEquals(3, PushUtils.isPushRegistered(app, new HashMap<>()));
    }

    @Test
    public void blankMemberIdIsRefused() throws Exception {
        PushTestSupport.startApp().stop();
        assertThrows(IllegalArgumentException.class, () -> FPMSSdk.startService(" ", KNBPushService.class));
    }

    @Test
    public void pushBoxQueryWithoutItsParameterIsRefused() throws Exception {
        PushTestSupport.startApp().stop();
        SqliteTxService db = SqliteTxService.getSharedInstanceForInit(app, "", 2, new DefaultSqliteDelegateForDDL(),
                null, null, new DefaultSqliteTxListener(), true);
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> db.queryForSingleData("SELECT COUNT(*) FROM PUSH_BOX WHERE MSG_ID = #{id}", new HashMap<>()));
        assertTrue(e.getMessage().contains("Unbound parameter"));
    }

    // a server on https is reached over TLS for its push messages too
    @Test
    public void brokerIsReachedOverTlsWhenTheServerIs() throws Exception {
        PushTestSupport.startApp().stop();
        String plain = AppConfig3.serverBaseUrl;
        AppConfig3.serverBaseUrl = "https://127.0.0.1";
        try {
            PushUtils.initApp(app);
            Field options = FPMSSdk.class.getDeclaredField("fpmsOptions");
            options.setAccessible(true);
            assertArrayEquals(new String[] {"ssl://127.0.0.1:8883"}, ((FPMSOptions) options.get(null)).getServerURIs());
        } finally {
            AppConfig3.serverBaseUrl = plain;
            PushUtils.initApp(app);
        }
    }

    // a release build (log level off) keeps what a push says out of the log
    @Test
    public void releaseBuildKeepsThePushOutOfTheLog() throws Exception {
        PushTestSupport.startApp().stop();
        KNBPushService service = Robolectric.setupService(KNBPushService.class);
        ShadowLog.clear();
        service.onMessageReceived(new PushMessage(new JSONObject().put("text", "balance 1,000"), false, service));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("balance 1,000")));
    }
}
