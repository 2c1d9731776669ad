/*
 * Runs a numeric secure-keypad screen. onCreate reads many options from the launch intent, under
 * extra keys decoded at runtime from the byte tables below. It feeds them into an NFilterViewTO,
 * sizes the buttons through DisplaySizeManager and hands both to NFilterNumUtil. onNFilterClick,
 * the NFilterOnClickListener callback, receives an NFilterTO for the current input, stores its
 * encrypted data and length in fields, and shows a masked rendering whose last visible character a
 * Handler turns into a bullet two seconds later. The OK button copies the stored values into the
 * launch intent and returns RESULT_OK, while cancel and back return RESULT_CANCELED. The layout is
 * built once through onConfigurationChanged, which onCreate calls directly and which re-sizes the
 * keypad for each later orientation.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * Acts as its own KeyListener, so every hardware key callback is consumed and reports TYPE_NULL
 * input. It is also the NFilterOnClickListener whose onNFilterClick stores the latest input state
 * in instance fields. Those fields stay there until the OK listener copies them into the result
 * intent, so the two must agree on which fields hold what.
 */
public class NFilterNum extends Activity implements KeyListener,
		NFilterOnClickListener {

	// encoded string table read by decodeString
	private static final byte[] STRINGS = {61, 91, -36, -119, -2, 12, 13, -21, -10, 4, -1, -20, 2, -6, 33, -22, -15, 5, 2,
			30, -33, -20, 11, -21, -1, -4, 2, -1, 30, -38, 5, 27, -40, 5, -12, 76, -29, -3, 5, -38, -6, -11, 12, -16,
			33, -42, 5, 5, -38, -6, -11, 12, -16, 33, -10, 5, 11, -16, -7, 14, -16, 31, -40, 16, -13, 0, 3, -11, 29,
			-29, -23, -22, -15, 5, 20, -36, -8, 43, -44, -9, 4, 7, 28, -54, 18, -5, -14, -7, 8, -9, -2, 75, -29, -21,
			-1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -6, -14, 14, -24, 10, -14, -8, 1, 8, -11, -8, 39, -32, -22, 16, 4,
			-12, 5, 4, -18, -10, 5, 11, -24, 2, -4, 14, -20, 12, -20, 10, -12, -9, 18, -16, 8, -27, 7, -9, -2, 9, -20,
			8, -5, -8, 35, -32, -7, -1, -4, -15, 2, -5, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 31, -24, -20,
			8, -1, 15, -19, -18, 10, -3, -12, -8, -4, 28, -20, -6, -3, -8, -8, 4, -4, -17, 13, 13, -21, -1, -15, -2, 7,
			-12, 9, -21, -1, 15, -4, -13, 4, 5, -38, -6, -11, 12, -16, 33, -42, 5, 74, -70, -8, 0, -1, -11, 17, -21, 32,
			-38, 62, -4, -4, -17, 13, 13, -21, -1, -15, -2, 7, 30, -47, 0, -6, -6, 79, -29, -3, 23, 11, 0, -6, 33, -44,
			10, -4, -13, 4, -2, -1, -16, 8, -5, -10, 39, -54, -2, -3, 2, -2, 27, -20, -20, 14, -15, 74, -33, 27, 1, 38,
			-54, -2, -3, 2, -2, 27, -20, -20, 14, -15, -21, -1, -4, 2, -1, 19, -21, 2, -19, 9, 5, -38, -6, -11, 12, -16,
			33, -42, 5, 74, -82, -2, 23, -30, -4, 23, -22, 1, -21, 76, -4, -6, 9, -1, -14, 4, 29, -44, 10, -4, -13, 4,
			-5, -20, 8, -16, 10, -14, -8, 5, 4, -10, -18, 4, 12, -18, -5, 14, -24, 2, -4, -10, -2, 6, -23, 19, -15, -1,
			8, 25, -50, 6, -3, -10, 13, -18, 10, -3, -12, 3, 9, -14, -3, -4, -4, 2, -23, 6, -11, -4, -8, 81, -73, -12,
			-9, 4, 7, 65, -79, 8, -27, 7, -9, -2, 40, 2, 8, -20, 8, -1, -21, -1, -4, 2, -1, 38, -40, -13, 0, 1, 8, -27,
			-21, -1, -4, 2, -1, -2, -6, 5, -11, -2, 40, -47, -2, 5, -6, -1, -17, 0, 14, -22, 8, -9, -2, 40, -40, 4, -16,
			4, -1, -2, 57, -30, -47, -2, 5, -6, -1, -17, 0, 14, -22, 8, -9, -2, 75, -81, 6, -21, 49, -47, -2, 5, -6, -1,
			59, 6, -29, -3, -8, 33, -47, 0, -6, -6, 79, -29, -3, 23, -18, 12, -74, -14, 14, -24, 10, -14, -8, 86, -33,
			-3, -3, 27, 4, -4, -17, 43, -38, 1, -10, 5, -13, 33, -38, 6, -1, -5, -8, 10, -14, 30, -29, -23, 38, -20, -6,
			65, -33, -3, -3, -3, -3, -3, -3, 27, -10, 5, 26, -20, -6, 31, -34, -5, -11, 1, -14, 0, -9, 4, 7, -13, 29,
			-37, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 31, -24, -20, 8, -1, 15, -19, -18, 10, -3, -12, -8,
			80, -29, -3, 9, -26, 42, -29, -23, 38, -20, -6, 25, -32, -7, -1, -4, -15, 9, -21, 5, -1, -8, 4, 8, -14, 5,
			4, 66, -29, -4, -10, 4, -18, 12, 3, -8, -17, 14, -25, 19, -4, -13, 4, 3, -23, 11, -18, -7, 1, -10, 5, 31,
			-29, -23, 38, -20, -6, 31, -54, -2, -3, 2, -2, 35, -32, -7, -1, -4, -15, 1, 38, -54, -2, -3, 2, -2, 27, -20,
			-20, 14, -15, 74, -33, 27, 5, -38, -6, -11, 12, -16, 44, -40, 4, -20, 79, -82, -6, 6, 1, -12, -9, 16, -22,
			8, -9, -2, 27, -34, -6, -5, 16, -11, -14, -13, 44, -49, 0, 3, 2, -23, 85, -29, -4, -17, 13, 13, -25, -20,
			18, 66, -33, -3, -3, 27, -4, -6, 2, 9, -14, -13, 29, -37, 2, -3, -2, -6, -5, -2, 47, -48, -14, 50, -36, -12,
			-8, 7, -14, -8, 86, -29, -3, -13, 29, -37, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 24, -29, 9,
			-14, -3, 22, -19, -18, 10, -3, -12, -8, 80, -29, -3, -4, -17, 13, 29, -47, 0, -6, -6, 5, -6, -6, -11, 12,
			-16, 16, -8, -8, 5, -14, -6, 5, 5, -16, 8, -27, 7, -9, -2, -2, -5, -11, 1, -14, 0, -9, 4, 7, 2, -8, -17, 14,
			-25, 19, -4, -13, 4, 3, -18, 10, -15, 5, 5, -38, -6, -11, 12, -16, 33, -42, 5, 74, -82, -2, 40, -50, 10, 1,
			-22, 12, -21, -1, -4, 2, -1, 34, -32, -7, -1, -4, -15, 9, -26, 41, -28, -12, 4, -16, 9, 69, -29, -21, -1,
			-4, 2, -1, -2, -6, 5, -11, 32, -24, -27, 7, -9, -2, -4, -17, 13, 13, -21, -1, -15, -2, 7, 30, -47, 0, -6,
			-6, 1, 37, -33, -16, 8, -5, -10, 38, -40, 4, -16, 4, -1, -21, -1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -22, 11,
			2, -19, 9, 10, -14, 1, 8, -5, -5, 3, -8, -17, 14, -25, 19, -4, -13, 4, 3, -23, 11, -18, -4, -17, 13, 13,
			-25, -20, 18, 5, 4, -18, -10, 5, 11, -18, 6, -18, -6, 5, -6, 4, 9, -23, 11, -18, -3, 8, -8, 4, 5, -6, -6,
			-11, 12, -16, 16, -18, -10, 5, 11, -16, 8, -27, 7, -9, -2, -4, -8, 81, -73, -12, -9, 4, 7, 65, -80, 9, -26,
			41, -28, -12, 4, -16, 9, 69, -29, 11, -16, 6, 5, -14, 27, -42, 5, 8, -6, -16, 42, -34, -8, -14, 27, -22, 1,
			-21, -6, -6, 4, 12, -14, -14, -12, 13, 66, -21, -11, -3, -2, -8, -14, 29, -20, -22, 1, 33, -20, -20, 14,
			-15, -18, 12, -72, -2, -8, -14, 27, -22, 1, -21, 44, -32, -7, -1, -4, -15, 81, -33, -3, -3, 27, -4, -17, 13,
			13, -21, -1, -15, -2, 7, 14, -25, -20, 18, 11, -16, 6, 5, -14, 27, -42, 5, 8, -6, -16, 42, -34, -8, -14, 27,
			-22, 1, -21, 84, -33, -3, 27, -5, 2, -3, -2, -6, -5, -2, 29, -19, -18, 10, -3, -12, 24, -29, 9, -14, -3, 22,
			-19, -18, 10, -3, -12, -8, 5, 4, -8, -8, 5, -14, -6, 5, 5, -22, 0, -3, -8, 4, -4, -17, 43, -38, 1, -10, 5,
			65, -29, -3, -6, -6, 4, 12, -14, -14, -12, 13, 66, -11, 4, -2, -76, -13, 25, -21, 32, -38, 61, 6, -29, -3,
			-21, -1, -4, 2, -1, -1, 3, -23, 6, 12, -6, -17, 6, -1, -4, -15, 4, 9, -20, 8, -5, -8, 5, 4, -18, -10, 5, 11,
			-15, 3, -23, 6, 12, -6, 2, -20, 12, -20, 10, -12, -9, -2, -8, -14, 27, -22, 1, -21, 44, -32, -7, -1, -4,
			-15, -22, -15, 5, 20, -36, -8, 43, -44, -9, 4, 7, 28, -54, 18, -5, -14, -7, 8, -9, -2, 75, -81, -10, 6, -3,
			-2, -8, -14, 29, -20, -22, 1, 33, -20, -20, 14, -15, 74, -33, 27, -6, -6, 4, 12, -14, -14, -12, 13, 66, -11,
			-68, -13, 25, -21, 32, -38, 61, 6, -29, -3, 8, -10, -11, 4, -2, -4, -8, 2, 10, -15, 5, -21, -1, -4, 2, -1,
			-1, 3, -23, 6, 12, -6, -11, 4, -4, -17, 4, 9, -20, 8, -5, -8, -7, 1, 81, -29, -3, 23, 9, 8, -20, 8, -1, -4,
			-17, 13, -21, -1, -4, 2, -1, 38, -40, -13, 0, 1, 8, -27, 35, -25, -20, 18, -6, 6, -1, -5, -8, 10, -14, 30,
			-29, -23, 38, -20, -6, -4, -17, 13, 29, -47, 0, -6, -6, 79, -29, -3, 23, -56, 8, 10, -15, 1, 3, 29, -53, -1,
			-4, 2, -1, 30, -38, 5, -11, 32, -24, -27, 7, -9, -2, -4, -17, 13, 12, -40, 6, 8, -3, -53, 37, -38, -6, -11,
			12, -16, 43, -32, -22, 16, 28, -34, -21, 11, 66, -40, -54, 18, -5, -14, -7, 8, -9, -2, 45, -3, -3, -3, -3,
			-3, -3, -3, -13, 34, -36, 25, -31, -9, 4, 7, -4, -17, 13, -6, -12, -2, -9, -6, 9, -1, -14, 4, 8, -14, 5, 4,
			14, -16, -4, 7, -9, -2, 75, -33, -3, -3, -13, 45, -53, -1, -4, 2, -1, 30, -38, 5, -11, 32, -24, -27, 7, -9,
			-2, 81, -29, -12, -6, 10, -5, -14, 0, -9, 4, 7, 2, -8, -17, 14, -25, 19, -4, -13, 4, 3, -18, 10, -15, 5, 3,
			-23, 11, -18, 11, -16, -7, 14, -16, 31, -40, 16, -13, 0, 3, -11, 29, -29, -23, 33, 0, 3, 1, 8, -11, -8, 29,
			-36, -6, 2, 9, -14, 37, -32, -22, 16, -8, 33, -47, 0, -6, -6, -10, 5, 26, -20, -6, 25, -32, -7, -1, -4, -15,
			-1, -16, 8, -5, -10, 4, -2, 5, 4, -18, -10, 5, 11, -5, -5, -20, 8, -16, 10, -14, -8, -3, 23, -86, 11, -18,
			46, -47, -2, -9, 12, -12, -9, 27, -22, 1, -21, 76, 5, -79, 8, -27, 7, -9, -2, 40, 2, 33, -12, 6, -29, -3, 6,
			-1, -4, -15, 43, -38, 1, -10, 5, -6, -6, 4, 12, -14, -14, -12, 13, 66, -20, -12, -3, 9, -21, 5, -1, -8, 4,
			68, -29, -3, 23, -2, -8, -14, 27, -22, 1, -21, 33, -25, -20, 18, -2, -8, -14, 27, -22, 1, -21, 40, -24, -27,
			7, -9, -2, -3, -3, -40, -6, -5, -5, -8, 46, -3, -3, 8, -27, 7, -9, -2, 40, 2, 33, -29, -3, -2, 12, 13, -21,
			-10, 4, -1, -20, 2, -6, 33, -22, -15, 5, 66, -33, 27, 6, -1, -4, -15, 43, -38, 1, -10, 5, 65, -29, -3, -13,
			15, -16, -14, 18, -4, -12, -8, 7, -14, -8, -21, -1, -4, 2, -1, 37, -34, -8, -14, 27, -22, 1, -21, 40, -24,
			-27, 7, -9, -2, 81, -33, -3, 27, 8, -27, 7, -9, -2, -13, 40, -42, -2, 6, -23, 19, -15, -1, 8, 25, -50, 6,
			-3, -10, 13, -18, 10, -3, -12, 75, -29, -3, 5, -38, -6, -11, 12, -16, 44, -40, 4, -20, 79, -82, -2, 40, -50,
			10, 1, -22, 12, -1, -16, 8, -5, -10, 39, -54, -2, -3, 2, -2, 27, -20, -20, 14, -15, -13, 25, -21, 0, -6, 5,
			23, -38, 5, -11, -14, 14, -24, 10, -14, -8, -10, 5, 26, -20, -6, 31, -34, -5, -11, 1, -14, 0, -9, 4, 7, 65,
			-33, 27, 2, 30, -33, -20, 11, 19, -42, 5, -49, 0, 3, 2, 9, -5, 2, -3, -2, -6, -5, -2, 47, -48, -14, 50, -36,
			-12, -8, 7, -14, -8};
	/**
	 * Mixed into many decodeString offsets with OR, for example stringSeed | 0x10e is 0x90 | 0x10e
	 * = 414, which makes decodeString start reading at index 1851 - 414 = 1437. Changing this
	 * value would move every such key at once, and the extras written by callers would no longer
	 * match.
	 */
	private static int stringSeed = 144;

	// encoded strings of the OK button listener
	private static final byte[] OK_STRINGS = {51, -126, 0, 106, 1, 8, -11, -8, -9, -7, 1, 5, 4, -12, 4, -16, 9, 1, 8,
			-11, -8, 38, -44, 8, 12, -20, -22, 1, 81, -29, -3, 23, 1, 8, -11, -8, -9, -7, 1, -13, 32, -31, 8,
			-11, -8, 39, -32, -22, 16, 62, -29, -3, 23, -7, 1, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
			-3, -3, -3, -3, -47, -8, -9, 12, -12, -9, 52, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
			-3, -12, 8, -4, 0, -22, 16, 62, -29, -3, 23, 5, -38, -6, -11, 12, -16, 33, -42, 5, 74, -81, 5, 15,
			-30, -4, 63, -52, -19, 1, 9, -6, -21, 3, -12, 8, -4, 0, -22, 16, 10, -15, 5, -12, 8, 28, -32, -22,
			16, 62, -29, -3, 23, -20, 5, -3, -15, 18, 0, -22, 16, 1, 8, -11, -8, 29, -36, -6, 2, 9, -14, 21,
			-39, 1, 1, 8, -11, -8, -9, -7, 1, 5, 4, -12, 4, -16, 9, 69, -29, -3, 23, -7, -17, 11, -12, 8, -4, 0,
			-22, 16};
	/**
	 * Feeds decodeOkString arguments through shifts and masks. For example, okStringSeed << 1 is
	 * 178, so a call with that offset starts at index 182 - 178 = 4 of OK_STRINGS.
	 */
	private static int okStringSeed = 89;

	// encoded result key of the cancel button listener
	private static final byte[] CANCEL_STRINGS = {17, -50, -18, -52, -3, 12, -12, 1, 6, -8, -2};
	private static int cancelStringSeed = 126;

	// encoded strings of the Wi-Fi warning close listener
	private static final short[] WIFI_STRINGS = {35, 19, -74, -9, 1514, 1499, 1523, 1510, 1505, -3801, -2555, 6552,
			3584, -17756, 1457, 1494, 1547, 1477, 1585, 17756, -21, -13199, 17636, -265, 4676, 1523, 1501,
			1520, 1519, 1523, 1488, 1522, 1506, 1513, 1555, 1517, 1525, 1516, 1494, 1558, 1517, 5317, 1516};
	/**
	 * Combined into decodeWifiString arguments. For example, wifiStringSeed | 0xd5dd is 54751 and
	 * wifiStringSeed - 2 is 0, so any change alters the strings the Wi-Fi alert map is keyed with.
	 */
	private static int wifiStringSeed = 2;

	/**
	 * Chosen in onCreate according to the size extras. onConfigurationChanged reads and
	 * re-initialises it on every call, so it must exist before that method runs. onDestroy sets it
	 * to null.
	 */
	DisplaySizeManager displaySizeManager = null;

	// intent data..
	private boolean leftAligned;
	private String title = "";
	private String desc = "";
	private String descColor = null;
	private int descSize = 0;
	private int descType = 0;
	private String descSecond = "";
	private String descSecondColor = null;
	private int descSecondSize = 0;
	private Intent intent = null;
	private String packageName = "";
	private boolean rightAligned = false;
	private boolean fullScreenMode = true;
	private boolean idCardNum = false;
	/**
	 * Declared as NFilterCommonUtil but holds the NFilterNumUtil built in onCreate.
	 * onConfigurationChanged calls getResource on it again after each re-size, so it must be
	 * assigned before the first onConfigurationChanged call.
	 */
	NFilterCommonUtil keypadUtil = null;
	private boolean plainData = false;
	private boolean customDisplay = false;
	private boolean wifiCheck = false;
	private boolean useHeightGap = true;
	private boolean deleting = false;
	private boolean rootCheck = false;
	private String bgColor = null;
	private String customLogoInfo = null;
	private boolean customLogoLayout = false;

	/**
	 * Controls how onNFilterClick renders digits. 0 shows all of them, 2 shows only bullets, 4
	 * shows the first six plus the last digit once the input is longer than seven, and 5 does the
	 * same from seven digits on with an inserted separator string. The default of 1 shows bullets
	 * with only the last digit visible. A masking extra that is not numeric makes Integer.parseInt
	 * throw in onCreate.
	 */
	private int maskingMode = 1;
	private int editViewSize = 0;
	private int editViewHeight = 0;
	private int gravity = Gravity.LEFT;
	private String resultData = "";
	private String customEditViewLayout = "";
	private String serialNumberLayout = "";
	/**
	 * Set in onCreate: 13 for an ID-card number or masking mode 5, otherwise the parsed extra, or
	 * 18 when the extra is empty. buildLayout and onNFilterClick also use it as the number of
	 * one-character slots in custom and serial-number layouts.
	 */
	private int maxLength = 0;
	private boolean focusable = false;
	private boolean okCancelChange = false;
	private boolean dynamicLogoLayout = false;
	private Bitmap nfLogo = null;
	private String locale = null;
	private boolean useDisplaySizes = false;
	private int displayWidth = 0;
	private int displayHeight = 0;
	private boolean useLocale = false;
	private boolean originalKeyPad = false;
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String editTextParam = null;
	private int maxKeyPadHeight = 0;
	private int marginHeight = 0;
	private String numPadBackground = null;
	private int numKeyPadButtonHeight = 0;
	private String numPadSrc = null;
	private boolean noPadding = false;
	private String fontPath = "";
	private int keypadWidth = 0;
	private int keypadLeftMargin = 0;
	private int keypadRightMargin = 0;
	private int keypadGravity = Gravity.CENTER_HORIZONTAL;
	private boolean noLargeLayout = true;
	private boolean showPopup = true;
	private float numPadHeight = 0.0F;
	private HashMap<Integer, String> foregroundImageSet = null;
	private String backgroundDrawableName = null;
	/**
	 * These two-element arrays are replaced in onCreate by getStringArrayExtra, which gives null
	 * when the caller did not send the extra, so NFilterViewTO can receive null here.
	 */
	private String[] replaceButtonDrawableSet = new String[2];
	private String[] deleteButtonDrawableSet = new String[2];
	private boolean noSound = false;

	/**
	 * Delayed masking: what 100 turns the last character of _editText into a bullet, and what 200
	 * does the same for _editText2. The length stays the same, so the cursor is placed back at the
	 * end. onNFilterClick queues these two seconds after showing a digit. New input, OK, cancel
	 * and finish remove them, so a stale message never masks a freshly shown digit early.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				if (topLayout._editText.getText().length() != 0) {
					String temp1 = topLayout._editText.getText().toString();
					String temp2 = temp1
							.substring(0, temp1.length() - 1);
					// For example, "12" becomes "1" followed by a bullet, and a field that already
					// ends in a bullet keeps the same text.
					temp2 += Character.toString('\u2022');
					topLayout._editText.setText(temp2);
					topLayout._editText.setSelection(temp2.length());
				}
			} else if (msg.what == 200) {
				if (topLayout._editText2.getText().length() != 0) {
					String temp1 = topLayout._editText2.getText().toString();
					String temp2 = temp1
							.substring(0, temp1.length() - 1);
					temp2 += Character.toString('\u2022');
					topLayout._editText2.setText(temp2);
					topLayout._editText2.setSelection(temp2.length());
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Created only once, by buildLayout, on the first onConfigurationChanged call. Later
	 * orientation changes reuse it and only call its orientation methods.
	 */
	NFilterNumTopLayout topLayout = null;
	/**
	 * The Base64 encrypted input from the latest onNFilterClick call. It is null when the callback
	 * carried no plain data, in which case onNFilterClick shows only bullets.
	 */
	String encryptedInput = null;
	String encData = "";
	String dummyData = null;
	/**
	 * Length of the current input as the last NFilterTO reported it. The OK listener does nothing
	 * while it is 0, and ReplaceDecrypt uses it as the number of characters to undo.
	 */
	int plainLength = 0;

	/**
	 * Byte form of the field name, taken from the callback. onCreate declares a local String with
	 * the same name, and that local is the value passed to NFilterViewTO, not this field.
	 */
	private byte[] fieldName = null;
	private String plainNormalData = null;
	private String aesEncData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { // 스크린 캡쳐 방지 API3.0보다 높은
														// 버전
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		intent = getIntent();

		// The locale is applied before setContentView, so the inflated layout resolves localised
		// resources. When useLocale is true but no locale extra was sent, setLocale receives null
		// and the Locale constructor throws NullPointerException.
		locale = intent.getStringExtra(decodeString(STRINGS[17], stringSeed | 0x10e, STRINGS[22]));
		useLocale = intent.getBooleanExtra(decodeString(STRINGS[22], stringSeed | 0x56e, STRINGS[22]), false);

		if(useLocale)
			setLocale(locale);

		// Android requires window features to be requested before content is set. This call
		// therefore has to stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		NFilterLOG.i(
				decodeString(STRINGS[84], 1045, STRINGS[837]),
				decodeString(STRINGS[108], 193, STRINGS[462] - 1));

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			packageName = pInfo.packageName;

			if (packageName.equals("") && packageName.equals(null)) {
				NFilterLOG.i(
						decodeString(STRINGS[84], 1045, STRINGS[837]),
						decodeString(STRINGS[355], STRINGS[355] | 0x266, STRINGS[837]));
			}
		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[745], stringSeed | 0x664, STRINGS[837]) + e);
		}

		// The layout is looked up by name in the host package at runtime rather than through a
		// compiled R field. A result of 0 means no such resource exists, and then the whole else
		// branch is skipped: no content view, no keypad and no listeners, leaving an empty
		// activity.
		int build_keypadId = getResources().getIdentifier(
				decodeString(STRINGS[221], 901, STRINGS[144]),
				decodeString(STRINGS[17], 110, STRINGS[22]), packageName);
		if (build_keypadId == 0) {
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[221], 1476, STRINGS[144]));
		} else {
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[108], stringSeed | 0x27, STRINGS[22])
							+ build_keypadId);

			setContentView(build_keypadId);

			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[61], 279, STRINGS[0]));
			
			// Every option below is read under a key decoded at runtime. A launching caller must
			// put its extras under exactly the same strings; putOptions does this for a subset of
			// them.
			byte[] serverPublicKey = intent.getByteArrayExtra(decodeString(
					STRINGS[174], 1795, STRINGS[9]));

			String serverXMLPublicKey = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[84], 349, STRINGS[9])));
			// These two flags are only logged here and are not passed on to NFilterViewTO.
			boolean originEncData = intent.getBooleanExtra(
					decodeString(STRINGS[221], STRINGS[65], STRINGS[9]), true);
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[745], 1148, STRINGS[59]) + originEncData);
			boolean originPlainData = intent.getBooleanExtra(
					decodeString(STRINGS[355], STRINGS[355] | 0x686, STRINGS[9]), true);
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[19], 1314, STRINGS[59]) + originPlainData);
			useHeightGap = intent.getBooleanExtra(
					decodeString(STRINGS[355], stringSeed | 0x26c, STRINGS[9]), true);
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[19], 1126, STRINGS[59]) + useHeightGap);
			
			boolean usePlainNormalData = intent.getBooleanExtra(
					decodeString(STRINGS[59], 331, STRINGS[81]), false);
			plainData = intent.getBooleanExtra(
					decodeString(STRINGS[88], STRINGS[88] | 0x6c4, STRINGS[81]), false);
			useDisplaySizes = intent.getBooleanExtra(
					decodeString(STRINGS[63], STRINGS[63] | 0x205, STRINGS[74]), false);
			displayWidth = intent.getIntExtra(
					decodeString(STRINGS[22], 1027, STRINGS[74]), 0);
			displayHeight = intent.getIntExtra(
					decodeString(STRINGS[108], 1565, STRINGS[74]), 0);
			
			idCardNum = intent.getBooleanExtra(
					decodeString(STRINGS[88], STRINGS[6], STRINGS[59]), false);
			// This local String shadows the byte[] field of the same name. It is this local,
			// converted with getBytes, that goes into NFilterViewTO.
			String fieldName = intent.getStringExtra(decodeString(
					STRINGS[66], STRINGS[66] | 0x238, STRINGS[144]));
			customDisplay = intent.getBooleanExtra(
					decodeString(STRINGS[5], STRINGS[5] | 0x5a3, STRINGS[74]), false);
			customLogoLayout = intent.getBooleanExtra(
					decodeString(STRINGS[174], 1006, STRINGS[74]), false);
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[291], 395, STRINGS[59]) + customLogoLayout);
			title = StringMisc.fixNull(intent.getStringExtra(decodeString(
					STRINGS[9], stringSeed | 0x109, STRINGS[66])));
			NFilterLOG.i(
					decodeString(STRINGS[291], -STRINGS[306], STRINGS[837]),
					decodeString(STRINGS[101], stringSeed | 0x460, STRINGS[66]) + title);
			desc = StringMisc
					.fixNull(intent.getStringExtra(decodeString(STRINGS[66],
							536, STRINGS[291])));
			descColor = StringMisc.fixNull(intent.getStringExtra(decodeString(
					STRINGS[88], STRINGS[88] | 0x440, STRINGS[291])));
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[5], stringSeed | 0x168, STRINGS[291]) + descColor);
			descSize = intent.getIntExtra(
					decodeString(STRINGS[81], 929, STRINGS[291]), 0);
			descType = intent.getIntExtra(
					decodeString(STRINGS[81], stringSeed | 0x146, STRINGS[291]), 0);
			descSecond = StringMisc.fixNull(intent.getStringExtra(decodeString(
					STRINGS[144], 1662, STRINGS[291])));
			descSecondColor = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[59], STRINGS[59] | 0x3d1, STRINGS[291])));
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[84], 1624, STRINGS[291]) + descSecondColor);
			descSecondSize = intent.getIntExtra(
					decodeString(STRINGS[6], 800, STRINGS[291]), 0);
			rootCheck = intent.getBooleanExtra(
					decodeString(STRINGS[17], STRINGS[17], STRINGS[715] + 1), false);
			NFilterLOG.i(
					decodeString(STRINGS[291], -STRINGS[306], STRINGS[837]),
					decodeString(STRINGS[144], stringSeed | 0x406, STRINGS[59]) + rootCheck);

			// rooting detection
			if (rootCheck) {
				// The check runs with true here and with false again when OK is pressed, before
				// any result is written.
				DroidxRooting droidxRooting = new DroidxRooting(this);
				droidxRooting.rooting(true);
			}
			
			focusable = intent.getBooleanExtra(
					decodeString(STRINGS[88], 1653, STRINGS[221]), false);
			
			//leftAlignMode
			leftAligned = intent.getBooleanExtra(
					decodeString(STRINGS[88], 1361, STRINGS[22]), false);
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[22], stringSeed | 0x246, STRINGS[22]) + leftAligned);
			//rightAlignMode
			rightAligned = intent.getBooleanExtra(
					decodeString(STRINGS[144], stringSeed | 0x68, STRINGS[17]), false);
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[5], STRINGS[5] | 0x90, STRINGS[17]) + rightAligned);
			
			fullScreenMode = intent.getBooleanExtra(
					decodeString(STRINGS[84], 1504, STRINGS[174]), true);
			
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[244], 105, STRINGS[59]) + fullScreenMode);
			
			// Used only as the argument to checkWiFi below. It only matters when the stored Wi-Fi
			// setting cannot be read.
			boolean keyboardSecurityCheck = intent.getBooleanExtra(
					decodeString(STRINGS[17], STRINGS[712], STRINGS[59]), false);
			wifiCheck = intent.getBooleanExtra(
					decodeString(STRINGS[108], 1606, STRINGS[65]), false);

			// Runs before any layout is built, so an alert raised by checkWiFi is created while
			// onCreate is still setting up the keypad.
			if (wifiCheck) {
				checkWiFi(keyboardSecurityCheck);
			}
			
			String tempMaskingMode = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[101], STRINGS[101] | 0x4f0, STRINGS[108])));
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[108], 227, STRINGS[108]) + tempMaskingMode);
			// An empty string keeps the default mode of 1. Any other text must parse as an int, or
			// onCreate stops with NumberFormatException.
			if (!tempMaskingMode.equals("")) {
				maskingMode = Integer.parseInt(tempMaskingMode);
			}

			// Example: with idCardNum false, masking mode 1 and a max-length extra of "6",
			// maxLength becomes 6. With no such extra it falls back to 18. With idCardNum true it
			// is 13 whatever the extra says.
			maxLength = 0;
			if (idCardNum) {
				maxLength = 13;
			} else if(maskingMode == 5) {
				maxLength = 13;
			} else {
				String tempMaxLengthExtra = StringMisc.fixNull(intent
						.getStringExtra(decodeString(STRINGS[12], 1732,
								STRINGS[22])));
				if (!tempMaxLengthExtra.equals("")) {
					maxLength = Integer.parseInt(tempMaxLengthExtra);
					NFilterLOG.i(
							decodeString(STRINGS[84], 1045, STRINGS[837]),
							decodeString(STRINGS[108], stringSeed | 0x368, STRINGS[108]) + maxLength);
				} else {
					maxLength = 18;

					NFilterLOG.i(
							decodeString(STRINGS[84], 1045, STRINGS[837]),
							decodeString(STRINGS[74], STRINGS[74] | 0x360, STRINGS[144]) + maxLength);
				}
			}

			bgColor = StringMisc.fixNull(intent.getStringExtra(decodeString(
					STRINGS[101], 317, -STRINGS[7])));
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[108], 1385, -STRINGS[7]) + bgColor);
			customLogoInfo = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[144], 1443, STRINGS[74])));
			NFilterLOG.i(
					decodeString(STRINGS[84], 1045, STRINGS[837]),
					decodeString(STRINGS[174], 1828, STRINGS[74]) + customLogoInfo);

			editViewSize = intent.getIntExtra(decodeString(STRINGS[22], stringSeed | 0x49,
					STRINGS[84]), 0);
			editViewHeight = intent.getIntExtra(decodeString(STRINGS[6], 652,
					STRINGS[84]), 0);
			// Defaults to Gravity.LEFT. buildLayout copies this value into topLayout.gravity
			// unchanged.
			gravity = intent.getIntExtra(decodeString(STRINGS[101], STRINGS[875],
					STRINGS[63]), Gravity.LEFT);
			okCancelChange = intent.getBooleanExtra(
					decodeString(STRINGS[6], stringSeed | 0x341, STRINGS[88]), false);
			dynamicLogoLayout = intent.getBooleanExtra(
					decodeString(STRINGS[745], 492, STRINGS[715] + 1), false);
			// This cast assumes the caller put a Bitmap under this key. getParcelableExtra gives
			// null when the key is absent, and topLayout then receives null.
			nfLogo = (Bitmap) intent.getParcelableExtra(decodeString(STRINGS[17],
					STRINGS[569], STRINGS[144]));
			originalKeyPad = intent.getBooleanExtra(
					decodeString(STRINGS[6], 517, STRINGS[88]), false);
			NFilterLOG.i(
					decodeString(STRINGS[144], 1813, STRINGS[837]),
					decodeString(STRINGS[740], 1353, STRINGS[59]) + originalKeyPad);

			resultData = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[12], stringSeed | 0x448,
							STRINGS[66])));
			NFilterLOG.i(
					decodeString(STRINGS[291], -STRINGS[306], STRINGS[837]),
					decodeString(STRINGS[101], 547, STRINGS[66]) + resultData);

			customEditViewLayout = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[6], 206,
							STRINGS[84])));
			serialNumberLayout = StringMisc.fixNull(intent
					.getStringExtra(decodeString(STRINGS[291], 864, STRINGS[9])));
			
			noSound = intent.getBooleanExtra(decodeString(
					STRINGS[88], STRINGS[88] | 0x1a5, STRINGS[59]), false);
			okButtonParam = intent.getStringExtra(decodeString(STRINGS[5], 1577,
					STRINGS[88]));
			cancelButtonParam = intent.getStringExtra(decodeString(STRINGS[63],
					STRINGS[63] | 0x2f, STRINGS[74]));
			editTextParam = intent
					.getStringExtra(decodeString(STRINGS[5], 833, STRINGS[84]));
			maxKeyPadHeight = intent.getIntExtra(decodeString(STRINGS[59], 1284,
					STRINGS[108]), 0);
			marginHeight = intent.getIntExtra(decodeString(STRINGS[22], STRINGS[22] | 0x6a0,
					STRINGS[108]), 0);
			numPadBackground = intent
					.getStringExtra(decodeString(STRINGS[174], 1329, STRINGS[144]));
			numKeyPadButtonHeight = intent.getIntExtra(decodeString(
					STRINGS[74], STRINGS[74] | 0x4c2, STRINGS[144]), 0);
			numPadSrc = intent.getStringExtra(decodeString(STRINGS[59], 1847,
					STRINGS[9]));
			numPadHeight = intent.getFloatExtra(decodeString(STRINGS[22], 311,
					STRINGS[144]), 0.0F);
			
			NFilterLOG.i(
					decodeString(STRINGS[144], 1813, STRINGS[837]),
					decodeString(STRINGS[174], 1218, STRINGS[88]) + okButtonParam);
			NFilterLOG.i(
					decodeString(STRINGS[144], 1813, STRINGS[837]),
					decodeString(STRINGS[291], 1596, STRINGS[74]) + cancelButtonParam);
			NFilterLOG.i(
					decodeString(STRINGS[144], 1813, STRINGS[837]),
					decodeString(STRINGS[174], 614, STRINGS[84]) + editTextParam);
			
			NFilterLOG.i(
					decodeString(STRINGS[144], 1813, STRINGS[837]),
					decodeString(STRINGS[84], STRINGS[61], STRINGS[144]) + numPadBackground);
			NFilterLOG.i(
					decodeString(STRINGS[144], 1813, STRINGS[837]),
					decodeString(STRINGS[221], 173, STRINGS[9]) + numPadSrc);
			
			noPadding = intent.getBooleanExtra(
					decodeString(STRINGS[88], 1670, STRINGS[144]), false);
			
			fontPath = intent.getStringExtra(decodeString(STRINGS[81], 421,
					STRINGS[291]));
			
			keypadWidth = intent.getIntExtra(decodeString(STRINGS[63], 964,
					STRINGS[74]), 0);
			keypadLeftMargin = intent.getIntExtra(decodeString(-STRINGS[7], 568,
					STRINGS[74]), 0);
			keypadRightMargin = intent.getIntExtra(decodeString(STRINGS[745], stringSeed | 0x225,
					STRINGS[74]), 0);
			// When the extra is absent the default here is CENTER_VERTICAL, not the field's
			// initial CENTER_HORIZONTAL. buildLayout forwards the value only when it is greater
			// than 0.
			keypadGravity = intent.getIntExtra(decodeString(STRINGS[84], STRINGS[84] | 0x6cc,
					STRINGS[74]), Gravity.CENTER_VERTICAL);
			
			noLargeLayout = intent.getBooleanExtra(decodeString(
					STRINGS[22], stringSeed, STRINGS[59]), true);
			
			showPopup = intent.getBooleanExtra(
					decodeString(STRINGS[88], 579, STRINGS[9]), true);
			
			// Unchecked cast of the serializable extra to a map from Integer to String. An absent
			// extra yields null, which is passed on to NFilterViewTO as is.
			foregroundImageSet = (HashMap<Integer, String>) intent.getSerializableExtra(decodeString(STRINGS[31], 376, STRINGS[221]));
			backgroundDrawableName = intent.getStringExtra(decodeString(STRINGS[244], 1068, -STRINGS[7]));
			replaceButtonDrawableSet = intent.getStringArrayExtra(decodeString(STRINGS[291], stringSeed | 0x324, STRINGS[17]));
			deleteButtonDrawableSet = intent.getStringArrayExtra(decodeString(STRINGS[84], 1258, STRINGS[291]));

			// Collects the keypad options and is handed to NFilterNumUtil once filled. Every
			// setter call must therefore come before that constructor to take effect.
			NFilterViewTO nFilterTO = new NFilterViewTO();

			try {
				if (serverPublicKey.length != 0 && serverPublicKey != null)
					nFilterTO.setServerPublickKey(serverPublicKey);
			} catch (Exception e) {
			}

			try {
				if (!serverXMLPublicKey.equals("") || serverXMLPublicKey != null)
					nFilterTO.setServerXMLPublickKey(serverXMLPublicKey);
			} catch (Exception e) {
			}

			if (fieldName != null) {
				nFilterTO.setFieldName(fieldName.getBytes());
			}

			nFilterTO.setPlainNormalData(usePlainNormalData);

			if (idCardNum) {
				nFilterTO.setMaxLength(13);
			} else {
				nFilterTO.setMaxLength(maxLength);
			}

			nFilterTO.setIDCardNum(idCardNum);
			// The run-mode string here is decoded from the same arguments as the one
			// onConfigurationChanged passes to displaySizeManager.init when display sizes are not
			// in use.
			nFilterTO.setRunMode(decodeString(STRINGS[81], stringSeed | 0x563, STRINGS[745]));

			nFilterTO.setMasking(maskingMode);
			
			nFilterTO.setOriginalKeyPad(originalKeyPad);
			
			nFilterTO.setOkButtonParam(okButtonParam);
			nFilterTO.setCancelButtonParam(cancelButtonParam);
			nFilterTO.setEditTextParam(editTextParam);
			
			nFilterTO.setNumPadSrc(numPadSrc);
			nFilterTO.setNumPadHeight(numPadHeight);
			
			nFilterTO.setNoPadding(noPadding);
			
			nFilterTO.setPlainData(plainData);
			
			nFilterTO.setShowPopup(showPopup);
			
			// Zero or null means the caller did not supply the option. In that case the setter is
			// skipped and NFilterViewTO keeps whatever value it holds by default.
			if(maxKeyPadHeight != 0) nFilterTO.setMaxKeyPadHeight(maxKeyPadHeight);
			if(marginHeight != 0) nFilterTO.setMarginHeight(marginHeight);
			if(numPadBackground != null) nFilterTO.setNumPadBackground(numPadBackground);
			
			if(numKeyPadButtonHeight != 0) nFilterTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
			
			nFilterTO.setForegroundImageSet(foregroundImageSet);
			nFilterTO.setBackgroundDrawableName(backgroundDrawableName);
			nFilterTO.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
			nFilterTO.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
			nFilterTO.setNoSound(noSound);
			
			// An explicit display size takes priority over a custom keypad width. Only when
			// neither is given does DisplaySizeManager work out the size itself.
			if (useDisplaySizes)
				displaySizeManager = new DisplaySizeManager(this,
						useDisplaySizes, displayWidth, displayHeight);
			else if (keypadWidth != 0)
				displaySizeManager = new DisplaySizeManager(this, keypadWidth);
			else
				displaySizeManager = new DisplaySizeManager(this);
			int version = NFilterUtils
					.getReleaseVersion(android.os.Build.VERSION.SDK_INT);
			// Used below as a crude size test. For example, 1280 + 800 = 2080 is not above 2080
			// and keeps the 3-by-4 configuration, while 1920 + 1200 = 3120 switches to 6-by-8 when
			// noLargeLayout is false.
			int displaySizes = displaySizeManager.getHeight()
					+ displaySizeManager.getWidth();

			// Release versions 3 to 5 combined with either of the two decoded screen-size strings
			// take the large-screen sizing path. Every other combination gets an optional height
			// gap of 7 before the 3-by-4 configuration.
			if (version == 3 || version == 4 || version == 5) {
				if (displaySizeManager.getScreenlayoutSize().equals(
						decodeString(STRINGS[17], STRINGS[17] | 0x218, STRINGS[61]))
						|| displaySizeManager.getScreenlayoutSize().equals(
								decodeString(STRINGS[9], stringSeed | 0x523, STRINGS[77]))) {
					displaySizeManager.buttonSizeConfig(3, 4);

					if (!noLargeLayout && displaySizes > 2080) {
						displaySizeManager.buttonSizeConfig(6,
								8);
					}
				} else {
					if (useHeightGap) {
						if (displaySizeManager.getScreenlayoutSize().equals(
								decodeString(STRINGS[9], STRINGS[9] | 0x5ca, -STRINGS[2]))) {
							displaySizeManager.setButtonSizeHeightGap(7);
						}
					}

					displaySizeManager.buttonSizeConfig(3, 4);
				}
			} else {
				if (useHeightGap) {
					if (displaySizeManager.getScreenlayoutSize().equals(
							decodeString(STRINGS[9], STRINGS[9] | 0x5ca, -STRINGS[2]))) {
						displaySizeManager.setButtonSizeHeightGap(7);
					}
				}

				displaySizeManager.buttonSizeConfig(3, 4);
			}

			// If getResource reports failure, onCreate returns before listeners are attached,
			// before the overlay is set up and before onConfigurationChanged runs, so topLayout
			// stays null.
			keypadUtil = new NFilterNumUtil(this, packageName, nFilterTO);
			if (!keypadUtil.getResource(displaySizeManager))
				return;
			keypadUtil.nFilterAddListener();

			// This overlay is raised above the keypad but made transparent and non-clickable, so
			// it covers the view without taking touches. Its named child is hidden.
			View overlay = findViewById(getResources().getIdentifier(
					decodeString(STRINGS[59], 293, STRINGS[144]),
					decodeString(STRINGS[111], 1696, STRINGS[59]), packageName));
			overlay.bringToFront();
			overlay.setVisibility(View.VISIBLE);
			overlay.setBackgroundColor(Color.TRANSPARENT);
			overlay.setClickable(false);
			overlay.findViewById(getResources().getIdentifier(
					decodeString(STRINGS[5], STRINGS[5] | 0x5e0, STRINGS[144]),
					decodeString(STRINGS[111], 1696, STRINGS[59]), packageName))
					.setVisibility(View.GONE);

			// Calling onConfigurationChanged directly makes the first layout go through the same
			// path as later rotations. That call is also where buildLayout creates topLayout.
			onConfigurationChanged(getResources().getConfiguration()); 


		}
	}

	/**
	 * Shifts each character of the first length bytes of data up by 134 plus its position. For
	 * example, "12" gives code points 49 + 134 = 183 and 50 + 135 = 185. The bytes are decoded
	 * with the platform default charset, and only the first char of each shifted code point is
	 * kept.
	 */
	public String ReplaceEncrypt(int length, byte[] data) {
		int i = 0;
		int cnt = 0;
		String temp = "";
		String str = new String(data, 0, length);

		while (cnt < length) {
			i = str.codePointAt(cnt) + (5 + cnt + 129);
			temp = temp + Character.toChars(i)[0];
			cnt += 1;
		}
		return temp;
	}

	/**
	 * Reverses ReplaceEncrypt for the first plainLength characters, so plainLength must already
	 * hold the length of the encoded text. It walks from the last index down, subtracting 134 plus
	 * the index. For example, code point 185 at index 1 gives back 50, the character 2.
	 */
	public String ReplaceDecrypt(byte[] data) {
		int i = 0;
		int cnt = plainLength - 1;
		String temp = "";
		String str = new String(data);

		while (cnt >= 0) {
			i = str.codePointAt(cnt) - (5 + cnt + 129);
			temp = temp + Character.toChars(i)[0];
			cnt -= 1;
		}

		// The loop appended characters in reverse order, so reversing the buffer restores the
		// original order.
		StringBuffer sb1 = new StringBuffer(temp);
		sb1 = sb1.reverse();

		return new String(sb1);
	}

	/**
	 * Assigned only in the large-screen, non-full-screen branches of onConfigurationChanged. The
	 * Runnable posted there reads it later to stretch the view.
	 */
	View overlayView = null;

	/**
	 * Creates topLayout from the stored options and wires the OK, cancel and Wi-Fi close
	 * listeners. Because of the null guard, only the first call does anything, so options read
	 * after that first call never reach the layout.
	 */
	private void buildLayout() {
		if (topLayout != null)
			return;
		
		topLayout = new NFilterNumTopLayout(this, packageName);
		topLayout.title = title;

		NFilterLOG.i(
				decodeString(-STRINGS[7], 1555, STRINGS[837]),
				decodeString(STRINGS[5], STRINGS[5] | 0x481, STRINGS[291]) + descSize
						+ decodeString(-STRINGS[7], -STRINGS[7] | 0x320, STRINGS[485] + 1)
						+ editViewHeight
						+ decodeString(STRINGS[59], STRINGS[59] | 0x551, (STRINGS[59] | 0x551) & 0xf7)
						+ gravity);
		
		topLayout.descSize = descSize;
		topLayout.descType = descType;
		topLayout.descSecond = descSecond;
		topLayout.descSecondColor = descSecondColor;
		
		if(descSecondSize != 0)
			topLayout.descSecondSize = descSecondSize;
		
		topLayout.editViewSize = editViewSize;
		topLayout.editViewHeight = editViewHeight;
		topLayout.gravity = gravity;
		topLayout.isOkCancelChange = okCancelChange;
		topLayout.isDynamicCustomLogoLayout = dynamicLogoLayout;
		topLayout.nfLogo = nfLogo;
		
		NFilterLOG.i(
				decodeString(-STRINGS[7], 1555, STRINGS[837]),
				decodeString(STRINGS[244], 133, STRINGS[74]) + customEditViewLayout);
		NFilterLOG.i(
				decodeString(-STRINGS[7], 1555, STRINGS[837]),
				decodeString(STRINGS[244], 787, STRINGS[9]) + serialNumberLayout);

		// A serial-number layout string takes priority over a custom edit-view layout. It is split
		// on a decoded separator: the first token names the layout, and every later token must be
		// an int.
		if (serialNumberLayout != null && !serialNumberLayout.equals("")) {
			String customEditViewLayoutList[] = serialNumberLayout
					.split(decodeString(STRINGS[65], STRINGS[65] | 0x675, STRINGS[377]));
			topLayout.serialNumberEditViewLayoutName = customEditViewLayoutList[0];
			topLayout.serialNumberEditViewLayoutCount = maxLength;

			int arrayCnt = 0;
			// For example, a string that splits into four tokens gives a layout name plus a
			// three-element int array. A non-numeric token throws NumberFormatException out of
			// buildLayout.
			int resultArray[] = new int[customEditViewLayoutList.length - 1];

			for (int i = 0; i < resultArray.length; i++) {
				arrayCnt += 1;
				resultArray[i] = Integer
						.parseInt(customEditViewLayoutList[arrayCnt]);
			}
			topLayout.serialNumberEditViewLayoutInput = resultArray;
		} else if (customEditViewLayout != null
				&& !customEditViewLayout.equals("")) {
			topLayout.customEditViewLayoutName = customEditViewLayout;
			topLayout.customEditViewLayoutCount = maxLength;
		}
		
		topLayout.isCustomDisplay = customDisplay;
		topLayout.isCustomLogoLayout = customLogoLayout;
		topLayout.isIDCardNum = idCardNum;
		
		// Options that were not supplied are left out, so NFilterNumTopLayout keeps its own values
		// for them.
		if (bgColor != null) {
			topLayout.bgColor = bgColor;
		}

		if (descColor != null) {
			topLayout.descColor = descColor;
		}

		if (!customLogoInfo.equals("")) {
			topLayout.customLogoInfo = customLogoInfo;
		}
		
		if(okButtonParam != null) topLayout.okButtonParam = okButtonParam;
		if(cancelButtonParam != null) topLayout.cancelButtonParam = cancelButtonParam;
		if(editTextParam != null) topLayout.editTextParam = editTextParam;
		
		if(keypadWidth > 0) topLayout.customKeypadWidth = keypadWidth;
		if(keypadLeftMargin > 0) topLayout.customKeypadLeftMargin = keypadLeftMargin;
		if(keypadRightMargin > 0) topLayout.customKeypadRightMargin = keypadRightMargin;
		if(keypadGravity > 0) topLayout.customKeypadGravity = keypadGravity;
		topLayout.focusable = focusable;

		// Called only after every option has been copied into topLayout. The views used below
		// (_tv_desc, _ok_btn, _cancel_btn) are touched only after this call.
		topLayout.init();

		// An empty or null font path leaves the typeface alone. A path equal to the decoded
		// sentinel, ignoring case, selects Typeface.DEFAULT. Any other path is loaded from the
		// app's assets.
		if(fontPath != null && !fontPath.equals(""))
		{
			if(!decodeString(STRINGS[101], 1482, STRINGS[291]).equalsIgnoreCase(fontPath))
			{
				Typeface font =  Typeface.createFromAsset(getAssets(),fontPath);
				topLayout._tv_desc.setTypeface(font);
			}else
			{
				topLayout._tv_desc.setTypeface(Typeface.DEFAULT);
			}
		}
		
		topLayout._tv_desc.setText(desc);
		// set clickListener
		topLayout._ok_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The check runs again with false at the moment of confirming, before anything is
				// put into the result.
				if(rootCheck){
					DroidxRooting droidxRooting = new DroidxRooting(NFilterNum.this);
					droidxRooting.rooting(false);
				}

				// Everything below, including setResult and finish, sits inside this test. With no
				// input, pressing OK leaves the activity open and returns nothing.
				if (plainLength != 0) {
					intent.putExtra(decodeOkString(150, -OK_STRINGS[115], OK_STRINGS[12]),
							encryptedInput);
					// When the callback carried plain normal data, the encrypted input is also
					// decrypted through NFilterUtils and added as a String under a second key.
					if (plainNormalData != null) {
						intent.putExtra(decodeOkString(-OK_STRINGS[115], -OK_STRINGS[115] & 0x78,
								OK_STRINGS[12]),
								new String(NFilterUtils.getInstance().decrypt(
										encryptedInput)));
					}

					NFilterLOG
					.i(
							decodeOkString(okStringSeed & 0x1f4, -OK_STRINGS[161], OK_STRINGS[21]),
							decodeOkString(143, OK_STRINGS[31], OK_STRINGS[184]) + plainData);

				if (!plainData)
					intent.putExtra(decodeOkString(150, -OK_STRINGS[115], OK_STRINGS[12]),
							encryptedInput);

				// encData and aesEncData come from the latest onNFilterClick call. If no press has
				// happened, they are still "" and null.
				intent.putExtra(decodeOkString(57, -OK_STRINGS[41], OK_STRINGS[114]), encData);
				intent.putExtra(decodeOkString(OK_STRINGS[2], OK_STRINGS[136], -OK_STRINGS[119]),
						aesEncData);

				NFilterLOG
						.i(decodeOkString(okStringSeed & 0x1f4, -OK_STRINGS[161], OK_STRINGS[21]),
								decodeOkString(48, OK_STRINGS[136] - 1, OK_STRINGS[114]) + encData);

				// The length goes back as an int extra, so callers must read it with getIntExtra.
				// The log further down reads it the same way.
				intent.putExtra(decodeOkString(okStringSeed << 1, okStringSeed & 0x3e, OK_STRINGS[12]),
						plainLength);
				intent.putExtra(decodeOkString(OK_STRINGS[21], OK_STRINGS[156], OK_STRINGS[48]),
						dummyData);

				// Only present once a callback has supplied a field name. The bytes are turned
				// back into a String with the default charset.
				if (fieldName != null) {
					intent.putExtra(decodeOkString(OK_STRINGS[0], OK_STRINGS[0] & 0xee, -OK_STRINGS[104]),
							new String(fieldName));
				}
				
				intent.putExtra(decodeOkString(129, 35, OK_STRINGS[2]),
						resultData);

				// The results are attached to the launch intent itself, so the caller gets its own
				// extras back together with these results.
				setResult(RESULT_OK, intent);
				NFilterLOG.i(decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5), decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5));
				NFilterLOG.i(decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5), decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5));
				NFilterLOG.i(decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5), decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5));
				NFilterLOG.i(decodeOkString(okStringSeed & 0x1f4, -OK_STRINGS[161], OK_STRINGS[21]),
						decodeOkString(okStringSeed | 0x26, OK_STRINGS[2], OK_STRINGS[2] | 0x37));
				NFilterLOG.i(decodeOkString(okStringSeed & 0x1f4, -OK_STRINGS[161], OK_STRINGS[21]),
						decodeOkString(okStringSeed + 1, OK_STRINGS[136] - 1, OK_STRINGS[114])
								+ intent.getStringExtra(decodeOkString(57, -OK_STRINGS[41], OK_STRINGS[114])));
				NFilterLOG.i(decodeOkString(okStringSeed & 0x1f4, -OK_STRINGS[161], OK_STRINGS[21]),
						decodeOkString(165, -OK_STRINGS[26], OK_STRINGS[12])
								+ intent.getStringExtra(decodeOkString(150, -OK_STRINGS[115], OK_STRINGS[12])));
				NFilterLOG.i(decodeOkString(okStringSeed & 0x1f4, -OK_STRINGS[161], OK_STRINGS[21]),
						decodeOkString(-OK_STRINGS[183], -OK_STRINGS[25], OK_STRINGS[12])
								+ intent.getIntExtra(decodeOkString(okStringSeed << 1, okStringSeed & 0x3e, OK_STRINGS[12]), 0));
				NFilterLOG.i(decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5), decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5));
				NFilterLOG.i(decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5), decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5));
				NFilterLOG.i(decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5), decodeOkString(okStringSeed << 1, OK_STRINGS[21] - 1, okStringSeed - 5));

				// Pending masking messages are dropped before finishing so they cannot run against
				// views that are being torn down. finish also clears them.
				handler.removeMessages(100);
				handler.removeMessages(200);

				finish();
				}

				}
		});

		topLayout._cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// Masking messages queued by the last keystroke are removed first, because the
				// screen is about to close.
				handler.removeMessages(100);
				handler.removeMessages(200);
				
				Intent intent = getIntent();

				// decode the result key from CANCEL_STRINGS
				byte[] table = CANCEL_STRINGS;
				// The cancel result key is rebuilt byte by byte. The first byte is start, and each
				// later byte is the previous value plus the next CANCEL_STRINGS entry plus 1,
				// reading from position shift + 4 for size - 1 entries. The bytes then become
				// chars 0 to 255 through the String constructor with a zero high byte.
				int shift = (table[7] - 1) * 4;
				int index = shift + 4;
				int size = 8 - shift;
				int start = shift + 67;
				byte[] key = new byte[size];
				decode: {
					int step;
					int length;
					int value;
					int pos;
					if (table == null) {
						step = index;
						length = size;
						value = size;
						pos = 0;
					} else {
						int current = 0;
						length = size;
						value = start;
						pos = current + 1;
						key[current] = (byte) value;
						if (pos == length) {
							break decode;
						}
						step = table[index];
					}
					while (true) {
						index++;
						value = value + step + 1;
						int current = pos;
						pos = current + 1;
						key[current] = (byte) value;
						if (pos == length) {
							break;
						}
						step = table[index];
					}
				}
				// The caller receives the int 110 under this key, together with RESULT_CANCELED.
				intent.putExtra(new String(key, 0).intern(), 110); 
				setResult(RESULT_CANCELED, intent);
				finish();
				
				}
		});

		// The close image exists only when the Wi-Fi check was requested. Its listener shows an
		// NFilterAlert whose map carries the resource ids of the background and overlay images as
		// strings.
		if (wifiCheck) {
			final int bgImage = getResources().getIdentifier(decodeString(STRINGS[74], 1088, STRINGS[144]), decodeString(STRINGS[17], 110, STRINGS[22]), packageName);
			final int overlayImage = getResources().getIdentifier(decodeString(STRINGS[6], 739, STRINGS[144]), decodeString(STRINGS[111], 1696, STRINGS[59]), packageName);
			final int close = getResources().getIdentifier(decodeString(-STRINGS[7], stringSeed | 0x30a, STRINGS[144]), decodeString(STRINGS[111], 1696, STRINGS[59]), packageName);

			ImageView closeImg = (ImageView) findViewById(close);
			closeImg.setVisibility(View.VISIBLE);
			closeImg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NFilterAlert nfAlert = new NFilterAlert(NFilterNum.this, packageName);
					Map<String, String> inputMap = new HashMap<String, String>();
					// Map keys and values are decoded at click time with decodeWifiString.
					// NFilterAlert.wifiCreate looks the entries up by these strings, so both sides
					// must use the same keys.
					inputMap.put(decodeWifiString(54761, 8, 25), String.valueOf(bgImage));
					inputMap.put(decodeWifiString(wifiStringSeed | 0xd5dd, (wifiStringSeed | 0xd5dd) & 0x2a, 32), String.valueOf(overlayImage));
					inputMap.put(decodeWifiString(54753, wifiStringSeed | 9, -WIFI_STRINGS[20]),
							decodeWifiString(10837, wifiStringSeed - 2, wifiStringSeed - 2 + 5));
					inputMap.put(decodeWifiString(0xd5e4 | wifiStringSeed, wifiStringSeed | 0xc, wifiStringSeed | 0x24),
							decodeWifiString(wifiStringSeed - 2, (wifiStringSeed - 2) | 0xe, 37));
					inputMap.put(decodeWifiString(0xd5f0 | wifiStringSeed, wifiStringSeed | 8, wifiStringSeed - 2),
							decodeWifiString(2157, wifiStringSeed | 0xc, WIFI_STRINGS[1] + 1));
					nfAlert.wifiCreate(inputMap);
				}
			});
		}

		// Left alignment wins when both flags are set. When neither is set, topLayout keeps its
		// own leftField and rightField values.
		if(leftAligned)
		{
			topLayout.leftField = true;
			topLayout.rightField = false;
		}else if(rightAligned)
		{
			topLayout.leftField = false;
			topLayout.rightField = true;
		}
	}

	@Override
	protected void onResume() {
		// The whole window is redrawn on each resume, before the superclass runs.
		getWindow().getDecorView().invalidate();

		super.onResume();
	}

	/**
	 * Called with the state of the current input after each keypad event. It refreshes the shared
	 * fields that the OK listener later sends back. It then decrypts the input and renders it
	 * according to maskingMode and whether the event was a deletion.
	 */
	@Override
	public void onNFilterClick(NFilterTO to) {
		String pDecData = null;
		plainLength = to.getPlainLength();
		encryptedInput = to.getPlainData();
		plainNormalData = to.getPlainNormalData();
		deleting = to.isDeleting();
		fieldName = to.getFieldName();
		aesEncData = to.getAESEncData();

		byte[] decData = null;

		// With no encrypted data there is nothing to show, so the field gets one bullet per
		// reported character. For example, a plainLength of 3 shows three bullets.
		if (encryptedInput == null) {
			String temp = "";

			for (int i = 0; i < plainLength; i++) {
				temp += Character.toString('\u2022');
			}

			pDecData = temp;
		} else {
			// Masking queued by the previous keystroke is cancelled so its two-second timer
			// restarts for the digit shown now.
			handler.removeMessages(100);
			handler.removeMessages(200);

			// decData holds the decrypted digits only for the duration of this method; it is
			// zeroed at the end.
			decData = NFilterUtils.getInstance().nSaferDecryptWithBase64(
					encryptedInput);
			dummyData = to.getDummyData();

			// Mode 2 and every deletion go through here. A deletion in mode 4 or 5 keeps the first
			// six digits visible; every other case in this branch shows bullets only.
			if (maskingMode == 2 || deleting) {
				if ((maskingMode == 4 && deleting)
						|| (maskingMode == 5 && deleting)) {
					// Example: mode 4, deleting, with nine digits shows the first six digits and
					// then three bullets. With fewer than seven digits, all digits are shown in
					// full.
					if (plainLength >= 7) {
					
						if(maskingMode == 5) {
							pDecData = new String(decData, 0, 6);
							pDecData += decodeString(STRINGS[65], STRINGS[65] | 0x658, STRINGS[215]);
						} else {
							pDecData = new String(decData, 0, 6);
						}
						
						for (int i = 0; i < plainLength; i++) {
							if (i > 5) {
								pDecData += Character.toString('\u2022');
							}
						}
					} else {
						pDecData= new String(decData);
					}
				} else {
					String temp = "";

					for (int i = 0; i < plainLength; i++) {
						temp += Character.toString('\u2022');
					}

					pDecData = temp;
				}

			} else if (maskingMode == 0) {
				// Mode 0 shows every decrypted digit as it is.
				pDecData = new String(decData);
			} else if (maskingMode == 4) {
				// Example: with "12345678" (plainLength 8), the first six digits stay, index 6
				// becomes a bullet and the last digit 8 stays visible. Exactly seven digits or
				// fewer are shown in full.
				if (plainLength > 7) {
					pDecData = new String(decData, 0, 6);
					
					for (int i = 0; i < plainLength; i++) {
						if (i > 5) {
							if (i == plainLength - 1)
								pDecData += new String(decData,
										plainLength - 1, 1);
							else
								pDecData += Character.toString('\u2022');
						}
					}
				} else
					pDecData = new String(decData);
			} else if (maskingMode == 5) {
				// Example: with seven digits, the first six are followed by the decoded separator
				// and then the seventh digit, since index 6 is also the last. Each digit between
				// the sixth and the last becomes a bullet.
				if (plainLength >= 7) {
					pDecData = new String(decData, 0, 6);
					pDecData += decodeString(STRINGS[65], STRINGS[65] | 0x658, STRINGS[215]);
					for (int i = 0; i < plainLength; i++) {
						if (i > 5) {
							if (i == plainLength - 1)
								pDecData += new String(decData,
										plainLength - 1, 1);
							else
								pDecData += Character.toString('\u2022');
						}
					}
				} else
					pDecData= new String(decData);
			} else {
				// Reached for mode 1 and for any mode not handled above. A single digit is shown
				// plainly.
				if(plainLength == 1)
				{
					pDecData = "" + new String(decData);
				}else {
					if(maskingMode == 0)
					{
						pDecData = "" + new String(decData, plainLength - 1 , 1);
						
					}else  
					{
						// Example: mode 1 with "1234" shows three bullets followed by 4. Modes not
						// handled anywhere leave the field empty.
						if(maskingMode == 1)
						{
							pDecData = "";
							for(int i = 0; i < plainLength; i++)
							{
								pDecData += i == plainLength - 1 ? new String(decData,
										plainLength - 1, 1) : Character.toString('\u2022');
							}
						}else
							pDecData = "";
					}
				}
			}
		}

		// Kept for the OK listener, which returns it unchanged.
		encData = to.getEncData();

		// Custom layouts show one character per edit box, with maxLength boxes. splitByCount pads
		// the missing positions with "", so shorter input clears the boxes that follow.
		if (serialNumberLayout != null && !serialNumberLayout.equals("")) {
			String view[] = splitByCount(pDecData, "", maxLength);

			for (int i = 0; i < view.length; i++)
				topLayout.customEditText[i].setText(view[i]);
		} else if (customEditViewLayout != null
				&& !customEditViewLayout.equals("")) {
			String view[] = splitByCount(pDecData, "", maxLength);

			for (int i = 0; i < view.length; i++)
				topLayout.customEditText[i].setText(view[i]);
		} else {
			// ID-card input is split into a six-character first field and the rest. The decoded
			// string passed here is the same value splitByCount compares against, so this call
			// takes its two-field branch.
			if (idCardNum) {
				String view[] = splitByCount(pDecData,
						decodeString(STRINGS[17], 1833, STRINGS[59]), 2);
				topLayout._editText.setText(view[0]);
				topLayout._editText2.setText(view[1]);

				if (view[1] == "") {
					if(focusable){
						topLayout._editText.requestFocus();
						topLayout._editText.setClickable(false);
					}
					if (view[0].length() == 6)
						topLayout._editText2.requestFocus();
					topLayout._editText.setSelection(view[0].length());
				} else {
					if(focusable){
						topLayout._editText2.requestFocus();
						topLayout._editText2.setClickable(false);
					}
					if (view[1].length() == 0)
						topLayout._editText.requestFocus();
					topLayout._editText2.setSelection(view[1].length());
				}
				// mask the last shown digit after two seconds
				if (plainLength != 0 && maskingMode != 0)
					handler.sendEmptyMessageDelayed(100, 2000);
				// The second field only gets its own delayed mask once the input is longer than
				// seven, that is, once it holds at least two characters.
				if (plainLength > 7 && maskingMode != 0)
					handler.sendEmptyMessageDelayed(200, 2000);
			} else {
				topLayout._editText.setText(pDecData);

				// Mode 5 text contains the inserted separator, so the cursor is placed by digit
				// count here rather than at the end of the text.
				if (maskingMode == 5 && plainLength < 7)
					topLayout._editText.setSelection(plainLength);
				else if (maskingMode == 5 && plainLength > 7) {
					topLayout._editText.setSelection(plainLength + 1);
					handler.sendEmptyMessageDelayed(100, 2000);
				}
				else {
					// Every other case puts the cursor at the end and schedules masking only when
					// something is visible.
					topLayout._editText.setSelection(pDecData.length());

					if (pDecData.length() > 0)
						handler.sendEmptyMessageDelayed(100, 2000);
				}
			}
		}

		// The decrypted bytes are overwritten with zeros so the plain digits do not stay in this
		// array after rendering.
		if (decData != null) {
			for (int i = 0; i < decData.length; i++)
				decData[i] = 0;
		}
	}

	/**
	 * Splits src for display. Any idCard value other than the decoded marker gives count
	 * one-character cells, and positions past the end of src become "". The marker gives two cells
	 * split after six characters. A null src makes src.length() throw.
	 */
	private static String[] splitByCount(String src, String idCard, int count) {
		int srcLength = src.length();
		String[] temp = null;

		if (!idCard.equals(decodeString(STRINGS[17], 1833, STRINGS[59]))) {
			temp = new String[count];

			// Example: src "12" with count 4 gives "1", "2", "", "". Characters beyond count are
			// dropped.
			for (int i = 0; i < count; i++) {
				try {
					temp[i] = src.substring(i, i + 1);
				} catch (StringIndexOutOfBoundsException e) {
					temp[i] = "";
				}
			}
		} else {
			temp = new String[2];

			// Example: "1234567" gives "123456" and "7", while "1234" gives "1234" and "".
			if (srcLength <= 6) {
				temp[0] = src;
				temp[1] = "";
			} else {
				temp[0] = src.substring(0, 6);
				temp[1] = src.substring(6);
			}
		}
		return temp;
	}

	/**
	 * TYPE_NULL declares no soft-keyboard input type for fields using this listener, so only the
	 * on-screen keypad produces input.
	 */
	@Override
	public int getInputType() {
		return InputType.TYPE_NULL;
	}

	/**
	 * Builds the layout on its first call (from onCreate), then resets the height gap,
	 * re-initialises displaySizeManager and applies portrait or landscape button sizes before
	 * reloading the keypad resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NFilterLOG
				.i(decodeString(STRINGS[144], 1804, STRINGS[837]),
						decodeString(STRINGS[456], stringSeed | 0x50a, STRINGS[88]) + newConfig.orientation);

		buildLayout(); 
		
		// A gap of 7 applies only to one decoded screen size, and only when useHeightGap is set.
		// Every other case resets the gap to 0 so a previous orientation's gap does not carry
		// over.
		if (useHeightGap) {
			if (displaySizeManager.getScreenlayoutSize().equals(
					decodeString(STRINGS[9], STRINGS[9] | 0x5ca, -STRINGS[2])))
				displaySizeManager.setButtonSizeHeightGap(7);
			else
				displaySizeManager.setButtonSizeHeightGap(0);
		} else {
			displaySizeManager.setButtonSizeHeightGap(0);
		}

		// With explicit display sizes, the orientation is passed on. Otherwise init gets the same
		// run-mode string that was given to NFilterViewTO.
		if (useDisplaySizes)
			displaySizeManager.init("", newConfig.orientation);
		else
			displaySizeManager.init(decodeString(STRINGS[81], stringSeed | 0x563, STRINGS[745]));

		// Only portrait and landscape are handled. For any other orientation value, only the gap
		// and init above take effect and the keypad resources are not reloaded.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			int version = NFilterUtils
					.getReleaseVersion(android.os.Build.VERSION.SDK_INT);
			int displayWidthHeight = displaySizeManager.getHeight()
					+ displaySizeManager.getWidth();

			NFilterLOG.i(
					decodeString(STRINGS[68], stringSeed | 0x423, STRINGS[837]),
					decodeString(STRINGS[108], stringSeed | 0x105, STRINGS[111]) + version);

			// Same large-screen test as in onCreate. Note that the && binds the version test to
			// both screen-size strings because of the inner parentheses.
			if ((version == 3 || version == 4 || version == 5)
					&& (displaySizeManager.getScreenlayoutSize().equals(
							decodeString(STRINGS[17], STRINGS[17] | 0x218, STRINGS[61]))
					|| displaySizeManager.getScreenlayoutSize().equals(
							decodeString(STRINGS[9], stringSeed | 0x523, STRINGS[77])))) {
				if(fullScreenMode) {
					displaySizeManager.buttonSizeConfig(3, 6);
					
					// Same 2080 threshold as onCreate. For example, 1920 + 1200 = 3120 doubles the
					// configuration to 6-by-12 when large layouts are allowed.
					if (!noLargeLayout && displayWidthHeight > 2080) {
						displaySizeManager.buttonSizeConfig(6,
								12);
					}
					
					topLayout.xlargeFullScreenOrientationPortait(displaySizeManager.getBtnHeight());
				}else
				{
					displaySizeManager.buttonSizeConfig(3, 8);

					if (!noLargeLayout && displayWidthHeight > 2080) {
						displaySizeManager.buttonSizeConfig(6, 16);
					}
					
					// Without full-screen mode, two named views are hidden and the overlay is
					// resized to the display.
					overlayView = findViewById(getResources().getIdentifier(decodeString(STRINGS[291], STRINGS[291] | 0x28c, STRINGS[144]), decodeString(STRINGS[111], 1696, STRINGS[59]), packageName));
					findViewById(getResources().getIdentifier(decodeString(STRINGS[244], 1730, STRINGS[144]), decodeString(STRINGS[111], 1696, STRINGS[59]), packageName)).setVisibility(View.INVISIBLE);
					findViewById(getResources().getIdentifier(decodeString(STRINGS[59], 293, STRINGS[144]), decodeString(STRINGS[111], 1696, STRINGS[59]), packageName)).setVisibility(View.INVISIBLE);
					
					// Posted so the resize runs after the current work on the UI thread. The
					// overlay is made visible only once it has the display's width and height.
					overlayView.post(new Runnable() {
						@Override
						public void run() { 
							// stretch the overlay over the whole display
							Display display = getWindowManager().getDefaultDisplay(); 
							ViewGroup.LayoutParams params = overlayView.getLayoutParams();
							params.width = display.getWidth();
							params.height = display.getHeight();
							overlayView.setLayoutParams(params);
							overlayView.setVisibility(View.VISIBLE);
						}
					});
				}
			} else {
				// Small screens at 160 dpi use the small portrait layout, and every other case
				// uses the normal one.
				if (displaySizeManager.getScreenlayoutSize().equals(
						decodeString(STRINGS[17], 1153, STRINGS[837]))
						&& displaySizeManager.getDensityDpi() == 160) {
					topLayout.smallOrientationPortait(displaySizeManager.getBtnHeight());
				} else {
					topLayout.normalOrientationPortait(displaySizeManager.getBtnHeight());
				}
			}
			
			// This screen size gets the small portrait layout on top of whatever was applied
			// above.
			if (displaySizeManager.getScreenlayoutSize().equals(
					decodeString(STRINGS[9], STRINGS[9] | 0x5ca, -STRINGS[2])))
			{
				topLayout
				.smallOrientationPortait(displaySizeManager
						.getBtnHeight());
			}
				
			// Reloads the keypad with the button sizes just configured. Its result is ignored
			// here, unlike in onCreate.
			keypadUtil.getResource(displaySizeManager);
			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			int version1 = NFilterUtils
					.getReleaseVersion(android.os.Build.VERSION.SDK_INT);
			int displayWidthHeight1 = displaySizeManager.getHeight()
					+ displaySizeManager.getWidth();

			NFilterLOG.i(
					decodeString(STRINGS[68], stringSeed | 0x423, STRINGS[837]),
					decodeString(STRINGS[108], stringSeed | 0x105, STRINGS[111]) + version1);

			if ((version1 == 3 || version1 == 4 || version1 == 5)
					&& (displaySizeManager.getScreenlayoutSize().equals(
							decodeString(STRINGS[17], STRINGS[17] | 0x218, STRINGS[61]))
					|| displaySizeManager.getScreenlayoutSize().equals(
							decodeString(STRINGS[9], stringSeed | 0x523, STRINGS[77])))) {
				// In landscape, full-screen large layouts use 3-by-4 buttons, or 6-by-12 above the
				// 2080 threshold. The non-full-screen variant mirrors portrait with 3-by-8 or
				// 6-by-16.
				if (fullScreenMode) {
					displaySizeManager.buttonSizeConfig(3, 4);

					if (!noLargeLayout
							&& displayWidthHeight1 > 2080) {
						displaySizeManager.buttonSizeConfig(6,
								12);
					}

					topLayout
							.xlargeFullScreenOrientationLandscape(displaySizeManager
									.getBtnHeight());
				} else {
					displaySizeManager.buttonSizeConfig(3, 8);

					if (!noLargeLayout
							&& displayWidthHeight1 > 2080) {
						displaySizeManager.buttonSizeConfig(6,
								16);
					}

					overlayView = findViewById(getResources()
							.getIdentifier(
									decodeString(STRINGS[291], STRINGS[291] | 0x28c,
											STRINGS[144]),
									decodeString(STRINGS[111], 1696,
											STRINGS[59]),
									packageName));
					findViewById(
							getResources().getIdentifier(
									decodeString(STRINGS[244], 1730,
											STRINGS[144]),
									decodeString(STRINGS[111], 1696,
											STRINGS[59]),
									packageName)).setVisibility(
							View.INVISIBLE);
					findViewById(
							getResources().getIdentifier(
									decodeString(STRINGS[59], 293,
											STRINGS[144]),
									decodeString(STRINGS[111], 1696,
											STRINGS[59]),
									packageName)).setVisibility(
							View.INVISIBLE);

					overlayView.post(new Runnable() {

						@Override
						public void run() {
							// stretch the overlay over the whole display
							Display display = getWindowManager()
									.getDefaultDisplay();
							ViewGroup.LayoutParams params = overlayView
									.getLayoutParams();
							params.width = display.getWidth();
							params.height = display.getHeight();
							overlayView.setLayoutParams(params);
							overlayView.setVisibility(View.VISIBLE);
						}
					});
				}
			} else {
				// On this screen size the normal landscape layout is applied first and the small
				// one is applied after it, so the small layout's settings take effect last.
				if (displaySizeManager.getScreenlayoutSize().equals(
						decodeString(STRINGS[9], STRINGS[9] | 0x5ca, -STRINGS[2]))) {
					topLayout.normalOrientationLandscape();
					topLayout.smallOrientationLandscape();
				} else {
					topLayout.normalOrientationLandscape();
				}
			}

			keypadUtil.getResource(displaySizeManager);

			break;
		}

		// The superclass is called last, after the keypad has been re-laid out.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Decides whether to warn about the current Wi-Fi connection. The stored database value is
	 * used when it can be read. If reading fails and bolean1 is true, true is saved and used. If
	 * the final flag is true and the connectivity check returns a map, a default alert is shown
	 * with it.
	 */
	public void checkWiFi(boolean bolean1) {
		boolean flag = false;
		boolean wifi = false;

		NFilterDataBase dataBase = null;
		try {
			dataBase = new NFilterDataBase(this);
			wifi = dataBase.getFileValue();
			NFilterLOG.i(
					decodeString(-STRINGS[7], 1645, STRINGS[837]),
					decodeString(STRINGS[5], STRINGS[5] | 0xe3, STRINGS[221]) + wifi);
			// A readable stored value always wins over bolean1.
			flag = wifi;
		} catch (Exception e) {
			NFilterLOG.i(decodeString(-STRINGS[7], 1645, STRINGS[837]),
					decodeString(STRINGS[829], 463, STRINGS[462]));

			if (bolean1) {
				dataBase.setFileValue(true);
				NFilterLOG.i(decodeString(-STRINGS[7], 1645, STRINGS[837]),
						decodeString(STRINGS[74], STRINGS[74] | 0x243, STRINGS[221]) + true);
				flag = true;
			} else {
				NFilterLOG.i(decodeString(-STRINGS[7], 1645, STRINGS[837]),
						decodeString(STRINGS[745], 715, STRINGS[221]) + false);
			}

		}

		NFilterLOG.i(decodeString(-STRINGS[7], 1645, STRINGS[837]),
				decodeString(STRINGS[5], STRINGS[5] | 0x341, STRINGS[221]) + flag);

		if (flag) {
			NFilterConnectivityManager nfWiFi = new NFilterConnectivityManager();
			Map<String, String> wifiMap = nfWiFi.wifiConnectivity(this);

			// A null map means the connectivity check found nothing to report, so no alert is
			// shown.
			if (wifiMap != null) {
				NFilterAlert nfAlert = new NFilterAlert(this, "");
				nfAlert.defaultCreate(wifiMap);
			}
		}
	}

	/**
	 * Sets the JVM default locale and updates the base context's resources with a fresh
	 * Configuration carrying that locale. It must run before resources are inflated to affect this
	 * screen.
	 */
	public void setLocale(String lang) {
		// apply the requested locale
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);

		Configuration config = new Configuration();
		config.locale = myLocale;

		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		// Views are recycled and references dropped. After this the handler is null, so nothing
		// may post to it or remove messages from it.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		
		displaySizeManager = null;
		topLayout = null;
		keypadUtil = null;
		handler = null;

		super.onDestroy();
	}
	

	/**
	 * Both the key methods and this method are no-op handlers. Every key event returns true,
	 * meaning it is consumed, so hardware keys never change the edit fields.
	 */
	@Override
	public void clearMetaKeyState(View arg0, Editable arg1, int arg2) {
	}
	
	@Override
	public boolean onKeyDown(View view, Editable text, int keyCode,
			KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyOther(View arg0, Editable arg1, KeyEvent arg2) {
		return true;
	}

	@Override
	public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Every route that closes the screen through finish clears pending masking messages before
	 * NFilter.initalize runs.
	 */
	@Override
	public void finish() {
		handler.removeMessages(100);
		handler.removeMessages(200);
		
		com.melvivio.nfilter.NFilter.initalize();
		
		super.finish();
	}
	/**
	 * Back returns RESULT_CANCELED with the int 110 under a decoded key, set before the superclass
	 * closes the activity.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		intent.putExtra(decodeString(STRINGS[81], 300, 52), 110);
		setResult(RESULT_CANCELED, intent);

		super.onBackPressed();
	}

	/**
	 * Writes NFilter's options into the launch intent under the keys onCreate reads them with.
	 */
	static void putOptions(Intent intent, String description, String maxLength, boolean plainData, boolean noPadding,
			boolean customDisplay, String serverPublicKey, int numKeyPadButtonHeight, float numPadHeight) {
		// Each key here is decoded from the same arguments as the matching read in onCreate.
		// maxLength must be a String because onCreate reads it with getStringExtra and parses it.
		// serverPublicKey lands under the key onCreate reads as the XML public key String, not the
		// byte-array key.
		intent.putExtra(decodeString(STRINGS[66], 536, STRINGS[291]), description);
		intent.putExtra(decodeString(STRINGS[12], 1732, STRINGS[22]), maxLength);
		intent.putExtra(decodeString(STRINGS[88], STRINGS[88] | 0x6c4, STRINGS[81]), plainData);
		intent.putExtra(decodeString(STRINGS[88], 1670, STRINGS[144]), noPadding);
		intent.putExtra(decodeString(STRINGS[5], STRINGS[5] | 0x5a3, STRINGS[74]), customDisplay);
		intent.putExtra(decodeString(STRINGS[84], 349, STRINGS[9]), serverPublicKey);
		intent.putExtra(decodeString(STRINGS[74], STRINGS[74] | 0x4c2, STRINGS[144]), numKeyPadButtonHeight);
		intent.putExtra(decodeString(STRINGS[22], 311, STRINGS[144]), numPadHeight);
	}

	// decodes a string from STRINGS
	private static String decodeString(int lengthBase, int offset, int start) {
		// Rebuilds a string of lengthBase + 1 bytes. The first byte is 119 - start, and each later
		// byte is the previous value minus the next STRINGS entry minus 3. Reading starts at index
		// 1851 - offset. For example, an offset of 1045 starts at index 806, and a length of 5
		// reads four entries.
		int length = lengthBase + 1;
		int index = 1851 - offset;
		byte[] table = STRINGS;
		int value = 119 - start;
		byte[] out = new byte[length];
		int last = length - 1;
		decode: {
			int pos;
			int step;
			if (table == null) {
				pos = 0;
				step = value;
				value = last;
			} else {
				int current = 0;
				out[current] = (byte) value;
				pos = current + 1;
				if (current == last) {
					break decode;
				}
				step = table[index];
			}
			while (true) {
				// value grows as an int, but only its low 8 bits are stored, which gives the same
				// bytes as wrapping at every step.
				value = value + -step - 3;
				index++;
				int current = pos;
				out[current] = (byte) value;
				pos = current + 1;
				if (current == last) {
					break;
				}
				step = table[index];
			}
		}
		// The String constructor with a zero high byte turns each byte into one char from 0 to
		// 255. Interning lets repeated decodes of the same key share one instance.
		return new String(out, 0).intern();
	}

	// decodes a string from OK_STRINGS
	private static String decodeOkString(int offset, int lengthBase, int start) {
		// Builds 38 - lengthBase bytes starting from 116 - start. Each later byte subtracts the
		// next OK_STRINGS entry and 3, reading from index 182 - offset. For example, an offset of
		// 150 reads from index 32, and a lengthBase of 35 yields 3 bytes using entries 32 and 33.
		int index = 182 - offset;
		int value = 116 - start;
		byte[] table = OK_STRINGS;
		int size = 38 - lengthBase;
		byte[] out = new byte[size];
		int pos;
		int current;
		if (table == null) {
			pos = index;
			pos++;
			value = index + -size - 3;
			current = 0;
		} else {
			pos = index;
			current = 0;
		}
		while (true) {
			out[current] = (byte) value;
			if (++current == size) {
				return new String(out, 0).intern();
			}
			byte step = table[pos];
			pos++;
			value = value + -step - 3;
		}
	}

	// decodes a string from WIFI_STRINGS
	private static String decodeWifiString(int start, int lengthBase, int offset) {
		// Builds 16 - lengthBase chars from WIFI_STRINGS, starting at 54869 - start. Each later
		// char adds 1512 minus the next entry, reading from index offset + 4. For example, a
		// lengthBase of 8 yields 8 chars and an offset of 25 reads entries 29 to 35.
		short[] table = WIFI_STRINGS;
		int size = 16 - lengthBase;
		int index = offset + 4;
		int value = 54869 - start;
		char[] out = new char[size];
		int last = size - 1;
		int pos = 0;
		if (table == null) {
			value = index++ + -value + 1512;
			pos = 0;
		}
		while (true) {
			out[pos] = (char) value;
			if (pos == last) {
				return new String(out).intern();
			}
			pos++;
			short step = table[index];
			index++;
			// Because the output is char rather than byte, values keep 16 bits, so these strings
			// can hold characters outside the 0 to 255 range.
			value = value + -step + 1512;
		}
	}
	
}
