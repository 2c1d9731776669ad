/*
 * Works out keypad button sizes from the hosting activity's display. A constructor records the
 * activity and either keeps a given width and height or reads the real display size.
 * updateOrientation then reads the current orientation, refreshes width and height unless they are
 * fixed, and records the screen-layout class and the display density. Callers set the column and
 * row counts with buttonSizeConfig, or call an init overload, and button width, height and key gap
 * are recomputed from the stored width, height and orientation. The log texts, resource lookup
 * names and screen-layout labels are all rebuilt at run time by decryptString from the static byte
 * table at the end.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * nFilter Button size Manager
 */
public class DisplaySizeManager {
    /**
     * Source of the resources, configuration, window manager and display size for every
     * calculation; each constructor assigns it.
     */
    private Activity activity = null;

    // display size information
    private int width = 0;
    /**
     * Width and height are the area, in pixels, that buttons are sized against; updateOrientation
     * overwrites them from the real display size unless fixedSize is true.
     */
    private int height = 0;
    /**
     * getBasicHeight scales this by density, so 50 at density 3.0 gives 150 pixels.
     */
    private int basicHeight = 50;
    /**
     * Read from the default display's metrics in updateScreenInfo, which every constructor reaches
     * through updateOrientation.
     */
    private float density = 1.0f;
    private int densityDpi = 0;

    /**
     * These hold the results of updateButtonSize and stay zero until columns and rows have both
     * been set to non-zero values.
     */
    private int btnWidth = 0;
    private int btnHeight = 0;
    /**
     * Half the button width, recomputed together with it.
     */
    private int keyGap = 0;

    /**
     * When true, the width and height set by a constructor are kept and not replaced by the
     * display size.
     */
    private boolean fixedSize = false;
    /**
     * Set by updateScreenInfo from the screen-layout size class; an undefined class leaves the
     * previous value in place.
     */
    private String screenlayoutSize = "";

    //display orientation information
    public int orientation = 0;
    /**
     * These match Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE; updateOrientation
     * writes 1 and 2 back each time it runs.
     */
    public int ORIENTATION_PORTRAIT = 1;
    public int ORIENTATION_LANDSCAPE = 2;

    /**
     * Zero means the display width is used.
     */
    private int fixedWidth = 0;
    private int marginDp = 10;                  // margin in dp subtracted from the landscape button height
    /**
     * The init overloads that take a label replace this initial value.
     */
    private String label = decryptString(638, 97, encodedData[75]);

    /**
     * Grid used to divide width and height; a zero here makes updateButtonSize return early,
     * before any division by it.
     */
    private int buttonColumns = 0;
    private int buttonRows = 0;
    private int buttonHeightGap = 0;            // button height adjustment value, stored only

    public DisplaySizeManager(Context context) {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(450, -encodedData[248], encodedData[61]));
        // The cast throws ClassCastException when the context is not an Activity; every later step
        // needs the activity's resources and window manager.
        activity = (Activity) context;
        // Reads orientation and sizes now, so the getters return real values before any init call.
        updateOrientation();
    }

    /**
     * Like the context-only constructor, except that updateDisplaySize uses a non-zero fixedWidth
     * in place of the display width while still taking the display height.
     */
    public DisplaySizeManager(Context context, int fixedWidth) {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(579, encodedData[1], encodedData[61]));
        activity = (Activity) context;

        this.fixedWidth = fixedWidth;
        updateOrientation();

    }

    /**
     * fixedWidth 가 fasle 일경우 width ,height 매개변수 필요 x
     *
     * @param context
     * @param fixedWidth
     * @param layoutHeight
     */
    public DisplaySizeManager(Context context, boolean fixedWidth, float layoutHeight) {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(579, encodedData[1], encodedData[61]));
        activity = (Activity) context;
        // The boolean sets fixedSize; when it is false, updateOrientation below overwrites the
        // width and height computed here with the display size.
        this.fixedSize = fixedWidth;

        int[] displaySize = NFilterUtils.getRealDisplaySize(activity);

        // layoutHeight is a fraction of the real display height: a display 2340 pixels high with
        // 0.4 gives a keypad height of 936.
        int keyPadHeight = (int) (displaySize[1] * layoutHeight);
        int[] keyPadSize = {displaySize[0], keyPadHeight};

        // Height is doubled because the portrait and tablet formulas halve it again: 936 becomes
        // 1872, and with 4 rows the portrait button height is 1872 / 2 / 4 = 234, which is 936 /
        // 4.
        height = keyPadSize[1] * 2;
        width = keyPadSize[0];

        NFilterLOG.i(this.decryptString(414, -encodedData[487], encodedData[61]),
                this.decryptString(1177, encodedData[160], encodedData[83]) + height
                        + this.decryptString(894, encodedData[160], encodedData[160]) + width);

        updateOrientation();
    }

    /**
     * fixedWidth 가 true일 경우 width, height 필요
     *
     * @param context
     * @param fixedWidth
     * @param width
     * @param height
     */
    public DisplaySizeManager(Context context, boolean fixedWidth, int width, int height) {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(126, encodedData[10], encodedData[61]));
        activity = (Activity) context;
        // With the flag true, the given width and height survive every later orientation update;
        // with false, updateOrientation replaces them with the display size.
        this.fixedSize = fixedWidth;
        this.width = width;
        this.height = height;

        updateOrientation();
    }

    /**
     * Re-reads the configuration on every call, so calling it again after a rotation picks up the
     * new orientation and size.
     */
    private void updateOrientation() {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(506, -encodedData[487], encodedData[97]));
        // The fields are public, and updateButtonSize compares against ORIENTATION_LANDSCAPE, so
        // the platform values are restored first.
        ORIENTATION_LANDSCAPE = 2;
        ORIENTATION_PORTRAIT = 1;

        // The configuration reports 1 for portrait and 2 for landscape; the log below tests
        // against 2 directly.
        orientation = activity.getResources().getConfiguration().orientation;
        NFilterLOG.i(this.decryptString(845, -encodedData[22], encodedData[97]),
                this.decryptString(983, encodedData[160], encodedData[267])
                        + (orientation == 2 ? this.decryptString(690, 92, -encodedData[134]) : this.decryptString(206, -encodedData[3], encodedData[95] - 1)));

        // Display size is refreshed before updateScreenInfo, whose log lines print width and
        // height.
        if (!fixedSize) {
            updateDisplaySize();
        }
        updateScreenInfo();

    }

    private void updateDisplaySize() {
        int[] layoutSize = NFilterUtils.getRealDisplaySize(activity);

        // Index 0 is taken as the width and index 1 as the height, the same as in the layoutHeight
        // constructor.
        width = fixedWidth == 0 ? layoutSize[0] : fixedWidth;
        height = layoutSize[1];

    }

    /**
     * Recomputes orientation and sizes, then button sizes; while columns or rows are still zero,
     * the second step changes nothing.
     */
    public void init() {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(816, seed | 0x50, encodedData[241]));
        updateOrientation();
        updateButtonSize();
    }

    /**
     * orientation 에 따른 Display size 값을 받습니다
     *
     * @param orientation
     */
    private void adjustSizeForOrientation(int orientation) {
        // Makes the stored size match a requested orientation: portrait puts the larger side in
        // height, landscape puts it in width. Both sides are copied first because height is
        // reassigned before width is chosen.
        NFilterLOG.i(this.decryptString(509, 97, encodedData[97]), this.decryptString(521, encodedData[19] - 1, seed) + height + this.decryptString(1280, encodedData[19], encodedData[10]) + width);
        int tempHeight = height;
        int tempWidth = width;

        switch (orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                height = (tempHeight > tempWidth ? tempHeight : tempWidth);
                // At this point height holds the larger side and width still holds the old width.
                // For 1080 high by 1920 wide, height becomes 1920, the test 1920 > 1920 fails, and
                // width takes the old height of 1080.
                width = (height > width ? tempWidth : tempHeight);
                NFilterLOG.i(this.decryptString(1053, 62, encodedData[97]), this.decryptString(521, encodedData[19] - 1, seed) + height + this.decryptString(1280, encodedData[19], encodedData[10]) + width);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // For 1920 high by 1080 wide, height becomes 1080 and width 1920; equal sides stay
                // as they are.
                height = (tempHeight > tempWidth ? tempWidth : tempHeight);
                width = (tempHeight > tempWidth ? tempHeight : tempWidth);
                NFilterLOG.i(this.decryptString(489, 61, encodedData[97]), this.decryptString(521, encodedData[19] - 1, seed) + height + this.decryptString(1280, encodedData[19], encodedData[10]) + width);

                break;

        }
        NFilterLOG.i(this.decryptString(509, 97, encodedData[97]), this.decryptString(521, encodedData[19] - 1, seed) + height + this.decryptString(1280, encodedData[19], encodedData[10]) + width);

    }

    /**
     * Stores the label, then recomputes orientation, display size and button sizes in that order,
     * so the buttons use the current size.
     */
    public void init(String label) {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(924, encodedData[488], encodedData[241]));
        NFilterLOG.i(this.decryptString(1180, 97, encodedData[241]), this.decryptString(269, encodedData[451], encodedData[10]));
        this.label = label;

        updateOrientation();
        updateButtonSize();
    }

    public void init(String label, int orientation) {
        NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(924, encodedData[488], encodedData[241]));
        NFilterLOG.i(this.decryptString(1180, 97, encodedData[241]), this.decryptString(1269, encodedData[277], encodedData[10]));
        this.label = label;
        // Values other than portrait or landscape skip the swap. Unless fixedSize is true,
        // updateOrientation then replaces width and height with the display size, so the swap only
        // lasts for fixed sizes, and orientation is still read from the configuration rather than
        // from the argument.
        switch (orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                adjustSizeForOrientation(Configuration.ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                adjustSizeForOrientation(Configuration.ORIENTATION_LANDSCAPE);
                break;

        }
        updateOrientation();
        updateButtonSize();
    }

    /**
     * 디스플레이 영역별 layout type 설정
     */
    private void updateScreenInfo() {

        // Masks screenLayout down to its size class; this switch only logs, and the if chain below
        // sets screenlayoutSize.
        switch (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(970, encodedData[1194] - 1, encodedData[518]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(343, -encodedData[110], encodedData[518]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(737, encodedData[273], encodedData[518]) + width + this.decryptString(366, encodedData[19] + 1, encodedData[122]) + height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(1084, -encodedData[110], encodedData[518]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(1116, encodedData[273], encodedData[518]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
                break;
            default:
                NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(397, -encodedData[22], encodedData[89]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);

        }

        // Each branch stores a label for its size class; an undefined class matches none and keeps
        // the earlier value.
        if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(682, seed | 0x30, encodedData[1]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
            screenlayoutSize = this.decryptString(371, seed | 0x50, encodedData[1078]);
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(encodedData[10], -encodedData[248], encodedData[1]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
            screenlayoutSize = this.decryptString(898, 96, -encodedData[134]);
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(1153, seed | 0x30, encodedData[1]) + width + this.decryptString(366, encodedData[19] + 1, encodedData[122]) + height);
            screenlayoutSize = this.decryptString(811, seed | 0x50, -encodedData[515]);
        } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(881, -encodedData[248], encodedData[1]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
            screenlayoutSize = this.decryptString(902, 96, encodedData[518]);
        } else {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(1015, encodedData[0], encodedData[1]) + width + this.decryptString(1164, encodedData[19], encodedData[160]) + height);
        }

        // Metrics come from the default display of the activity's window manager; density feeds
        // getBasicHeight, and densityDpi is returned by getDensityDpi.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi = metrics.densityDpi;
        density = metrics.density;

        // This chain only logs; densities other than high, medium and low fall through to the last
        // branch.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(encodedData[102], -encodedData[722], encodedData[61]) + String.valueOf(densityDpi) + this.decryptString(296, 99, encodedData[122]) + String.valueOf(density));
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(176, encodedData[122], encodedData[61]) + String.valueOf(densityDpi) + this.decryptString(296, 99, encodedData[122]) + String.valueOf(density));
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(604, 75, encodedData[61]) + String.valueOf(densityDpi) + this.decryptString(296, 99, encodedData[122]) + String.valueOf(density));
        } else {
            NFilterLOG.i(this.decryptString(635, encodedData[19], encodedData[97]), this.decryptString(806, encodedData[673] - 1, encodedData[61]) + String.valueOf(densityDpi) + this.decryptString(296, 99, encodedData[122]) + String.valueOf(density));
        }

    }

    /**
     * Set button column, row size
     *
     * @param columns
     * @param rows
     */
    public void buttonSizeConfig(int columns, int rows) {
        // Button sizes are recomputed at once from the current width, height and orientation; a
        // zero in either count leaves the previous button sizes in place.
        this.buttonColumns = columns;
        this.buttonRows = rows;
        updateButtonSize();
    }

    public void setButtonSizeHeightGap(int heightGap) {
        this.buttonHeightGap = heightGap;
    }

    /**
     * 버튼의 크기를 산출한다.
     */
    private void updateButtonSize() {
        // Both guards run before calculateColumns and the height formulas divide by these counts;
        // on return, btnWidth, btnHeight and keyGap keep their earlier values.
        if (buttonColumns == 0) {
            return;
        }

        if (buttonRows == 0) {
            return;
        }

        // Width is computed first because keyGap below is derived from it.
        btnWidth = calculateColumns();
        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {

            // The landscape formula applies only when orientation equals ORIENTATION_LANDSCAPE;
            // any other value, such as 0 for an undefined configuration, takes the portrait
            // formula.
            btnHeight = orientation == ORIENTATION_LANDSCAPE ? calculateLandscapeButtonWidth() : calculatePortraitButtonWidth();

        } else {
            btnHeight = orientation == ORIENTATION_LANDSCAPE ? calculateLandscapeButtonWidth() : calculatePortraitButtonWidth();

        }

        NFilterLOG.i(this.decryptString(705, -encodedData[22], encodedData[594]), this.decryptString(382, encodedData[19], encodedData[594]) + btnHeight);
        // A 154-pixel button gives a key gap of 77; odd widths round down.
        keyGap = btnWidth / 2;
    }

    /**
     * 가로등분 나눈 버튼의 너비를 계산한다.
     *
     * @return 가로등분 나눈 버튼의 너비
     */
    private int calculateColumns() {

        // temp is the remainder of width divided by the column count, so subtracting it leaves an
        // exact multiple: 1080 pixels over 7 columns gives 154 * 7 = 1078, temp 2, and a button
        // width of 1078 / 7 = 154.
        int temp = (width - ((width / buttonColumns) * buttonColumns)); // 전체 너비의 사용되지 않는 픽셀 값
        int buttonWidth = (width - temp) / buttonColumns;
        NFilterLOG.i(this.decryptString(624, encodedData[0], encodedData[6]), this.decryptString(645, -encodedData[3], encodedData[10]) + width);
        NFilterLOG.i(this.decryptString(624, encodedData[0], encodedData[6]), this.decryptString(935, encodedData[19], encodedData[44]) + (width - temp));
        NFilterLOG.i(this.decryptString(624, encodedData[0], encodedData[6]), this.decryptString(312, encodedData[390], encodedData[46]) + temp);
        NFilterLOG.i(this.decryptString(624, encodedData[0], encodedData[6]), this.decryptString(755, encodedData[50], -encodedData[51]) + buttonWidth);
        return buttonWidth;
    }

    /**
     * 세로로 나눈 버튼의 높이를 계산한다.
     *
     * @return 세로등분 나눈 버튼의 높이
     */
    private int calculateLandscapeButtonWidth() {
        // Returns a landscape button height: the rows share either half the height or the height
        // minus three copies of a looked-up dimension, and then a margin of marginDp converted to
        // pixels is taken off.
        NFilterLOG.i(this.decryptString(829, encodedData[160], encodedData[61]), this.decryptString(350, -encodedData[3], -encodedData[1138]) + width + this.decryptString(830, 99, 75) + this.decryptString(1189, 91, encodedData[160]) + height);
        NFilterLOG.i(this.decryptString(829, encodedData[160], encodedData[61]), this.decryptString(995, encodedData[19] - 1, encodedData[509]) + buttonRows + this.decryptString(830, 99, 75) + this.decryptString(1189, 91, encodedData[160]) + height);
        NFilterLOG.i(this.decryptString(829, encodedData[160], encodedData[61]), this.decryptString(279, encodedData[19] + 1, encodedData[241]) + NFilterUtils.isTablet(activity));

        int buttonHeight;
        // Release version 3 and tablets use half the height, as portrait does; other phones
        // subtract the looked-up dimension three times instead.
        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            buttonHeight = (height / 2 / buttonRows);

        } else {
            if (!NFilterUtils.isTablet(activity)) {
                // With height 1080, a dimension of 63 and 4 rows, this is (1080 - 189) / 4 = 222
                // by integer division, before the margin is taken off.
                buttonHeight = (height - (getResourceDimensionSize() * 3)) / buttonRows;

            } else {
                // for Android Tablet
                buttonHeight = (height / 2 / buttonRows);

            }

        }

        NFilterLOG.i(this.decryptString(829, encodedData[160], encodedData[61]), this.decryptString(199, encodedData[28], encodedData[83]) + buttonHeight);
        // The converted margin is truncated toward zero by the cast before it is subtracted.
        return buttonHeight - (int) NFilterUtils.convertDpToPixel(marginDp, activity);
    }

    /**
     * 세로로 나눈 버튼의 높이를 계산한다.
     *
     * @return 세로등분 나눈 버튼의 높이
     */
    private int calculatePortraitButtonWidth() {

        NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        // Rows share half the height: a height of 2000 with 4 rows gives 250. Halving matches the
        // doubled height set by the layoutHeight constructor.
        int buttonHeight = (height / 2 / buttonRows);

        NFilterLOG.i(this.decryptString(829, encodedData[160], encodedData[61]), this.decryptString(148, encodedData[488], encodedData[83]) + buttonHeight);
        return buttonHeight;
    }

    /**
     * Looks up a dimension resource by name, type and package, all rebuilt by decryptString, and
     * returns its size in pixels.
     */
    private int getResourceDimensionSize() {

        int id = activity.getResources().getIdentifier(this.decryptString(295, encodedData[390], encodedData[97]), this.decryptString(741, 96, encodedData[89]), this.decryptString(356, 94, encodedData[585]));

        // getIdentifier returns 0 when no such resource exists, so a missing dimension counts as 0
        // pixels and the landscape phone formula then divides the full height.
        if (id > 0) {
            int dimension = activity.getResources().getDimensionPixelSize(id);
            return dimension;
        }
        return 0;
    }

    public int getKeyGap() {
        return keyGap;
    }

    public int getBtnHeight() {
        return btnHeight;
    }

    public int getBtnWidth() {
        return btnWidth;
    }

    /**
     * Converts basicHeight to pixels with the density read in updateScreenInfo, truncating the
     * result: 50 at density 2.625 gives 131.
     */
    public int getBasicHeight() {
        return (int) (basicHeight * density);
    }

    public String getScreenlayoutSize() {
        return screenlayoutSize;
    }

    /**
     * Width and height reflect the last orientation update or swap, not the button grid.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    /**
     * Stretches the view over the whole display and shows it; the full-screen keypad layouts call
     * it from a posted Runnable, after the view has been laid out.
     */
    public void setLayoutParams(View view) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The display's own width and height are used rather than the width and height fields, so
        // a fixed size given to a constructor has no effect here.
        params.width = display.getWidth();
        params.height = display.getHeight();
        view.setLayoutParams(params);
        // Visibility changes only after the new size is applied, so the view first appears at
        // full-display size.
        view.setVisibility(View.VISIBLE);
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /**
     * Table read by decryptString: each entry is a step added to a running value, and each call
     * reads one consecutive run of entries.
     */
    private static final byte[] encodedData = {80, 42, 38, -93, -14, -5, 16, -12, -72, 30, 0, 0, 0, 0, -30, -15, -3, 9, -78, 89,
            -10, 6, -85, 67, -2, 11, 0, -76, 77, -8, -68, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 80, 5, -19, 10, -3, -6,
            -67, 86, -7, -6, -5, -68, 73, 5, -5, 11, -76, -8, 51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34, -11,
            1, -57, -12, 73, 5, 6, -84, 79, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, -78, 9, 40, 29, 4, -2, 1, 12, -84, 26,
            -26, 5, -5, 11, -12, 1, 10, -69, 58, -3, 4, -2, 1, 12, -84, 26, -26, 15, -15, 72, -3, 4, -2, 1, 12, -84, 26,
            0, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -17, 1, 3,
            -5, -12, 11, -44, 87, -14, -5, 16, -12, -72, 26, 0, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12,
            -10, 17, -21, 26, -7, -12, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0, -16, 15, -13, 0, 9, -2,
            -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -19, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26,
            0, 4, -22, 15, -80, 35, 44, -1, -8, 3, -2, 14, -3, -17, 19, -11, 6, -1, -64, 33, 3, -9, -4, 9, 6, -19, 19,
            -11, 6, -1, 17, -15, -1, 3, 2, -2, -17, 8, 11, -12, 18, -8, -43, 68, 1, 1, -5, 20, -9, 8, -84, 87, -14, -5,
            16, -12, -72, 26, 0, 29, 4, -2, 1, 12, -21, 5, 5, 13, -86, 26, -26, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1,
            -78, 26, -26, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -10, -7, -10, 1, 1, 3,
            5, -9, -1, -36, 87, -14, -5, 16, -12, -72, 26, 0, -13, -4, 11, -21, 18, -5, 16, -12, -72, 26, -26, 5, -5,
            11, -76, -8, 51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34, -11, 1, -69, 9, -6, -12, 11, 0, -11, 17,
            -11, -2, 84, -12, 1, 10, -69, 73, -14, -5, 16, -12, -72, 26, -26, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9,
            -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -12, -6, -12, 11, 0, -44, 87, -14, -5, 16, -12, -72, 26,
            0, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -30, 37, -5, 11, -12, 37, 10, -3, -4, -11, 24, -44, 20, 13,
            -13, 6, -2, 13, 5, -5, 11, -76, 1, 1, 3, -5, -12, 11, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, 78, -9, 4, 11,
            -12, -3, 13, -82, 40, 1, -2, 1, -28, -12, 45, -8, -1, 5, 12, -8, -45, 47, 3, -50, 44, 3, 8, -41, -14, 0, 36,
            33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -11, 13, -12, -1, -2, 17, -29, 18, -5, 16, -12, -72, 26, -26, 5, 4,
            -8, 9, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -17, 1, 3, -5, -12, 11, -44,
            87, -14, -5, 16, -12, -72, 26, 0, 19, -1, 0, -5, -1, -27, 22, 17, -21, -34, 44, -1, -8, 3, -2, 21, 13, -10,
            -17, 16, -2, 15, -11, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17,
            -21, 26, -7, -12, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0, -14, -5, 16, -12, -72, 26, -26,
            -13, -4, 18, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -2, 15, -36, 21, 13, -12, -1, -2, 17, -43, 37, 6,
            -50, 50, -6, -23, 18, -5, 16, -12, 1, 9, 5, -10, 11, 5, 6, -19, 3, 8, -41, 0, 0, -14, 36, 33, 9, 5, -10, 11,
            5, -89, 73, 10, -83, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2, 13, -74, -8, 35,
            44, -1, 6, -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -72, -12, 73, 5, 6, -84, 67, 18, -2, 1, -5, -2,
            -34, 26, 20, -9, -15, 3, -13, 18, -5, 16, -84, 9, -3, 4, -2, 1, 12, -84, 30, 0, 0, 0, 0, -30, 4, -22, 15,
            -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -30, 37, -5, 11, -76, 1, 4, -22, 15, -80, 35, 44, -1, -8, 3, -2,
            14, -3, -17, 19, -11, 6, -1, -64, 33, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, 17, -19, -11, 13, -10, 15, -16,
            -2, 15, -11, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2, 13, -74, -8, 35, 44, -1, 6,
            -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -84, 9, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20,
            13, -13, 6, -2, 13, 1, 1, -5, 20, -9, 8, -84, 87, -14, -5, 16, -12, -72, 26, 0, 18, -6, -38, 29, 4, -2, 1,
            12, -84, 26, 0, -12, -11, 17, -11, -2, -15, 72, -3, 4, -2, 1, 12, -84, 26, 0, 13, -10, 14, -3, -6, -5, 18,
            -5, 16, -12, -72, 26, -26, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -12, -6,
            -12, 11, 0, -44, 87, -14, -5, 16, -12, -72, 26, 0, -12, 17, -11, 2, 5, -9, -1, -5, 24, -14, -5, 16, -12,
            -72, 26, -26, -15, 1, -19, 19, 1, -2, -20, 3, -1, 17, -19, 9, -3, 4, -2, 1, 12, 10, -31, 13, 1, 10, -7, 15,
            -84, 26, -26, -15, -3, 9, -78, 89, -10, 6, -85, 67, -2, 11, 0, -76, 77, -8, -68, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, -1, 80, 5, -19, 10, -3, -6, -67, 86, -7, -6, -5, -68, 73, 5, -5, 11, -76, -8, 51, 33, -2, -9, 5, -7,
            -71, 86, -13, -4, 18, -42, 34, -11, 1, -69, 9, 31, 3, 2, -2, -17, 8, 11, -7, 3, -36, 21, 13, -10, -17, 16,
            -2, 15, -11, -35, 50, -6, -38, 29, 4, -2, 1, 12, -84, 26, -26, 1, 9, 5, -10, 11, 5, 6, -18, -8, -1, 5, 12,
            -8, -31, 0, 0, -14, 36, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -7, 3, -32, 31, 3, 2, -2, -17, 8, 11, -50,
            50, -6, -38, 29, 4, -2, 1, 12, -84, 26, -26, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6,
            -2, 13, -74, -8, 35, 44, -1, 6, -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -72, -12, 66, 13, 0, -3, -7,
            -4, 13, -78, 73, 10, -48, 50, -2, 1, -5, -2, -41, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -57, -12, 73,
            5, 6, -84, 67, 18, -2, 1, -5, -2, -37, 29, 4, -2, 1, 12, -72, -12, 73, 5, 6, -84, 67, 18, -2, 1, -5, -2,
            -22, 18, -5, 16, -12, -72, 9, 1, 9, 5, -10, 11, 5, 6, -23, 1, -2, 1, -26, 0, 0, -14, 36, 33, 9, 5, -10, 11,
            5, -89, 73, 10, -83, -12, 18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17,
            -21, 26, -19, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0};
    /**
     * Used directly, or combined by bitwise OR, as the size or key argument of several
     * decryptString calls.
     */
    private static int seed = 15;

    /**
     * Rebuilds a string from a run of encodedData. The buffer length is 101 - size, the first byte
     * is 119 - key, and each later byte is the previous one plus the next table entry, read from
     * index 1284 - offset onward.
     */
    private static String decryptString(int offset, int size, int key) {
        int keyDelta = 119 - key;
        int written = 0;
        // size must be below 101: exactly 101 leaves an empty buffer and the first write throws
        // ArrayIndexOutOfBoundsException, and any larger value makes the array size negative.
        byte[] buffer = new byte[101 - size];
        int index = (1284 - offset);
        byte[] src = encodedData;
        if (src == null) {
            keyDelta += buffer.length - 1;
            index += 1;
        }
        do {
            // Only the low 8 bits of the running sum are stored, so sums outside the byte range
            // wrap around.
            buffer[written] = (byte) keyDelta;
            // The loop stops right after filling the last slot, so a buffer of n bytes reads n - 1
            // table entries. With size 98, the bytes are 119 - key, then that plus
            // encodedData[1284 - offset], then that plus the next entry.
            if (written == (buffer.length - 1)) {
                // The high-byte constructor with 0 turns each byte into the character whose code
                // is byte & 0xff; intern returns one shared instance for equal strings.
                return new String(buffer, 0).intern();

            } else {
                keyDelta += src[index];
                index++;
                written++;
            }
        } while (true);
    }
}
