/*
 * Drives a randomized on-screen character keypad. It fills 36 image buttons from one of four
 * key-name tables, lays them out with randomly placed extra gaps, and turns each key press into
 * one encrypted byte kept in a fixed-size buffer. getResource is the entry point: it finds the
 * views, wires the toolbar and function keys, then draws the first layout. configurationChanged
 * repeats the wiring for a new display size. Every layout switch goes through handleKeyInput,
 * which updates currentMode and calls populateKeys; getKeyBytes, setKeyImage and getToolTipImageId
 * read currentMode to pick names. After each input change, notifyListeners hands every registered
 * listener a transfer object with the re-encrypted input, its length and random dummy text.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.util.Arrays;

/**
 * Uses state inherited from NFilterCommonUtil that is not declared here: keyButton, resources,
 * defPackage, context, nFilterViewTO, listeners, safer, mHandler, activity and the background and
 * toolbar flags. getResource must therefore succeed before any key press, redraw or tooltip call
 * reaches these fields.
 */
public class NFilterDynamicCharUtil extends NFilterCommonUtil {
    // Delta table used by decodeString
    static final short[] codeTable = {22, -13, 12, 113, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4, -15, 29, -22, -17, 21,
            69, -26, 26, 8, 7, -7, -15, 7, 15, -21, 5, -1, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4, -15, 47, -43,
            0, -3, 12, 2, -19, 15, 1, 17, -22, -17, 21, 69, -26, 26, -1, -1, -1, -1, -1, -1, -1, -1, 9, 69, -1, 8, 7,
            -7, -15, 7, 15, -12, 6, -20, 26, -5, -11, 1, 9, -10, 83, -78, -1, -5, 84, -78, -7, 9, 0, 76, -26, 26, 5,
            -14, 17, -22, 22, -1, -10, 7, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 3, 15, -2, -2, 8, -25, 12, -1, 2,
            13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 5, -5, 19, -11, 44, -45, 8, -8, -2, -3, -7, 57, -26, 26, -5, 7,
            -13, 7, 2, -8, -2, 11, -1, 37, -30, 0, 30, -5, 7, -13, 7, 2, 69, -75, 6, -20, 69, -26, 8, 7, -7, -15, 7, 15,
            -12, 6, -20, 26, -5, -1, -7, 7, -15, 15, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518, -21518,
            14491, 3936, 14, -15, 36, -28, 11, -8, -5, 42, -29, -19, 19, 65, -78, -7, 9, 0, 8, 7, -3, -18, 6, 15, -12,
            6, -20, 26, -7, -15, 7, 15, -20, 11, -1, 3, 13, 13, -11, 4, 11, -2, -2, -26, 20, 6, -20, 57, -30, 0, 30, -5,
            7, -17, 82, -83, 14, -15, 84, -78, -7, 9, 0, 76, -26, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -53,
            13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 49, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -5, 7, -17, -1, 83,
            -78, -7, 9, 0, 76, -26, 0, 26, -5, 7, -13, 7, 2, 8, 7, -12, 6, -20, 26, 8, -35, -3, -8, 15, -13, 47, -37, 7,
            -17, 29, -31, 11, -3, 76, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, -1, -5, 84, -70, -9,
            -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -17, -9, 26, -11, 0, -3, 12, 2, -19, 11, -6, 1, 46, -45,
            8, -8, -2, -3, -7, 57, -26, 26, -1, -5, 84, -70, -9, -6, 7, 10, 68, -76, 11, -24, 10, -6, 1, 34, -29, 0, -5,
            84, -26, 0, 26, -1, -7, 7, -15, 15, 69, -75, 6, -20, 13, -11, 4, 11, -2, -2, 69, -75, 6, -20, -5, 7, -13, 7,
            2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 13, -11, 4, 11, -2, -2, 19, -19, -14, 33, -23, 2, -1, -12, 39, -20,
            -17, 11, -2, -5, 78, -30, 0, 30, -1, -1, 15, -3, 0, -5, -5, 7, 71, -68, 3, -19, 19, 8, 7, -7, -15, 7, 15,
            -12, 6, -20, 26, -17, -2, 13, 13, -11, 4, 11, -2, -2, 3, 11, 2, -6, 8, -11, 76, -75, 6, -20, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 15, -3, 0, -5, -5, 7, 71, -68, 3, -19, 19, 8, 7, -15, 11, 8, 7, -13, 12, -23, 56, -45,
            8, -8, -2, -3, -7, 57, -26, 26, 8, 7, -22, 8, 7, -20, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -7, -15, 7, 15,
            -20, 11, -1, 3, 7, -22, 5, 0, 11, -13, -12, 13, 0, 37, -45, 8, -8, -2, -3, -7, 57, -26, 26, 2, -20, 2, 14,
            69, -66, -23, 89, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 11, -1, 3, -14, -12, 1, 8, -3, 2,
            -14, 3, 17, -19, 11, -6, 1, 43, -37, 7, -13, 7, 2, 1, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4, -15,
            42, -44, 13, 0, 18, -22, -17, 21, 69, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -19, 13, -11, 4, 11,
            -2, -2, 11, -24, 10, -6, 1, 84, -54, -15, -13, -1, 10, -6, 1, 78, -26, 0, 8, -35, -3, -8, 15, -13, 47, -37,
            7, -17, 29, -31, 11, -3, 76, 0, -82, 13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 8, 7, -7, -15, 7, 15, -12,
            6, -20, 26, -20, 3, 11, 2, -6, 8, -11, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -4, -5, 7, -13, 7, 2, 8, 7,
            -7, -15, 7, 15, -12, 6, -20, 26, -15, 9, -19, 4, 4, 40, -35, -3, -8, 15, -13, 8, -35, -3, -8, 15, -13, 47,
            -37, 7, -17, 29, -31, 11, -3, 76, -82, 13, -11, 4, 11, -2, -2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 83, -30,
            0, 11, -1, 3, -14, 84, -75, 6, -20, -3, 0, 16, -27, 0, 3, -8, 11, -7, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26,
            -3, -5, -10, 83, -46, -39, 9, 0, 75, 0, 0, 0, 0, 3, 15, -2, -2, 69, -66, 1, -17, 8, 7, -7, -15, 7, 15, -3,
            -13, -5, 0, 5, 2, 14, -12, 6, -20, 26, -5, -11, 1, 9, 0, 0, 0, 0, 0, 0, 0, 0, 3, -70, -15, 7, 15, -12, 6,
            -20, 26, -21, 5, -1, 80, -3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 26, 14, -5, 10, -11, -8};

    // Delta table for the image names of the symbol key
    private static final byte[] symbolKeyTable = {89, -106, -59, -67, 16, -15, 24, -20, 3, 12, -5, -6, -5, 5, 20, -4,
            -13, 14, -4, 22, -24, 9, 17, -5, -13, 6, 7, -5, 15, -5, 0, -4, 22, -1, -9, 0, 8, -6, 13, -6, -5,
            5, 20, -4, -13, 14, -4, 22, -24, 9, 17, -5, -13, 6, 7, -5, 15, -5, 0};
    /**
     * Only symbolKeyMask & 0x77 is read, which is 34, as the offset argument of
     * decodeSymbolKeyString in the symbol key's click listener.
     */
    private static int symbolKeyMask = 170;

    // Delta table for the key used to encrypt typed input
    private static final byte[] inputKeyTable = {119, -39, 6, -108, 5, 5, 5, 5, 5, 5, 5, 5, -5};
    private static int inputKeyMask = 40;

    /**
     * Opaque tokens compared only for equality. A, B and C are the values stored in currentMode;
     * getKeyBytes maps them to keyResNamesAlt or keyResNamesShift, to keyResNamesPrimary and to
     * keyResNamesSymbol. C, D, E and F are the requests handleKeyInput accepts: switch to symbols,
     * toggle between A and B, return to primary, and redraw the current layout.
     */
    final private long modeTokenA = -6247240307665525874L;
    final private long modeTokenB = -4249568308525616876L;
    final private long modeTokenC = -7938207085153043026L;
    final private long modeTokenD = 854218771530054135L;
    final private long modeTokenE = -8357371130264045198L;
    final private long modeTokenF = -339311549335331991L;
    private boolean clearPending = false;
    /**
     * Starts equal to modeTokenB, so the first handleKeyInput(modeTokenF) from getResource draws
     * keyResNamesPrimary. The exception is keyMode 2, which rewrites B to A before drawing.
     */
    long currentMode = -4249568308525616876L;
    /**
     * Default for functionMode until a constructor overwrites it with getFunctionBar(). Field
     * initializers run before the constructor body, so the constructor value always wins.
     */
    private final long initialModeA = 2986451623921606016L;
    /**
     * When functionMode equals this token, the symbol key toggles between symbols and the primary
     * layout, and the return key is hidden. No other function-mode value changes behaviour in this
     * class.
     */
    private final long shiftModeToken = 4634733121445232331L;
    private long functionMode = initialModeA;

    /**
     * Rows hold 10, 10, 9 and 7 names, matching the counts populateKeys walks, so each flat key
     * index 0..35 maps to exactly one cell. Every entry here and in the other tables passes
     * codeTable[46] as the length argument, so all key names have the same length. setKeyImage
     * always builds letter image names from this table, even when another table supplies the
     * characters.
     */
    private final String[][] keyResNamesPrimary = {
            {
                    decodeString(codeTable[46], 0x31f, 51047),
                    decodeString(codeTable[46], 0x31f, 51046),
                    decodeString(codeTable[46], 0x314, 51045),
                    decodeString(codeTable[46], 0x314, 51044),
                    decodeString(codeTable[46], 0x314, 51043),
                    decodeString(codeTable[46], 0x314, 51042),
                    decodeString(codeTable[46], 0x314, 51041),
                    decodeString(codeTable[46], 0x306, 51040),
                    decodeString(codeTable[46], 0x2f9, 51039),
                    decodeString(codeTable[46], 0x31f, 51048),
            },
            {
                    decodeString(codeTable[46], 0x252, 50983),
                    decodeString(codeTable[46], 0x21f, 50977),
                    decodeString(codeTable[46], 0x25d, 50995),
                    decodeString(codeTable[46], 0x252, 50982),
                    decodeString(codeTable[46], 0x234, 50980),
                    decodeString(codeTable[46], 0x20c, 0xc513 | 0x20c),
                    decodeString(codeTable[46], 0x234, 50979),
                    decodeString(codeTable[46], 0x258, 50991),
                    decodeString(codeTable[46], 0x258, 50985),
                    decodeString(codeTable[46], 0x252, 50984),
            },
            {
                    decodeString(codeTable[46], 0x25d, 50999),
                    decodeString(codeTable[46], 0x234, 50981),
                    decodeString(codeTable[46], 0x25d, 50996),
                    decodeString(codeTable[46], 0x25d, 50994),
                    decodeString(codeTable[46], 0x25d, 50993),
                    decodeString(codeTable[46], 0x258, 50992),
                    decodeString(codeTable[46], 0x258, 50990),
                    decodeString(codeTable[46], 0x258, 50989),
                    decodeString(codeTable[46], 0x258, 50988),
            },
            {
                    decodeString(codeTable[46], 0x20c, 0xc512 | 0x20c),
                    decodeString(codeTable[46], 0x21f, 50976),
                    decodeString(codeTable[46], 0x25d, 50997),
                    decodeString(codeTable[46], 0x21f, 50978),
                    decodeString(codeTable[46], 0x25d, 50998),
                    decodeString(codeTable[46], 0x258, 50986),
                    decodeString(codeTable[46], 0x258, 50987),
            }
    };

    /**
     * Selected for currentMode A when shiftNumber is off. Row 0 holds the same names as row 0 of
     * keyResNamesSymbol, and rows 1 to 3 reappear in keyResNamesShift. decodeString interns its
     * result, so identical arguments share one String instance.
     */
    private final String[][] keyResNamesAlt = {
            {
                    decodeString(codeTable[46], 0x33a, 51063),
                    decodeString(codeTable[46], 0x2ee, 51032),
                    decodeString(codeTable[46], 0x333, 51061),
                    decodeString(codeTable[46], 0x333, 51060),
                    decodeString(codeTable[46], 0x333, 0xc440 | 0x333),
                    decodeString(codeTable[46], 0x25d, 51002),
                    decodeString(codeTable[46], 0x324, 51058),
                    decodeString(codeTable[46], 0x324, 0xc44a | 0x324),
                    decodeString(codeTable[46], 0x324, 51056),
                    decodeString(codeTable[46], 0x324, 0xc44b | 0x324),
            },
            {
                    decodeString(codeTable[46], 0x26a, 51015),
                    decodeString(codeTable[46], 0x25d, 51009),
                    decodeString(codeTable[46], 0x2c3, 51027),
                    decodeString(codeTable[46], 0x26a, 51014),
                    decodeString(codeTable[46], 0x25d, 51012),
                    decodeString(codeTable[46], 0x25d, 51007),
                    decodeString(codeTable[46], 0x25d, 51011),
                    decodeString(codeTable[46], 0x2a2, 51023),
                    decodeString(codeTable[46], 0x26a, 51017),
                    decodeString(codeTable[46], 0x26a, 51016),
            },
            {
                    decodeString(codeTable[46], 0x2d3, 51031),
                    decodeString(codeTable[46], 0x26a, 51013),
                    decodeString(codeTable[46], 0x2c3, 51028),
                    decodeString(codeTable[46], 0x2c3, 51026),
                    decodeString(codeTable[46], 0x2c3, 51025),
                    decodeString(codeTable[46], 0x2a2, 51024),
                    decodeString(codeTable[46], 0x293, 51022),
                    decodeString(codeTable[46], 0x293, 51021),
                    decodeString(codeTable[46], 0x293, 51020),
            },
            {
                    decodeString(codeTable[46], 0x25d, 51006),
                    decodeString(codeTable[46], 0x25d, 51008),
                    decodeString(codeTable[46], 0x2c3, 51029),
                    decodeString(codeTable[46], 0x25d, 51010),
                    decodeString(codeTable[46], 0x2d3, 51030),
                    decodeString(codeTable[46], 0x293, 51018),
                    decodeString(codeTable[46], 0x293, 51019),
            },
    };

    /**
     * Selected for currentMode A when shiftNumber is on. Row 0 repeats row 0 of keyResNamesPrimary
     * and rows 1 to 3 repeat keyResNamesAlt, so shifting changes the letter rows but keeps the
     * primary first row.
     */
    private final String[][] keyResNamesShift = {
            {
                    decodeString(codeTable[46], 0x31f, 51047),
                    decodeString(codeTable[46], 0x31f, 51046),
                    decodeString(codeTable[46], 0x314, 51045),
                    decodeString(codeTable[46], 0x314, 51044),
                    decodeString(codeTable[46], 0x314, 51043),
                    decodeString(codeTable[46], 0x314, 51042),
                    decodeString(codeTable[46], 0x314, 51041),
                    decodeString(codeTable[46], 0x306, 51040),
                    decodeString(codeTable[46], 0x2f9, 51039),
                    decodeString(codeTable[46], 0x31f, 51048),
            },
            {
                    decodeString(codeTable[46], 0x26a, 51015),
                    decodeString(codeTable[46], 0x25d, 51009),
                    decodeString(codeTable[46], 0x2c3, 51027),
                    decodeString(codeTable[46], 0x26a, 51014),
                    decodeString(codeTable[46], 0x25d, 51012),
                    decodeString(codeTable[46], 0x25d, 51007),
                    decodeString(codeTable[46], 0x25d, 51011),
                    decodeString(codeTable[46], 0x2a2, 51023),
                    decodeString(codeTable[46], 0x26a, 51017),
                    decodeString(codeTable[46], 0x26a, 51016),
            },
            {
                    decodeString(codeTable[46], 0x2d3, 51031),
                    decodeString(codeTable[46], 0x26a, 51013),
                    decodeString(codeTable[46], 0x2c3, 51028),
                    decodeString(codeTable[46], 0x2c3, 51026),
                    decodeString(codeTable[46], 0x2c3, 51025),
                    decodeString(codeTable[46], 0x2a2, 51024),
                    decodeString(codeTable[46], 0x293, 51022),
                    decodeString(codeTable[46], 0x293, 51021),
                    decodeString(codeTable[46], 0x293, 51020),
            },
            {
                    decodeString(codeTable[46], 0x25d, 51006),
                    decodeString(codeTable[46], 0x25d, 51008),
                    decodeString(codeTable[46], 0x2c3, 51029),
                    decodeString(codeTable[46], 0x25d, 51010),
                    decodeString(codeTable[46], 0x2d3, 51030),
                    decodeString(codeTable[46], 0x293, 51018),
                    decodeString(codeTable[46], 0x293, 51019),
            },
    };

    /**
     * Selected for currentMode C. The last row reuses names from rows 0 to 2. setKeyImage names
     * symbol images by flat key index rather than by these entries, so this table supplies only
     * the typed characters and descriptions.
     */
    private final String[][] keyResNamesSymbol = {
            {
                    decodeString(codeTable[46], 0x33a, 51063),
                    decodeString(codeTable[46], 0x2ee, 51032),
                    decodeString(codeTable[46], 0x333, 51061),
                    decodeString(codeTable[46], 0x333, 51060),
                    decodeString(codeTable[46], 0x333, 0xc440 | 0x333),
                    decodeString(codeTable[46], 0x25d, 51002),
                    decodeString(codeTable[46], 0x324, 51058),
                    decodeString(codeTable[46], 0x324, 0xc44a | 0x324),
                    decodeString(codeTable[46], 0x324, 51056),
                    decodeString(codeTable[46], 0x324, 0xc44b | 0x324),
            },
            {
                    decodeString(codeTable[46], 0x31f, 51051),
                    decodeString(codeTable[46], 0x2f0, 51035),
                    decodeString(codeTable[46], 0x31f, 51053),
                    decodeString(codeTable[46], 0x20c, 0xc511 | 0x20c),
                    decodeString(codeTable[46], 0x1f5, 50971),
                    decodeString(codeTable[46], 0x25d, 51005),
                    decodeString(codeTable[46], 0x25d, 51003),
                    decodeString(codeTable[46], 0x25d, 51004),
                    decodeString(codeTable[46], 0x2f9, 51038),
                    decodeString(codeTable[46], 0x2f0, 51037),
            },
            {
                    decodeString(codeTable[46], 0x33a, 51062),
                    decodeString(codeTable[46], 0x324, 51057),
                    decodeString(codeTable[46], 0x2f0, 51036),
                    decodeString(codeTable[46], 0x2f0, 51034),
                    decodeString(codeTable[46], 0x31f, 51052),
                    decodeString(codeTable[46], 0x31f, 51050),
                    decodeString(codeTable[46], 0x31f, 51049),
                    decodeString(codeTable[46], 0x2ee, 51033),
                    decodeString(codeTable[46], 0x20c, 0xc510 | 0x20c),
            },
            {
                    decodeString(codeTable[46], 0x1f5, 50970),
                    decodeString(codeTable[46], 0x25d, 51000),
                    decodeString(codeTable[46], 0x25d, 51001),
                    decodeString(codeTable[46], 0x333, 51060),
                    decodeString(codeTable[46], 0x333, 51061),
                    decodeString(codeTable[46], 0x2ee, 51032),
                    decodeString(codeTable[46], 0x33a, 51063),
            },
    };

    /**
     * Pool for randomKeyString, holding 28 entries. The first 10 equal row 1 of
     * keyResNamesPrimary, the next 9 equal row 2 of keyResNamesAlt, and the last 9 are names taken
     * from keyResNamesSymbol.
     */
    private final String[] dummyChars = {
            decodeString(codeTable[46], 0x252, 50983),
            decodeString(codeTable[46], 0x21f, 50977),
            decodeString(codeTable[46], 0x25d, 50995),
            decodeString(codeTable[46], 0x252, 50982),
            decodeString(codeTable[46], 0x234, 50980),
            decodeString(codeTable[46], 0x20c, 0xc513 | 0x20c),
            decodeString(codeTable[46], 0x234, 50979),
            decodeString(codeTable[46], 0x258, 50991),
            decodeString(codeTable[46], 0x258, 50985),
            decodeString(codeTable[46], 0x252, 50984),

            decodeString(codeTable[46], 0x2d3, 51031),
            decodeString(codeTable[46], 0x26a, 51013),
            decodeString(codeTable[46], 0x2c3, 51028),
            decodeString(codeTable[46], 0x2c3, 51026),
            decodeString(codeTable[46], 0x2c3, 51025),
            decodeString(codeTable[46], 0x2a2, 51024),
            decodeString(codeTable[46], 0x293, 51022),
            decodeString(codeTable[46], 0x293, 51021),
            decodeString(codeTable[46], 0x293, 51020),

            decodeString(codeTable[46], 0x1f5, 50970),
            decodeString(codeTable[46], 0x25d, 51000),
            decodeString(codeTable[46], 0x20c, 0xc510 | 0x20c),
            decodeString(codeTable[46], 0x25d, 51005),
            decodeString(codeTable[46], 0x25d, 51003),
            decodeString(codeTable[46], 0x20c, 0xc511 | 0x20c),
            decodeString(codeTable[46], 0x1f5, 50971),
            decodeString(codeTable[46], 0x2f0, 51036),
            decodeString(codeTable[46], 0x2f0, 51034),
    };

    /**
     * Allocated with maxLength slots next to inputBytes. remove() joins its non-null entries below
     * inputIndex into the click data.
     */
    String[] inputChars = null;
    /**
     * One byte per typed key: the first byte of that key's ciphertext under
     * decodeInputKeyString(). Slots 0..inputIndex are live, a removed slot is set to 0, and
     * resetData replaces the whole array.
     */
    byte[] inputBytes = null;
    /**
     * Index of the last filled slot in inputBytes; -1 means empty. The input length is always
     * inputIndex + 1, which notifyListeners sends as the plain length.
     */
    int inputIndex = -1;
    private int btnWidth = 0;
    private int btnHeight = 0;
    /**
     * Extra pixels added per gap hit in populateKeys. Also added to the width of the backspace and
     * shift keys in setupButtons.
     */
    private int keyGap = 0;
    /**
     * Overwritten in the constructors by getMaxLength(). It sizes both buffers and is the bound
     * canAddInput compares against.
     */
    int maxLength = 18;

    /**
     * Static, so it is shared by all instances: the first instance to lay out keys records its 2
     * dp value and later ones keep it. It is only logged.
     */
    private static int defaultRightMargin = 0;
    /**
     * Static holder reused for every key. populateKeys creates a new LayoutParams per key and
     * assigns it to that button, so afterwards this field refers to the last key's params.
     */
    private static LinearLayout.LayoutParams keyLayoutParams = null;
    /**
     * Mixed into decodeString arguments: flagMask >>> 2 is 41, flagMask << 1 is 330, flagMask &
     * 0x78 is 32 and flagMask | 0x150 is 501.
     */
    private static int flagMask = 165;
    /**
     * Passed to funKeyTOPHeight when sizing the top toolbar; nothing in this class changes it from
     * 0.
     */
    private int topOffset = 0;
    /**
     * Base64 of the bytes of a decoded string. With padding enabled, notifyListeners sends
     * publicKey + keySuffix + keyPrefix + ciphertext, so the suffix is placed before the prefix.
     */
    private String keyPrefix = NFilterUtils.getInstance().base64Encode(decodeString(codeTable[4], 856, 50978).getBytes());
    private String keySuffix = NFilterUtils.getInstance().base64Encode(decodeString(codeTable[30], 804, 51018).getBytes());
    /**
     * Written by the double-tap listener: true after onDoubleTap and false after
     * onSingleTapConfirmed.
     */
    boolean doubleTapFlag = false;

    private String inputHistory = "";
    /**
     * Copied from isPlainNormalData(). When true, notifyListeners also passes the Base64 input
     * text to setPlainNormalData.
     */
    private boolean plainNormalMode = false;
    /**
     * Sent to listeners with each update. remove() sets it when masking is on, and every letter
     * key press resets it to false.
     */
    boolean deleting = false;
    /**
     * Bound in setupButtons. handleKeyInput swaps its image on every call, so setupButtons must
     * have run before the first layout is drawn.
     */
    private ImageButton shiftButton = null;
    private String rootTag = "";
    /**
     * Copied from isShiftNumber(). Whenever currentMode is A, it chooses keyResNamesShift over
     * keyResNamesAlt.
     */
    boolean shiftNumber = false;
    /**
     * Created in getResource only when tooltips are enabled. The key touch handlers check it for
     * null before showing anything.
     */
    NFilterToolTipView toolTipView = null;
    /**
     * The keypad root from nFilterViewTO.getView(). Every button lookup in this class goes through
     * findViewById on it.
     */
    ViewGroup rootView = null;
    private Bitmap keyBitmap = null;
    private boolean marginLogged = false;

    /**
     * Applies a layout request in two stages. First keyMode may rewrite the request and
     * currentMode: keyMode 2 forces the A layout and keyMode 1 forces B. Then the request picks a
     * table and an image prefix, updates currentMode, sets the shift key image and calls
     * populateKeys. Example: with keyMode 1, currentMode B and request D, the request becomes E,
     * so pressing shift redraws keyResNamesPrimary instead of toggling.
     */
    private void handleKeyInput(long mode) {
        NFilterLOG.i(decodeString(codeTable[30], codeTable[30] | 0x258, 50997), decodeString(codeTable[2], 402, 51035));
        // Symbol requests skip the keyMode rewrite, so keyMode 1 and 2 can still reach the symbol
        // layout when padOption allows it.
        if ((mode != modeTokenC)) {
            if (nFilterViewTO.getKeyMode() == 2 && currentMode == modeTokenC && mode == modeTokenE) {
                this.currentMode = modeTokenA;
                mode = modeTokenF;
            } else if (nFilterViewTO.getKeyMode() == 2 && mode == modeTokenE) {
                this.currentMode = modeTokenA;
                mode = modeTokenF;
            } else if (nFilterViewTO.getKeyMode() == 2 && currentMode == modeTokenB) {
                this.currentMode = modeTokenA;
            } else if (nFilterViewTO.getKeyMode() == 1 && currentMode == modeTokenC && mode == modeTokenE) {
                this.currentMode = modeTokenB;
                mode = modeTokenE;
            } else if (nFilterViewTO.getKeyMode() == 1 && currentMode == modeTokenB) {
                this.currentMode = modeTokenB;
                mode = modeTokenE;
            }
        }

        // keyApply stays null when no branch below matches. populateKeys then only logs and
        // returns, leaving the buttons as they were.
        String[][] keyApply = null;
        int padOption = nFilterViewTO.getPadOption();
        String keyTopApply = "";
        // When true, populateKeys also rebuilds each key's layout params, gap margins and
        // listeners. Shift toggles pass false, so only tags, descriptions and images change.
        boolean keypadVisivleSet = false;

        if (mode == modeTokenC) {
            // padOption 2 has no symbol layout. The nested call redraws the current layout, and
            // this outer call then reaches populateKeys with keyApply still null, which returns
            // early.
            if (padOption != 2) {
                this.currentMode = modeTokenC;
                keyApply = keyResNamesSymbol;
                keyTopApply = decodeString(codeTable[117], 357, 50986);
            }else{
                handleKeyInput(modeTokenF);
            }
            keypadVisivleSet = true;
        } else if (mode == modeTokenE) {
            // From A, B or C the result is always B with keyResNamesPrimary; the two branches
            // differ only in which prior state they accept.
            if (currentMode == modeTokenB || currentMode == modeTokenA) {
                this.currentMode = modeTokenB;
                keyApply = keyResNamesPrimary;
                keyTopApply = decodeString(codeTable[117], codeTable[117] | 0x174, 50986);
            } else if (currentMode == modeTokenC) {
                this.currentMode = modeTokenB;
                keyApply = keyResNamesPrimary;
                keyTopApply = decodeString(codeTable[117], codeTable[117] | 0x174, 50986);
            }
            keypadVisivleSet = true;
        } else if (mode == modeTokenD) {
            // Toggles only between A and B; in the symbol layout a shift request just refreshes
            // the shift key image. Example: currentMode B becomes A and, with shiftNumber on,
            // draws keyResNamesShift; a second toggle returns to B and keyResNamesPrimary.
            if (currentMode == modeTokenB || currentMode == modeTokenA) {
                this.currentMode = (currentMode == modeTokenB ? modeTokenA : modeTokenB);
                if (currentMode == modeTokenB) {
                    keyApply = keyResNamesPrimary;
                } else if( shiftNumber ){		// 앞서 설정정보에 따라 shift누를때 특수문자표시를 할것인지 정의
                    keyApply = keyResNamesShift;
                }else {
                    keyApply = keyResNamesAlt;
                }
                keyTopApply = (currentMode == modeTokenB ? decodeString(codeTable[117], codeTable[117] | 0x174, 50986)
                        : decodeString(codeTable[117], 360, 50986));
            }
            // Passing false keeps the current gaps and listeners, so toggling shift does not move
            // the keys.
            keypadVisivleSet = false;
        } else {
            // A redraw keeps currentMode and re-reads the matching table. Any request value not
            // handled above leaves keyApply null.
            if (mode == modeTokenF) {
                if (currentMode == modeTokenB || currentMode == modeTokenA) {
                    if (currentMode == modeTokenB) {
                        keyApply = keyResNamesPrimary;
                    } else if( shiftNumber ){		// 앞서 설정정보에 따라 shift누를때 특수문자표시를 할것인지 정의
                        keyApply = keyResNamesShift;
                    }else{
                        keyApply = keyResNamesAlt;
                    }
                    keyTopApply = (currentMode == modeTokenB ? decodeString(codeTable[117], codeTable[117] | 0x174, 50986)
                            : decodeString(codeTable[117], 360, 50986));
                } else if (currentMode == modeTokenC) {
                    keyApply = keyResNamesSymbol;
                    keyTopApply = decodeString(codeTable[117], 357, 50986);
                }
            }
            keypadVisivleSet = true;
        }

        // The shift image follows the final state: one image for A and another for B and C. Only
        // the second lookup is wrapped in a try block.
        if (currentMode == modeTokenA) {

            shiftButton.setImageResource(resources.getIdentifier(decodeString(-codeTable[412], 354, 50986), decodeString(codeTable[24], 826, 50996),
                    defPackage));
        } else {
            try {
                shiftButton.setImageResource(resources.getIdentifier(decodeString(codeTable[668], 707, 50986), decodeString(codeTable[24], 826, 50996),
                        defPackage));
            } catch (Exception e) {
            }
        }

        clearPending = false;

        NFilterLOG.i(decodeString(codeTable[30], codeTable[30] | 0x258, 50997), decodeString(codeTable[28], 689, 51001) + clearPending);
        populateKeys(keyApply, keyTopApply, keypadVisivleSet);
    }

    /**
     * Walks the 36 keys row by row (10, 10, 9, 7) with a running flat index id. It binds each
     * NFilterButton once, tags it with its row and column, and sets its description and image.
     * When ii is true it also rebuilds the layout params with random gap margins and installs the
     * click and tooltip listeners. The description comes from getKeyBytes, which follows
     * currentMode rather than keyResName, so handleKeyInput must update currentMode before calling
     * here.
     */
    private void populateKeys(String[][] keyResName, String defaultPurposeRegKeys, boolean ii) {

        if (keyResName == null) {
            NFilterLOG.i(decodeString(codeTable[78], 418, 50982), decodeString(codeTable[126], 618, 50997) + currentMode);
            return;
        }
        // The counts add up to 36, the size of keyButton created in the constructors, and must
        // match the row lengths of every key table.
        int[] counts = {10, 10, 9, 7};
        // skips[i] is the skipCount passed to getKeyGapPattern for row i.
        int[] skips = {2, 2, 4, 2};
        for (int id = 0, i = 0; i < 4; ++i) {
            // A fresh pattern is drawn per row on every call, so each full redraw can move the
            // gaps.
            int[] skipRA = getKeyGapPattern(skips[i], counts[i]);
            for (int j = 0; j < counts[i]; ++j) {
                // Buttons are looked up once by a resource name ending in id + 1, that is 1 to 36,
                // and then cached in keyButton.
                if (keyButton[id] == null) {
                    int btnid = resources.getIdentifier(decodeString(codeTable[78], 600, 50986) + (id + 1), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage);
                    keyButton[id] = (NFilterButton) rootView.findViewById(btnid);
                }
                // The tag is row, a separator, then column. getKeyBytes splits on the same decoded
                // separator, so both must change together. Example: row 2, column 5 gives "2" +
                // separator + "5".
                keyButton[id].setTag(i + decodeString(codeTable[46], 0x31f, 51052) + j);
                keyButton[id].setContentDescription(new String(getKeyBytes(keyButton[id].getTag())));
                setKeyImage(keyResName, defaultPurposeRegKeys, id, i, j);

                if (ii) {
                    final ImageButton btn = keyButton[id];
                    btn.invalidate();
                    keyLayoutParams =
                            new LinearLayout.LayoutParams(btnWidth, btnHeight, 1.0f);
                    // The 2 dp margin is only recorded in defaultRightMargin for the log below; a
                    // few lines later it is overwritten with 1 dp.
                    keyLayoutParams.rightMargin =
                            (int) NFilterUtils.getInstance().convertDpToPixel((float) 2, this.context);
                    if (!marginLogged) {
                        if (defaultRightMargin == 0) {
                            defaultRightMargin = keyLayoutParams.rightMargin;
                        }
                        marginLogged = true;
                        NFilterLOG.i(decodeString(codeTable[131], 135, 51018), decodeString(-codeTable[412], 468, 50982) + defaultRightMargin);
                    }
                    keyLayoutParams.leftMargin = (int) NFilterUtils.getInstance().convertDpToPixel((float) 1, this.context);
                    keyLayoutParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel((float) 1, this.context);
                    // Counts how many times column j appears in the row's gap pattern; a column
                    // listed twice receives twice keyGap.
                    int gapCount = countOccurrences(skipRA, j);
                    if (gapCount != 0) {
                        // randomly put the extra gap on the right or the left side of the key
                        int ran = ((int) (Math.random() * 3.0d));

                        // ran is 0, 1 or 2, so ran / 2 is 0 in two cases out of three: the gap
                        // goes to the right with probability 2/3 and to the left otherwise.
                        // Example: keyGap 12 px, gapCount 2 and 1 dp = 3 px give a 27 px margin on
                        // the chosen side and 3 px on the other.
                        if ((ran / 2) == 0) {
                            keyLayoutParams.rightMargin = keyGap * gapCount + (int) NFilterUtils.getInstance().convertDpToPixel((float) 1, this.context);
                        } else {
                            keyLayoutParams.leftMargin = keyGap * gapCount + (int) NFilterUtils.getInstance().convertDpToPixel((float) 1, this.context);
                        }
                    } else {
                        keyLayoutParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel((float) 1, this.context);
                    }
                    btn.setLayoutParams(keyLayoutParams);

                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View paramView) {
                            // Stores only the first byte of the ciphertext of the key's bytes, at
                            // the next slot. canAddInput keeps ++inputIndex below maxLength. The
                            // tag is resolved at click time, so the byte follows the table active
                            // at that moment.
                            if (canAddInput()) {
                                deleting = false;
                                inputBytes[++inputIndex] =
                                        NFilterUtils.getInstance().encrypt(
                                                decodeInputKeyString(),
                                                getKeyBytes(paramView.getTag()))[0];
                                notifyListeners(0);
                            }
                        }
                    });
                    // Captured per button so the tooltip looks up the image for this key's flat
                    // index.
                    final int keyIndex = id;
                    btn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // Returning false in every case lets the click listener still fire
                            // after the tooltip is shown or hidden.
                            if (!nFilterViewTO.isTooltip() || toolTipView == null) {
                                return false;
                            }
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                showToolTip(getToolTipImageId(view, keyIndex), btnXY(view));
                            } else if (event.getAction() == MotionEvent.ACTION_UP
                                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                hideToolTip();
                            }
                            return false;
                        }
                    });
                }
                id++;
            }
        }


        // When clearPending is set here, slots 0 to inputIndex - 1 are zeroed, the buffer is
        // marked empty and listeners are told.
        if (clearPending) {
            for (int i = 0; i < inputIndex; i++) {
                inputBytes[i] = 0;
            }
            inputIndex = -1;
            notifyListeners(0);
        }

    }

    /**
     * Asks safer.GenKeyGapString for gap positions, with both arguments reduced by one. Each
     * returned byte is read as unsigned, so 0xF0 becomes 240 rather than -16, and the positions
     * are sorted. Duplicates are kept so countOccurrences can stack gaps. Example: row 2 with skip
     * 4 and 9 keys calls it with 3 and 8.
     */
    private int[] getKeyGapPattern(int skipCount, int keyCount) {
        byte[] gaps = safer.GenKeyGapString(skipCount - 1, keyCount - 1);
        int[] positions = new int[gaps.length];
        for (int i = 0; i < gaps.length; i++) {
            positions[i] = gaps[i] & 0xff;
        }
        Arrays.sort(positions);
        return positions;
    }

    /**
     * Linear count of value in values; an empty array gives 0.
     */
    private static int countOccurrences(int[] values, int value) {
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a fresh NFilterTO for each listener with the field name, a fixed keypad-type code and
     * paramInt as the focus code. Only paramInt 0, sent after every input change, carries data.
     * The prev, next and done codes used in layoutButtons and setupButtons deliver just the focus
     * code. The copy and crypto steps below run again for each listener.
     */
    final void notifyListeners(long paramInt) {
        NFilterLOG.i(decodeString(-codeTable[196], 217, 51018), decodeString(flagMask >>> 2, 659, 51035));
        int max = listeners.size();
        for (int i = 0; i < max; i++) {
            NFilterOnClickListener nr = listeners.elementAt(i);
            NFilterTO to = new NFilterTO();
            to.setFieldName(nFilterViewTO.getFieldName());
            to.setKeyPadType(6868156910171058480L);
            to.setFocus(paramInt);

            if (paramInt == 0) {
                if (inputIndex != -1) {
                    // Copies exactly the live slots 0..inputIndex; for example, inputIndex 3
                    // copies 4 bytes.
                    byte[] temp = new byte[inputIndex + 1];
                    for (int i1 = 0; i1 < inputIndex + 1; i1++)
                        temp[i1] = inputBytes[i1];

                    String str = "";

                    // Decrypts the stored bytes with a decoded key, re-encrypts the result to
                    // Base64 with the same key, then decrypts that text into ppp. temp_mmm is what
                    // listeners receive as plain data.
                    byte[] mmm = NFilterUtils.getInstance().decrypt(decodeString(codeTable[68], 865, 51047), temp);
                    String temp_mmm = NFilterUtils.getInstance().encryptBase64(decodeString(codeTable[68], 865, 51047), mmm);
                    byte[] ppp = NFilterUtils.getInstance().decrypt(temp_mmm);

                    // With noPadding, the ciphertext is safer.encrypt of ppp. Otherwise it is
                    // safer.encrypt of getClickData(), and keySuffix and keyPrefix are placed
                    // between the public key and it.
                    if(nFilterViewTO.isNoPadding()){
                        str = safer.encrypt(ppp);
                        String seedEnc = safer.GetPublicKey() + str;
                        to.setEncData(seedEnc);
                        NFilterLOG.i(decodeString(codeTable[126], 444, 50986), str);
                    }else{
                        str = safer.encrypt(nFilterViewTO.getClickData());
                        String seedEnc = safer.GetPublicKey() + keySuffix + keyPrefix + str;
                        to.setEncData(seedEnc);
                        NFilterLOG.i(decodeString(codeTable[9], 390, 50984), str);
                    }


                    to.setPlainLength(inputIndex + 1);
                    to.setDummyData(randomKeyString(inputIndex + 1)); // 현재 입력된 문자열 길이 만큼 dummy data를 생성합니다.
                    to.setPlainData(temp_mmm);

                    if (plainNormalMode)
                        to.setPlainNormalData(temp_mmm);

                    to.setDeleting(deleting);

                    // Overwrites ppp with zeros once its contents have been encrypted.
                    for (int a = 0; a < ppp.length; a++)
                        ppp[a] = 0;
                } else {
                    // Empty buffer, which is what deleting the last key produces: listeners get
                    // empty strings, length 0 and null plain data.
                    NFilterLOG.i(decodeString(codeTable[9], codeTable[9] | 0x314, 50982), decodeString(codeTable[834], codeTable[834] | 0x2c3, 50981));
                    to.setEncData("");
                    to.setPlainLength(0);
                    to.setDummyData("");
                    to.setPlainData(null);
                }
            }


            (nr).onNFilterClick(to);
        }
    }

    // Decodes a string from codeTable
    private static String decodeString(int offset0, int offset1, int xor) {
        // Builds a string one char at a time. offset0 + 1 is the length and the first char is
        // 51096 - xor; each following char subtracts the next codeTable entry, starting at index
        // 925 - offset1. Example: offset1 900 and offset0 2 read codeTable[25] and codeTable[26]
        // for chars 1 and 2. The last entry read is codeTable[925 - offset1 + offset0 - 1], which
        // must lie within the table. The running int is narrowed to char, so it wraps modulo
        // 65536.
        int length = offset0 + 1;
        int offset = (924 - offset1);
        int key = (51096 - xor);
        char[] str = new char[length];
        short[] t = codeTable;
        int i = 0;
        if (t == null) {
            key += -offset;
        }
        while (true) {
            offset++;
            int i2 = i + 1;
            str[i] = (char) key;
            if (i2 == length) {
                break;
            }
            key += -t[offset];
            i = i2;
        }
        // intern() returns one shared instance for equal results, so entries repeated across the
        // key tables are also identical objects.
        return new String(str).intern();
    }

    // Decodes a string from symbolKeyTable
    private static String decodeSymbolKeyString(int start, int offset, int lengthKey) {
        // Same delta scheme on bytes. The result has 29 - lengthKey bytes; the first is start * 10
        // + 100, and each next byte adds symbolKeyTable[offset + 5 + k] - 2, narrowed to 8 bits.
        // new String(out, 0) turns each byte into an unsigned char code with high byte 0. Example:
        // start 1 and lengthKey 25 give 4 bytes, the first being 110, with entries offset + 5 to
        // offset + 7 read.
        byte[] table = symbolKeyTable;
        int value = start * 10 + 100;
        int index = offset + 4;
        int length = 29 - lengthKey;
        byte[] out = new byte[length];
        int last = length - 1;
        int i;
        if (table == null) {
            value = value + last - 2;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            index++;
            out[i] = (byte) value;
            int next = i + 1;
            if (i == last) {
                return new String(out, 0);
            }
            value = value + table[index] - 2;
            i = next;
        }
    }

    // Decodes the key used to encrypt typed input from inputKeyTable
    private static String decodeInputKeyString() {
        // Produces ten bytes. It starts from 49 and adds inputKeyTable[k] - 4 for k = 4 to 12, one
        // entry per following byte. The result is interned, so every key press hands the same
        // String instance to encrypt.
        int index = 3;
        byte[] table = inputKeyTable;
        byte[] out = new byte[10];
        int value = 49;
        int i;
        if (table == null) {
            i = 0;
            value = value + 9 - 4;
        } else {
            i = 0;
        }
        while (true) {
            out[i] = (byte) value;
            if (i == 9) {
                return new String(out, 0).intern();
            }
            i++;
            index++;
            value = value + table[index] - 4;
        }
    }

    /**
     * Splits the row-separator-column tag and returns the default-charset bytes of that cell in
     * the table for currentMode. A currentMode matching none of A, B or C gives null. Example: tag
     * "1" + separator + "4" selects keyResNamesPrimary[1][4] in B. A tag of any other shape fails
     * in parseInt or in array indexing.
     */
    private byte[] getKeyBytes(Object paramObject) {
        String[] _paramValue = ((String) paramObject).split(decodeString(codeTable[46], 0x31f, 51052));

        if (currentMode == modeTokenB) {
            return keyResNamesPrimary[Integer.parseInt(_paramValue[0])]
                    [Integer.parseInt(_paramValue[1])].getBytes();
        } else if (currentMode == modeTokenA) {
            if( shiftNumber ) {
                return keyResNamesShift[Integer.parseInt(_paramValue[0])]
                        [Integer.parseInt(_paramValue[1])].getBytes();
            }else{
                return keyResNamesAlt[Integer.parseInt(_paramValue[0])]
                        [Integer.parseInt(_paramValue[1])].getBytes();
            }

        } else if (currentMode == modeTokenC) {
            return keyResNamesSymbol[Integer.parseInt(_paramValue[0])]
                    [Integer.parseInt(_paramValue[1])].getBytes();
        } else {
            return null;
        }
    }

    /**
     * Resolves an image id for one key and sets it. Symbol mode names the image prefix + flat
     * index; other modes use prefix + keyResNamesPrimary[row][column], whatever table mode holds.
     * A missing image (id 0 or less) gets a second lookup only for first-row keys in A or B; in
     * every other case the id stays 0 and is still passed to setImageResource.
     */
    private void setKeyImage(String[][] mode, String defaultPurpose, int index, int row, int column) {
        int imageId = 0;

        if (mode == null) {
            NFilterLOG.i(decodeString(codeTable[202], 482, 50997),
                    decodeString(codeTable[28], 674, 50997) + defaultPurpose);
            return;
        }

        String defPackageRes = currentMode == modeTokenC ? defaultPurpose + index
                : (defaultPurpose + keyResNamesPrimary[row][column]);


        imageId = resources.getIdentifier(defPackageRes, decodeString(codeTable[24], 826, 50996), defPackage);

        if (imageId <= 0) {

            try {


                // index < 10 means row 0, where column equals index, so mode[row][index] below
                // names the same cell as mode[row][column].
                if ((currentMode == modeTokenB ||
                        currentMode == modeTokenA) &&
                        (index < 10)) {

                    if( currentMode == modeTokenB ||
                            (currentMode == modeTokenA  && shiftNumber )
                            )
                        defPackageRes = decodeString(codeTable[117], codeTable[117] | 0x178, 50986);
                    else
                        defPackageRes = decodeString(codeTable[117], 357, 50986);

                    String res = "";
                    // A without shiftNumber names the fallback image by index, like symbol images;
                    // the other cases use the table entry.
                    if (currentMode == modeTokenA && !shiftNumber )
                        res = defPackageRes + index;
                    else
                        res = defPackageRes + mode[row][index];
                    imageId = resources.getIdentifier(res, decodeString(codeTable[24], 826, 50996), defPackage);

                    if (imageId <= 0) {
                        NFilterLOG.i(decodeString(codeTable[202], 482, 50997),
                                decodeString(codeTable[19], 564, 50986) + defPackageRes + mode[row][column]);

                        Log.e(decodeString(codeTable[163], 594, 51018),
                                decodeString(codeTable[19], 564, 50986) + defPackageRes + mode[row][column]);
                    }
                } else {
                    imageId = 0;
                }

            } catch (Exception e) {
                Log.e(decodeString(codeTable[163], 594, 51018),
                        decodeString(codeTable[19], 564, 50986) + defPackageRes + mode[row][column] + decodeString(codeTable[368], 317, 50997) + e.getMessage());
            }
        }

        // An OutOfMemoryError while loading is caught. After a gc request it logs the native heap
        // figures and the Java heap totals in MB (bytes / 1048576), and populateKeys goes on with
        // the next key.
        try {
            keyButton[index].setImageResource(imageId);
        } catch (OutOfMemoryError e) {
            System.gc();
            Log.e(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[4], 752, 50995) + e.getMessage());
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[139], 921, 50993) + Debug.getNativeHeapSize());
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(-codeTable[467], 273, 50993) + Debug.getNativeHeapFreeSize());
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(-codeTable[196], -codeTable[196] | 0x361, 50993) + Debug.getNativeHeapAllocatedSize());
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[202], 788, 51012) + (Runtime.getRuntime().totalMemory() / 1048576L) + decodeString(codeTable[52], 376, 51019));
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[2], 372, 51019) + (Runtime.getRuntime().maxMemory() / 1048576L) + decodeString(codeTable[52], 376, 51019));
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[126], flagMask << 1, 51026) + (Runtime.getRuntime().freeMemory() / 1048576L) + decodeString(codeTable[52], 376, 51019));
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[126], flagMask << 1, 51026) + Runtime.getRuntime().freeMemory());
            Log.d(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[139], codeTable[139] | 0x20c, 51031) + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L) + decodeString(codeTable[52], 376, 51019));
        } catch (Exception e) {
            Log.e(decodeString(codeTable[163], 594, 51018),
                    decodeString(codeTable[19], 564, 50986) + defPackageRes + mode[row][column] + decodeString(codeTable[368], 317, 50997) + e.getMessage());
        }
    }

    /**
     * Sizes both buffers from getMaxLength(); a maxLength of 0 makes canAddInput false from the
     * start. Also copies the plain-data, function-bar and shift-number options that later switch
     * behaviour.
     */
    public NFilterDynamicCharUtil(Context aContext, NFilterViewTO nFilterViewTo) {
        super(aContext, nFilterViewTo);
        keyButton = new NFilterButton[36];
        maxLength = nFilterViewTo.getMaxLength();
        plainNormalMode = nFilterViewTo.isPlainNormalData();
        functionMode = nFilterViewTo.getFunctionBar();
        shiftNumber = nFilterViewTo.isShiftNumber();
        inputBytes = new byte[maxLength];
        inputChars = new String[maxLength];
    }

    /**
     * Same set-up as the other constructor, with instanceId passed to the base class.
     */
    public NFilterDynamicCharUtil(Context context, String instanceId, NFilterViewTO nFilterViewTO) {
        super(context, instanceId, nFilterViewTO);
        keyButton = new NFilterButton[36];
        maxLength = nFilterViewTO.getMaxLength();
        plainNormalMode = nFilterViewTO.isPlainNormalData();
        functionMode = nFilterViewTO.getFunctionBar();
        shiftNumber = nFilterViewTO.isShiftNumber();
        inputBytes = new byte[maxLength];
        inputChars = new String[maxLength];
    }

    /**
     * Returns {x, y, width, height} for the tooltip. The size is 1.5 times the key. The position
     * is above the key by twice its height plus padY (20 px unless getAddToolTipYPos() is set), or
     * below it when the root is a LinearLayout. Example: a 100 x 60 key at left 980, top 1500 on a
     * 1080 px screen has 980 + 100 > 1070, so x = 980 - 50 - 5 = 925, y = 1500 - 120 - 20 = 1360,
     * size 150 x 90.
     */
    public int[] btnXY(View view) {
        int[] aLoc = new int[2];
        view.getLocationOnScreen(aLoc);
        Rect aRect = new Rect(aLoc[0], aLoc[1], aLoc[0] + view.getWidth(), aLoc[1] + view.getHeight());
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The service name is decoded at call time; the returned object must be a WindowManager
        // for the cast to succeed.
        WindowManager wm = (WindowManager) context.getSystemService(decodeString(codeTable[30], codeTable[46], 0xc721 | codeTable[46]));
        int device_width = wm.getDefaultDisplay().getWidth();

        // Keys within 10 px of the left edge keep x at 5; other keys not near the right edge shift
        // left by a third of their width.
        int xPos = 5;
        if (aRect.left + view.getWidth() > device_width - 10)
            xPos = aRect.left - view.getWidth() / 2 - 5;
        else if (aRect.left >= 10)
            xPos = aRect.left - view.getWidth() / 3;
        int padY = nFilterViewTO.getAddToolTipYPos() == 0 ? 20 : nFilterViewTO.getAddToolTipYPos();
        int yPos = aRect.top - view.getHeight() * 2 - (padY);
        int width = view.getWidth() + view.getWidth() / 2;
        int height = view.getHeight() + view.getHeight() / 2;

        if (nFilterViewTO.isUsingRootLinearLayout())
            yPos = aRect.top + view.getHeight() + padY;

        return new int[]{xPos, yPos, width, height};
    }

    /**
     * The set-up order matters. The root view must be known before layoutButtons and setupButtons
     * look up buttons under it, and setupButtons must bind shiftButton before
     * handleKeyInput(modeTokenF) sets its image and draws the first layout. If init_nsafer()
     * fails, it returns false without touching any view.
     */
    @Override
    public boolean getResource(DisplaySizeManager paramDisplaySizeManager) {

        if (!init_nsafer()) {
            return false;
        }


        rootView = (ViewGroup) nFilterViewTO.getView();

        if (nFilterViewTO.isTooltip()) {
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            toolTipView = new NFilterToolTipView(context);
            toolTipView.setLayoutParams(layout);

            // The tooltip view is added to this root as a full-size child so it can be positioned
            // anywhere over the keypad.
            rootView = (ViewGroup) nFilterViewTO.getView();

            if (rootView == null) {
                NFilterLOG.i(decodeString(codeTable[68], codeTable[68] | 0x54, 50999), decodeString(-codeTable[467], 524, 50986));
            } else {
                rootView.addView(toolTipView, layout);

                // Pulls the root up by the decor view's height through a negative top margin; the
                // root's layout params must be MarginLayoutParams for the cast.
                if (nFilterViewTO.isUsingRootLinearLayout()) {
                    ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    int mainActionHeight = activity.getWindow().getDecorView().getHeight();
                    para.topMargin = -mainActionHeight;
                    rootView.setLayoutParams(para);
                }

                if (!backgroundClickable) {
                    rootView.setClickable(backgroundClickable);
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }

                // With both flags set, a tap on the background sends the same focus code as the
                // done buttons.
                if (backgroundClickable && BackgroundClickClose) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notifyListeners(-5743565934200411539L);
                        }
                    });
                }
                rootTag = StringMisc.fixNull((String) rootView.getTag());
                NFilterLOG.i(decodeString(codeTable[68], codeTable[68] | 0x54, 50999), new StringBuilder(decodeString(codeTable[834], 233, 50988)).append(rootTag).toString());
            }
        }

        // The key sizes are read here and again at the end of layoutButtons, so both paths leave
        // them current.
        btnHeight = paramDisplaySizeManager.getBtnHeight();
        btnWidth = paramDisplaySizeManager.getBtnWidth();
        keyGap = paramDisplaySizeManager.getKeyGap();

        layoutButtons(paramDisplaySizeManager);


        setupButtons();

        handleKeyInput(modeTokenF);
        return true;
    }

    /**
     * Recomputes the toolbar and function keys for the new size, then redraws with modeTokenF.
     * currentMode is kept, and the keys get fresh params, gaps and listeners. The root view and
     * tooltip from getResource are reused as they are.
     */
    @Override
    public void configurationChanged(DisplaySizeManager dm) {
        layoutButtons(dm);
        setupButtons();

        NFilterLOG.i(decodeString(codeTable[139], 292, 50997), new StringBuilder(decodeString(codeTable[126], 774, 51029)).append(currentMode).toString());
        handleKeyInput(modeTokenF);
    }

    /**
     * Sizes the top toolbar and its prev, next and done buttons, then stores the key sizes used by
     * populateKeys and setupButtons. Icons are twice a key wide, and icon height is dkeyHeight
     * minus a seventh. Example: 70 gives 60, and the toolbar becomes 70 high unless
     * getTopToolbarHeight() is non-zero.
     */
    private void layoutButtons(final DisplaySizeManager sm) {
        int iconSize = sm.getBtnWidth();
        int dkeyHeight = funKeyTOPHeight(sm, 6, topOffset);
        int iconWith = iconSize * 2;
        int iconHeight = dkeyHeight - dkeyHeight / 7;
        ViewGroup actionToolLayout = (ViewGroup)
                rootView.findViewById(resources.getIdentifier(decodeString(codeTable[68], 902, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));

        if (actionToolLayout == null) {
            int logMask = flagMask & 0x78;
            NFilterLOG.i(decodeString(logMask, logMask, 0xc755 | logMask), decodeString(codeTable[9], codeTable[489] + 1, 50991));
        } else {
            int logMask = flagMask & 0x78;
            NFilterLOG.i(decodeString(logMask, logMask, 0xc755 | logMask), decodeString(codeTable[126], 840, 50991) + actionToolLayout.getId());
        }


        // When the toolbar is not laid out it is hidden, and none of its buttons get listeners or
        // sizes.
        if (!viewTopLayoutable) {
            actionToolLayout.setVisibility(View.GONE);
        } else {

            // A custom toolbar keeps its own height; setButtonSize also returns early in that
            // case.
            if (!nFilterViewTO.isCustomTopToolbar()) {

                int calcHeight = iconHeight + 10;

                LinearLayout.LayoutParams actionToolLayoutToolParam = (LinearLayout.LayoutParams) actionToolLayout.getLayoutParams();

                if (nFilterViewTO.getTopToolbarHeight() != 0) {
                    actionToolLayoutToolParam.height = nFilterViewTO.getTopToolbarHeight();
                } else {
                    actionToolLayoutToolParam.height = calcHeight;
                }

                actionToolLayout.setLayoutParams(actionToolLayoutToolParam);
            }


            int prevButtonResId = resources.getIdentifier(
                    decodeString(codeTable[126], codeTable[126] | 0x1a2, 50986),
                    decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage);

            ImageButton prevButton = (ImageButton) rootView.findViewById(prevButtonResId);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each toolbar button sends its own focus code through notifyListeners; the
                    // done code matches the one used by the bottom done key and background taps.
                    notifyListeners(7265331176354107495L);
                }
            });

            if (nFilterViewTO.getPreButtonLayout() == null) {
                setButtonSize(prevButton, iconWith, iconHeight);
            } else {
                // A custom size is width and height joined by the same separator used in key tags;
                // both parts must parse as int.
                String[] r1 = nFilterViewTO.getPreButtonLayout().split(decodeString(codeTable[46], 0x31f, 51052));
                setButtonSize(prevButton, Integer.parseInt(r1[0]), Integer.parseInt(r1[1]));
            }

            ImageButton nextButton = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[202], 156, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyListeners(660169175562888022L);
                }
            });

            if (nFilterViewTO.getNextButtonLayout() == null) {
                setButtonSize(nextButton, iconWith, iconHeight);
            } else {
                String[] r = nFilterViewTO.getNextButtonLayout().split(decodeString(codeTable[46], 0x31f, 51052));
                setButtonSize(nextButton, Integer.parseInt(r[0]), Integer.parseInt(r[1]));
            }

            ImageButton mDoneButton = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[202], 854, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
            mDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyListeners(-5743565934200411539L);
                }
            });
            if (nFilterViewTO.getDoneButtonLayout() == null) {
                setButtonSize(mDoneButton, iconWith, iconHeight);
            } else {
                String[] r2 = nFilterViewTO.getDoneButtonLayout().split(decodeString(codeTable[46], 0x31f, 51052));
                setButtonSize(mDoneButton, Integer.parseInt(r2[0]), Integer.parseInt(r2[1]));
            }
        }
        btnHeight = sm.getBtnHeight();
        btnWidth = sm.getBtnWidth();
        keyGap = sm.getKeyGap();
    }

    /**
     * Applies a pixel width and height, assuming the button's params are RelativeLayout params; it
     * does nothing for a custom toolbar.
     */
    private void setButtonSize(ImageButton button, int w, int h) {
        if (nFilterViewTO.isCustomTopToolbar())
            return;

        RelativeLayout.LayoutParams actionPosLayoutParam = (RelativeLayout.LayoutParams) button.getLayoutParams();
        actionPosLayoutParam.width = w;
        actionPosLayoutParam.height = h;
        button.setLayoutParams(actionPosLayoutParam);
    }

    /**
     * Created in setupButtons only when isShiftDoubleTap() is on; the shift key's touch listener
     * null-checks it.
     */
    private GestureDetector gestureDetector;
    /**
     * Every callback returns false or does nothing. GestureDetector requires an OnGestureListener,
     * and the double-tap listener below does the actual work.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent mE1, MotionEvent mE2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    /**
     * A confirmed single tap and a double tap each toggle shift once. GestureDetector reports
     * onSingleTapConfirmed only when no second tap follows, so a double tap does not toggle twice;
     * doubleTapFlag records which kind occurred.
     */
    private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            handleKeyInput(modeTokenD);
            doubleTapFlag = false;
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            handleKeyInput(modeTokenD);
            doubleTapFlag = true;
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    };

    /**
     * Binds the function keys: backspace, keypad reload, optional bottom done, shift, symbol,
     * return and space. Each is found by resource name under rootView and given btnHeight.
     * padOption 2 hides the symbol and space keys, and also hides the return key unless keyMode is
     * 0.
     */
    private void setupButtons() {

        if (nFilterViewTO.isShiftDoubleTap()) {
            gestureDetector = new GestureDetector(context, gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);
        }

        // Backspace and shift are one keyGap wider than a letter key and keep the right margin
        // from their layout XML.
        LinearLayout.LayoutParams backspacekeyParam = new LinearLayout.LayoutParams(btnWidth + keyGap, btnHeight);

        ImageButton backspaceKey = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[834], 750, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));

        LinearLayout.LayoutParams requestLayoutParam =
                (LinearLayout.LayoutParams) backspaceKey.getLayoutParams();
        backspacekeyParam.rightMargin = requestLayoutParam.rightMargin;
        backspaceKey.setLayoutParams(backspacekeyParam);
        backspaceKey.setContentDescription(decodeString(codeTable[68], flagMask | 0x150, 50996));
        backspaceKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                remove();
            }
        });
        // A long press removes any pending message 0 from mHandler and posts a new one; lifting
        // the finger removes it again. The touch listener returns false, so click and long click
        // still fire.
        backspaceKey.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                return true;
            }
        });

        backspaceKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    mHandler.removeMessages(0);
                return false;
            }
        });

        ImageButton reloadKeyBoardKey = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[11], 250, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
        requestLayoutParam =
                (LinearLayout.LayoutParams) reloadKeyBoardKey.getLayoutParams();
        requestLayoutParam.height = btnHeight;
        reloadKeyBoardKey.setLayoutParams(requestLayoutParam);
        reloadKeyBoardKey.setContentDescription(decodeString(codeTable[368], 492, 50982));
        reloadKeyBoardKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Redraw keeps currentMode but runs populateKeys in full, so the random gaps are
                // drawn again.
                handleKeyInput(modeTokenF);
            }
        });
        ImageButton dkey = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[19], -codeTable[281], 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));

        // This key is optional in the layout, so a missing view is skipped.
        if (dkey != null) {
            if (bottomDoneButtonVisible) {
                dkey.setVisibility(View.VISIBLE);
                requestLayoutParam =
                        (LinearLayout.LayoutParams) dkey.getLayoutParams();
                requestLayoutParam.height = btnHeight;
                dkey.setLayoutParams(requestLayoutParam);
                dkey.setContentDescription(decodeString(codeTable[52], 142, 51017));
                dkey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyListeners(-5743565934200411539L);
                    }
                });
            } else
                dkey.setVisibility(View.GONE);
        }


        shiftButton = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[28], 307, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
        ViewGroup.LayoutParams param = backspaceKey.getLayoutParams();

        LinearLayout.LayoutParams paramNew = new LinearLayout.LayoutParams(btnWidth + keyGap, btnHeight);
        paramNew.rightMargin = ((LinearLayout.LayoutParams) param).rightMargin;
        shiftButton.setLayoutParams(paramNew);
        shiftButton.setContentDescription(decodeString(codeTable[23], 101, 50981));
        if (!nFilterViewTO.isShiftDoubleTap()) { //Shift Double Tap을 사용하고 있지 않는 경우
            // keyMode 1 and 2 fix the layout, so a plain click toggles shift only when keyMode is
            // neither.
            shiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nFilterViewTO.getKeyMode() != 2 && nFilterViewTO.getKeyMode() != 1)
                        handleKeyInput(modeTokenD);
                }
            });

        } else { //Shift Double Tap을 사용하는 경우
            // Returns true, so the shift key consumes every touch. Taps reach handleKeyInput only
            // through the gesture detector, and not at all in keyMode 2.
            shiftButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (nFilterViewTO.getKeyMode() != 2) {
                        if (gestureDetector != null) {
                            gestureDetector.onTouchEvent(event);
                        }
                    }
                    return true;
                }
            });
        }


        ImageButton symbolKey = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[11], codeTable[11] | 0xac, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
        symbolKey.setContentDescription(decodeString(codeTable[368], 412, 50981));
        requestLayoutParam =
                (LinearLayout.LayoutParams) symbolKey.getLayoutParams();
        requestLayoutParam.height = btnHeight;
        int padOption = nFilterViewTO.getPadOption();

        if (padOption != 2) {
            symbolKey.setLayoutParams(requestLayoutParam);
            symbolKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In this function mode the symbol key toggles. From C it shows one image and
                    // returns to primary; from A or B it shows the other image and switches to
                    // symbols. Both image names and the resource type come from
                    // decodeSymbolKeyString. In any other function mode it only enters symbols,
                    // and the return key leads back.
                    if (functionMode == shiftModeToken) {
                        if (currentMode == modeTokenC) {
                            ((ImageButton) view).setImageResource(resources.getIdentifier(
                                    decodeSymbolKeyString(-symbolKeyTable[33], symbolKeyTable[25], symbolKeyTable[30]).intern(),
                                    decodeSymbolKeyString(symbolKeyTable[30], symbolKeyTable[33], symbolKeyTable[33] & 0x15).intern(),
                                    defPackage));
                            handleKeyInput(modeTokenE);
                            return;
                        }
                        if (currentMode == modeTokenB || currentMode == modeTokenA) {
                            ((ImageButton) view).setImageResource(resources.getIdentifier(
                                    decodeSymbolKeyString(-symbolKeyTable[33], symbolKeyMask & 0x77, symbolKeyTable[36]).intern(),
                                    decodeSymbolKeyString(symbolKeyTable[30], symbolKeyTable[33], symbolKeyTable[33] & 0x15).intern(),
                                    defPackage));
                            handleKeyInput(modeTokenC);
                            return;
                        }
                    } else if (currentMode != modeTokenC) {
                        handleKeyInput(modeTokenC);
                    }
                }
            });
        } else {
            symbolKey.setVisibility(View.GONE);
        }

        ImageButton returnKey = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[834], 172, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
        returnKey.setContentDescription(decodeString(codeTable[68], codeTable[68] | 0x2f0, 50997));
        requestLayoutParam =
                (LinearLayout.LayoutParams) returnKey.getLayoutParams();
        requestLayoutParam.height = btnHeight;

        // The return key is kept only when the function mode is not the toggling one, and either
        // symbols are possible or keyMode is 0.
        if ((padOption != 2 || nFilterViewTO.getKeyMode() == 0) && functionMode != shiftModeToken) {
            returnKey.setLayoutParams(requestLayoutParam);
            returnKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From symbols it always goes to primary. From A it goes to primary unless
                    // keyMode 2 pins A; in B it does nothing.
                    if (currentMode == modeTokenC) {
                        handleKeyInput(modeTokenE);
                    } else {
                        if (nFilterViewTO.getKeyMode() != 2 && currentMode != modeTokenB)
                            handleKeyInput(modeTokenE);
                    }
                }
            });
        } else {
            returnKey.setVisibility(View.GONE);
        }
        ImageButton spaceButton = (ImageButton) rootView.findViewById(resources.getIdentifier(decodeString(codeTable[28], 819, 50986), decodeString(codeTable[52], codeTable[52] | 0x33a, 50991), defPackage));
        spaceButton.setContentDescription(decodeString(codeTable[23], codeTable[23] | 0x35, 50981));
        requestLayoutParam =
                (LinearLayout.LayoutParams) spaceButton.getLayoutParams();
        requestLayoutParam.height = btnHeight;

        if (padOption != 2) {


            spaceButton.setLayoutParams(requestLayoutParam);

            // The space key's character is this decoded tag, encrypted the same way as letter keys
            // but without resetting deleting.
            spaceButton.setTag(decodeString(codeTable[46], 0x33a, 51064));
            spaceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    if (canAddInput()) {
                        inputBytes[++inputIndex] =
                                NFilterUtils.getInstance().encrypt(
                                        decodeInputKeyString(),
                                        ((String) paramView.getTag()).getBytes())[0];
                        notifyListeners(0);
                    }
                }
            });


        } else
            spaceButton.setVisibility(View.GONE);


    }

    /**
     * Full when inputIndex + 1 equals maxLength, for example maxLength 18 with inputIndex 17.
     * inputIndex only grows through the two handlers guarded by this check, so it never passes
     * maxLength - 1.
     */
    private boolean canAddInput() {
        return maxLength != inputIndex + 1;
    }

    /**
     * Chooses an image prefix from currentMode and whether the key is in the first row (index 0 to
     * 9). It then appends the flat index when the prefix is the one symbol images use, or the
     * key's lowercased character otherwise. A without shiftNumber therefore uses the index form
     * for the first row. Any other mode gives an empty prefix.
     */
    private int getToolTipImageId(View view, int index) {
        String prefix;
        if (currentMode == modeTokenB) {
            if (index > 9) {
                prefix = decodeString(codeTable[117], codeTable[117] | 0x174, 50986);
            } else {
                prefix = decodeString(codeTable[117], codeTable[117] | 0x178, 50986);
            }
        } else if (currentMode == modeTokenA) {
            if (shiftNumber) {
                if (index > 9) {
                    prefix = decodeString(codeTable[117], 360, 50986);
                } else {
                    prefix = decodeString(codeTable[117], codeTable[117] | 0x178, 50986);
                }
            } else if (index <= 9) {
                prefix = decodeString(codeTable[117], 357, 50986);
            } else {
                prefix = decodeString(codeTable[117], 360, 50986);
            }
        } else if (currentMode == modeTokenC) {
            prefix = decodeString(codeTable[117], 357, 50986);
        } else {
            prefix = "";
        }
        byte[] keyBytes = prefix.equals(decodeString(codeTable[117], 357, 50986)) ? String.valueOf(index).getBytes()
                : getKeyBytes(view.getTag());
        return resources.getIdentifier(prefix + new String(keyBytes).toLowerCase(),
                decodeString(codeTable[24], 826, 50996), defPackage);
    }

    /**
     * position is the array from btnXY, in the order x, y, width, height; the background image is
     * looked up on every show.
     */
    private void showToolTip(int resId, int[] position) {
        toolTipView.setVisibility(View.VISIBLE);
        toolTipView.setResourceID(resId);
        toolTipView.setX(position[0]);
        toolTipView.setY(position[1]);
        toolTipView.setBitmapWidth(position[2]);
        toolTipView.setBitmapHeight(position[3]);
        int bgResId = resources.getIdentifier(decodeString(codeTable[2], codeTable[90], 50986), decodeString(codeTable[24], 826, 50996), defPackage);
        toolTipView.setBgResourceID(bgResId);
    }

    private void hideToolTip() {
        toolTipView.setVisibility(View.GONE);
    }

    /**
     * Concatenates paramInt random dummyChars entries. idx = floor(random * (length - 1)), so it
     * ranges from 0 to 26 over the 28 entries. Zero gives an empty string. Every entry has the
     * same length, so the result is paramInt times that length.
     */
    private String randomKeyString(int paramInt) {
        int max = 0;
        String str1 = "";

        max = dummyChars.length - 1;
        for (int i = 0; i < paramInt; i++) {
            int idx = (int) (Math.random() * max);
            if (str1.equals(""))
                str1 = dummyChars[idx];
            else
                str1 += dummyChars[idx];
        }

        return str1;
    }


    /**
     * Replaces both buffers with new zero-filled arrays rather than clearing the old ones, and
     * marks the input empty; listeners are not notified.
     */
    @Override
    public void resetData() {
        inputBytes = new byte[maxLength];
        inputChars = new String[maxLength];
        inputIndex = -1;
    }

    /**
     * Deletes the last typed byte: sets its slot to 0, steps inputIndex back and notifies
     * listeners. An empty buffer does nothing and sends no update. Any exception is caught and
     * dropped, so inputIndex keeps whatever value it had reached.
     */
    @Override
    protected void remove() {
        try {
            if (inputIndex >= 0) {
                // deleting is set only when masking is on; the next letter key press clears it.
                if (nFilterViewTO.getMasking() != 0)
                    deleting = true;
                inputBytes[inputIndex] = 0;

                inputIndex--;
                String ress = "";
                // With padding, click data is rebuilt from inputChars[0..inputIndex - 1] after
                // safer.remove(). Null slots are logged and skipped.
                if (!nFilterViewTO.isNoPadding()) {
                    for (int i = 0; i < inputIndex; i++) {
                        if (inputChars[i] != null) {
                            ress = ress + "" + inputChars[i];
                        } else {
                            NFilterLOG.i(decodeString(codeTable[78], 141, 50986), decodeString(codeTable[9], 734, codeTable[46]));
                        }
                    }

                    safer.remove();
                    nFilterViewTO.setClickData(ress.getBytes());
                }
                notifyListeners(0);
            }
        } catch (Exception e) {

        }
    }

}
