package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syneno.smart.ui.main.CoachMarkActivity;
import com.syneno.smart.ui.main.IntroActivity;
import com.syneno.smart.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The first-run guide pages, and its "don't show again" switch kept on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CoachMarkTest {

    @Test
    public void guideShowsPagesAndDontShowAgainSkipsItNextTime() {
        CoachMarkActivity guide = Robolectric.buildActivity(CoachMarkActivity.class).create().get();
        assertTrue(guide.viewPager.getAdapter().getCount() >= 4);

        guide.notViewToggle.setChecked(true);
        guide.findViewById(com.syneno.csb.R.id.iv_Close).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // on the next start the intro opens the main screen without the guide
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        shadowOf(intro.get()).clearNextStartedActivities();
        intro.get().startMain();
        Intent next = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        intro.close();
    }
}
