package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.syneno.smart.ui.web.WebSubActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.ui.AppConfig4;

/**
 * A screen opens the char, number and serial-number keypads through NFilter. The char keypad comes from
 * the secure web page WebSubActivity; the number and serial-number keypads from a screen that sets NFilter up as the app's
 * screens do (the number-pad callers in the build stop before NFilter, no screen asks for the serial-number keypad).
 * The keypad activity starts with the screen's options, stops at its keypad layout (looked up by
 * a hidden name, not in this build) and its cancel result goes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NFilterKeypadTest {

    private static final long CHAR = 6868156910171058480L;
    private static final long NUM = -2516352365369848050L;
    private static final long SERIAL = -2515736638855147762L;
    private static final String PAGE = "http://127.0.0.1:1/sub/page";

    private Activity host;
    private NFilter nFilter;

    @Before
    public void setUp() {
        NFilter.initalize();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // as BaseMainActivity, WebSubFragment and the certificate screens set it up
        nFilter = new NFilter(host);
        nFilter.setNoPadding(true);
        nFilter.setBackgroundClickClose(false);
        nFilter.setPlainDataEnable(true);
        nFilter.setCustomDisplay(true);
    }

    private ShadowActivity.IntentForResult open(View field, long type, int requestCode) {
        nFilter.onNFilter(field, type, requestCode);
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** The keypad's cancel: back gives RESULT_CANCELED and the int 110, handed to the screen. */
    private void cancelAndReturn(Activity keypad, ShadowActivity.IntentForResult started) {
        cancelAndReturn(host, keypad, started);
    }

    private static void cancelAndReturn(Activity caller, Activity keypad, ShadowActivity.IntentForResult started) {
        keypad.onBackPressed();
        // on a device the system answers the back press by finishing the activity
        // (RequestFinishCallback -> finishAfterTransition -> finish); Robolectric's back stops short
        keypad.finish();
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        Intent data = shadowOf(keypad).getResultIntent();
        assertTrue(data.getExtras().keySet().stream().anyMatch(k -> Integer.valueOf(110).equals(data.getExtras().get(k))));
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_CANCELED, data);
    }

    private static void assertSecureAndEmpty(Activity keypad) {
        assertTrue((keypad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(0, ((ViewGroup) keypad.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void charKeypadFromTheSecureWebPageAndItsCancelBackToThePage() throws Exception {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE));
        open.setClass(RuntimeEnvironment.getApplication(), WebSubActivity.class);
        WebSubActivity page = Robolectric.buildActivity(WebSubActivity.class, open).setup().get();

        // what SecureWebViewClient does with a page's keypad request once its own checks (hidden
        // names) have recognised it
        NFilter pageKeypad = WebSubActivity.getNFilterHelper(page);
        pageKeypad.setPublicKey(AppConfig4.getInstance().getKeypadPublicKey());
        assertTrue(pageKeypad.setOnNFilter(page.webView, PAGE + "/keypad?t=" + CHAR + "&cb=onPassword",
                WebSubActivity.REQUEST_SECURE_KEYPAD));
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NFilterChar.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(WebSubActivity.REQUEST_SECURE_KEYPAD, started.requestCode);

        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // message 2 read the page screen's options under the keys NFilter wrote them with
        assertEquals(true, field(keypad, "plainData"));
        assertEquals(true, field(keypad, "noPadding"));
        assertEquals(true, field(keypad, "customDisplay"));
        assertEquals(18, field(keypad, "maxLength"));
        // message 1 found no keypad layout (hidden name): the screen stays secure and empty
        assertSecureAndEmpty(keypad);

        cancelAndReturn(page, keypad, started);
        // the page's callback is read from the result under a hidden key: the script names none
        assertEquals("null", shadowOf(page.webView).getLastEvaluatedJavascript());
        // finish() ran NFilter.initalize(): the page can open the keypad again
        pageKeypad.onNFilter(null, CHAR, WebSubActivity.REQUEST_SECURE_KEYPAD);
        assertNotNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void numberKeypadForTheSimplePassword() {
        // as the number-pad callers set it up (SecureKeyboardTouchListener2, SecureKeyboardClickListener3)
        nFilter.setDesc("login_input_simple_password");
        nFilter.setMaxLength(6);
        ShadowActivity.IntentForResult started = open(null, NUM, 260);
        assertEquals(NFilterNum.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(260, started.requestCode);

        NFilterNum keypad = Robolectric.buildActivity(NFilterNum.class, started.intent).setup().get();
        assertSecureAndEmpty(keypad);
        cancelAndReturn(keypad, started);
    }

    @Test
    public void serialNumberKeypad() {
        nFilter.setMaxLength(13);
        ShadowActivity.IntentForResult started = open(null, SERIAL, 512);
        assertEquals(NFilterSerialNum.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<NFilterSerialNum> controller =
                Robolectric.buildActivity(NFilterSerialNum.class, started.intent).setup();
        NFilterSerialNum keypad = controller.get();
        assertSecureAndEmpty(keypad);
        cancelAndReturn(keypad, started);
        // onDestroy recycles the screen's views
        controller.pause().stop().destroy();
        assertEquals(0, ((ViewGroup) keypad.getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void aSecondRequestWhileAKeypadIsOpenAndAnUnknownTypeAreIgnored() {
        assertNotNull(open(null, CHAR, 257));
        assertNull(open(null, NUM, 260));
        NFilter.initalize();
        assertNull(open(null, 42L, 257));
    }

    @Test
    public void aPageRequestOpensTheKeypadItNamesWithThePagesParameters() {
        WebView page = new WebView(host);
        assertTrue(nFilter.setOnNFilter(page, "https://bank.example/page/nfilter?t=" + NUM + "&cb=onPin&x=a%20b", 0x900));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(NFilterNum.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x900, started.requestCode);
        Bundle extras = started.intent.getExtras();
        assertEquals("onPin", extras.getString("cb"));
        assertEquals("a b", extras.getString("x"));

        NFilter.initalize();
        assertFalse(nFilter.setOnNFilter(page, "https://bank.example/page/view?id=7", 0x900));
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
