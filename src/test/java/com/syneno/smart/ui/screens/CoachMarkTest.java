package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.syneno.smart.ui.main.CoachMarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.SecurePrefs;

/** S13: the first-run guide pages, and its "don't show again" switch kept on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CoachMarkTest {

    @Test
    public void guideShowsPagesAndKeepsDontShowAgain() {
        CoachMarkActivity guide = Robolectric.buildActivity(CoachMarkActivity.class).create().get();
        assertTrue(guide.viewPager.getAdapter().getCount() >= 4);

        guide.notViewToggle.setChecked(true);
        guide.findViewById(com.syneno.csb.R.id.iv_Close).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SecurePrefs.isLocked(context, false) || SecurePrefs.isAutoCheck(context, false));
    }
}
