package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * K1-K3: a screen opens the char, number and serial-number keypads through NFilter, configured as
 * the app's screens configure it; the keypad activity starts with the screen's options, stops at
 * its keypad layout (looked up by a hidden name, not in this build) and its cancel result goes
 * back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NFilterKeypadTest {

    private static final long CHAR = 6868156910171058480L;
    private static final long NUM = -2516352365369848050L;
    private static final long SERIAL = -2515736638855147762L;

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
        keypad.onBackPressed();
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        Intent data = shadowOf(keypad).getResultIntent();
        assertTrue(data.getExtras().keySet().stream().anyMatch(k -> Integer.valueOf(110).equals(data.getExtras().get(k))));
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, data);
    }

    private static void assertSecureAndEmpty(Activity keypad) {
        assertTrue((keypad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(0, ((ViewGroup) keypad.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void k1_charKeypadReadsTheScreensOptionsAndCancelsBackToTheScreen() throws Exception {
        View field = new View(host);
        nFilter.setDesc("cert_input_certpassword");
        nFilter.setMaxLength(56);
        ShadowActivity.IntentForResult started = open(field, CHAR, 257);
        assertEquals(NFilterChar.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(257, started.requestCode);

        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // message 2 read the options under the keys NFilter wrote them with
        assertEquals("cert_input_certpassword", field(keypad, "description"));
        assertEquals(56, field(keypad, "maxLength"));
        assertEquals(true, field(keypad, "plainData"));
        assertEquals(true, field(keypad, "noPadding"));
        // message 1 found no keypad layout (hidden name): the screen stays secure and empty
        assertSecureAndEmpty(keypad);

        cancelAndReturn(keypad, started);
        // finish() ran NFilter.initalize(): the field opens the keypad again
        assertNotNull(open(field, CHAR, 257));
    }

    @Test
    public void k2_numberKeypadForTheSimplePassword() {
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
    public void k3_serialNumberKeypad() {
        nFilter.setMaxLength(13);
        ShadowActivity.IntentForResult started = open(null, SERIAL, 512);
        assertEquals(NFilterSerialNum.class.getName(), started.intent.getComponent().getClassName());

        NFilterSerialNum keypad = Robolectric.buildActivity(NFilterSerialNum.class, started.intent).setup().get();
        assertSecureAndEmpty(keypad);
        cancelAndReturn(keypad, started);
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
