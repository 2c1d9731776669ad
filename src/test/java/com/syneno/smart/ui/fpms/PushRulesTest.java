package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;

import java.util.HashMap;

import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.smart.sqlite.SqliteTxService;
import local.server.LocalFpmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
