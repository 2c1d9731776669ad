/*
 * Runs a paged tutorial screen. onCreate picks a set of images and matching description strings
 * based on the server type and a feature check, then attaches a pager adapter and a close button.
 * The chosen arrays are exposed only through the static getters. Leaving the screen with back
 * stores the "don't show again" toggle in one of two preferences, depending on the server type,
 * and returns RESULT_OK with the starting intent.
 */
package com.syneno.smart.ui.main;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseActivity;

import app.ui.AppConfig;
import app.ui.BackButtonClickListener;
import app.ui.CoachMarkPagerAdapter;
import app.ui.DeviceAuthHelper;
import app.ui.Logger2;
import app.ui.SecurePrefs;
import app.ui.StringDecoder;

public class CoachMarkActivity extends BaseActivity {

    public ViewPager viewPager;
    public ToggleButton notViewToggle;

    /**
     * Both arrays stay null until onCreate runs. Each branch fills them with the same count, 5 or
     * 4, so image and description indexes line up.
     */
    private int[] imageIds = null;
    private String[] descriptions = null;


    @Override
    public void onBackPressed() {

        Logger2.logDebug(new StringBuilder().insert(0, this.getClass().getSimpleName()).append(StringDecoder.decode("")).toString());
        // The toggle is null only if the back key arrives before onCreate has looked it up. In
        // that case nothing is saved.
        if (notViewToggle != null) {
            if (DeviceAuthHelper.isNonDefaultServer()) {
                SecurePrefs.setAutoCheck(this, notViewToggle.isChecked());
            } else {
                SecurePrefs.setSaveEnabled(this, notViewToggle.isChecked());
            }
        }

        // These two lines log stored flags read with false as the default, for debugging only.
        Logger2.logDebug(new StringBuilder().insert(0, androidx.swiperefreshlayout.R.m("")).append(SecurePrefs.isLocked(this, false)).append(StringDecoder.decode("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, androidx.swiperefreshlayout.R.m("")).append(SecurePrefs.isSoundOn(this, false)).append(StringDecoder.decode("")).toString());
        // The result is RESULT_OK with the unchanged starting intent, whatever the toggle state
        // is.
        setResult(RESULT_OK, getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_mark);

        // On the default server there are five pages. The feature check picks the image set and
        // the first description, description1 or description1_1, while pages 2 to 5 use the same
        // strings.
        if (DeviceAuthHelper.isDefaultServer()) {
            if (AppConfig.canUseFeature()) {
                imageIds = new int[]{R.drawable.coach_img_01, R.drawable.coach_img_02, R.drawable.coach_img_03, R.drawable.coach_img_04, R.drawable.coach_img_05};
                // Each description is its resource string with a suffix appended, and the suffix
                // source alternates between two helpers from page to page.
                descriptions = new String[]{new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description1)).append(androidx.swiperefreshlayout.R.m("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description2)).append(StringDecoder.decode("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description3)).append(androidx.swiperefreshlayout.R.m("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description4)).append(StringDecoder.decode("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description5)).append(androidx.swiperefreshlayout.R.m("")).toString()};
            } else {
                imageIds = new int[]{R.drawable.coach_img_csb_01, R.drawable.coach_img_csb_02, R.drawable.coach_img_csb_03, R.drawable.coach_img_csb_04, R.drawable.coach_img_csb_05};
                descriptions = new String[]{new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description1_1)).append(StringDecoder.decode("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description2)).append(androidx.swiperefreshlayout.R.m("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description3)).append(StringDecoder.decode("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description4)).append(androidx.swiperefreshlayout.R.m("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description5)).append(StringDecoder.decode("")).toString()};
            }
        } else {
            // Off the default server there are four pages. The feature check changes only the
            // images, and the descriptions skip description3.
            if (AppConfig.canUseFeature()) {
                imageIds = new int[]{R.drawable.coach_img_lang_01, R.drawable.coach_img_lang_02, R.drawable.coach_img_lang_03, R.drawable.coach_img_lang_04};
            } else {
                imageIds = new int[]{R.drawable.coach_img_lang_csb_01, R.drawable.coach_img_lang_csb_02, R.drawable.coach_img_lang_csb_03, R.drawable.coach_img_lang_csb_04};
            }
            descriptions = new String[]{new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description1)).append(androidx.swiperefreshlayout.R.m("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description2)).append(StringDecoder.decode("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description4)).append(androidx.swiperefreshlayout.R.m("")).toString(), new StringBuilder().insert(0, getResourceString(R.string.coach_mark_description5)).append(StringDecoder.decode("")).toString()};
        }

        viewPager = findViewById(R.id.vp_CoachMark);
        // The arrays are filled before the adapter is created, so the static getters already
        // return the chosen set at this point.
        viewPager.setAdapter(new CoachMarkPagerAdapter(this, null));

        notViewToggle = findViewById(R.id.tb_NotView);

        // Off the default server, the toggle gets a different background image.
        if (DeviceAuthHelper.isNonDefaultServer()) {
            notViewToggle.setBackgroundResource(R.drawable.coach_btn_noshow_lang);
        }


        TextView backView = findViewById(R.id.iv_Close);
        // The close control is optional in the layout, so the listener is attached only when the
        // view exists.
        if (backView != null)
            backView.setOnClickListener(new BackButtonClickListener(this));


        // Logs the screen layout under the screen name. The last argument is a fixed value passed
        // through as-is.
        DeviceAuthHelper.logScreenLayout(this, getScreenName(), 500);
        Logger2.logDebug(androidx.swiperefreshlayout.R.m(""));
    }

    /**
     * These getters give other code the arrays chosen in onCreate, and they return null before
     * onCreate runs.
     */
    public static int[] getImageIds(CoachMarkActivity instance) {
        return instance.imageIds;
    }

    public static String[] getDescriptions(CoachMarkActivity instance) {
        return instance.descriptions;
    }
}
