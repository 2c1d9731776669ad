/*
 * Sets up an on-screen keypad inside a caller-supplied view and then manages its lifetime. The
 * constructor runs setup once. Setup sizes the view from NFilterViewTO settings and builds a
 * DisplaySizeManager. It then picks a NFilterCommonUtil subclass by keypad type, gives the manager
 * a button grid size, loads resources, attaches listeners and shows the view. The util and manager
 * stay in fields that configurationChanged, removeButtonListener and the two reset methods reuse;
 * after either reset they are null, so those calls do nothing. Log tags, messages and compared
 * strings all come from decodeString.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.NFilterCharUtil;
import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterNumUtil;
import com.melvivio.nfilter.NFilterSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterView {
    /**
     * Byte table read by decodeString; each call reads a run of consecutive entries from an index
     * derived from its arguments, so entries must not be reordered or removed.
     */
    private static final byte[] encodedData = {23, 76, 97, -16, 18, -8, 4, -48, -3, -5, 3, 10, -13, 42, -19, -2,
            15, -17, 13, -23, 6, -37, -5, -10, 13, -15, 26, -21, 2, -20, 85, -81, -5, 7, 2, -11, -8, 17, -21, 9, -8, -1,
            28, -33, -5, -4, 17, -10, -13, 18, -8, 4, -58, 10, 9, -19, 9, 0, 35, -19, -2, 15, -17, 13, -24, 4, 10, -13,
            -2, 9, -19, 9, 0, -7, -12, 1, 2, 9, -26, 87, -86, 3, -7, 17, -13, 74, -85, 8, -19, 19, 67, -31, 27, 6,
            -37, -5, -10, 13, -15, 45, -39, 5, -19, 80, -81, -5, 7, 2, -11, -8, 17, -21, 9, -8, -1, 28, -33, -5, -4,
            17, -10, -13, -9, 6, 75, -77, 4, -22, 7, 13, -5, -7, 5, -19, 80, -77, 4, -22, 7, 13, -5, 17, -8, 4, -46, 9,
            -19, 9, 0, 35, -19, -2, 15, -17, 13, -24, 11, 2, -20, 10, 9, -19, 9, 0, 6, -37, -5, -10, 13, -15, 26, -21,
            2, -20, 12, -15, 7, 6, -13, 74, -80, -9, 6, 75, -77, 4, -22, 7, 13, -5, 15, -15, -3, 8, -8, -1, 76, -32,
            -2, -2};
    /**
     * Set to 243 by the static block and only masked with constants to form decodeString
     * arguments.
     */
    private static int indexUpdater;
    NFilterCommonUtil commonUtil;
    Context context;
    DisplaySizeManager displayManager;
    NFilterViewTO viewConfig;

    static {
        indexUpdater = 243;
    }


    /**
     * All four fields are cleared before setup assigns them, so the object is fully set up only
     * once setup returns; viewConfig must be non-null because setup reads it at once.
     */
    public NFilterView(Context context, NFilterViewTO viewConfig) {
        this.commonUtil = null;
        this.displayManager = null;
        this.viewConfig = null;
        this.context = null;
        setup(context, viewConfig);
    }

    private void setup(Context context, NFilterViewTO viewConfig) {
        this.viewConfig = viewConfig;
        this.context = context;
        int percent = this.viewConfig.getCustomKeypadWidthPercent();
        int marginLeft = this.viewConfig.getCustomKeypadLeftMargin();
        int marginRight = this.viewConfig.getCustomKeypadRightMargin();
        int marginBottom = this.viewConfig.getCustomKeypadBottomMargin();
        int[] marginGravity = this.viewConfig.getCustomKeypadGravityArr();
        // A nonzero width percent takes priority over the numpad height setting; when both are
        // zero the manager uses its default sizing.
        if (percent != 0) {
            // Width is a share of the real display width, truncated toward zero; e.g. 1080 px at
            // 80 percent gives 864.
            int customKeypadWidth = (int) ((float) NFilterUtils.getRealDisplaySize(this.context)[0] * percent / 100.0f);
            this.displayManager = new DisplaySizeManager(this.context, customKeypadWidth);
            // The cast requires the keypad view's layout params to be RelativeLayout.LayoutParams;
            // otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.viewConfig.getView().getLayoutParams();
            layoutParam.width = customKeypadWidth;
            // Zero means unset here, so a margin of exactly 0 cannot be applied and the existing
            // value stays.
            if (marginLeft != 0) {
                layoutParam.leftMargin = marginLeft;
            }
            if (marginRight != 0) {
                layoutParam.rightMargin = marginRight;
            }
            if (marginBottom != 0) {
                layoutParam.bottomMargin = marginBottom;
            }
            if (marginGravity != null) {
                // Each entry is a RelativeLayout rule verb added with TRUE; rules are only added,
                // never removed, so any already present stay in force.
                for (int i = 0; i < marginGravity.length; i++) {
                    layoutParam.addRule(marginGravity[i], RelativeLayout.TRUE);
                }
            }
            this.viewConfig.getView().setLayoutParams(layoutParam);
        } else if (viewConfig.getNumPadHeight() > 0.0f) {
            this.displayManager = new DisplaySizeManager(this.context, true, viewConfig.getNumPadHeight());
        } else {
            this.displayManager = new DisplaySizeManager(this.context);
        }
        String viewSize = this.displayManager.getScreenlayoutSize();
        // Sum of width and height, not area; e.g. 1080 + 1920 = 3000, which passes the 2080
        // threshold used below.
        int resolution = this.displayManager.getWidth() + this.displayManager.getHeight();
        NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(encodedData[4], encodedData[37], encodedData[37] | 0x64) + resolution);
        this.viewConfig.setRunMode(decodeString(encodedData[57], encodedData[57], encodedData[57] | 0x22));
        // Three keypad type constants select the util subclass and grid; commonUtil is only
        // assigned inside these branches and is dereferenced at the end of setup.
        if (this.viewConfig.getKeypadType() == 6868156910171058480L) {
            NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(encodedData[89], encodedData[33], 59));
            this.commonUtil = new NFilterCharUtil(this.context, this.viewConfig);
            if (viewSize.equals(decodeString(encodedData[58], encodedData[75], encodedData[75] | 0x7c))) {
                this.displayManager.buttonSizeConfig(11, 4);
            } else {
                int intVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(decodeString(40, encodedData[26], encodedData[2]), decodeString(encodedData[57], encodedData[33], encodedData[57]) + intVersion);
                // Versions 3 to 5 combined with a matching layout size label use the 11 by 6 grid
                // and turn the tooltip off.
                if ((intVersion == 3 || intVersion == 4 || intVersion == 5) && viewSize.equals(decodeString(30, encodedData[28], -encodedData[91]))) {
                    NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(indexUpdater & 0x14e, encodedData[18], encodedData[18] | 0x80));
                    this.displayManager.buttonSizeConfig(11, 6);
                    // Without any-density support on a display whose width plus height exceeds
                    // 2080, buttonSizeConfig is called again with both values doubled.
                    if (!this.viewConfig.isAnyDensity() && resolution > 2080) {
                        this.displayManager.buttonSizeConfig(22, 12);
                    }
                    viewConfig.setTooltip(false);
                } else {
                    if (intVersion == 3 || intVersion == 4 || intVersion == 5) {
                        if (viewSize.equals(decodeString(encodedData[13], encodedData[75], encodedData[75] | 0x78))) {
                            NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(encodedData[90], encodedData[174], indexUpdater & 0x3d));
                            this.displayManager.buttonSizeConfig(11, 6);
                            viewConfig.setTooltip(false);
                        } else {
                            NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(indexUpdater & 0x14e, encodedData[18], 186));
                            this.displayManager.buttonSizeConfig(11, 5);
                        }
                    } else {
                        NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(indexUpdater & 0x14e, encodedData[18], 186));
                        this.displayManager.buttonSizeConfig(11, 5);
                    }
                }
            }
        } else if (this.viewConfig.getKeypadType() == -2516352365369848050L) {
            NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(encodedData[87], encodedData[20], encodedData[90] - -1));
            this.commonUtil = new NFilterNumUtil(this.context, this.viewConfig);
            int intVersion2 = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(decodeString(40, encodedData[26], 170), decodeString(encodedData[57], encodedData[33], encodedData[57]) + intVersion2);
            // Unlike the character branch, this path finishes resource loading itself and returns
            // early, repeating the last three steps of setup.
            if ((intVersion2 == 3 || intVersion2 == 4 || intVersion2 == 5) && viewSize.equals(decodeString(30, encodedData[28], -encodedData[91]))) {
                this.displayManager.buttonSizeConfig(3, 5);
                if (!this.viewConfig.isAnyDensity() && resolution > 2080) {
                    this.displayManager.buttonSizeConfig(6, 10);
                }
                this.commonUtil.getResource(this.displayManager);
                this.commonUtil.nFilterAddListener();
                this.viewConfig.getView().setVisibility(View.VISIBLE);
                return;
            }
            // Versions 3 to 5 with the other size label get 3 by 5; every remaining case gets 3 by
            // 4.
            if (intVersion2 == 3 || intVersion2 == 4 || intVersion2 == 5) {
                if (viewSize.equals(decodeString(encodedData[13], encodedData[75], encodedData[75] | 0x78))) {
                    this.displayManager.buttonSizeConfig(3, 5);
                } else {
                    this.displayManager.buttonSizeConfig(3, 4);
                }
            } else {
                this.displayManager.buttonSizeConfig(3, 4);
            }
        } else if (this.viewConfig.getKeypadType() == -2515736638855147762L) {
            NFilterLOG.i(decodeString(40, encodedData[33], encodedData[26]), decodeString(encodedData[10], encodedData[18], -encodedData[3]));
            this.commonUtil = new NFilterSerialNumUtil(this.context, this.viewConfig);
            int intVersion3 = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            // Same structure as the numeric branch with one more column: 4 by 5, called again with
            // 8 by 10 under the density rule, otherwise 4 by 4.
            if ((intVersion3 == 3 || intVersion3 == 4 || intVersion3 == 5) && viewSize.equals(decodeString(30, encodedData[28], -encodedData[91]))) {
                this.displayManager.buttonSizeConfig(4, 5);
                if (!this.viewConfig.isAnyDensity() && resolution > 2080) {
                    this.displayManager.buttonSizeConfig(8, 10);
                }
                this.commonUtil.getResource(this.displayManager);
                this.commonUtil.nFilterAddListener();
                this.viewConfig.getView().setVisibility(View.VISIBLE);
                return;
            }
            if (intVersion3 == 3 || intVersion3 == 4 || intVersion3 == 5) {
                if (viewSize.equals(decodeString(encodedData[13], encodedData[75], encodedData[75] | 0x78))) {
                    this.displayManager.buttonSizeConfig(4, 5);
                } else {
                    this.displayManager.buttonSizeConfig(4, 4);
                }
            } else {
                this.displayManager.buttonSizeConfig(4, 4);
            }
        }
        // Order matters: resources are sized from displayManager before listeners are attached,
        // and the view becomes visible last.
        this.commonUtil.getResource(this.displayManager);
        this.commonUtil.nFilterAddListener();
        this.viewConfig.getView().setVisibility(View.VISIBLE);
    }

    /**
     * Re-measures the display before handing the same manager to the util so it picks up new
     * sizes; does nothing after a reset.
     */
    public void configurationChanged() {
        if (this.commonUtil != null) {
            this.displayManager.init();
            this.commonUtil.configurationChanged(this.displayManager);
        }
    }

    /**
     * Drops every reference after delegating, so this instance cannot be reused; later calls to
     * configurationChanged and removeButtonListener do nothing.
     */
    public void resetWithoutViewClear() {
        if (this.commonUtil != null) {
            this.commonUtil.resetWithOutViewClear();
        }
        this.commonUtil = null;
        this.context = null;
        this.viewConfig = null;
        this.displayManager = null;
    }

    /**
     * Same as resetWithoutViewClear except the util is asked to clear its view as well.
     */
    public void resetWithViewClear() {
        if (this.commonUtil != null) {
            this.commonUtil.resetWithViewClear();
        }
        this.commonUtil = null;
        this.context = null;
        this.viewConfig = null;
        this.displayManager = null;
    }

    public void removeButtonListener() {
        if (this.commonUtil != null) {
            this.commonUtil.removeListener();
        }
    }

    // Rebuilds an obfuscated string from the shared byte table.
    private static String decodeString(int key1, int key3, int key2) {
        // Reading starts at table index 190 - key2, the first output byte is 118 - key1, and the
        // output holds key3 + 4 bytes; e.g. key2 = 190 starts reading at index 0.
        int value = 190 - key2;
        int start = 118 - key1;
        int length = key3 + 4;
        byte[] source = encodedData;
        byte[] cpy = new byte[length];
        int k = length - 1;
        int delta;
        int index;
        int j;
        decode:
        {
            if (source == null) {
                delta = k;
                index = value;
                j = 0;
            } else {
                index = value;
                value = start;
                cpy[0] = (byte) value;
                j = 1;
                if (0 == k) {
                    break decode;
                }
                delta = source[index];
            }
            while (true) {
                index++;
                // Each next byte is the previous value minus the current table entry minus 2, and
                // the table index advances by one per byte; the stored value wraps to a signed
                // byte.
                value = value - delta - 2;
                cpy[j] = (byte) value;
                // Stops once position k = length - 1 is filled; a length of 1 leaves right after
                // the first byte through the labelled break.
                if (j == k) {
                    break;
                }
                j++;
                delta = source[index];
            }
        }
        // The hibyte constructor maps each byte to a char from 0 to 255 using its unsigned value;
        // intern returns the pooled instance, so equal results share one object.
        return new String(cpy, 0).intern();
    }
}
