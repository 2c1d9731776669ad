/*
 * Runs a full-screen keypad screen for entering either a free-length serial number or a
 * 13-character ID card number, configured entirely from extras on the launching intent. onCreate
 * reads those extras into fields and packs most of them into an NFilterViewTO. It sizes buttons
 * through a DisplaySizeManager and hands everything to an NFilterSerialNumUtil that drives the
 * keypad, then calls onConfigurationChanged once to build the top layout and lay it out for the
 * current orientation. Each keypad event arrives in onNFilterClick, which stores the latest result
 * values in fields, renders a masked copy into the edit views and schedules handler messages that
 * mask the last visible character two seconds later. The OK button copies those stored fields into
 * the launch intent and finishes with RESULT_OK, while cancel and back finish with RESULT_CANCELED
 * and code 110. Every extra key, log text and resource name is produced at run time by
 * decodeString from the static table.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvivio.antivirus.DroidxRooting;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;
import com.melvivio.nfilter.util.NFilterDataBase;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.RecycleUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every KeyListener method here consumes the event and getInputType reports TYPE_NULL, so a view
 * that uses this object as its key listener accepts no system typing; text reaches the screen only
 * through NFilterOnClickListener.onNFilterClick.
 */
public class NFilterSerialNum extends Activity implements KeyListener, NFilterOnClickListener {
	
	/**
	 * Signed byte deltas read by decodeString: each string starts from a computed value and walks
	 * a run of consecutive entries. Many call sites also take their own arguments from entries of
	 * this array, so changing any single entry can alter both the characters and the lengths of
	 * several strings at once.
	 */
	private static final byte[] encryptedTable = {111, 104, -90, -13, -8, 2, 12, 0, -3, -2, -30, 33, 20, -11, 21, 1, 4, -2, 1, -30,
			38, -5, -27, 40, -5, 12, -76, 29, 3, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11, -29, 29, 23, 22, 15,
			-5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7, -8, 9, 2, -75, 29, 21, 1, 4, -2, 1, 1, -3, 23,
			-6, -12, 6, 6, 14, -14, 24, -10, 14, 8, -1, -8, 11, 8, -39, 32, 22, -16, -4, 12, -9, 20, -8, 5, 8, -35, 32,
			7, 1, 4, 15, -2, 5, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -31, 24, 20, -8, 1, -15, 19, 18, -10, 3, 12,
			8, -5, -4, 23, -11, 16, -6, -5, 14, -10, 18, 10, -5, -11, 5, 5, 20, -8, 16, -10, 14, 8, 4, -28, 20, 6, 3, 8,
			8, -4, 4, 17, -13, -13, 21, 1, 15, 2, -7, 12, -9, 21, 1, -15, 4, 13, -4, -5, -4, 23, -11, 16, -6, -5, 14,
			-10, 18, 10, -5, -11, 15, -3, 23, -6, -12, 6, -2, 20, -12, 20, -10, 12, 9, 4, 17, -13, -13, 21, 1, 15, 2,
			-7, -30, 47, 0, 6, 6, -79, 29, 3, -23, -11, 0, 6, -33, 44, -10, 4, 13, -4, 2, 1, 16, -8, 5, 10, -39, 54, 2,
			3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, -5, -4, 15, -3, 23, -23, 23, -11, 16, -6, -5, 14, -1, -38, 54,
			2, 3, -2, 2, -27, 20, 20, -14, 15, -5, 38, 6, 11, -12, 16, -28, 21, 16, -6, -5, 14, -38, 40, -4, 20, -79,
			82, 6, -6, -1, 12, 9, -16, 22, -8, 9, 2, -27, 34, 6, 5, -16, 11, 14, 21, 1, 4, -2, 1, -19, 21, -2, 19, -9,
			-5, 38, 6, 11, -12, 16, -33, 42, -5, -74, 82, 2, -23, 30, 4, -23, 22, -1, 21, -76, 4, 6, -9, 1, 14, -4, -29,
			44, -10, 4, 13, -4, -5, 38, 6, 11, -12, 16, -28, 21, 16, -6, -5, 14, -27, 42, -5, -74, 70, 8, 0, 1, 11, -17,
			21, -32, 38, -62, 4, 5, 20, -8, 16, -10, 14, 8, 10, 2, -6, 23, -19, 15, 1, -8, -25, 50, -6, 3, 10, -13, 18,
			-10, 3, 12, -5, 38, 6, 11, -12, 16, -28, 21, 16, -6, -5, 14, -27, 42, -5, -5, 38, 6, 11, -12, 16, -28, 21,
			16, -6, -5, 14, -27, 10, -5, -3, -9, 14, 3, 4, 4, -2, 23, -6, 11, 4, 8, -81, 73, 12, 9, -4, -7, -65, 79, -8,
			27, -7, 9, 2, -40, -2, -8, 20, -8, 1, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27, 21, 1, 4, -2, 1, 2, 6,
			-5, 11, 2, -40, 47, 2, -5, 6, 1, 17, 0, -14, 22, -8, 9, 2, -40, 40, -4, 16, -4, 1, 2, -57, 30, 47, 2, -5, 6,
			1, 17, 0, -14, 22, -8, 9, 2, -75, 81, -6, 21, -49, 47, 2, -5, 6, 1, -59, -6, 29, 3, 8, -33, 47, 0, 6, 6,
			-79, 29, 3, -23, -1, -37, 33, 16, -8, 5, 10, -29, 24, 27, -7, 9, 2, -33, 20, 20, -14, 15, -74, 33, -27, 18,
			-12, 74, 14, -14, 24, -10, 14, 8, -86, 33, 3, 3, -27, -4, 4, 17, -43, 38, -1, 10, -5, 13, -29, 37, -2, 3, 2,
			6, 5, 2, -29, 19, 18, -10, 3, 12, -31, 24, 20, -8, 1, -15, 19, 18, -10, 3, 12, 8, -80, 29, 3, -9, 26, -42,
			29, 23, -38, 20, 6, -25, 32, 7, 1, 4, 15, -9, 21, -5, 1, 8, -4, -8, 14, -5, -4, -66, 29, 4, 10, -4, 18, -12,
			-3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23, -11, 18, 7, -1, 10, -5, -31, 29, 23, -38, 20, 6, -31, 54, 2, 3,
			-2, 2, -35, 32, 7, 1, 4, 15, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, 13, -44, 49, 0,
			-3, -2, 23, -85, 29, 4, 17, -13, -13, 25, 20, -18, -66, 33, 3, 3, -27, -5, 38, 6, 11, -12, 16, -28, 21, 16,
			-6, -5, 14, -27, 42, -5, -74, 82, 2, -40, 50, -10, -1, 22, -12, 4, 6, -2, -9, 14, 13, -29, 37, -2, 3, 2, 6,
			5, 2, -47, 48, 14, -50, 36, 12, 8, -7, 14, 8, -86, 29, 3, 13, -29, 37, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10,
			3, 12, -24, 29, -9, 14, 3, -22, 19, 18, -10, 3, 12, 8, -80, 29, 3, 4, 17, -13, -29, 47, 0, 6, 6, -5, 6, 6,
			11, -12, 16, -16, 8, 8, -5, 14, 6, -5, -5, 16, -8, 27, -7, 9, 2, 2, 5, 11, -1, 14, 0, 9, -4, -7, -2, 8, 17,
			-14, 25, -19, 4, 13, -4, -3, 18, -10, 15, -5, -5, 38, 6, 11, -12, 16, -33, 42, -5, -74, 82, 2, -40, 50, -10,
			-1, 22, -12, 21, 1, 4, -2, 1, -34, 32, 7, 1, 4, 15, -9, 26, -41, 28, 12, -4, 16, -9, -69, 29, 21, 1, 4, -2,
			1, 2, 6, -5, 11, -32, 24, 27, -7, 9, 2, 4, 17, -13, -13, 21, 1, 15, 2, -7, -30, 47, 0, 6, 6, -1, -37, 33,
			16, -8, 5, 10, -38, 40, -4, 16, -4, 1, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 22, -11, -2, 19, -9, -10, 14,
			-1, -8, 5, 5, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23, -11, 18, 4, 17, -13, -13, 25, 20, -18, -5, -4, 18,
			10, -5, -11, 18, -6, 18, 6, -5, 6, -4, -9, 23, -11, 18, 3, -8, 8, -4, 4, 8, -81, 73, 12, 9, -4, -7, -65, 80,
			-9, 26, -41, 28, 12, -4, 16, -9, -69, 29, -5, 6, 6, 11, -12, 16, -16, 18, 10, -5, -11, 23, -11, 16, -6, -5,
			14, -10, 16, -8, 27, -7, 9, 2, -1, -37, 33, 16, -8, 5, 10, -29, 24, 27, -7, 9, 2, -33, 20, 20, -14, 15, -11,
			16, -6, -5, 14, -27, 42, -5, -8, 6, 16, -42, 34, 8, 14, -27, 22, -1, 21, 6, 6, -4, -12, 14, 14, 12, -13,
			-66, 21, 11, 3, 18, -12, 72, 2, 8, 14, -27, 22, -1, 21, -44, 32, 7, 1, 4, 15, -81, 33, 3, 3, -27, 4, 17,
			-13, -13, 21, 1, 15, 2, -7, -14, 25, 20, -18, -11, 16, -6, -5, 14, -27, 42, -5, -8, 6, 16, -42, 34, 8, 14,
			-27, 22, -1, 21, -84, 33, 3, -27, 5, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -24, 29, -9, 14, 3, -22,
			19, 18, -10, 3, 12, 8, -5, -4, 8, 8, -5, 14, 6, -5, -5, 22, 0, 3, 8, -4, 4, 17, -43, 38, -1, 10, -5, -65,
			29, 3, 6, 6, -4, -12, 14, 14, 12, -13, -66, 11, -4, 2, 76, 13, -25, 21, -32, 38, -61, -6, 29, 3, 21, 1, 4,
			-2, 1, 1, -3, 23, -6, -12, 6, 17, -6, 1, 4, 15, -4, -9, 20, -8, 5, 8, 2, 8, 14, -27, 22, -1, 21, -44, 32, 7,
			1, 4, 15, 22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7, -8, 9, 2, -75, 81, 10, -6, 3,
			6, 6, -4, -12, 14, 14, 12, -13, -66, 11, 68, 13, -25, 21, -32, 38, -61, -6, 29, 3, -8, 10, 11, -4, 2, 4, 8,
			-2, -10, 15, -5, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 11, -4, 4, 17, -4, -9, 20, -8, 5, 8, 7, -1, -81,
			29, 3, -23, -9, -8, 20, -8, 1, -5, 38, 6, 11, -12, 16, -28, 21, 16, -6, -5, 14, -27, 42, -5, -74, 82, 2,
			-23, 30, 4, -23, 22, -1, 21, -76, 4, -5, -4, 23, -11, 16, -6, -5, 14, -10, 18, 10, -5, -11, 24, -2, 4, -14,
			20, -12, 20, -10, 12, 9, -18, 16, -8, 27, -7, 9, 2, 4, 17, -13, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27,
			-35, 25, 20, -18, 4, 17, -13, -29, 47, 0, 6, 6, -79, 29, 3, -23, -5, 38, 6, 11, -12, 16, -28, 21, 16, -6,
			-5, 14, -27, 10, -5, -42, 82, 6, -6, -1, 12, 9, -16, 22, -8, 9, 2, -27, 34, 6, 5, -16, 11, 14, 56, -8, -10,
			15, -1, -3, -29, 53, 1, 4, -2, 1, -30, 38, -5, 11, -32, 24, 27, -7, 9, 2, 4, 17, -13, -12, 40, -6, -8, 3,
			53, -37, 38, 6, 11, -12, 16, -43, 32, 22, -16, -28, 34, 21, -11, -66, 40, 54, -18, 5, 14, 7, -8, 9, 2, -45,
			3, 3, 3, 3, 3, 3, 3, 13, -34, 36, -25, 31, 9, -4, -7, 4, 17, -13, 6, 12, 2, 9, 6, -9, 1, 14, -4, -8, 14, -5,
			-4, -14, 16, 4, -7, 9, 2, -75, 33, 3, 3, 13, -45, 53, 1, 4, -2, 1, -30, 38, -5, 11, -32, 24, 27, -7, 9, 2,
			-81, 29, 12, 6, -10, 5, 14, 0, 9, -4, -7, -2, 8, 17, -14, 25, -19, 4, 13, -4, -3, 18, -10, 15, -5, -3, 23,
			-11, 18, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11, -29, 29, 23, -33, 0, -3, -1, -8, 11, 8, -29, 36,
			6, -2, -9, 14, -37, 32, 22, -16, 8, -33, 47, 0, 6, 6, 10, -5, -26, 20, 6, -25, 32, 7, 1, 4, 15, 1, 16, -8,
			5, 10, -4, 2, -5, 38, 6, 11, -12, 16, -28, 21, 16, -6, -5, 14, -38, 40, -4, 20, -79, 82, 2, -40, 50, -10,
			-1, 22, -12, 3, -23, 86, -11, 18, -46, 47, 2, 9, -12, 12, 9, -27, 22, -1, 21, -76, -5, 79, -8, 27, -7, 9, 2,
			-40, -2, -33, 12, -6, 29, 3, -6, 1, 4, 15, -43, 38, -1, 10, -5, 6, 6, -4, -12, 14, 14, 12, -13, -66, 20, 12,
			3, -9, 21, -5, 1, 8, -4, -68, 29, 3, -23, 2, 8, 14, -27, 22, -1, 21, -33, 25, 20, -18, 2, 8, 14, -27, 22,
			-1, 21, -40, 24, 27, -7, 9, 2, 3, 3, 40, 6, 5, 5, 8, -46, 3, 3, -8, 27, -7, 9, 2, -40, -2, -33, 29, 3, -5,
			-4, 10, 18, -4, -12, 23, -11, 16, -6, -5, 14, -10, 24, -2, 4, -6, 1, 4, 15, -43, 38, -1, 10, -5, -65, 29, 3,
			13, -15, 16, 14, -18, 4, 12, 8, -7, 14, 8, 21, 1, 4, -2, 1, -37, 34, 8, 14, -27, 22, -1, 21, -40, 24, 27,
			-7, 9, 2, -81, 33, 3, -27, -8, 27, -7, 9, 2, 13, -40, 42, 2, -6, 23, -19, 15, 1, -8, -25, 50, -6, 3, 10,
			-13, 18, -10, 3, 12, -75, 29, 3, 1, 16, -8, 5, 10, -39, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, 13, -25, 21,
			0, 6, -5, -23, 38, -5, 11, 14, -14, 24, -10, 14, 8, -2, -30, 33, 20, -11, -19, 42, -5, 49, 0, -3, -2, -9, 5,
			-2, 3, 2, 6, 5, 2, -47, 48, 14, -50, 36, 12, 8, -7, 14, 8};
	
	/**
	 * Only read in the code shown, never reassigned; it is ORed or shifted into several
	 * decodeString offsets, so changing it moves those strings to other parts of the table.
	 */
	private static int keySeed = 210;
	DisplaySizeManager displaySizeManager = null;
	private String title = "";
	private String descText = "";
	private String descColor = null;
	private int descSize = 0;
	private int descType = 0;
	private String descSecond = "";
	private String descSecondColor = null;
	private int descSecondSize = 0;
	private Intent intent = null;
	/**
	 * If both this and rightAligned are true, initTopLayout lets this one win.
	 */
	private boolean leftAligned;
	private String packageName = "";
	private boolean rightAligned = false;
	private boolean useLargeLayout = true;
	private boolean isIDCardNum = false;
	NFilterCommonUtil serialNumUtil = null;
	private boolean plainData = false;
	private boolean isCustomDisplay = false;
	private boolean showWiFiCheck = false;
	private boolean useSmallButtons = true;
	private boolean isDeleting = false;
	private boolean rootingCheck = false;
	private String bgColor = null;
	private String customLogoInfo = null;
	private boolean isCustomLogoLayout = false;
	/**
	 * Selects the display mode in onNFilterClick; 1 (show only the newest character) stays in
	 * force when the masking extra is missing or empty.
	 */
	private int masking = 1;
	private int editViewSize = 0;
	private int editViewHeight = 0;
	private int gravity = Gravity.LEFT;
	private String okButtonText = "";
	private String customEditLayout = "";
	private String serialNumberLayout = "";
	/**
	 * 13 for ID card input, otherwise the numeric count extra, or 18 when that extra is absent; it
	 * also sets how many single-character slots splitString fills for custom edit layouts.
	 */
	private int editViewCount = 0;
	private boolean focusable = false;
	private boolean isOkCancelChange = false;
	private boolean isDynamicCustomLogoLayout = false;
	private Bitmap nfLogo = null;
	private String locale = null;
	private boolean hasCustomScreenSize = false;
	private int customWidth = 0;
	private int customHeight = 0;
	private boolean useLocale = false;
	private boolean noSound = false;
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String editTextParam = null;
	/**
	 * This and the next two heights use 0 to mean "not given"; only non-zero values are forwarded
	 * to the view transfer object.
	 */
	private int maxKeyPadHeight = 0;
	private int marginHeight = 0;
	/**
	 * A positive value makes onCreate build the DisplaySizeManager from this height when no custom
	 * screen size is set.
	 */
	private float numPadHeight = 0;
	private int numKeyPadButtonHeight = 0;
	private boolean noPadding = false;
	private String fontAssetName = "";
	private int customKeypadWidth = 0;
	private int customKeypadLeftMargin = 0;
	private int customKeypadRightMargin = 0;
	/**
	 * onCreate overwrites this with the intent value, whose default there is CENTER_VERTICAL;
	 * initTopLayout forwards it only when it is greater than zero.
	 */
	private int customKeypadGravity = Gravity.CENTER_HORIZONTAL;
	/**
	 * When false, screens whose width plus height exceeds 2080 get the doubled button
	 * configurations in onCreate and onConfigurationChanged.
	 */
	private boolean noLargeButtons = true;
	private boolean showPopup = true;
	private HashMap<Integer, String> foregroundImageSet = null;
	private String backgroundDrawableName = null;
	
	/**
	 * Both two-slot arrays are replaced wholesale by the string arrays taken from the intent in
	 * onCreate before being passed to the view transfer object.
	 */
	private String replaceButtonDrawableSet[] = new String[2];
	private String deleteButtonDrawableSet[] = new String[2];
	
	/**
	 * Delayed masking: message 100 turns the last visible character of the first edit view into a
	 * bullet (char 8226), and message 200 does the same for the second one. onNFilterClick posts
	 * them 2000 ms after each key; they are removed before new text is drawn and on OK, cancel and
	 * finish so they never act on stale or closed views.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				String maskText = topLayout._editText.getText().toString();
				// An empty field is left untouched, so substring(0, length - 1) never sees a
				// negative end.
				if (maskText.length() != 0) {
					// Example: "12345" becomes "1234" and then "1234" plus a bullet, so the
					// character count and the cursor position stay the same.
					maskText = maskText.substring(0, maskText.length() - 1);
					maskText += Character.toString((char) 8226);
					topLayout._editText.setText(maskText);
					// Puts the cursor back at the end, because setText would otherwise leave it at
					// the start.
					topLayout._editText.setSelection(maskText.length());
				}
				break;
			case 200:
				String maskText2 = topLayout._editText2.getText().toString();
				if (maskText2.length() != 0) {
					maskText2 = maskText2.substring(0, maskText2.length() - 1);
					maskText2 += Character.toString((char) 8226);
					topLayout._editText2.setText(maskText2);
					topLayout._editText2.setSelection(maskText2.length());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Built once, lazily, by initTopLayout; onNFilterClick and onConfigurationChanged both
	 * dereference it, so it must exist before the first keypad event.
	 */
	NFilterSerialNumTopLayout topLayout = null;
	/**
	 * Holds whatever to.getPlainData() last returned; onNFilterClick passes it through
	 * nSaferDecryptWithBase64 for display, and the OK button returns it unchanged.
	 */
	String encryptedInput = null;
	String encData = "";
	String dummyData = null;
	/**
	 * Character count from the last keypad event; the OK button does nothing while it is zero.
	 */
	int plainLength = 0;
	/**
	 * Filled only by onNFilterClick; inside onCreate a local String of the same name hides it.
	 */
	private byte[] fieldName = null;
	private String plainNormalData = null;
	private String aesEncData = null;
	/**
	 * Reassigned on each extra-large layout pass so the posted Runnable can size the view found in
	 * that pass.
	 */
	View layoutView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE is added on API levels above 10 so the window's contents are blocked from
		// screenshots and from displays that are not secure.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		// The OK listener writes its result extras into this same object and hands it to
		// setResult, so the result carries all the launch extras as well.
		intent = getIntent();
		locale = intent.getStringExtra(decodeString(encryptedTable[6],
				encryptedTable[6] | 0x5f3, encryptedTable[58]));
		useLocale = intent.getBooleanExtra(decodeString(
				encryptedTable[6], 336, encryptedTable[40]), false);
		
		// The locale is applied before setContentView, so the layout inflated below resolves its
		// resources in that locale.
		if(useLocale)
		{
			setLocale(locale);
		}

		// requestWindowFeature has to run before setContentView; calling it afterwards makes the
		// platform throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		NFilterLOG.i(
				decodeString(encryptedTable[326], 847,
						encryptedTable[115]),
				decodeString(-encryptedTable[530], 1767,
						encryptedTable[141]));

		try {
			// The package name is what getIdentifier uses below to look up layouts and views by
			// name instead of through generated ids.
			packageName = getPackageManager().getPackageInfo(getPackageName(),
					0).packageName;

			if (packageName.equals("") && packageName.equals(null)) {
				NFilterLOG.i(decodeString(
						encryptedTable[326], 715,
						encryptedTable[80]),
						decodeString(encryptedTable[326], keySeed | 0x40d,
								encryptedTable[652]));
			}
		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(
					decodeString(encryptedTable[326], 715,
							encryptedTable[80]),
							decodeString(
									encryptedTable[326],
									encryptedTable[23],
									encryptedTable[44]) + e);
		}
		// The layout is resolved by name from the host package at run time; a zero id means no
		// such resource exists, so onCreate stops before any other setup.
		int layoutId = getResources().getIdentifier(
				decodeString(encryptedTable[141],
						keySeed | 0x321,
						encryptedTable[80]),
				decodeString(encryptedTable[6], 1849,
						encryptedTable[58]), packageName);

		if (layoutId == 0) {
			NFilterLOG.i(
					decodeString(encryptedTable[326], 715,
							encryptedTable[80]),
							decodeString(encryptedTable[141],
									0x1b7,
									encryptedTable[161]));
			return;
		}
		NFilterLOG.i(
				decodeString(encryptedTable[326], 715,
						encryptedTable[80]),
						(decodeString(encryptedTable[6],
								0x6f1,
								encryptedTable[141])) + layoutId);
		setContentView(layoutId);
		NFilterLOG.i(
				decodeString(encryptedTable[326],
						715, encryptedTable[80]),
				decodeString(-encryptedTable[376], 1681,
						encryptedTable[1528]));

		// The three key extras below feed the server key setters on the view transfer object;
		// fixNull turns a missing string into "" so the later equals checks cannot hit null.
		byte[] integrityCheckKey = intent.getByteArrayExtra(decodeString(
				encryptedTable[58], encryptedTable[652], encryptedTable[45]));
		String xmlPublicKey = StringMisc.fixNull(intent
				.getStringExtra(decodeString(encryptedTable[58],
						1600, encryptedTable[115])));
		String nProtectPublicKey = StringMisc.fixNull(intent
				.getStringExtra(decodeString(encryptedTable[7],
						encryptedTable[7], encryptedTable[58])));
		// This flag and customDownCount default to true and only matter in the button size branch
		// further down, where both must be false to reach the 4 by 5 medium-screen case.
		boolean customScrollBar = intent.getBooleanExtra(decodeString(
				encryptedTable[58], 1922, encryptedTable[161]), true);

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[45],
						0x2e8,
						encryptedTable[44]) + customScrollBar);

		boolean customDownCount = intent.getBooleanExtra(decodeString(encryptedTable[58], 0x66, encryptedTable[652]), true);

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[45],
						583,
						encryptedTable[332])
						+ customDownCount);

		useSmallButtons = intent.getBooleanExtra(decodeString(encryptedTable[58],
				encryptedTable[58] | 0x470, encryptedTable[652]), true);

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[45],
						keySeed | 0x22c,
						encryptedTable[332])
						+ useSmallButtons);

		// Despite its name, this flag is what reaches setPlainNormalData on the transfer object.
		boolean backStatus = intent.getBooleanExtra(decodeString(
				encryptedTable[49], 1618, encryptedTable[59]), false);
		plainData = intent.getBooleanExtra(decodeString(encryptedTable[49],
				encryptedTable[1004], encryptedTable[49]), false);
		
		hasCustomScreenSize = intent.getBooleanExtra(decodeString(encryptedTable[14],
				0x573,
				encryptedTable[30]), false);
		
		customWidth = intent.getIntExtra(decodeString(encryptedTable[14],
				0x361,
				encryptedTable[40]), 0);
		
		customHeight = intent.getIntExtra(decodeString(encryptedTable[14],
				0x131,
				encryptedTable[141]), 0);
		
		
		isIDCardNum = intent.getBooleanExtra(decodeString(encryptedTable[45],
				1909, encryptedTable[49]), false);

		// A local String that hides the byte-array field of the same name; it is converted to
		// bytes only for the transfer object.
		String fieldName = intent.getStringExtra(decodeString(
				encryptedTable[141], 1300, encryptedTable[28]));

		isCustomDisplay = intent.getBooleanExtra(
				decodeString(encryptedTable[14], 0x1cc, encryptedTable[6]),
				false);
		
		isCustomLogoLayout = intent.getBooleanExtra(
				decodeString(encryptedTable[14], 0x376, encryptedTable[45]),
				false);
		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[45],
						0x612,
						encryptedTable[114])
						+ isCustomLogoLayout);

		title = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[16],
				encryptedTable[16] | 0x600,
				encryptedTable[16])));

		NFilterLOG.i(decodeString(encryptedTable[326], 1656,
				encryptedTable[652]),
				decodeString(encryptedTable[16], 0x279,
						encryptedTable[76]) + title);

		descText = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[12], 1392, encryptedTable[28])));

		descColor = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[12],
				encryptedTable[12] | 0x308,
				encryptedTable[49])));
		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[12], 1411,
						encryptedTable[6]) + descColor);

		descSize = intent.getIntExtra(decodeString(encryptedTable[12],
				963, encryptedTable[31]), 0);
		descType = intent.getIntExtra(decodeString(encryptedTable[12],
				1479, encryptedTable[31]), 0);

		descSecond = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[12],
				encryptedTable[12] | 0x88,
				encryptedTable[52])));

		descSecondColor = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[12],
				901,
				encryptedTable[59])));

		NFilterLOG.i(decodeString(encryptedTable[326], 0x2cb,
				encryptedTable[80]),
				decodeString(encryptedTable[12], 199,
						encryptedTable[115]) + descSecondColor);

		descSecondSize = intent.getIntExtra(decodeString(encryptedTable[12],
				0x451, encryptedTable[37]), 0);

		// When set, a rooting check runs here with true and runs again with false from the OK
		// button.
		rootingCheck = intent.getBooleanExtra(
				decodeString(keySeed >>> 2, (keySeed >>> 2) | 0x749,
						encryptedTable[58]), false);

		NFilterLOG.i(decodeString(encryptedTable[326], 1656,
				encryptedTable[652]),
				decodeString(encryptedTable[45], 0x2b6,
						encryptedTable[52]) + rootingCheck);

		if(rootingCheck){
			new DroidxRooting(this).rooting(true);
		}
		
		focusable = intent.getBooleanExtra(decodeString(
				encryptedTable[115], 0xa5,
				encryptedTable[49]), false);

		editViewCount = 0;
		// ID card input always uses 13 positions, whatever count extra was sent.
		if (isIDCardNum) {
			editViewCount = 13;
		} else {
			String count = StringMisc.fixNull(intent.getStringExtra(decodeString(
					encryptedTable[6], 0x58,
					encryptedTable[5])));
			if (!count.equals("")) {
				// The count extra has to be a decimal string; anything else makes parseInt throw
				// NumberFormatException out of onCreate.
				editViewCount = Integer.parseInt(count);
				NFilterLOG.i(decodeString(encryptedTable[326],
						715, encryptedTable[80]),
						decodeString(encryptedTable[40],
								876,
								encryptedTable[141]) + editViewCount);
			} else {
				// 18 positions are used when no count was provided.
				editViewCount = 18;
				NFilterLOG.i(decodeString(encryptedTable[326],
						715, encryptedTable[80]),
						decodeString(encryptedTable[141],
								encryptedTable[141] | 0x3d5,
								encryptedTable[12]) + editViewCount);

			}
		}

		leftAligned = intent.getBooleanExtra(decodeString(
				encryptedTable[6],
				encryptedTable[6] | 0x233,
				encryptedTable[49]), false);

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[6], 1179,
						encryptedTable[40]) + leftAligned);

		rightAligned = intent.getBooleanExtra(decodeString(encryptedTable[76], 0x6b0,
				encryptedTable[52]), false);

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[76], 1803,
						encryptedTable[6]) + rightAligned);

		useLargeLayout = intent.getBooleanExtra(decodeString(encryptedTable[30],
				encryptedTable[30] | 0x16d, encryptedTable[115]), true);

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[45], 0x73e,
						encryptedTable[43]) + useLargeLayout);

		boolean enableSound = intent.getBooleanExtra(decodeString(
				encryptedTable[45], 1893, encryptedTable[58]), false);

		showWiFiCheck = intent.getBooleanExtra(decodeString(encryptedTable[15],
				encryptedTable[15] | 0xd8, encryptedTable[141]), false);

		// The sound flag is reused as the checkBoxStatus argument of checkWiFi, meaning "store
		// true if the saved setting cannot be read".
		if (showWiFiCheck == true) {
			checkWiFi(enableSound);
		}

		String maskingString = StringMisc.fixNull(intent
				.getStringExtra(decodeString(encryptedTable[40],
						0x273,
						encryptedTable[76])));

		NFilterLOG.i(
				decodeString(encryptedTable[326], 1656,
						encryptedTable[652]),
						decodeString(encryptedTable[40],
								1733,
								encryptedTable[141]) + maskingString);

		if (!maskingString.equals("")) {
			// Like the count, a non-empty masking extra must parse as an int or onCreate throws.
			masking = Integer.parseInt(maskingString);
		}

		bgColor = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[44], 0x660, encryptedTable[76])));
		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[44], 0x212,
						encryptedTable[141]) + bgColor);
		
		customLogoInfo = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[14], 0x1d8, encryptedTable[52])));

		NFilterLOG.i(decodeString(encryptedTable[326], 715,
				encryptedTable[80]),
				decodeString(encryptedTable[14], encryptedTable[141],
						encryptedTable[45]) + customLogoInfo);
	
		
		editViewSize = intent.getIntExtra(decodeString(
				encryptedTable[114], 0x6cf,
				encryptedTable[40]),0);
		
		editViewHeight = intent.getIntExtra(decodeString(
				encryptedTable[114], keySeed | 0x400,
				encryptedTable[37]),0);
		
		gravity = intent.getIntExtra(
				decodeString(encryptedTable[161], 0x76f, encryptedTable[76]),
				Gravity.LEFT);
		
		isOkCancelChange= intent.getBooleanExtra(decodeString(encryptedTable[52],
				0x393,encryptedTable[37]),false);

		isDynamicCustomLogoLayout =intent.getBooleanExtra(decodeString(keySeed >>> 2,
				1457, encryptedTable[44]),false);

		// The logo arrives as a Parcelable extra and is cast to Bitmap; initTopLayout copies it as
		// is.
		nfLogo = (Bitmap) intent.getParcelableExtra(decodeString(
				encryptedTable[141], encryptedTable[141] | 0x760, encryptedTable[58]));

		okButtonText = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[16], 657, encryptedTable[5])));

		NFilterLOG.i(decodeString(encryptedTable[326], 1656,
				encryptedTable[652]),
				decodeString(encryptedTable[16], encryptedTable[16] | 0x528,
						encryptedTable[76]) + okButtonText);

		customEditLayout = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[114], keySeed | 0x608,
				encryptedTable[37])));
		
		serialNumberLayout = StringMisc.fixNull(intent.getStringExtra(decodeString(
				encryptedTable[58], encryptedTable[58] | 0x418,
				encryptedTable[114])));
		
		noSound = intent.getBooleanExtra(decodeString(encryptedTable[45],
				0x5f0, encryptedTable[49]), false);
		

		// These three parameters stay null when absent; initTopLayout copies them only when
		// non-null.
		okButtonParam = intent.getStringExtra(
				decodeString(encryptedTable[52], 258, encryptedTable[6]));
		
		cancelButtonParam = intent.getStringExtra(
				decodeString(encryptedTable[14], encryptedTable[14] | 0x740, encryptedTable[30]));
		
		editTextParam = intent.getStringExtra(
				decodeString(encryptedTable[52], encryptedTable[52] | 0x402, encryptedTable[115]));
		
		maxKeyPadHeight = intent.getIntExtra(decodeString(encryptedTable[40],
				613, encryptedTable[59]), 0);
		marginHeight = intent.getIntExtra(decodeString(encryptedTable[40], -encryptedTable[2],
				encryptedTable[40]), 0);

		NFilterLOG
				.i(decodeString(encryptedTable[326], 399, encryptedTable[45]),
						decodeString(encryptedTable[52], 679,
								encryptedTable[45]) + okButtonParam);
		NFilterLOG.i(
				decodeString(encryptedTable[326], 399, encryptedTable[45]),
				decodeString(encryptedTable[14], 227, encryptedTable[114])
						+ cancelButtonParam);
		
		NFilterLOG
		.i(decodeString(encryptedTable[326], 399, encryptedTable[45]),
				decodeString(encryptedTable[52], 540, encryptedTable[14])
						+ editTextParam);
		
		numKeyPadButtonHeight = intent.getIntExtra(decodeString(
				encryptedTable[141], 659, encryptedTable[12]), 0);

		noPadding = intent.getBooleanExtra(decodeString(
				encryptedTable[141], 148, encryptedTable[49]), false);
		
		fontAssetName = intent.getStringExtra(decodeString(
				encryptedTable[12], 0x5f8, encryptedTable[31]));
		
		customKeypadWidth = intent.getIntExtra(decodeString(encryptedTable[14], 928, encryptedTable[30]), 0);
		customKeypadLeftMargin = intent.getIntExtra(decodeString(encryptedTable[14], encryptedTable[14] | 0x502, encryptedTable[14]), 0);
		customKeypadRightMargin = intent.getIntExtra(decodeString(encryptedTable[14], 0x4bc, encryptedTable[44]), 0);
		customKeypadGravity = intent.getIntExtra(decodeString(encryptedTable[14], -encryptedTable[376], encryptedTable[115]), Gravity.CENTER_VERTICAL);
		
		
		noLargeButtons = intent.getBooleanExtra(decodeString(encryptedTable[45], 0x717, encryptedTable[40]), true);
		showPopup = intent.getBooleanExtra(decodeString(encryptedTable[58], 1292, encryptedTable[49]), true);
		
		
		// Unchecked cast of the Serializable extra; it is passed straight to the transfer object,
		// null included.
		foregroundImageSet = (HashMap<Integer, String>) intent.getSerializableExtra(decodeString(encryptedTable[115], 0x625, encryptedTable[454]));
		backgroundDrawableName = intent.getStringExtra(decodeString(encryptedTable[44], 0x338, encryptedTable[43]));
		
		
		replaceButtonDrawableSet = intent.getStringArrayExtra(decodeString(encryptedTable[76], 944, encryptedTable[114]));
		deleteButtonDrawableSet = intent.getStringArrayExtra(decodeString(encryptedTable[12], encryptedTable[12] | 0x26b, encryptedTable[115]));

	
		numPadHeight = intent.getFloatExtra(decodeString(encryptedTable[141], 0x666, encryptedTable[40]), 0);
	
		NFilterViewTO nFilterViewTO = new NFilterViewTO();
		
		try {
			// Both this key and xmlPublicKey feed setServerXMLPublickKey, this one first and the
			// XML one second; failures in either are swallowed so a bad key does not stop the
			// screen from opening.
			if (!nProtectPublicKey.equals("")) {
				nFilterViewTO.setServerXMLPublickKey(nProtectPublicKey);
			}
		} catch (Exception e) {
		}
		
		try {
			// An empty key array is skipped; any exception from the check or the setter is caught
			// and ignored.
			if (!(integrityCheckKey.length == 0 || integrityCheckKey == null)) {
				nFilterViewTO.setServerPublickKey(integrityCheckKey);
			}
		} catch (Exception e) {
		}

		try {
			if (!xmlPublicKey.equals("")) {
				nFilterViewTO.setServerXMLPublickKey(xmlPublicKey);
			}
		} catch (Exception e) {
		}
		
		if(fieldName !=null)
		{
			nFilterViewTO.setFieldName(fieldName.getBytes());
		}
		
		// backStatus, read from the intent above, is the value passed here.
		nFilterViewTO.setPlainNormalData(backStatus);
		
		if(isIDCardNum)
		{
			// The ID card case hard-codes 13 even though editViewCount already holds 13 on that
			// path.
			nFilterViewTO.setMaxLength(13);
		}
		else
		{
			nFilterViewTO.setMaxLength(editViewCount);
		}
		
		nFilterViewTO.setIDCardNum(isIDCardNum);
		// The same decodeString arguments are passed to displaySizeManager.init in
		// onConfigurationChanged when no custom screen size is set.
		nFilterViewTO.setRunMode(decodeString(encryptedTable[43],0x176,encryptedTable[31]));
		nFilterViewTO.setMasking(masking);
		nFilterViewTO.setNoSound(noSound);
		
		
		nFilterViewTO.setOkButtonParam(okButtonParam);
		nFilterViewTO.setCancelButtonParam(cancelButtonParam);
		nFilterViewTO.setEditTextParam(editTextParam);
		nFilterViewTO.setNoPadding(noPadding);
		nFilterViewTO.setPlainData(plainData);
		
		nFilterViewTO.setShowPopup(showPopup);
		
		// Zero means "not provided", so the transfer object keeps its own default for these three
		// sizes.
		if (maxKeyPadHeight != 0)
			nFilterViewTO.setMaxKeyPadHeight(maxKeyPadHeight);
		if (marginHeight != 0)
			nFilterViewTO.setMarginHeight(marginHeight);
		if (numKeyPadButtonHeight != 0)
			nFilterViewTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
		
		nFilterViewTO.setNumPadHeight(numPadHeight);
		nFilterViewTO.setForegroundImageSet(foregroundImageSet);
		nFilterViewTO.setBackgroundDrawableName(backgroundDrawableName);
		nFilterViewTO.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
		nFilterViewTO.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
		
		
		
		// Sizing priority: an explicit custom width and height, then a positive numeric pad
		// height, then the device's own metrics.
		if(hasCustomScreenSize)
		{
			displaySizeManager = new DisplaySizeManager(this, hasCustomScreenSize, customWidth, customHeight);	
		}
		else if(numPadHeight > 0)
		{
			displaySizeManager = new DisplaySizeManager(this, true, numPadHeight);
		}
		else
		{
			displaySizeManager = new DisplaySizeManager(this);
		}
		
		int androidVersionInt = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		// Width plus height is the value tested against 2080; for example 1280 + 800 = 2080 is not
		// above it and keeps the smaller configuration, while 1920 + 1200 qualifies for the
		// doubled one.
		int screenSizeSum = displaySizeManager.getHeight() + displaySizeManager.getWidth();
		
		// Release versions 3 to 5 with one decoded screen layout size get 4 by 5 buttons, raised
		// to 8 by 10 on large screens when noLargeButtons is false.
		if ((androidVersionInt == 3 || androidVersionInt == 4 || androidVersionInt == 5) && displaySizeManager.getScreenlayoutSize().equals(decodeString(encryptedTable[89],encryptedTable[89] | 0x512,encryptedTable[58]))) {
			displaySizeManager.buttonSizeConfig(4, 5);
			
			if (noLargeButtons == false && screenSizeSum > 2080) {
				displaySizeManager.buttonSizeConfig(8, 10);
			}
			
		} else if (!useSmallButtons && !customScrollBar && !customDownCount
				&& displaySizeManager.getScreenlayoutSize().equals(decodeString(encryptedTable[51], 0x1c8, encryptedTable[16]))) {
			displaySizeManager.buttonSizeConfig(4, 5);
		} else {
			// The default path adds a 7-unit height gap for one screen layout size when small
			// buttons are on, then uses 4 by 4.
			if (useSmallButtons && displaySizeManager.getScreenlayoutSize().equals(decodeString(encryptedTable[589],encryptedTable[589] | 0x188,encryptedTable[16]))) {
				displaySizeManager.setButtonSizeHeightGap(7);
			}
			displaySizeManager.buttonSizeConfig(4, 4);
		}
		
		// The util gets the transfer object built above; if getResource reports false the screen
		// stays half built and onCreate returns without registering listeners.
		serialNumUtil = new NFilterSerialNumUtil(this, packageName, nFilterViewTO);

		if(serialNumUtil.getResource(displaySizeManager) == false)
			return;
			
		// Listeners are attached only after resources have loaded successfully.
		serialNumUtil.nFilterAddListener();

		// A view found by name is made visible but transparent and non-clickable, and one of its
		// children is hidden.
		View view = findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], encryptedTable[141] | 0x75, encryptedTable[14]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName));
		view.setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.TRANSPARENT); 
		view.setClickable(false);
		view.findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], encryptedTable[141] | 0x6f1, encryptedTable[30]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName)).setVisibility(View.GONE);
		// Called directly so the top layout exists and matches the current orientation before the
		// first keypad event; onNFilterClick would otherwise find topLayout null.
		onConfigurationChanged(getResources().getConfiguration());
	}
	
	private void initTopLayout() {
		
		// onConfigurationChanged calls this on every change, so only the first call builds the
		// layout and later calls keep the same views and listeners.
		if (topLayout != null) {
			return;
		}
		
		topLayout = new NFilterSerialNumTopLayout(this, packageName);
		topLayout.title = title;
		
		NFilterLOG.i(decodeString(encryptedTable[326], encryptedTable[326] | 0x111,
				encryptedTable[14]),
				(decodeString(encryptedTable[12], encryptedTable[12] | 0x2ab, encryptedTable[6]))
				+descSize+(decodeString(0x58, 1084, encryptedTable[14]))+
				editViewHeight+(decodeString(0x58, 561, encryptedTable[59]))+ gravity);
		
		topLayout.descSize = descSize;
		topLayout.descType = descType;
		topLayout.descSecond = descSecond;
		topLayout.descSecondColor = descSecondColor;

		// A zero size leaves topLayout's own default in place.
		if (descSecondSize != 0) {
			topLayout.descSecondSize = descSecondSize;
		}
		topLayout.editViewSize = editViewSize;
		topLayout.editViewHeight = editViewHeight;
		topLayout.gravity = gravity;
		
		topLayout.isOkCancelChange = isOkCancelChange;
		
		topLayout.isDynamicCustomLogoLayout= isDynamicCustomLogoLayout;

		topLayout.nfLogo=nfLogo;
				
		NFilterLOG.i(decodeString(encryptedTable[326],1335,
				encryptedTable[454]),
				decodeString(encryptedTable[14],
								0x722,encryptedTable[43])	+customEditLayout);

		NFilterLOG.i(decodeString(encryptedTable[326],1335,
				encryptedTable[454]),
				decodeString(encryptedTable[58],
								0x45e,encryptedTable[43])	+serialNumberLayout);
		
		// A serial number layout takes priority over a custom edit layout; only one of the two is
		// applied.
		if(serialNumberLayout != null && !serialNumberLayout.equals(""))
		{
			// The string is split on a decoded separator: the first token names the layout and
			// every later token must be an integer. For example, tokens name, 3, 4 give the layout
			// name plus an input array of {3, 4}.
			String[] vars = serialNumberLayout.split(decodeString(encryptedTable[291], 0xa5, encryptedTable[7]));
			topLayout.serialNumberEditViewLayoutName = vars[0];
			topLayout.serialNumberEditViewLayoutCount = editViewCount;
			// A value with no separator yields a zero-length input array.
			int[] temp = new int[vars.length - 1];
			for(int i = 0; i < temp.length; i++)
			{
				temp[i] = Integer.parseInt(vars[i+1]);
			}
			topLayout.serialNumberEditViewLayoutInput = temp;
		}
		else if(customEditLayout != null && !customEditLayout.equals(""))
		{
			topLayout.customEditViewLayoutName = customEditLayout;
			topLayout.customEditViewLayoutCount = editViewCount;
		}
		
		topLayout.isCustomDisplay = isCustomDisplay;
		
		topLayout.isCustomLogoLayout = isCustomLogoLayout;
		
		
		topLayout.isIDCardNum = isIDCardNum;
		
		if(bgColor!= null)
		{
			topLayout.bgColor = bgColor;
		}
		
		if(descColor!= null)
		{
			topLayout.descColor = descColor;
		}
		
		// customLogoInfo went through fixNull in onCreate, so it is never null here and equals is
		// safe.
		if(!customLogoInfo.equals(""))
		{
			topLayout.customLogoInfo = customLogoInfo;
		}
		
		if(okButtonParam != null)
		{	
			topLayout.okButtonParam = okButtonParam;
		}
		if(cancelButtonParam != null)
		{
			topLayout.cancelButtonParam = cancelButtonParam;
		}
		if(editTextParam != null)
		{
			topLayout.editTextParam = editTextParam;
		}
		if(customKeypadWidth > 0)
		{
			topLayout.customKeypadWidth = customKeypadWidth;
		}
		if(customKeypadLeftMargin > 0)
		{
			topLayout.customKeypadLeftMargin = customKeypadLeftMargin;
		}
		if(customKeypadRightMargin > 0)
		{
			topLayout.customKeypadRightMargin = customKeypadRightMargin;
		}
		// Only positive gravity values are forwarded; a value of 0 leaves topLayout's default.
		if(customKeypadGravity > 0)
		{
			topLayout.customKeypadGravity = customKeypadGravity;
		}
		
		topLayout.focusable = focusable;
		
		// Every field above is assigned before init runs, and the views read below (_tv_desc,
		// _ok_btn, _cancel_btn) are used only after it.
		topLayout.init();
		
		if(fontAssetName != null && !fontAssetName.equals("")){
			// One decoded font name selects the system default typeface; any other non-empty value
			// is loaded as an asset path, and createFromAsset throws if no such asset exists.
			if(decodeString(encryptedTable[12], 0x1b1, encryptedTable[76]).equalsIgnoreCase(fontAssetName)){
				topLayout._tv_desc.setTypeface(Typeface.DEFAULT);
			}else{
				Typeface typeface = Typeface.createFromAsset(getAssets(),fontAssetName);
				topLayout._tv_desc.setTypeface(typeface);
			}
		}
		
		// descText came through fixNull, so an absent description shows as empty text.
		topLayout._tv_desc.setText(descText);

		topLayout._ok_btn.setOnClickListener(new View.OnClickListener() {
			// Delta table read by decodeResultString; several entries also serve as that method's
			// arguments, so the listener's keys and log texts all depend on it.
			private static final byte[] okEncodedBytes = {125, 45, 119, 42, 4, 11, -8, -5, -6, -4, 4, 8, 7, -9, 7, -13, 12, 4, 11,
					-8, -5, 41, -41, 11, 15, -17, -19, 4, 84, -26, 0, 26, -10, 35, -28, 11, -8, -5, 42, -29, -19, 19,
					57, -76, 2, -3, 16, 60, 9, -80, 4, 11, -8, -5, 41, -41, 11, 15, -17, -19, 4, 84, -26, 0, 26, -10,
					35, -28, 11, -8, -5, 42, -29, -19, 19, 57, -62, 5, -11, -7, 14, 60, 9, -80, 4, 11, -8, -5, 41, -41,
					11, 15, -17, -19, 4, 84, -26, 0, 26, 4, 11, -8, -5, -6, -4, 4, -10, 35, -28, 11, -8, -5, 42, -29,
					-19, 19, 65, -26, 0, 26, -4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -44, -5, -6, 15, -9,
					-6, 55, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -9, 11, -1, 3, -19, 19, 65, -26, 0, 26, -9, 11,
					-1, 3, -19, 19, 13, -12, 8, -9, 11, 31, -29, -19, 19, 65, -26, 0, 26, 4, 11, -8, -5, 26, -17, -19,
					4, 40, -25, -9, 7, -13, 12, 72, -26, 0, 26, 1, 43, -41, 3, 6, -8, 67, -46, -19, 4, -18, 87, -86, 77,
					9, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, -35, -3, -8, 15, -13, 31, -18, -13, 9,
					8, -11, 30, -39, 8, 77, -78, 8, 18, -27, -1, 66, -49, -16, 4, 12, -3, -18, 6, -17, 8, 0, -12, 21, 3,
					-19, 19, 4, 11, -8, -5, 32, -33, -3, 5, 12, -11, 24, -36, 4, 4, 11, -8, -5, -6, -4, 4, 8, 7, -9, 7,
					-13, 12, 72, -26, 0, 26, -4, -14, 14, -9, 11, -1, 3, -19, 19};
			private static int okSeed = 37;
			
			@Override
			public final void onClick(View v) {
				
				NFilterLOG.i(decodeResultString(
						okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
						decodeResultString(100, okEncodedBytes[77], -okEncodedBytes[281]));
				
				NFilterLOG.i(decodeResultString(
						okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
						decodeResultString(okEncodedBytes[2]-1, okEncodedBytes[4], okEncodedBytes[257]) + plainLength);

				// Runs the rooting check again with false before returning a result.
				if (rootingCheck) {
					new DroidxRooting(NFilterSerialNum.this).rooting(false);
				}
				
				// A tap with nothing entered is ignored: no result is set and the screen stays
				// open.
				if (plainLength != 0) {
					serialNumUtil.resetWithViewClear();
					
					// Both branches further down put encryptedInput again under this same key, so
					// the only difference between them is the log line.
					intent.putExtra(decodeResultString(207, okEncodedBytes[4],
							okEncodedBytes[12]), encryptedInput);
					
					// When the last event supplied normal data, a second extra holds
					// encryptedInput as passed through NFilterUtils.decrypt.
					if (plainNormalData != null) {
						intent.putExtra(decodeResultString(okEncodedBytes[251], okEncodedBytes[4],
								okEncodedBytes[175]), new String(NFilterUtils.getInstance().decrypt(encryptedInput)));
					}

					NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(200, okEncodedBytes[5], okEncodedBytes[80]) + plainData);
					
					if(plainData){
						NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(274, okEncodedBytes[5], -okEncodedBytes[281]) + encryptedInput);
						
						intent.putExtra(decodeResultString(207, okEncodedBytes[4],
							okEncodedBytes[12]), encryptedInput);
						
					}else{
						NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(241, okEncodedBytes[5], okSeed-3) + encryptedInput);
					
						intent.putExtra(decodeResultString(207, okEncodedBytes[4],
							okEncodedBytes[12]), encryptedInput);
					}
					intent.putExtra(decodeResultString(okEncodedBytes[30], okEncodedBytes[41],
							okEncodedBytes[48]), aesEncData);
					intent.putExtra(decodeResultString(137, okEncodedBytes[24],
							okEncodedBytes[210]), encData);

					NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(128, okEncodedBytes[24], -okEncodedBytes[32]) + encData);

					// The count is stored as an int extra and read back with getIntExtra a few
					// lines later for logging.
					intent.putExtra(decodeResultString(302, okEncodedBytes[4],
							okEncodedBytes[175]), plainLength);
					intent.putExtra(
							decodeResultString(1+okSeed, okEncodedBytes[46],
									okEncodedBytes[11]), dummyData);
					
					// The field name bytes come from the last keypad event, not from the launch
					// extra.
					if (fieldName != null) {
						intent.putExtra(decodeResultString(131, okEncodedBytes[210],
								okEncodedBytes[162]), new String(fieldName));
					}

					intent.putExtra(decodeResultString(186, okEncodedBytes[30],
							okEncodedBytes[44]), okButtonText);

					// setResult comes before finish so the caller receives RESULT_OK together with
					// every extra put above.
					NFilterSerialNum.this.setResult(Activity.RESULT_OK, intent);
					NFilterLOG.i(
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]),
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]));
					NFilterLOG.i(
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]),
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]));
					NFilterLOG.i(
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]),
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]));
					NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(184, okEncodedBytes[144], okSeed));
					NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(147, okEncodedBytes[24],-okEncodedBytes[32])+intent.getStringExtra(decodeResultString(137, okEncodedBytes[24], okEncodedBytes[210])));			
					NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(289, okEncodedBytes[4],okEncodedBytes[24])+intent.getStringExtra(decodeResultString(207, okEncodedBytes[4],okEncodedBytes[12])));
					NFilterLOG.i(decodeResultString(
							okEncodedBytes[212], 1+okSeed,-okEncodedBytes[39]),
							decodeResultString(-okEncodedBytes[25], okEncodedBytes[4], -okEncodedBytes[25])+intent.getIntExtra(decodeResultString(302, okEncodedBytes[4],okEncodedBytes[175]),0));
					
					NFilterLOG.i(
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]),
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]));
					NFilterLOG.i(
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]),
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]));
					NFilterLOG.i(
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]),
							decodeResultString(302, okEncodedBytes[28], okEncodedBytes[30]));

					// Pending masking messages are dropped so they cannot touch the edit views
					// after the activity is gone.
					handler.removeMessages(100);
					handler.removeMessages(200);
					
					NFilterSerialNum.this.finish();
				}
			}

			// Decodes a string from this listener's delta-encoded table.
			private static String decodeResultString(int indexBase, int valueBase, int lastIndex) {
				// The output length is lastIndex + 1 bytes, the first byte is 116 - valueBase, and
				// reading starts at 305 - indexBase. Because index is advanced before each read,
				// the first delta used is at 306 - indexBase; each later byte is the previous one
				// minus that delta. For example, a valueBase of 16 gives a first byte of 100, and
				// a delta of -5 then gives 105.
				int length = lastIndex + 1;
				int value = 116 - valueBase;
				byte[] table = okEncodedBytes;
				int index = 305 - indexBase;
				byte[] out = new byte[length];
				int last = length - 1;
				int position = 0;
				if (table == null) {
					value = last - index;
				}
				while (true) {
					out[position] = (byte) value;
					index++;
					if (position == last) {
						// String(byte[], 0) is the old ASCII constructor: each char is 0 in the
						// high byte and the unsigned byte value in the low byte, so every char
						// lies between 0 and 255. intern returns the shared canonical instance.
						return new String(out, 0).intern();
					}
					position++;
					value += -table[index];
				}
			}
		});

		topLayout._cancel_btn.setOnClickListener(new View.OnClickListener() {
			// Delta table used only to build the result key below.
			private static final byte[] cancelEncodedBytes = {89, -9, 13, -52, -3, 12, -12, 1, 6, -8, -2};
			private static int cancelSeed = 83;
			
			@Override
			public final void onClick(View v) {

				// The util resets and clears its views, then the pending masking messages are
				// removed, before the cancel result is built.
				serialNumUtil.resetWithViewClear();
				
				 handler.removeMessages(100);
				 handler.removeMessages(200);
				 
				 Intent intent = getIntent();
				 
				 // Builds the result key from the delta-encoded table.
				 int offset = cancelEncodedBytes[7] - 1;
				 int length = 8 - offset * 4;
				 int value = offset * 2 + 67;
				 int index = offset * 3 + 4;
				 byte[] keyBytes = new byte[length];
				 int last = length - 1;
				 int position = 0;
				 if (cancelEncodedBytes == null) {
					 value = last + index + 1;
					 index++;
				 }
				 while (true) {
					 keyBytes[position] = (byte) value;
					 if (position == last) {
						 break;
					 }
					 position++;
					 // Each step adds the current delta plus one and only then advances the index,
					 // so an 8-byte key uses seven consecutive deltas.
					 value = value + cancelEncodedBytes[index] + 1;
					 index++;
				 }
				 
				 // Code 110 is the same value onBackPressed stores, so the caller sees one code
				 // for both ways of cancelling.
				 intent.putExtra(new String(keyBytes, 0).intern(),110);
				 
				 NFilterSerialNum.this.setResult(Activity.RESULT_CANCELED, intent);
				 NFilterSerialNum.this.finish();
			}
		});
		
		
		if (showWiFiCheck == true) {
			// The two resource ids are resolved once and captured as finals, so the click listener
			// passes them to the alert as decimal strings.
			final int ivID = getResources().getIdentifier(decodeString(encryptedTable[141], 0x324, encryptedTable[12]), decodeString(encryptedTable[6], 1849, encryptedTable[58]), packageName);
			final int titleID = getResources().getIdentifier(decodeString(encryptedTable[141], encryptedTable[141] | 0x484, encryptedTable[37]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName);
			ImageView wiFiView = (ImageView)findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], encryptedTable[141] | 0x3c0, encryptedTable[14]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName));
			wiFiView.setVisibility(View.VISIBLE);
			wiFiView.setOnClickListener(new View.OnClickListener() {
				// Delta table of shorts for decodeWifiString; entries 0, 3 and 20 also supply
				// offsets and lengths in onClick.
				private static final short[] wifiEncodedShorts = {20, 54, -80, 4, 1514, 1499, 1523, 1510, 1505, -3801, -2555, 6552,
						3584, -17756, 1457, 1494, 1547, 1477, 1585, 17756, -21, -13199, 17636, -265, 4676, 1523, 1501,
						1520, 1519, 1523, 1488, 1522, 1506, 1513, 1555, 1517, 1525, 1516, 1494, 1558, 1517, 5317, 1516};
				private static int wifiSeed = 90;
				
				@Override
				public final void onClick(View v) {
					// A fresh alert and map are built on each tap; the map pairs decoded keys with
					// the two resource ids and decoded values.
					NFilterAlert alert = new NFilterAlert(NFilterSerialNum.this, packageName);
					Map<String, String> wifiListner = new HashMap<String, String>();
					wifiListner.put(decodeWifiString(25, 9, 6), String.valueOf(ivID));
					wifiListner.put(decodeWifiString(32, wifiEncodedShorts[0] - 1, wifiEncodedShorts[3]), String.valueOf(titleID));
					// The key's table offset is the negated table entry, and the value offset is
					// entry 3 plus one.
					int keyOffset = -wifiEncodedShorts[20];
					String key = decodeWifiString(keyOffset, keyOffset - 4, wifiEncodedShorts[3] - 1);
					int valueOffset = wifiEncodedShorts[3] + 1;
					wifiListner.put(key, decodeWifiString(valueOffset, 0xab98 | valueOffset, 14));
					wifiListner.put(decodeWifiString(38, 12, 0), decodeWifiString(37, 54770, 0));
					wifiListner.put(decodeWifiString(0, 0, wifiEncodedShorts[3]), decodeWifiString(wifiEncodedShorts[0], 52613, 0));
					alert.wifiCreate(wifiListner);
				}

				// Decodes a string from this listener's delta-encoded table.
				private static String decodeWifiString(int tableOffset, int valueBase, int lengthBase) {
					// The first char is valueBase + 99, reading starts at tableOffset + 4, and the
					// length is lengthBase + 2. Each next char is the previous value minus the
					// delta plus 1512, cast to a 16-bit char, so large valueBase arguments such as
					// 54770 yield chars above the Latin range.
					int value = valueBase + 99;
					int index = tableOffset + 4;
					short[] table = wifiEncodedShorts;
					int length = lengthBase + 2;
					char[] out = new char[length];
					int last = length - 1;
					int position = 0;
					if (table == null) {
						value = index++ - value + 1512;
					}
					while (true) {
						out[position] = (char) value;
						if (position == last) {
							return new String(out).intern();
						}
						position++;
						short delta = table[index];
						index++;
						value = value - delta + 1512;
					}
				}
			});
		}
		
		// leftAligned wins when both flags are set; with neither set, topLayout keeps its own
		// field alignment.
		if (leftAligned) {
			topLayout.leftField = true;
			topLayout.rightField = false;
		} else if (rightAligned) {
			topLayout.leftField = false;
			topLayout.rightField = true;
		}
	}

	@Override
	public void onNFilterClick(NFilterTO to) {

		// Every keypad event replaces all five stored values, so OK always returns the state after
		// the most recent key or deletion.
		plainLength = to.getPlainLength();
		encryptedInput = to.getPlainData();
		plainNormalData = to.getPlainNormalData();
		isDeleting = to.isDeleting();
		fieldName = to.getFieldName();
		
		String input_text = "";
		byte[] plainText = null;
		// With no data in this event, plainLength bullets are shown and no decoding happens.
		if(encryptedInput == null)
		{
			for (int i = 0; i < plainLength; i++)
			{
				input_text += Character.toString((char) 8226);
			}
		}
		else
		{
			// Earlier masking messages are cancelled so they cannot overwrite the new text halfway
			// through.
			handler.removeMessages(100);
			handler.removeMessages(200);
			
			// The decoded bytes are used only to build the display string and are zeroed at the
			// end of this method.
			plainText = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedInput);
			dummyData = to.getDummyData();
			
			// Masking 2, or any deletion, normally shows bullets only. During a deletion with
			// masking 4 or 5, inputs of seven or more characters keep the first six characters
			// visible; mode 5 adds a decoded separator after them.
			if (masking == 2 || isDeleting) {
				if((masking == 4 && isDeleting) || (masking == 5 && isDeleting))
				{
					if (plainLength >= 7) {
						if(masking == 5)
						{
							input_text = new String(plainText, 0, 6) + decodeString(-encryptedTable[64], 199, encryptedTable[7]);
						}
						else
						{
							input_text = new String(plainText, 0, 6);
						}
						// Example: masking 4, deleting, plainLength 9 gives six plain characters
						// and then bullets for positions 6, 7 and 8, nine characters in total.
						for (int i2 = 0; i2 < plainLength; i2++) {
							if (i2 > 5) {
								input_text += Character.toString((char) 8226);
							}
						}
					} else {
						// Input shorter than seven characters is shown in full during such a
						// deletion.
						input_text = new String(plainText);
					}
				}
				else
				{
					for (int i1 = 0; i1 < plainLength; i1++) {
						input_text += Character.toString((char) 8226);
					}
				}
			} else {
				if (masking == 0) {
					// Masking 0 shows the whole decoded input.
					input_text = new String(plainText);
				} else if (masking == 4){
					// Masking 4 needs more than seven characters: the first six and the last one
					// stay visible and the ones in between become bullets. For example, length 9
					// shows six characters, two bullets, then the ninth character; length 7 is
					// shown in full.
					if (plainLength > 7) {
						input_text = new String(plainText, 0, 6);
						for (int i3 = 0; i3 < plainLength; i3++) {
							if (i3 > 5) {
								if (i3 != plainLength - 1) {
									input_text += Character.toString((char) 8226);
								} else {
									input_text += new String(plainText,
											plainLength - 1, 1);
								}
							}
						}
					} else {
						input_text = new String(plainText);
					}
				} else if (masking == 5){
					// Masking 5 starts at seven characters and inserts the separator after the
					// sixth. At length 7 only the separator and the last character follow, so
					// nothing is hidden; at length 9 two bullets sit before the last character.
					if (plainLength >= 7) {
						input_text = new String(plainText, 0, 6) + decodeString(-encryptedTable[64], 199, encryptedTable[7]);
						for (int i3 = 0; i3 < plainLength; i3++) {
							if (i3 > 5) {
								if (i3 != plainLength - 1) {
									input_text += Character.toString((char) 8226);
								} else {
									input_text += new String(plainText,
											plainLength - 1, 1);
								}
							}
						}
					} else {
						input_text = new String(plainText);
					}
				} else {
					// A single character is always shown as is.
					if (plainLength == 1) {
						input_text += new String(plainText);
					} else {
						if (masking == 0) {
							input_text += new String(plainText,
									plainLength - 1, 1);
						} else {
							// Masking 1 turns all but the newest character into bullets, e.g.
							// "1234" becomes three bullets followed by 4; any other mode value
							// leaves longer input as an empty string.
							if (masking == 1) {
								for (int i = 0; i < plainLength; i++) {
									if (i != plainLength - 1) {
										input_text += Character
												.toString((char) 8226);
									} else {
										input_text += new String(plainText,
												plainLength - 1, 1);
									}
								}
							}
						}
					}
				}
			}
		}
		// These two values are stored only for the OK button's result and have no effect on the
		// display.
		aesEncData = to.getAESEncData();
		encData = to.getEncData();
		
		if(serialNumberLayout != null && !serialNumberLayout.equals(""))
		{
			// Custom layouts receive one character per edit view; splitString always returns
			// editViewCount entries, filling missing positions with "", so customEditText needs at
			// least that many views.
			String[] textArray = splitString(input_text, "", editViewCount);
			for (int i = 0; i < textArray.length; i++) {
				topLayout.customEditText[i].setText(textArray[i]);
			}
		}
		else if(customEditLayout != null && !customEditLayout.equals(""))
		{
			String[] textArray = splitString(input_text, "", editViewCount);
			for (int i = 0; i < textArray.length; i++) {
				topLayout.customEditText[i].setText(textArray[i]);
			}
		}
		else if ((isIDCardNum))
		{
			// ID card input is split after six characters into the front and back fields.
			String[] textArray = splitString(input_text, decodeString(encryptedTable[45], encryptedTable[58], encryptedTable[58]), 2);
			topLayout._editText.setText(textArray[0]);
			topLayout._editText2.setText(textArray[1]);
			
			// splitString assigns the literal "" to the back part when six or fewer characters
			// exist, so this identity comparison picks exactly that case.
			if (textArray[1] == "") 
			{
				if(focusable){
					topLayout._editText.requestFocus();
					topLayout._editText.setClickable(false);
				}
				// When the front part reaches six characters, focus jumps to the second field.
				if(textArray[0].length() == 6)
				{
					topLayout._editText2.requestFocus();
				}
				
				topLayout._editText.setSelection(textArray[0].length());
			}
			else 
			{
				if(focusable){
					topLayout._editText2.requestFocus();
					topLayout._editText2.setClickable(false);
				}
				if(textArray[1].length() == 0)
				{
					topLayout._editText.requestFocus();
				}
				topLayout._editText2.setSelection(textArray[1].length());
			}
			// Message 100 is posted for any non-empty input, and message 200 only once the back
			// field holds at least two characters (plainLength above 7).
			if(plainLength != 0)
			{
				handler.sendEmptyMessageDelayed(100, 2000);
			}
			if (plainLength > 7)
			{
				handler.sendEmptyMessageDelayed(200, 2000);
			}
		} 
		else 
		{
			topLayout._editText.setText(input_text);
			
			// In mode 5 the selection has to account for the inserted separator: below seven
			// characters there is none, above seven the end is plainLength + 1, and exactly seven
			// falls through to input_text.length(), which also counts it.
			if(masking == 5 && plainLength < 7)
			{
				topLayout._editText.setSelection(plainLength);
			}
			else if(masking == 5 && plainLength > 7)
			{
				topLayout._editText.setSelection(plainLength + 1);
				handler.sendEmptyMessageDelayed(100, 2000);
			}
			else
			{
				topLayout._editText.setSelection(input_text.length());
				handler.sendEmptyMessageDelayed(100, 2000);
			}
		}
		
		// The decoded bytes are overwritten with zeros so the plain input does not remain in this
		// array.
		if (plainText != null) {
			for (int i = 0; i < plainText.length; i++) {
				plainText[i] = 0;
			}
		}
	}
	
	/**
	 * Splits text for display in one of two ways. If pattern equals the decoded separator it
	 * returns two parts split after six characters; otherwise it returns size one-character parts.
	 * Example: "1234" with size 6 gives 1, 2, 3, 4, "", "", because substring past the end throws
	 * and is caught as "".
	 */
	private static String[] splitString(String str, String pattern, int size) {

		int strLength = str.length();
		String[] strArray = null;

		if (pattern.equals(decodeString(encryptedTable[45], encryptedTable[58],
				encryptedTable[58])))
		{
			strArray = new String[2];
			// Six or fewer characters leave the back part as the literal "", which onNFilterClick
			// relies on for its identity check.
			if(strLength <= 6)
			{
				strArray[0] = str;
				strArray[1] = "";
			}
			else
			{
				strArray[0] = str.substring(0, 6);
				strArray[1] = str.substring(6);
			}
		}
		else
		{
			strArray = new String[size];
			
			for (int i = 0; i < size; i++)
			{
				try
				{
					strArray[i] = str.substring(i, i+1);
				}
				catch(StringIndexOutOfBoundsException e)
				{
					strArray[i] = "";
				}
			}
		}

		return strArray;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		
		NFilterLOG.i(decodeString(encryptedTable[326], 414,
				encryptedTable[45]),
				decodeString(encryptedTable[52],
						0x1e1, encryptedTable[700]) + configuration.orientation);

		// The first call, made from onCreate, builds the top layout; later calls only lay it out
		// again.
		initTopLayout();

		int androidVersionInt;
		int screenSizeSum;

		// The 7-unit height gap applies only with small buttons on one decoded screen layout size;
		// every other case resets it to 0, so a gap from an earlier pass does not carry over.
		if (useSmallButtons) {
			if (displaySizeManager.getScreenlayoutSize().equals(decodeString(encryptedTable[589],encryptedTable[589] | 0x188,encryptedTable[16]))) {
				displaySizeManager.setButtonSizeHeightGap(7);
			} else {
				displaySizeManager.setButtonSizeHeightGap(0);
			}
		} else {
			displaySizeManager.setButtonSizeHeightGap(0);
		}
		
		// With a custom screen size, init gets an empty mode and the orientation; otherwise it
		// gets the same decoded mode string passed to setRunMode in onCreate.
		if(hasCustomScreenSize)
		{
			displaySizeManager.init("", configuration.orientation);
		}
		else
		{
			displaySizeManager.init(decodeString(
					encryptedTable[43], 0x176, encryptedTable[31]));
		}
		switch (configuration.orientation) {
		    case Configuration.ORIENTATION_PORTRAIT:

				androidVersionInt = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
				screenSizeSum = displaySizeManager.getHeight()
						+ displaySizeManager.getWidth();

				NFilterLOG.i(decodeString(encryptedTable[326], 1423,
						encryptedTable[303]),
						decodeString(encryptedTable[5], 0x608,
								encryptedTable[141]) + androidVersionInt);

				// Release versions 3 to 5 on the matching layout size use 3 by 6 buttons in the
				// large layout or 3 by 8 otherwise, doubled on large screens when noLargeButtons
				// is false.
				if ((androidVersionInt >= 3 && androidVersionInt <= 5)
						&& displaySizeManager.getScreenlayoutSize().equals(
								decodeString(encryptedTable[89], encryptedTable[89] | 0x512, encryptedTable[58]))) {
					if (useLargeLayout) {
						displaySizeManager.buttonSizeConfig(3, 6);
						if (!noLargeButtons && screenSizeSum > 2080)
							displaySizeManager.buttonSizeConfig(6, 12);
						topLayout
								.xlargeFullScreenOrientationPortait(displaySizeManager
										.getBtnHeight());
					} else {
						displaySizeManager.buttonSizeConfig(3, 8);
						if (!noLargeButtons && screenSizeSum > 2080)
							displaySizeManager.buttonSizeConfig(6, 16);
						
						// The compact variant hides two views and posts the resize, so
						// setLayoutParams runs from the message queue after this pass instead of
						// on views that may not yet be measured.
						layoutView = findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], 173, encryptedTable[618]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName));
						findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], 1362, encryptedTable[332]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName)).setVisibility(View.INVISIBLE);
						findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], encryptedTable[141] | 0x75, encryptedTable[14]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName)).setVisibility(View.INVISIBLE);
						layoutView.post(new Runnable() {
							
							@Override
							public void run() {
								NFilterSerialNum.this.displaySizeManager.setLayoutParams(layoutView);
								NFilterSerialNum.this.topLayout.xlargeFullScreenOrientationPortait(displaySizeManager
									.getBtnHeight());
							}
						});
					}

				} else if (displaySizeManager.getScreenlayoutSize().equals(
						decodeString(encryptedTable[326], 739, encryptedTable[58]))
						&& displaySizeManager.getDensityDpi() == 160) {
					// Screens of another decoded layout size at 160 dpi use the small portrait
					// arrangement.
					topLayout
							.smallOrientationPortait(displaySizeManager.getBtnHeight());
				} else {
					
					topLayout
							.normalOrientationPortait(displaySizeManager.getBtnHeight());
				}
				// This check runs after the branch above, so on this layout size the small
				// portrait arrangement is applied last and overrides whatever that branch set.
				if (displaySizeManager.getScreenlayoutSize().equals(decodeString(encryptedTable[589],encryptedTable[589] | 0x188,encryptedTable[16]))) {
					topLayout.smallOrientationPortait(displaySizeManager
							.getBtnHeight());
				}
				// Resources are reloaded for the new button sizes; the boolean result is ignored
				// here, unlike in onCreate.
				serialNumUtil.getResource(displaySizeManager);
				break;

		case Configuration.ORIENTATION_LANDSCAPE:

			androidVersionInt = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
			screenSizeSum = displaySizeManager.getHeight()
					+ displaySizeManager.getWidth();

			NFilterLOG.i(decodeString(encryptedTable[326], 270,
					-encryptedTable[99]),
					decodeString(encryptedTable[5], 0x608, encryptedTable[141]) + androidVersionInt);

			if ((androidVersionInt >= 3 && androidVersionInt <= 5)
					&& displaySizeManager.getScreenlayoutSize().equals(
							decodeString(encryptedTable[89], encryptedTable[89] | 0x512, encryptedTable[58]))) {
				if (useLargeLayout) {
					displaySizeManager.buttonSizeConfig(3, 6);
					if (!noLargeButtons && screenSizeSum > 2080)
						displaySizeManager.buttonSizeConfig(6, 12);
					topLayout
							.xlargeFullScreenOrientationLandscape(displaySizeManager
									.getBtnHeight());
				} else {
					displaySizeManager.buttonSizeConfig(3, 8);
					if (!noLargeButtons && screenSizeSum > 2080)
						displaySizeManager.buttonSizeConfig(6, 16);
					
					// The landscape variant looks up a different view by name but otherwise
					// follows the portrait sequence: hide two views, then post the resize.
					layoutView = findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], keySeed | 0x24, encryptedTable[6]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName));
					findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], 1362, encryptedTable[332]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName)).setVisibility(View.INVISIBLE);
					findViewById(getResources().getIdentifier(decodeString(encryptedTable[141], encryptedTable[141] | 0x75, encryptedTable[14]), decodeString(encryptedTable[45], 101, encryptedTable[15]), packageName)).setVisibility(View.INVISIBLE);
					layoutView.post(new Runnable() {
						
						@Override
						public void run() {
							NFilterSerialNum.this.displaySizeManager.setLayoutParams(layoutView);
							NFilterSerialNum.this.topLayout
								.xlargeFullScreenOrientationLandscape(displaySizeManager
									.getBtnHeight());
						}
					});
					
				}
			} else if (displaySizeManager.getScreenlayoutSize().equals(
					decodeString(encryptedTable[589], encryptedTable[589] | 0x188, encryptedTable[16]))) {
				// On this layout size the normal landscape arrangement is applied first and the
				// small one is layered on top of it.
				topLayout.normalOrientationLandscape();
				topLayout.smallOrientationLandscape();

			} else {
				topLayout.normalOrientationLandscape();
			}
			serialNumUtil.getResource(displaySizeManager);
			break;
		}
		
		// The base class is called after the layout work has finished.
		super.onConfigurationChanged(configuration);
		
	}
	
	/**
	 * @param length
	 *            입력 길이를 받는다.
	 * @param data
	 *            데이터에 대한 입력값을 받는다.
	 * @return String 값으로 암호화된 데이터가 반환된다.
	 */
	public String ReplaceEncrypt(int length, byte[] data) {
		// Each character is shifted by its position plus 134. Example: data "AB" with length 2
		// gives code points 65 + 134 = 199 and 66 + 135 = 201. length must not exceed data.length
		// or the String constructor throws.
		String tmpData = "";
		String toORstring;
		char[] encryptedData;
		int tmpVar;
		String inputData = new String(data, 0, length);

		for (int i = 0; i < length; i++) {
			tmpVar = inputData.codePointAt(i);
			tmpVar += (i + 5 + 129);

			// Only the first char of toChars is kept, so each input position yields exactly one
			// output char.
			encryptedData = Character.toChars(tmpVar);
			toORstring = encryptedData[0] + "";
			tmpData += toORstring;
		}
		return tmpData;
	}

	/**
	 * @param data
	 *            복호화할 데이터
	 * @return String 값으로 복호화된 데이터가 반환된다.
	 */
	public String ReplaceDecrypt(byte[] data) {
		// Undoes ReplaceEncrypt using the plainLength field rather than the data length. It walks
		// backwards, subtracting position plus 134, then reverses the result. Example: code points
		// 199 and 201 with plainLength 2 first give "BA", and the reversal gives "AB".
		String tmpData = "";
		String toORstring;
		char[] decryptedData;
		int tmpVar;
		String inputData = new String(data);

		// plainLength must not exceed the character count of the decoded data, or codePointAt
		// throws.
		for (int i = plainLength - 1; i >= 0; i--) {
			tmpVar = inputData.codePointAt(i);
			tmpVar -= (i + 5 + 129);
			decryptedData = Character.toChars(tmpVar);
			toORstring = decryptedData[0] + "";
			tmpData += toORstring;
		}
		tmpData = new StringBuffer(tmpData).reverse()
				+ "";

		return tmpData;
	}

	/**
	 * Wi-Fi상태 체크를 위한 함수
	 * 
	 * @param checkBoxStatus
	 *            저장된 값을 읽지 못했을 때 true 이면 값을 저장한다.
	 * 
	 */
	public void checkWiFi(boolean checkBoxStatus)
	{
		// The result comes from a stored flag. If reading it throws, the flag is written as true
		// and used only when checkBoxStatus is true; otherwise the Wi-Fi notice is skipped.
		NFilterDataBase nError = null;
		boolean returnStatus = false;
		try {
			nError = new NFilterDataBase(this);
			boolean fileValue = nError.getFileValue();
			
			NFilterLOG.i(decodeString(encryptedTable[326], 347,
					encryptedTable[454]),
					decodeString(encryptedTable[115],
							1721, encryptedTable[6]) + fileValue);
			returnStatus = fileValue;
		} catch (Exception e) {
			NFilterLOG.i(decodeString(encryptedTable[326], 347,
					encryptedTable[454]),
					decodeString(60,
							1486, encryptedTable[303]));
			
			if(checkBoxStatus)
			{
				nError.setFileValue(true);
				NFilterLOG.i(decodeString(encryptedTable[326], 347,
						encryptedTable[454]),
						decodeString(encryptedTable[115],
								1272, encryptedTable[12]) + true);
				returnStatus = true;
			}
			else
			{
				NFilterLOG.i(decodeString(encryptedTable[326], 347,
						encryptedTable[454]),
						decodeString(encryptedTable[115],
								1190, encryptedTable[44]) + false);
			}
		}
		NFilterLOG.i(decodeString(encryptedTable[326], 347,
				encryptedTable[454]),
				decodeString(encryptedTable[115],
						1072, encryptedTable[6]) + returnStatus);
		// The notice appears only when the setting is on and wifiConnectivity returns a non-null
		// map.
		if(returnStatus)
		{
			Map<String,String> wifiMap = new NFilterConnectivityManager().wifiConnectivity(NFilterSerialNum.this);
			if(wifiMap!=null)
			{
				NFilterAlert alert = new NFilterAlert(NFilterSerialNum.this, "");
				alert.defaultCreate(wifiMap);
			}
		}
	}
	
	/**
	 * 로캘을 세팅한다.
	 * 
	 * @param language ISO 639 의 alpha 2 code
	 */
	public void setLocale(String language)
	{
        // language must not be null, because the Locale constructor throws NullPointerException on
        // null; a launch with the locale flag set therefore also needs the locale extra.
        // Locale.setDefault changes the default for the whole process, not just this screen.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The base context's resources are updated, so resources loaded afterwards through this
        // context use the new locale.
        getBaseContext().getResources().updateConfiguration(config,
        getBaseContext().getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDestroy() {
		// The view tree is released recursively before the base class tears the window down.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// finish is reached from OK, from cancel, and through the back key, so this single place
		// removes both masking messages and calls NFilter.initalize for every exit path.
		handler.removeMessages(100);
		handler.removeMessages(200);
		NFilter.initalize();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		// Back stores cancel code 110 under a key built by decodeString, while the cancel button
		// builds its key from its own table; the base call then finishes the activity.
		intent.putExtra(decodeString(encryptedTable[1468], 1649, 
				encryptedTable[31]),
				110);
		NFilterSerialNum.this.setResult(Activity.RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public int getInputType() {
		// TYPE_NULL tells the platform that no soft keyboard should open for views using this
		// listener.
		return InputType.TYPE_NULL;
	}

	@Override
	public boolean onKeyDown(View view, Editable text, int keyCode,
			KeyEvent event) {
		// Returning true marks the key as handled, so it never changes the editable text.
		return true;
	}

	@Override
	public boolean onKeyOther(View view, Editable text, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void clearMetaKeyState(View view, Editable content, int states) {
	}
	
	/**
	 * Writes NFilter's options into the launch intent under the keys onCreate reads them with.
	 */
	static void putOptions(Intent intent, String description, String maxLength, boolean plainData, boolean noPadding,
			boolean customDisplay, String serverPublicKey, int numKeyPadButtonHeight, float numPadHeight) {
		// Each key here uses the same decodeString arguments as the matching read in onCreate:
		// description becomes descText and maxLength becomes the count string. maxLength must
		// therefore be a decimal string, or onCreate's parseInt throws.
		intent.putExtra(decodeString(encryptedTable[12], 1392, encryptedTable[28]), description);
		intent.putExtra(decodeString(encryptedTable[6], 0x58, encryptedTable[5]), maxLength);
		intent.putExtra(decodeString(encryptedTable[49], encryptedTable[1004], encryptedTable[49]), plainData);
		intent.putExtra(decodeString(encryptedTable[141], 148, encryptedTable[49]), noPadding);
		intent.putExtra(decodeString(encryptedTable[14], 0x1cc, encryptedTable[6]), customDisplay);
		// serverPublicKey is stored under the key that onCreate reads into xmlPublicKey, which
		// then reaches setServerXMLPublickKey.
		intent.putExtra(decodeString(encryptedTable[58], 1600, encryptedTable[115]), serverPublicKey);
		intent.putExtra(decodeString(encryptedTable[141], 659, encryptedTable[12]), numKeyPadButtonHeight);
		// numPadHeight is written as a float, matching onCreate's getFloatExtra; a positive value
		// makes the DisplaySizeManager size itself from it.
		intent.putExtra(decodeString(encryptedTable[141], 0x666, encryptedTable[40]), numPadHeight);
	}

	// Decodes a string from the delta-encoded table.
	private static String decodeString(int valueBase, int tableOffset, int lastIndex) {
		// The output is lastIndex + 1 bytes, the first byte is 120 - valueBase, and deltas are
		// read from tableOffset + 4 onward. Each later byte is the previous value plus the delta
		// minus 3. For example, valueBase 20 gives a first byte of 100, and a delta of 5 then
		// gives 102. Callers often pass table entries as lastIndex, so string lengths depend on
		// those entries.
		int index = tableOffset + 4;
		byte[] table = encryptedTable;
		int length = lastIndex + 1;
		int value = 120 - valueBase;
		byte[] out = new byte[length];
		int last = length - 1;
		int position = 0;
		if (table == null) {
			index++;
			value = last + value - 3;
		}
		while (true) {
			out[position] = (byte) value;
			if (position == last) {
				// Uses the same ASCII constructor as decodeResultString, so each byte maps to a
				// char from 0 to 255; intern lets repeated keys share one instance.
				return new String(out, 0).intern();
			}
			position++;
			byte delta = table[index];
			index++;
			value = value + delta - 3;
		}
	}
}
