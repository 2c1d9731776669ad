package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.melvivio.nfilter.server.KeyServer;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The keypad's side checks: the Wi-Fi warning of the keypad screen, headset tracking started
 * and stopped by the screens' NFilter, and the server public key fetched from the key server.
 */
@RunWith(RobolectricTestRunner.class)
public class NFilterSideChecksTest {

    private static final long CHAR = 6868156910171058480L;

    private static void setWifi(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static NFilterChar openCharKeypad() {
        NFilter.initalize();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NFilter(host).onNFilter(null, CHAR, 257);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return keypad;
    }

    @Test
    public void wifiWarningOnTheKeypadScreen() {
        NFilterChar keypad = openCharKeypad();

        setWifi(false);
        keypad.checkWiFi(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // no stored setting and the alert asked for: the check runs and warns on Wi-Fi
        setWifi(true);
        keypad.checkWiFi(true);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // the check kept the setting it made, so a later check that asks for no alert warns as well
        keypad.checkWiFi(false);
        assertNotSame(warning, ShadowAlertDialog.getLatestAlertDialog());
        // its negative button leaves the keypad
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void headsetTrackingIsRegisteredAndReleasedByTheScreensNFilter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NFilter nFilter = new NFilter(host);
        // the registered flag is process-wide; a screen of an earlier test may have left it set
        HeadSetIntentReceiver.setRegistered(false);
        nFilter.registerReceiver();
        nFilter.registerReceiver();
        assertTrue(HeadSetIntentReceiver.isRegistered());
        List<ShadowApplication.Wrapper> receivers = headsetReceivers();
        assertEquals(1, receivers.size());

        // a plug event without a state keeps the last known state (unplugged)
        IntentFilter filter = receivers.get(0).getIntentFilter();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(filter.getAction(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HeadSetIntentReceiver.isHeadsetPlug());

        nFilter.unregisterReceiver();
        assertFalse(HeadSetIntentReceiver.isRegistered());
        assertTrue(headsetReceivers().isEmpty());
    }

    private static List<ShadowApplication.Wrapper> headsetReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof HeadSetIntentReceiver)
                .collect(Collectors.toList());
    }

    @Test
    public void keyFetchFromTheKeyServerForTheEmbeddedPad() throws Exception {
        try (KeyServer server = new KeyServer()) {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            NFilter nfilter = new NFilter(page);
            nfilter.setPublicKey(server.getUrl());

            assertTrue(nfilter.setOnViewNFilter(new WebView(page), "https://pay.example/pad?type=" + CHAR, 1));

            // the key was fetched; without the NSafer library the pad gets no keys laid out
            assertEquals(1, server.getRequestCount());
            assertTrue(nfilter.isNFilterViewVisibility());
        }
    }

    @Test
    public void keyServerReplyIsParsedToItsPublicKey() throws Exception {
        String url;
        try (KeyServer server = new KeyServer()) {
            url = server.getUrl();
            assertEquals(server.getPublicKey(), fetch(url));
        }
        // the server gone: the task reports no key
        assertEquals("", fetch(url));
    }

    private static String fetch(String url) throws InterruptedException {
        NFAsyncTask task = new NFAsyncTask();
        task.execute(url);
        for (int i = 0; i < 200 && task.getPublicKey() == null; i++) {
            Thread.sleep(25);
        }
        return task.getPublicKey();
    }

    @Test
    public void aesResultKeyDerivedFromTheServerKeyEncryptsAndDecrypts() throws Exception {
        try (KeyServer server = new KeyServer()) {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            NFilterNumUtil util = new NFilterNumUtil(page, new com.melvivio.nfilter.command.view.NFilterViewTO());
            byte[] key = util.AESKeyGenerator(server.getPublicKey());
            assertEquals(16, key.length);

            NFAESEncryptor aes = NFAESEncryptor.getInstance();
            String encrypted = aes.encrypt(key, "1234".getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = aes.decrypt(key, encrypted.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            assertArrayEquals("1234".getBytes(StandardCharsets.UTF_8), decrypted);
        }
    }
}
