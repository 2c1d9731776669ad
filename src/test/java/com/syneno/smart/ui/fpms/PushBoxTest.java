package com.syneno.smart.ui.fpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.pushbox.DefaultJsonConvert;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;
import com.syneno.smart.ui.fpms.pushbox.PushBox;
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;
import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;
import com.syneno.smart.ui.fpms.utils.JsAction;
import com.syneno.smart.ui.fpms.utils.SelectDateActivity;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.util.ArrayList;
import java.util.List;

import kr.co.cynenia.smart.sqlite.SqliteTxService;
import local.server.LocalFpmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig3;
import app.ui.MainHandler;

/**
 * The push box page opens in its web view, a date picked in the month grid goes back to it, the
 * badge counts the unread push box messages and opening a message's detail marks it read.
 */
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
    public void aPushWithoutItsNotifyPartIsStillConverted() throws Exception {
        PushBox box = message("1", "20261214100000");
        assertTrue(new DefaultJsonConvert(app).generateJsonForNotify(box, "").startsWith("{"));
    }

    @Test
    public void badgeCountsUnreadMessages() {
        PushBoxDao.getInstance(app).insertData(message("1", "20261214100000"));
        PushBoxDao.getInstance(app).insertData(message("2", "20261214110000"));
        // the page asks the bridge for the badge count
        List<String> scripts = new ArrayList<>();
        MainHandler.ensureHandler();
        new KNBJSInterface(app, PushTestSupport.page(scripts)).getPushBadgeCount();
        ShadowLooper.idleMainLooper();
        assertEquals("2", scripts.get(0));

        PushBoxCommander.setReadMsg(app, "20261214100000");
        assertEquals(1, PushBoxCommander.getBadgeCountLocal(app));
    }

    @Test
    public void dateChosenInThePickerGoesBackToThePushBox() {
        FPMSWebActivity box = Robolectric.buildActivity(FPMSWebActivity.class,
                new Intent(app, FPMSWebActivity.class)).setup().get();
        WebView webView = box.findViewById(R.id.webView);
        // the page's date filter asks for a month
        ((JsAction) shadowOf(webView).getJavascriptInterface("")).selectDate("p", "202612");
        ShadowActivity.IntentForResult asked = shadowOf(box).getNextStartedActivityForResult();
        SelectDateActivity picker = Robolectric.buildActivity(SelectDateActivity.class, asked.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gv_Calender);
        assertEquals(2 + 31, grid.getAdapter().getCount()); // 1 December 2026 is a Tuesday

        int day15 = 2 + 14;
        grid.performItemClick(grid.getAdapter().getView(day15, null, grid), day15, day15);
        assertTrue(picker.isFinishing());
        shadowOf(box).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("20261215"));
    }

    @Test
    public void openedAlarmDetailMarksItsMessageRead() {
        PushBoxDao.getInstance(app).insertData(message("1", "20261214100000"));
        Intent intent = new Intent(app, AlramDetailActivity.class)
                .putExtra(kr.or.kftc.api.bankpay.R.m(""), "20261214100000");
        AlramDetailActivity detail = Robolectric.buildActivity(AlramDetailActivity.class, intent).setup().get();
        WebView webView = detail.findViewById(R.id.webView);
        try {
            // the detail page has loaded
            shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        } catch (RuntimeException hiddenQuery) {
            // the message itself is read with a hidden query: the job stops there
        }
        assertEquals(0, PushBoxCommander.getBadgeCountLocal(app));
    }

    @Test
    public void pushBoxPageOpens() {
        FPMSWebActivity activity = Robolectric.buildActivity(FPMSWebActivity.class,
                new Intent(app, FPMSWebActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(AppConfig3.serverFullUrl));
    }
}
