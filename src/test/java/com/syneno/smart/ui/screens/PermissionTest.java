package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.GeolocationPermissions;

import org.robolectric.RuntimeEnvironment;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.BrowserChromeClient;

/** A web page asks for the location; Android's permission answer reaches the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    static final class Answer implements GeolocationPermissions.Callback {
        Boolean allowed;

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            allowed = allow;
        }
    }

    @Test
    public void refusedPermissionRefusesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        Answer answer = new Answer();
        new BrowserChromeClient(app, null).onGeolocationPermissionsShowPrompt("http://127.0.0.1", answer);

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // the permission's name is hidden in the code: Android cannot ask for it, so it stays refused
        TedPermissionActivity request = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();

        assertEquals(Boolean.FALSE, answer.allowed);
        assertTrue(request.isFinishing());
    }

    @Test
    public void heldPermissionAsksTheUserFirst() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("");   // the permission's name is hidden in the code
        Answer answer = new Answer();
        new BrowserChromeClient(app, null).onGeolocationPermissionsShowPrompt("http://127.0.0.1", answer);

        assertFalse(shadowOf(app).getNextStartedActivity() != null);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, answer.allowed);
    }
}
