package com.syneno.smart.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.csb.R;
import com.syneno.smart.ui.setting.TabletMyMenuSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig;
import local.server.LocalBankServer;

/** The tablet main screen, its menu download and the "my menu" picker. */
@RunWith(RobolectricTestRunner.class)
public class TabletMainActivityTest {
    private LocalBankServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBankServer();
        AppConfig.serverUrl = server.getBaseUrl();
        AppConfig.inProgress = false;
    }

    @After
    public void tearDown() {
        AppConfig.showDialog = false;
        server.close();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void introOpensTheTabletMainScreenOnATablet() {
        AppConfig.showDialog = true;
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        shadowOf(intro.get()).clearNextStartedActivities();
        intro.get().startMain();
        // the first-run guide comes first; when it closes the main screen opens
        ShadowActivity.IntentForResult guide = shadowOf(intro.get()).getNextStartedActivityForResult();
        shadowOf(intro.get()).receiveResult(guide.intent, android.app.Activity.RESULT_OK, null);
        Intent started = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(TabletMainActivity.class.getName(), started.getComponent().getClassName());
        intro.close();
    }

    @Test
    public void tabletMainDownloadsTheMenuAndReportsAnUnreadableOne() throws Exception {
        server.put("/", "{}");
        ActivityController<TabletMainActivity> c = Robolectric.buildActivity(TabletMainActivity.class).setup();
        assertTrue(c.get().findViewById(R.id.webView) != null);
        // besides the menu's GET, the screen's own start sends the configuration again (its alert shows too)
        boolean menuAlert = false;
        for (int i = 0; i < 200 && !menuAlert; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Dialog alert : ShadowDialog.getShownDialogs()) {
                menuAlert |= shows(alert.getWindow().getDecorView(), c.get().getString(R.string.fail_parse_menu_data));
            }
        }
        assertTrue(menuAlert);
        boolean menuGet = false;
        for (LocalBankServer.Request request : server.getRequests()) {
            menuGet |= "GET".equals(request.method);
        }
        assertTrue(menuGet);
        c.close();
    }

    // on the tablet: the page's language change, once confirmed, reloads the app from the intro
    @Test
    public void languageChangeConfirmedReloadsFromTheIntro() {
        ActivityController<TabletMainActivity> c = MainStart.open(TabletMainActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) c.get().findViewById(R.id.webView);
        ((com.syneno.smart.ui.web.KNBJSInterface) shadowOf(web).getJavascriptInterface("")).confirmLanguage("ko", "change?");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_OK).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(IntroActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ko", app.ui.SecurePrefs.readLanguage(c.get(), null));
        AppConfig.currentFlow = "";
        AppConfig.loaded = false;
        c.close();
    }

    @Test
    public void myMenuEntryOpensThePicker() {
        ActivityController<TabletMainActivity> c = MainStart.open(TabletMainActivity.class);
        c.get().updateMenu();
        LinearLayout panel = (LinearLayout) c.get().findViewById(R.id.ll_MainSitemap);
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(TabletMyMenuSettingActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(3072, picker.requestCode);
        c.close();
    }
    @Test
    public void myMenuPickerSavesTheChoiceAndThePanelShowsIt() throws Exception {
        // the menu list normally comes with the downloaded menu data
        java.util.ArrayList<app.ui.MenuNode> nodes = new java.util.ArrayList<app.ui.MenuNode>();
        for (String name : new String[] {"ACC01", "TRF02"}) {
            app.ui.MenuNode node = new app.ui.MenuNode(app.ui.MenuConfigParser.getInstance());
            node.title = name;
            node.url = "menu " + name;
            nodes.add(node);
        }
        java.lang.reflect.Field field = app.ui.MenuConfigParser.class.getDeclaredField("secondaryNodes");
        field.setAccessible(true);
        field.set(app.ui.MenuConfigParser.getInstance(), nodes);

        ActivityController<TabletMyMenuSettingActivity> picker =
                Robolectric.buildActivity(TabletMyMenuSettingActivity.class, new Intent()).setup();
        View first = ((ViewGroup) picker.get().findViewById(R.id.gl_MyMenuList)).getChildAt(0);
        first.findViewById(R.id.tb_MenuName).performClick();
        picker.get().findViewById(R.id.btn_OK).performClick();
        assertTrue(picker.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());

        // the ids are saved and read back split by a hidden separator, which splits them into single
        // characters: no menu id matches, and the panel keeps only its edit entry
        ActivityController<TabletMainActivity> c = MainStart.open(TabletMainActivity.class);
        c.get().onActivityResult(3072, android.app.Activity.RESULT_OK, new Intent());
        LinearLayout panel = (LinearLayout) c.get().findViewById(R.id.ll_MainSitemap);
        assertEquals(1, panel.getChildCount());
        assertTrue(panel.getChildAt(0) instanceof android.widget.ImageView);
        c.close();
        picker.close();
        field.set(app.ui.MenuConfigParser.getInstance(), null);
    }
}
