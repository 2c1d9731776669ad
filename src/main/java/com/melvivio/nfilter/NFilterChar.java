/*
 * Runs a secure character keypad as an Activity: it reads its options from the launching Intent,
 * builds the layout and keypad, echoes masked input as the user types, and hands the keypad's
 * encrypted results back to the caller. Setup runs as a chain of handler messages handled in
 * handleMessage: 2 reads the extras and sends 1, 1 loads the layout and sends 4, 4 builds the
 * keypad and sends 3, and 3 creates the top layout. Message 5 binds the buttons and then sends 6,
 * which applies the orientation-specific layout. Keypad input arrives through onNFilterClick,
 * which stores the latest data in fields that the OK button later copies into the result Intent.
 * Message 100, sent 2000 ms after input, turns the last visible character into a bullet.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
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
import com.melvivio.nfilter.handle.INFilterHandler;
import com.melvivio.nfilter.handle.NFilterHandler;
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
 * Acts as its own KeyListener, keypad click callback and handler target, so key events, keypad
 * input and setup messages all reach this one instance and share its fields.
 */
public class NFilterChar extends Activity implements KeyListener, NFilterOnClickListener, INFilterHandler {

	/**
	 * Combined with masks such as 0x3bd and 0x17d to form decodeString arguments. No code in this
	 * class assigns it after initialization.
	 */
	private static int stringSeed = 214;

	DisplaySizeManager displaySizeManager = null;

	private String title = "";

	private String description = "";

	private Intent intent = null;

	private String packageName = "";

	NFilterCommonUtil charUtil = null;

	private boolean useFullScreenLayout = true;

	private boolean plainData = false;

	private boolean customDisplay = false;

	private boolean wifiCheckEnabled = false;

	private boolean rootingCheck = false;

	private boolean deleting = false;

	private String bgColor = null;

	private String descColor = null;

	private String bgKeyPadColor = null;

	private String descSecond = "";

	private String descSecondColor = null;

	private int descSecondSize = 0;

	private String customLogoInfo = null;

	private boolean isCustomLogoLayout = false;

	/**
	 * Masking style, overwritten in case 2 when the extra is non-blank. 0 echoes the whole input,
	 * 2 masks every character, and any other value shows only the last typed character until
	 * message 100 masks it.
	 */
	private int maskingMode = 1;

	private int descSize = 0;

	private int descType = 0;

	private int editViewSize = 0;

	private int editViewHeight = 0;

	/**
	 * Same default that case 2 uses when the gravity extra is absent; createTopLayout copies it to
	 * the top layout.
	 */
	private int gravity = Gravity.LEFT;

	private String customData = "";

	private boolean showWifiAlert = false;

	private boolean maskReplaceEnabled = false;

	private boolean isOkCancelChange = false;

	private boolean isDynamicCustomLogoLayout = false;

	private Bitmap nfLogo = null;

	private String localeName = null;

	private boolean useCustomSize = false;

	private int customWidth = 0;

	private int customHeight = 0;

	private boolean useLocale = false;

	private boolean noSound = false;

	private String okButtonParam = null;

	private String cancelButtonParam = null;

	private String editTextParam = null;

	private int maxKeyPadHeight = 0;

	private int marginHeight = 0;

	private boolean noPadding = false;

	private boolean focusable = false;

	private String fontName = "";

	private int customKeypadWidth = 0;

	private int customKeypadLeftMargin = 0;

	private int customKeypadRightMargin = 0;

	/**
	 * Case 2 overwrites this with its own default, Gravity.CENTER_VERTICAL, when the extra is
	 * missing, so createTopLayout never sees the CENTER_HORIZONTAL value set here.
	 */
	private int customKeypadGravity = Gravity.CENTER_HORIZONTAL;

	private boolean keepDefaultButtonSize = true;

	private boolean showPopup = true;

	private int charKeyPadButtonHeight = 0;

	private boolean supportCertKeypad = false;

	private byte[] serverPublicKey = null;

	private String serverXMLPublicKey = null;

	private int padOption = 0;

	private int keyMode = 0;

	private String fieldName = null;

	private boolean buttonHeightEnabled = true;

	private boolean soundEnabled = true;

	private boolean plainNormalDataFlag = false;

	private boolean shiftDoubleTap = false;

	/**
	 * Default bit pattern handed to NFilterViewTO.setFunctionBar; case 2 falls back to the same
	 * literal when the extra is missing.
	 */
	private long functionBar = 2986451623921606016L;

	private boolean shiftNumber = false;

	/**
	 * Input length limit passed to the keypad. Case 2 sets 18 when the extra is missing or blank.
	 */
	private int maxLength = 0;

	private HashMap<Integer, String> foregroundImageSet = null; // 전경 이미지

	private String backgroundDrawableName = null; // 배경 이미지

	/**
	 * Two-slot drawable name arrays. Case 2 replaces them with getStringArrayExtra results, which
	 * are null when the launcher did not supply the extras.
	 */
	private String[] replaceButtonDrawableSet = new String[2]; // 교체 버튼 배경

	private String[] deleteButtonDrawableSet = new String[2]; // DEL 버튼 배경

	private boolean tooltip = true;

	/**
	 * Created in the constructor so that onCreate can already queue setup messages to it;
	 * onDestroy sets it to null.
	 */
	protected Handler handler = null;

	NFilterCharTopLayout topLayout = null;

	/**
	 * Latest keypad payload. onNFilterClick decrypts it with nSaferDecryptWithBase64 for the echo
	 * text, and the OK button may return it as-is when plainData is set.
	 */
	private String plainText = null;

	private String dummyData = null;

	private String encData = "";

	/**
	 * Length of the current input. It drives how many bullets are drawn and the cursor position,
	 * and the OK button returns a result only when it is positive.
	 */
	private int plainLength = 0;

	private byte[] fieldNameData = null;

	private String plainNormalData = null;

	private String aesEncData = null;

	/**
	 * Half-screen overlay looked up in onConfigurationChanged; the orientation runnables are
	 * posted to it.
	 */
	View overlayView = null;

	public NFilterChar() {
		// Because the handler is created here, onCreate can send message 2 before any other setup
		// runs.
		handler = new NFilterHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The setup chain starts with message 2 in the handler. sendEmptyMessage only queues the
		// message, so requestWindowFeature below still runs before loadLayout calls
		// setContentView, which Android requires.
		super.onCreate(savedInstanceState);
		// FLAG_SECURE is added only when the SDK level is above GINGERBREAD_MR1 (API 10).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 화면 캡처 방지
		}
		handler.sendEmptyMessage(2);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Handled for message 5, which expects createTopLayout to have filled topLayout. It sets the
	 * description font and text, wires the OK and cancel buttons and the optional Wi-Fi icon, and
	 * then queues message 6 so the orientation layout is applied to the bound views.
	 */
	private void bindViews() {

		// A name equal, ignoring case, to the decoded string keeps Typeface.DEFAULT. Any other
		// non-empty name is loaded from the app's assets folder.
		if (fontName != null && !fontName.equals("")) {
			if (decodeString(-stringTable[90], 378, stringTable[1005]).equalsIgnoreCase(fontName)) {
				topLayout._tv_desc.setTypeface(Typeface.DEFAULT);
			} else {
				Typeface customTypeface = Typeface.createFromAsset(getAssets(), fontName);
				topLayout._tv_desc.setTypeface(customTypeface);
			}
		}

		topLayout._tv_desc.setText(description);

		// The OK handler returns data only when at least one character has been entered. With
		// plainLength 0 the click logs and does nothing.
		topLayout._ok_btn.setOnClickListener(new View.OnClickListener() {

			private static final byte[] okTable = {1, -59, -73, -51, 4, 11, -8, -5, -6, -4, 4, 8, 7, -9, 7, -13, 12, 4, 11,
					-8, -5, 41, -41, 11, 15, -17, -19, 4, 84, -26, 0, 26, -10, 35, -28, 11, -8, -5, 42, -29, -19, 19,
					57, -76, 2, -3, 16, 60, 9, -80, 4, 11, -8, -5, 41, -41, 11, 15, -17, -19, 4, 84, -26, 0, 26, -10,
					35, -28, 11, -8, -5, 42, -29, -19, 19, 57, -62, 5, -11, -7, 14, 60, 9, -80, 4, 11, -8, -5, 41, -41,
					11, 15, -17, -19, 4, 84, -26, 0, 26, 4, 11, -8, -5, -6, -4, 4, -10, 35, -28, 11, -8, -5, 42, -29,
					-19, 19, 65, -26, 0, 26, -4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -44, -5, -6, 15, -9,
					-6, 55, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -9, 11, -1, 3, -19, 19, 65, -26, 0, 26, -9, 11,
					-1, 3, -19, 19, 13, -12, 8, -4, 4, 84, -26, 0, 26, -9, 11, 31, -29, -19, 19, 65, -26, 0, 26, 4, 11,
					-8, -5, 26, -17, -19, 4, 40, -25, -9, 7, -13, 12, 72, -26, 0, 26, 1, 43, -41, 3, 6, -8, 67, -46,
					-19, 4, -18, 87, -86, 77, 9, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -17, 8, 0, -12,
					21, 3, -19, 19, 4, 11, -8, -5, 32, -33, -3, 5, 12, -11, 24, -36, 4, 4, 11, -8, -5, -6, -4, 4, 8, 7,
					-9, 7, -13, 12, 72, -26, 0, 26, -4, -14, 14, -9, 11, -1, 3, -19, 19, 8, -35, -3, -8, 15, -13, 47,
					-37, 7, -17, 82, -78, 8, 18, -27, -1, 66, -49, -16, 4, 12, -3, -18, 6};

			private static int okSeed = 179;

			// 문자열 테이블의 차분값을 누적해 바이트 문자열을 복원한다
			private static String decodeString(final int j, final int i, final int k) {
				final byte[] bytes = new byte[38 - j];
				int _data = 116 - k;
				final int _i = bytes.length - 1;
				for (int z = 0, x = (291 - i); ; ) {
					bytes[z] = (byte) _data;
					x++;
					if (z == _i) {
						break;
					}
					_data += -okTable[x];
					z++;
				}
				return new String(bytes, 0).intern();
			}

			@Override
			public final void onClick(View v) {

				NFilterLOG.i(decodeString(okTable[175], okTable[30], okTable[30] | 0x26),
							decodeString(okTable[4], -okTable[49], okTable[77]));

				NFilterLOG.i(decodeString(okTable[175], okTable[30], okTable[30] | 0x26),
							decodeString(okTable[41], 98, okTable[4]) + plainLength);

				// Runs the rooting check again at submit time, this time with false, after case 2
				// ran it with true at startup.
				if (rootingCheck) {
					DroidxRooting droidRooting = new DroidxRooting(NFilterChar.this);
					droidRooting.rooting(false);
				}

				if (plainLength > 0) {
					// The plain normal text is added only when the keypad produced it. It is
					// decrypted here with NFilterUtils.decrypt, not nSaferDecryptWithBase64.
					if (plainNormalData != null) {
						intent.putExtra(decodeString(okTable[263], okTable[202] - 1, okTable[4]),
										new String(NFilterUtils.getInstance().decrypt(plainText)));
					}

					NFilterLOG.i(decodeString(okTable[175], okTable[30], okTable[30] | 0x26),
								decodeString(okTable[263] - 1, 186, okTable[5]) + plainData);

					// The keypad payload itself is attached only when the launcher requested
					// plainData. The encrypted forms, length, dummy data and customData that
					// follow are always attached.
					if (plainData) {
						intent.putExtra(decodeString(-okTable[227], 193, okTable[4]), plainText);
					}
					intent.putExtra(decodeString(okTable[186], 123, okTable[24]), encData);
					intent.putExtra(decodeString(-okTable[34], okTable[48], okTable[41]), aesEncData);

					intent.putExtra(decodeString(okTable[263], 288, okTable[4]), plainLength);
					intent.putExtra(decodeString(-okTable[39], okTable[298], okTable[46]), dummyData);
					intent.putExtra(decodeString(okTable[33], 172, okTable[30]), customData);
					NFilterLOG.i(decodeString(okTable[175], okTable[30], okTable[30] | 0x26),
								decodeString(okTable[186], 114, okTable[30]) + customData);

					// fieldNameData comes from the last onNFilterClick and is returned only when
					// that NFilterTO carried one.
					if (fieldNameData != null) {
						intent.putExtra(decodeString(okSeed & 0x6e, 117, okTable[216]), new String(fieldNameData));
					}
					// The result travels in the same Intent object that delivered the options in
					// case 2, so every option extra is returned to the caller alongside the result
					// extras.
					setResult(Activity.RESULT_OK, intent);

					NFilterLOG.i(decodeString(-okTable[299], 288, okTable[28]), decodeString(-okTable[299], 288, okTable[28]));
					NFilterLOG.i(decodeString(-okTable[299], 288, okTable[28]), decodeString(-okTable[299], 288, okTable[28]));
					NFilterLOG.i(decodeString(-okTable[299], 288, okTable[28]), decodeString(-okTable[299], 288, okTable[28]));
					NFilterLOG.i(decodeString(okTable[175], okTable[30], okTable[30] | 0x26),
								decodeString(okTable[30], okTable[30] | 0xaa, okTable[144]));
					NFilterLOG.i(decodeString(okTable[175], okTable[30], okTable[30] | 0x26),
								decodeString(okTable[249] - 1, okTable[31], okTable[4])
											+ intent.getIntExtra(decodeString(okTable[263], 288, okTable[4]), 0));
					NFilterLOG.i(decodeString(-okTable[299], 288, okTable[28]), decodeString(-okTable[299], 288, okTable[28]));
					NFilterLOG.i(decodeString(-okTable[299], 288, okTable[28]), decodeString(-okTable[299], 288, okTable[28]));
					NFilterLOG.i(decodeString(-okTable[299], 288, okTable[28]), decodeString(-okTable[299], 288, okTable[28]));
					// Drops any pending masking message so it cannot touch the edit text after the
					// Activity finishes.
					handler.removeMessages(100);
					finish();
				}

			}
		});
		topLayout._cancel_btn.setOnClickListener(new View.OnClickListener() {

			private static final byte[] cancelTable = {60, -95, -52, -106, -3, 12, -12, 1, 6, -8, -2};

			private static int cancelSeed = 23;

			// 문자열 테이블의 차분값을 누적해 바이트 문자열을 복원한다
			private static String decodeString(final int j) {
				// Builds a j * 4 + 8 byte string. The first byte is j * 3 + 67, and each later
				// byte adds cancelTable[x] + 1, starting at index 4 - 2 * j.
				final byte[] bytes = new byte[j * 4 + 8];
				int _data = j * 3 + 67;
				final int _i = bytes.length - 1;
				for (int z = 0, x = (3 - j * 2); ; ) {
					x++;
					bytes[z] = (byte) _data;
					if (z == _i) {
						break;
					}
					_data = _data + cancelTable[x] + 1;
					z++;
				}
				return new String(bytes, 0).intern();
			}

			@Override
			public final void onClick(View v) {
				// Cancelling mirrors onBackPressed: the pending mask is dropped, an extra with
				// value 110 is put on the launch Intent, and RESULT_CANCELED is returned.
				handler.removeMessages(100);
				Intent data = getIntent();
				data.putExtra(decodeString(cancelTable[7] - 1), 110);
				setResult(RESULT_CANCELED, data);
				finish();
			}
		});

		// The Wi-Fi info icon is shown and wired only when the launcher enabled the Wi-Fi check.
		if (wifiCheckEnabled) {
			// Both resource ids are resolved once here and captured as final locals, so the click
			// listener below can pass them to the alert.
			final int ImageLogoViewId = getResources().getIdentifier(
						decodeString(stringTable[94], 585, stringTable[406] - 1),
						decodeString(stringTable[53], 1420, stringTable[916]), packageName);
			final int descLayoutId = getResources().getIdentifier(
						decodeString(stringTable[40], 886, stringTable[406] - 1),
						decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]), packageName);
			ImageView imageView = (ImageView) findViewById(getResources().getIdentifier(
						decodeString(stringTable[22], 202, stringTable[406] - 1),
						decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]), packageName));

			imageView.setVisibility(View.VISIBLE);

			imageView.setOnClickListener(new View.OnClickListener() {

				// 문자열 테이블의 차분값을 누적해 문자열을 복원한다
				private static String decodeString(final int j, final int i, final int k) {
					final char[] chars = new char[j + 2];
					int _data = 54869 - k;
					final int _i = chars.length - 1;
					for (int z = 0, x = (4 + i); ; x++) {
						chars[z] = (char) _data;
						if (z == _i) {
							break;
						}
						_data += -encodedShorts[x] + 1512;
						z++;
					}
					return new String(chars).intern();
				}

				private static final short[] encodedShorts = {46, -127, -128, -61, 1514, 1499, 1523, 1510, 1505, -3801, -2555, 6552, 3584, -17756, 1457, 1494, 1547, 1477, 1585, 17756, -21,
						-13199, 17636, -265, 4676, 1523, 1501, 1520, 1519, 1523, 1488, 1522, 1506, 1513, 1555, 1517, 1525, 1516, 1494, 1558, 1517, 5317, 1516};

				private static int seed = 14;

				@Override
				public final void onClick(View v) {

					NFilterAlert alert = new NFilterAlert(NFilterChar.this, packageName);

					// Collects the two resource ids as decimal strings, plus further decoded
					// key/value pairs, into the map that NFilterAlert.wifiCreate receives.
					Map<String, String> udid = new HashMap<String, String>();
					udid.put(decodeString(seed & 0x17, 25, 54761), "" + ImageLogoViewId);
					udid.put(decodeString(seed & 0x15, 32, seed | 0xd5d1), "" + descLayoutId);
					udid.put(decodeString(seed >>> 2, -(encodedShorts[20]), 54753), decodeString(seed, 5, 10837));
					udid.put(decodeString(0, 38, 54758), decodeString(0, 37, 0));
					int length = seed & 0x15;
					int index = length - 4;
					udid.put(decodeString(length, index, 0xd5f2 | index), decodeString(0, 20, 2157));
					alert.wifiCreate(udid);
				}
			});
		}

		// Message 6 makes handleMessage run onConfigurationChanged with the current configuration,
		// so the first layout pass uses the same sizing code as a real rotation.
		handler.sendEmptyMessage(6);
	}

	@Override
	protected void onResume() {
		// Invalidates the decor view before super.onResume, so the whole window is redrawn when
		// the Activity comes back.
		getWindow().getDecorView().invalidate();
		super.onResume();
	}

	@Override
	public void onNFilterClick(NFilterTO to) {

		plainLength = to.getPlainLength();

		plainText = to.getPlainData();

		plainNormalData = to.getPlainNormalData();

		char refChar = '\u2022';
		byte[] decryptEditText = null;
		String dummyText = "";

		deleting = to.isDeleting();

		fieldNameData = to.getFieldName();

		// With no payload, for example after a deletion with no data, the field shows plainLength
		// bullets.
		if (plainText != null) {

			// Each new input cancels the pending masking message; a new one is scheduled below, so
			// the timer restarts from this keystroke.
			handler.removeMessages(100);
			decryptEditText = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainText);

			dummyData = to.getDummyData();
			// Deleting always masks everything. Example: after deleting from "abc", plainLength 2
			// shows "••" whatever the masking mode.
			if (maskingMode == 2 || deleting) {
				for (int masking = 0; masking < plainLength; masking++) {
					dummyText += Character.toString(refChar);
				}
			} else {

				if (maskingMode == 0) {
					dummyText = new String(decryptEditText);
				} else {
					// A single character is shown as typed, for example "a". Message 100 then
					// masks it 2000 ms later.
					if (plainLength == 1) {
						dummyText += new String(decryptEditText);
					} else {
						if (maskingMode != 0) {
							// Only the last index takes the real character. Example: plainLength 3
							// with decrypted "abc" yields "••c".
							for (int masking = 0; masking < plainLength; masking++) {
								dummyText += (masking == plainLength - 1) ?
										new String(decryptEditText, plainLength - 1, 1) :
										Character.toString(refChar);
							}
						} else {
							dummyText += new String(decryptEditText, plainLength - 1, 1);
						}
					}
				}
			}

		} else {
			for (int masking = 0; masking < plainLength; masking++) {
				dummyText += Character.toString(refChar);;
			}
		}

		encData = to.getEncData();
		aesEncData = to.getAESEncData();
		// When enabled, every occurrence of one decoded string in the echo text is replaced with
		// another before display.
		if (maskReplaceEnabled) {
			dummyText = dummyText.replace(decodeString(stringTable[380], 472, 60),
						decodeString(stringTable[380], stringTable[380] | 0x38d, 8329));
		}
		topLayout._editText.setText(dummyText);
		// Puts the cursor after the last character. This assumes the echo text holds exactly
		// plainLength characters.
		topLayout._editText.setSelection(plainLength);

		// Mode 0 never hides characters, so masking is scheduled only for the other modes and only
		// when something was typed.
		if (plainLength != 0 && maskingMode != 0) {
			handler.sendEmptyMessageDelayed(100, 2000);
		}

		// Overwrites the decrypted bytes with zeros, so the plain input does not stay in this
		// buffer after the echo text is built.
		if (decryptEditText != null) {
			for (int i = 0; i < decryptEditText.length; i++) {
				decryptEditText[i] = 0;
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		NFilterLOG.i(decodeString(stringTable[9], 364, stringTable[264]),
					decodeString(stringTable[6], stringTable[6] | 0x280, stringTable[406]));
		// A custom size is re-initialized with an empty name and the new orientation. Otherwise
		// the manager is re-initialized with the same decoded run-mode string that setupKeypad
		// sets on NFilterViewTO.
		if (useCustomSize) {
			displaySizeManager.init("", newConfig.orientation);
		} else {
			displaySizeManager.init(decodeString(stringTable[149], 339, -stringTable[405]));
		}

		int orientation = newConfig.orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			int versionPort = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

			NFilterLOG.i(decodeString(stringTable[93], 516, stringTable[264]),
						decodeString(stringTable[76], stringTable[76] | 0x481, stringTable[635]) + versionPort);

			// The large-screen branch applies only when getReleaseVersion returns 3, 4 or 5 and
			// the layout size matches one of two decoded size names.
			if ((versionPort == 3 || versionPort == 4 || versionPort == 5)
						&& (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[53], 1063, stringTable[1104]))
						|| displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[1501], 388, stringTable[86])))) {

				if (useFullScreenLayout) {
					topLayout.xlargeFullScreenOrientationPortait(displaySizeManager.getBtnHeight());
				} else {
					// Half-screen mode hides a view and the overlay, then posts a runnable to the
					// overlay, so the resizing runs after the overlay has been laid out.
					findViewById(getResources().getIdentifier(decodeString(stringTable[39], 124, stringTable[406] - 1),
											decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]),
											packageName)).setVisibility(View.INVISIBLE);
					overlayView = findViewById(getResources().getIdentifier(
												decodeString(stringTable[94], stringTable[119], stringTable[119] & 0x4e),
												decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]),
												packageName));
					overlayView.setVisibility(View.INVISIBLE);
					overlayView.post(new NFilterCharPortraitHalfScreenRunnable(NFilterChar.this));
				}

			} else {

				// The small-portrait layout is used here only when the small size name matches and
				// the density is exactly 160 dpi.
				if (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[53], 572, stringTable[264]))
							&& displaySizeManager.getDensityDpi() == 160) {
					topLayout.smallOrientationPortait(displaySizeManager.getBtnHeight());
				} else {
					topLayout.normalOrientationPortait(displaySizeManager.getBtnHeight());
				}

			}
			// This check follows the branch above, so a match calls smallOrientationPortait after
			// normalOrientationPortait and the small layout wins.
			if (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[1501], 384, stringTable[360] + 1))) {
				topLayout.smallOrientationPortait(displaySizeManager.getBtnHeight());
			}

			// Reloads keypad resources with the updated button sizes; the landscape branch does
			// the same.
			charUtil.getResource(displaySizeManager);

		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			int versionLand = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
			// Width plus height decides the larger button preset. Example: 1920 + 1200 = 3120
			// exceeds 2080, so with keepDefaultButtonSize false the config becomes (22, 16) in
			// full screen, while 1280 + 800 = 2080 keeps (11, 5).
			int screenSizeSum = displaySizeManager.getHeight() + displaySizeManager.getWidth();

			NFilterLOG.i(decodeString(stringTable[93], 516, stringTable[264]),
						decodeString(stringTable[76], stringTable[76] | 0x481, stringTable[635]) + versionLand);

			if ((versionLand == 3 || versionLand == 4 || versionLand == 5)
						&& (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[53], 1063, stringTable[1104]))
						|| displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[1501], 388, stringTable[86])))) {

				if (useFullScreenLayout) {
					displaySizeManager.buttonSizeConfig(11, 5);
					if (!keepDefaultButtonSize && screenSizeSum > 2080) {
						displaySizeManager.buttonSizeConfig(22, 16);
					}
					topLayout.xlargeFullScreenOrientationLandscape(displaySizeManager.getBtnHeight());
				} else {
					displaySizeManager.buttonSizeConfig(11, 11);
					if (!keepDefaultButtonSize && screenSizeSum > 2080) {
						displaySizeManager.buttonSizeConfig(22, 22);
					}

					findViewById(getResources().getIdentifier(decodeString(stringTable[39], 124, stringTable[406] - 1),
											decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]),
											packageName)).setVisibility(View.INVISIBLE);
					overlayView = findViewById(getResources().getIdentifier(
												decodeString(stringTable[94], stringTable[119], stringTable[119] & 0x4e),
												decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]),
												packageName));
					overlayView.setVisibility(View.INVISIBLE);
					overlayView.post(new NFilterCharLandscapeHalfScreenRunnable(NFilterChar.this));
				}

			} else {

				// A small landscape screen applies the normal layout first and then the small
				// adjustments on top of it.
				if (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[1501], 384, stringTable[360] + 1))) {
					topLayout.normalOrientationLandscape();
					topLayout.smallOrientationLandscape();
				} else {
					topLayout.normalOrientationLandscape();
				}
			}

			charUtil.getResource(displaySizeManager);
		}

		super.onConfigurationChanged(newConfig);
		NFilterLOG.i(decodeString(stringTable[9], 364, stringTable[264]),
					decodeString(stringTable[23], stringTable[23] | 0x542, stringTable[406]));

		// Sends message 8 to the top layout's own handler after sizing and
		// super.onConfigurationChanged have completed.
		topLayout.handler.sendEmptyMessage(8);

	}

	@Override
	protected void onDestroy() {

		// Recycles the view tree's resources and drops references. After this, handleMessage hits
		// a null topLayout, and the resulting NullPointerException is caught there.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		displaySizeManager = null;
		topLayout = null;
		charUtil = null;
		handler = null;
		super.onDestroy();
	}

	/**
	 * Shifts each code point of the first length bytes by i + 134. Example: "ab" becomes (char)
	 * 231 followed by (char) 233.
	 */
	public String ReplaceEncrypt(int length, byte[] decryptEditText) {
		String idString = "";
		String decStr = null;
	 

		for (int i = 0; i < length; i++) {
			int val = new String(decryptEditText, 0, length).codePointAt(i) +  
										+ (i + 5 + 129);
			decStr = String.valueOf(Character.toChars(val)[0]);
			idString += decStr;
		}

		return idString;
	}

	public String ReplaceDecrypt(byte[] password) {
		String idString = "";
		String decStr = null;

		// Walks backwards from plainLength - 1, removing the same i + 134 offsets, then reverses
		// the built string to restore the original order. Example: chars 231, 233 give "ba", which
		// reverses to "ab".
		for (int i = plainLength - 1; 0 <= i; i--) {
			int val = new String(password).codePointAt(i)  
										-(i + 5 + 129);
			decStr = String.valueOf(Character.toChars(val)[0]);
			idString += decStr;
		}

		StringBuffer buffer = new StringBuffer(idString);
		return new String(buffer.reverse());
	}

	/**
	 * Decides whether to show the Wi-Fi alert from a stored flag in NFilterDataBase. When reading
	 * the flag throws, showAlert decides the outcome: true stores the flag and shows the alert,
	 * false skips it.
	 */
	public void checkWiFi(boolean showAlert) {

		boolean ret = false;

		NFilterDataBase db = null;
		try {

			db = new NFilterDataBase(this);

			boolean fileValue = db.getFileValue();

			NFilterLOG.i(decodeString(stringTable[22], 232, stringTable[264]),
						decodeString(stringTable[79], 1289, stringTable[248]) + fileValue);

			ret = fileValue;
		} catch (Exception e) {
			NFilterLOG.i(decodeString(stringTable[22], 232, stringTable[264]),
						decodeString(stringTable[26], stringTable[26] | 0x468, -stringTable[90]));
			if (showAlert) {
				db.setFileValue(true);

				NFilterLOG.i(decodeString(stringTable[22], 232, stringTable[264]),
							decodeString(stringTable[94], stringTable[94] | 0x3d0, stringTable[248]) + true);
				ret = true;
			} else {

				NFilterLOG.i(decodeString(stringTable[22], 232, stringTable[264]),
							decodeString(stringTable[22], 899, stringTable[248]) + false);
			}

		}

		NFilterLOG.i(decodeString(stringTable[22], 232, stringTable[264]),
					decodeString(stringTable[79], 816, stringTable[248]) + ret);

		// The alert appears only when the flag is set and wifiConnectivity returns a non-null map.
		if (ret) {
			NFilterConnectivityManager wifiManager = new NFilterConnectivityManager();
			Map<String, String> udid = wifiManager.wifiConnectivity(this);
			if (udid != null) {
				NFilterAlert alert = new NFilterAlert(this, "");
				alert.defaultCreate(udid);
			}
		}

	}

	/**
	 * Sets the default locale and updates the base context's resources. loadLayout calls this
	 * before setContentView, so the layout is inflated with the chosen language.
	 */
	public void setLocale(String lang) {
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	public void finish() {
		// Removes pending masking messages and resets NFilter before finishing. Both the OK path
		// and Activity shutdown go through here.
		handler.removeMessages(100);

		NFilter.initalize();

		super.finish();

	}

	@Override
	public void onBackPressed() {
		Intent data = getIntent();
		// Back behaves like the cancel button: an extra with value 110 is put on the launch
		// Intent, and the result is RESULT_CANCELED.
		data.putExtra(decodeString(stringTable[149], 1261, -stringTable[28]), 110);
		setResult(RESULT_CANCELED, data);
		super.onBackPressed();
	}

	/**
	 * Handled for message 1. It resolves the package name, inflates the keypad layout by resource
	 * name, prepares the keypad container, and queues message 4.
	 */
	private void loadLayout() {

		if (useLocale) {
			setLocale(localeName);
		}

		try {
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;

			if (packageName.equals("") && packageName.equals(null)) {
				NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
							decodeString(stringTable[23], 965, stringTable[264]));
			}

		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
						decodeString(stringTable[22], stringTable[455], stringTable[264]) + e);

		}

		// getIdentifier returns 0 when no layout has that name. The id is only logged in that
		// case, so setContentView then fails, and case 1 catches and prints the exception.
		int keyPadViewId = getResources().getIdentifier(decodeString(stringTable[33], 430, stringTable[406] - 1),
					NFilterCommonUtil.type.layout.name(), packageName);

		if (keyPadViewId == 0) {
			NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
						decodeString(stringTable[27], 392, stringTable[406] - 1));
		}
		NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
					decodeString(stringTable[76], 1390, stringTable[916]) + keyPadViewId);

		setContentView(keyPadViewId);
		NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
					decodeString(stringTable[3], 628, stringTable[478]) + keyPadViewId
								+ decodeString(stringTable[1501], 486, stringTable[26]));

		// The keypad container is made visible but transparent and non-clickable, and one child
		// view inside it is hidden.
		View keypadView = findViewById(getResources().getIdentifier(decodeString(stringTable[173], 1301, stringTable[406] - 1),
								decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]), packageName));
		keypadView.setVisibility(View.VISIBLE);
		keypadView.setBackgroundColor(Color.TRANSPARENT);
		keypadView.setClickable(false);

		keypadView.findViewById(getResources().getIdentifier(decodeString(stringTable[510], -stringTable[405], stringTable[406] - 1),
											decodeString(stringTable[309], stringSeed & 0x3bd, stringTable[400]),
											packageName)).setVisibility(View.GONE);

		handler.sendEmptyMessage(4);

	}

	/**
	 * Handled for message 4. It copies the options into an NFilterViewTO, picks a
	 * DisplaySizeManager, sets button sizes, creates the keypad utility, and queues message 3 only
	 * if the keypad resources load.
	 */
	private void setupKeypad() {
		NFilterViewTO viewTo = new NFilterViewTO();

		try {
			if (serverPublicKey.length != 0 || serverPublicKey != null) {
				viewTo.setServerPublickKey(serverPublicKey);
			}
		} catch (Exception e) {
		}

		try {
			if (!serverXMLPublicKey.equals("") || serverXMLPublicKey != null) {
				viewTo.setServerXMLPublickKey(serverXMLPublicKey);
			}
		} catch (Exception e) {
		}

		// A missing field name is sent as an empty byte array, so the transfer object always holds
		// one.
		if (fieldName != null) {
			viewTo.setFieldName(fieldName.getBytes());
		} else {
			viewTo.setFieldName("".getBytes());
		}

		viewTo.setPlainNormalData(plainNormalDataFlag);
		viewTo.setPlainData(plainData);
		viewTo.setMaxLength(maxLength);
		viewTo.setPadOption(padOption);
		viewTo.setShiftDoubleTap(shiftDoubleTap);
		viewTo.setKeyMode(keyMode);
		viewTo.setShiftNumber(shiftNumber);
		viewTo.setRunMode(decodeString(stringTable[149], 339, -stringTable[405]));
		viewTo.setFunctionBar(functionBar);

		NFilterLOG.i(decodeString(stringTable[510], 1400, stringTable[532] + 1),
					decodeString(stringTable[9], 685, stringTable[916] + 1) + maskingMode);

		viewTo.setMasking(maskingMode);
		viewTo.setOkButtonParam(okButtonParam);
		viewTo.setCancelButtonParam(cancelButtonParam);
		viewTo.setEditTextParam(editTextParam);
		viewTo.setNoPadding(noPadding);
		viewTo.setShowPopup(showPopup);
		viewTo.setSupportCertKeypad(supportCertKeypad);

		// Zero means not set for these three values, so the NFilterViewTO keeps its own defaults.
		if (charKeyPadButtonHeight != 0) {
			viewTo.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
		}

		if (maxKeyPadHeight != 0) {
			viewTo.setMaxKeyPadHeight(maxKeyPadHeight);
		}

		if (marginHeight != 0) {
			viewTo.setMarginHeight(marginHeight);
		}
		viewTo.setForegroundImageSet(foregroundImageSet);
		viewTo.setBackgroundDrawableName(backgroundDrawableName);
		viewTo.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
		viewTo.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
		viewTo.setNoSound(noSound);

		viewTo.setTooltip(tooltip);

		// A custom size takes priority over a custom keypad width, and both take priority over the
		// default constructor.
		if (useCustomSize) {
			displaySizeManager = new DisplaySizeManager(this, useCustomSize, customWidth, customHeight);
		} else if (customKeypadWidth != 0) {
			displaySizeManager = new DisplaySizeManager(this, customKeypadWidth);
		} else {
			displaySizeManager = new DisplaySizeManager(this);
		}

		int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int screenSizeSum = displaySizeManager.getHeight() + displaySizeManager.getWidth();

		// Large screens on release classes 3 to 5 use (11, 8) and have tooltips forced off,
		// overriding the tooltip extra.
		if ((version == 3 || version == 4 || version == 5)
					&& (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[53], 1063, stringTable[1104]))
					|| displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[1501], 388, stringTable[86])))) {

			displaySizeManager.buttonSizeConfig(11, 8);

			if (!keepDefaultButtonSize && screenSizeSum > 2080) {
				displaySizeManager.buttonSizeConfig(22, 16);
			}

			viewTo.setTooltip(false);

		} else {

			// The small screen and the disabled button-height option both use (11, 4); the latter
			// also fixes the button height at 15.
			if (displaySizeManager.getScreenlayoutSize().equals(decodeString(stringTable[1501], 384, stringTable[360] + 1))) {
				displaySizeManager.buttonSizeConfig(11, 4);
			} else if (buttonHeightEnabled == false) {
				viewTo.setButtonHeight(15);
				displaySizeManager.buttonSizeConfig(11, 4);
			} else {
				displaySizeManager.buttonSizeConfig(11, 5);
			}
		}

		charUtil = new NFilterCharUtil(NFilterChar.this, packageName, viewTo);

		// If the keypad resources fail to load, listeners are not added and message 3 is not sent,
		// so the top layout is never created.
		if (!charUtil.getResource(displaySizeManager)) {
			return;
		}
		charUtil.nFilterAddListener();

		handler.sendEmptyMessage(3);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;

		if (what != 100) {
			switch (what) {
				case 1:
					try {
						loadLayout();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				// Reads every option from the launch Intent into fields. Any exception aborts the
				// rest, and message 1 is then never sent.
				case 2:
				{
					try {
						intent = getIntent();

						localeName = intent.getStringExtra(decodeString(stringTable[53], 1187, stringTable[916]));
						useLocale = intent.getBooleanExtra(decodeString(stringTable[13], 328, stringTable[916]), false);

						serverPublicKey = intent.getByteArrayExtra(decodeString(stringTable[173], stringTable[360], stringTable[532] + 1));
						serverXMLPublicKey = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[33], 1223, stringTable[532] + 1)));

						// These two checks only log when a key extra is missing; they do not stop
						// setup.
						if (intent.getByteArrayExtra(decodeString(stringTable[173], stringTable[360], stringTable[532] + 1)) == null) {
							NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
										decodeString(stringTable[33], 1326, stringTable[532] + 1)
													+ intent.getByteArrayExtra(decodeString(stringTable[173], stringTable[360], stringTable[532] + 1)));
						}

						if (intent.getStringExtra(decodeString(stringTable[33], 1223, stringTable[532] + 1)) == null) {
							NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
										decodeString(stringTable[63], 1268, stringTable[532] + 1)
													+ intent.getStringExtra(decodeString(stringTable[33], 1223, stringTable[532] + 1)));
						}

						padOption = intent.getIntExtra(decodeString(stringTable[478], stringTable[478] | 0x2a1, stringSeed & 0x178), 0);
						keyMode = intent.getIntExtra(decodeString(-stringTable[90], 1444, -stringTable[99]), 0);
						fieldName = intent.getStringExtra(decodeString(stringTable[1171], 1033, stringTable[406] - 1));

						buttonHeightEnabled = intent.getBooleanExtra(decodeString(stringTable[27], 1509, stringTable[532] + 1), true);
						soundEnabled = intent.getBooleanExtra(decodeString(stringTable[23], 160, stringTable[532] + 1), true);
						plainNormalDataFlag = intent.getBooleanExtra(decodeString(stringTable[9], 1241, 80), false);
						useCustomSize = intent.getBooleanExtra(decodeString(stringTable[73], 1071, stringTable[1005] - 1), false);

						customWidth = intent.getIntExtra(decodeString(stringTable[13], 674, stringTable[1005] - 1), 0);
						customHeight = intent.getIntExtra(decodeString(stringTable[76], stringTable[76] | 0x126, stringTable[1005] - 1), 0);
						customDisplay = intent.getBooleanExtra(decodeString(stringTable[79], 409, stringTable[1005] - 1), false);

						isCustomLogoLayout = intent.getBooleanExtra(decodeString(stringTable[173], 707, 67), false);

						plainData = intent.getBooleanExtra(decodeString(stringTable[478], 114, 80), false);
						title = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[1501], 1192, stringSeed & 0x17d)));
						description = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[1171], 1068, stringTable[1005])));

						rootingCheck = intent.getBooleanExtra(decodeString(stringTable[53], 1504, stringTable[83]), false);
						if (rootingCheck) {
							DroidxRooting droidRooting = new DroidxRooting(this);
							droidRooting.rooting(true);
						}

						focusable = intent.getBooleanExtra(decodeString(stringTable[478], 224, stringTable[248]), false);
						descSecond = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[510], 193, stringTable[1005])));

						descSecondColor = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[9], 722, stringTable[1005])));
						descSecondSize = intent.getIntExtra(decodeString(stringTable[40], 873, stringTable[1005]), 0);

						String strMaxLength = StringMisc.fixNull(intent.getStringExtra(
									decodeString(stringTable[124], stringTable[124] | 0x5a, stringTable[916]))).trim();

						// A non-numeric length makes Integer.parseInt throw NumberFormatException.
						// The catch below then skips message 1, and the layout never loads.
						if (!strMaxLength.equals("")) {
							maxLength = Integer.parseInt(strMaxLength);
						} else {
							maxLength = 18;
						}

						useFullScreenLayout = intent.getBooleanExtra(decodeString(stringTable[33], stringTable[33] | 0x14a, stringTable[859]), true);
						shiftDoubleTap = intent.getBooleanExtra(decodeString(stringTable[40], stringSeed | 0x28, stringTable[532] + 1), false);

						showWifiAlert = intent.getBooleanExtra(decodeString(stringTable[53], 1466, stringTable[400]), false);
						wifiCheckEnabled = intent.getBooleanExtra(decodeString(stringTable[76], 267, stringTable[635] + 1), false);

						// The Wi-Fi check runs while options are still being read, before any
						// layout exists.
						if (wifiCheckEnabled) {
							checkWiFi(showWifiAlert);
						}

						String maskingStr = StringMisc.fixNull(intent.getStringExtra(decodeString(-stringTable[90], 490, stringTable[916] + 1)));
						NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
									decodeString(stringTable[76], 1316, stringTable[916] + 1) + maskingStr);
						// A blank masking extra keeps the field default of 1; a non-numeric one
						// aborts setup like maxLength.
						if (!maskingStr.equals("")) {
							maskingMode = Integer.parseInt(maskingStr);
						}

						bgColor = StringMisc.fixNull(intent.getStringExtra(decodeString(-stringTable[90], 1255, -stringTable[572])));
						NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
									decodeString(stringTable[76], 462, -stringTable[572]) + bgColor);

						bgKeyPadColor = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[79], 828, -stringTable[572])));
						NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
									decodeString(stringTable[73], stringTable[73] | 0x5e4, -stringTable[572]) + bgKeyPadColor);

						descColor = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[478], 577, stringTable[1005])));
						NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
									decodeString(stringTable[79], stringTable[79] | 0x429, stringTable[1005]) + descColor);

						customLogoInfo = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[510], 421, stringTable[1005] - 1)));
						NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
									decodeString(stringTable[173], -stringTable[28], stringTable[1005] - 1) + customLogoInfo);

						descSize = intent.getIntExtra(decodeString(stringTable[149], 788, stringTable[1005]), 0);
						descType = intent.getIntExtra(decodeString(stringTable[149], 1121, stringTable[1005]), 0);
						editViewSize = intent.getIntExtra(decodeString(stringTable[13], 1344, stringTable[674]), 0);
						editViewHeight = intent.getIntExtra(decodeString(stringTable[40], 952, stringTable[674]), 0);
						gravity = intent.getIntExtra(decodeString(-stringTable[90], 1476, stringTable[859] - 1), Gravity.LEFT);
						isOkCancelChange = intent.getBooleanExtra(decodeString(stringTable[40], 736, stringTable[406]), false);

						isDynamicCustomLogoLayout = intent.getBooleanExtra(decodeString(stringTable[22], 1099, stringTable[83]), false);
						nfLogo = intent.getParcelableExtra(decodeString(stringTable[53], stringTable[53] | 0x5a2, stringTable[406] - 1));

						customData = StringMisc.fixNull(intent.getStringExtra(decodeString(stringTable[124], 514, stringSeed & 0x17d)));
						NFilterLOG.i(decodeString(stringTable[3], 1425, stringTable[264]),
									decodeString(-stringTable[90], 1057, stringSeed & 0x17d) + customData);

						functionBar = intent.getLongExtra(decodeString(stringTable[76], 1380, stringTable[248]), 2986451623921606016L);
						shiftNumber = intent.getBooleanExtra(decodeString(stringTable[76], stringTable[173], stringTable[173] | 0x40), false);
						maskReplaceEnabled = intent.getBooleanExtra(decodeString(stringTable[1501], 749, stringTable[309]), false);

						noSound = intent.getBooleanExtra(decodeString(stringTable[478], 1162, stringTable[400]), false);
						okButtonParam = intent.getStringExtra(decodeString(stringTable[79], 306, stringTable[406]));

						cancelButtonParam = intent.getStringExtra(decodeString(stringTable[73], 1450, stringTable[1005] - 1));
						editTextParam = intent.getStringExtra(decodeString(stringTable[79], 840, stringTable[674]));

						maxKeyPadHeight = intent.getIntExtra(decodeString(stringTable[9], 472, stringTable[916] + 1), 0);
						marginHeight = intent.getIntExtra(decodeString(stringTable[13], 149, stringTable[916] + 1), 0);

						NFilterLOG.i(decodeString(stringTable[76], 277, stringTable[264]),
									decodeString(stringTable[173], 545, stringTable[406]) + okButtonParam);
						NFilterLOG.i(decodeString(stringTable[76], 277, stringTable[264]),
									decodeString(stringTable[3], stringTable[3] | 0x110, stringTable[1005] - 1) + cancelButtonParam);
						NFilterLOG.i(decodeString(stringTable[76], 277, stringTable[264]),
									decodeString(stringTable[173], 1010, stringTable[674]) + editTextParam);

						noPadding = intent.getBooleanExtra(decodeString(stringTable[478], 185, stringTable[406] - 1), false);

						fontName = intent.getStringExtra(decodeString(stringTable[149], 1170, stringTable[1005]));
						customKeypadWidth = intent.getIntExtra(decodeString(stringTable[73], 753, stringTable[1005] - 1), 0);

						customKeypadLeftMargin = intent.getIntExtra(decodeString(stringTable[63], 1036, stringTable[1005] - 1), 0);
						customKeypadRightMargin = intent.getIntExtra(decodeString(stringTable[22], 921, stringTable[1005] - 1), 0);
						customKeypadGravity = intent.getIntExtra(decodeString(stringTable[33], 96, stringTable[1005] - 1), Gravity.CENTER_VERTICAL);
						charKeyPadButtonHeight = intent.getIntExtra(decodeString(stringTable[63], 795, stringTable[1005] - 1), 0);

						keepDefaultButtonSize = intent.getBooleanExtra(decodeString(stringTable[13], 1409, stringTable[400]), true);

						showPopup = intent.getBooleanExtra(decodeString(stringTable[478], 1025, stringTable[532] + 1), true);

						supportCertKeypad = intent.getBooleanExtra(decodeString(stringTable[510], 943, -stringTable[28]), false);
						// The cast assumes the extra was put as a HashMap<Integer, String>. A
						// missing extra yields null.
						foregroundImageSet = (HashMap<Integer, String>) intent.getSerializableExtra(decodeString(stringTable[6], 1196, stringTable[248]));

						backgroundDrawableName = intent.getStringExtra(decodeString(stringTable[37], 605, -stringTable[572]));
						replaceButtonDrawableSet = intent.getStringArrayExtra(decodeString(stringTable[3], 769, stringTable[532]));
						deleteButtonDrawableSet = intent.getStringArrayExtra(decodeString(stringTable[33], stringTable[33] | 0x1e0, stringTable[1005]));
						tooltip = intent.getBooleanExtra(decodeString(-stringTable[90], stringTable[53], stringSeed & 0x17d), true);

						// Reached only after every extra above has been read, so later steps
						// always see a complete option set.
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
				case 3:
					try {
						createTopLayout();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				case 4:
					try {
						setupKeypad();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				case 5:
					try {
						// Only NullPointerException is caught here; other exceptions from
						// bindViews are not caught.
						bindViews();
					} catch (NullPointerException npe) {
						npe.printStackTrace();
					}
					return;
				case 6:
					try {
						onConfigurationChanged(getResources().getConfiguration());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 화면 갱신 후에도 마지막 글자 마스킹을 수행한다
					break;
				default:
					return;
			}
		}

		// 마지막으로 보인 글자를 마스킹 문자로 바꾼다
		try {
			if (topLayout._editText.getText().length() != 0) {
				String editText = topLayout._editText.getText().toString();
				editText = editText.substring(0, editText.length() - 1) + Character.toString('\u2022');
				topLayout._editText.setText(editText);
				topLayout._editText.setSelection(editText.length());
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

	}

	/**
	 * Handled for message 3. It runs only once, because a non-null topLayout skips the whole body,
	 * and it copies the options before calling init.
	 */
	private void createTopLayout() {
		if (topLayout == null) {
			topLayout = new NFilterCharTopLayout(this, packageName);

			topLayout.title = title;

			NFilterLOG.i(decodeString(stringTable[22], 1482, stringTable[264]),
						decodeString(stringTable[79], 560, stringTable[1005]) + descSize
									+ decodeString(stringTable[63], 852, stringTable[26]) + editViewHeight
									+ decodeString(stringTable[9], 448, stringTable[26]) + gravity);

			topLayout.descSize = descSize;
			topLayout.descType = descType;
			topLayout.editViewSize = editViewSize;
			topLayout.editViewHeight = editViewHeight;
			topLayout.gravity = gravity;
			topLayout.isOkCancelChange = isOkCancelChange;
			topLayout.isDynamicCustomLogoLayout = isDynamicCustomLogoLayout;
			topLayout.nfLogo = nfLogo;
			topLayout.focusable = focusable;

			topLayout.descSecond = descSecond;
			topLayout.descSecondColor = descSecondColor;

			// Zero, empty, null or non-positive values leave topLayout's own defaults in place.
			// Only values the launcher actually supplied overwrite them.
			if (descSecondSize != 0) {
				topLayout.descSecondSize = descSecondSize;
			}

			topLayout.isCustomDisplay = customDisplay;
			topLayout.isCustomLogoLayout = isCustomLogoLayout;

			if (bgColor != null) {
				topLayout.bgColor = bgColor;
			}

			if (bgKeyPadColor != null) {
				topLayout.bgKeyPadColor = bgKeyPadColor;
			}
			if (descColor != null) {
				topLayout.descColor = descColor;
			}

			// customLogoInfo is dereferenced without a null check, relying on case 2 having passed
			// it through StringMisc.fixNull.
			if (!customLogoInfo.equals("")) {
				topLayout.customLogoInfo = customLogoInfo;
			}

			if (okButtonParam != null) {
				topLayout.okButtonParam = okButtonParam;
			}

			if (cancelButtonParam != null) {
				topLayout.cancelButtonParam = cancelButtonParam;
			}

			if (editTextParam != null) {
				topLayout.editTextParam = editTextParam;
			}

			if (customKeypadWidth > 0) {
				topLayout.customKeypadWidth = customKeypadWidth;
			}
			if (customKeypadLeftMargin > 0) {
				topLayout.customKeypadLeftMargin = customKeypadLeftMargin;
			}

			if (customKeypadRightMargin > 0) {
				topLayout.customKeypadRightMargin = customKeypadRightMargin;
			}
			if (customKeypadGravity > 0) {
				topLayout.customKeypadGravity = customKeypadGravity;
			}

			// init runs last, so it sees every option copied above.
			topLayout.init();

		}
	}

	/**
	 * Writes NFilter's options into the launch intent under the keys case 2 reads them with.
	 */
	static void putOptions(Intent intent, String description, String maxLength, boolean plainData, boolean noPadding,
			boolean customDisplay, String serverPublicKey, int charKeyPadButtonHeight) {
		// Each key matches the one case 2 reads. The serverPublicKey string goes under the key
		// that case 2 reads into serverXMLPublicKey with getStringExtra, and maxLength is a String
		// because case 2 parses it.
		intent.putExtra(decodeString(stringTable[1171], 1068, stringTable[1005]), description);
		intent.putExtra(decodeString(stringTable[124], stringTable[124] | 0x5a, stringTable[916]), maxLength);
		intent.putExtra(decodeString(stringTable[478], 114, 80), plainData);
		intent.putExtra(decodeString(stringTable[478], 185, stringTable[406] - 1), noPadding);
		intent.putExtra(decodeString(stringTable[79], 409, stringTable[1005] - 1), customDisplay);
		intent.putExtra(decodeString(stringTable[33], 1223, stringTable[532] + 1), serverPublicKey);
		intent.putExtra(decodeString(stringTable[63], 795, stringTable[1005] - 1), charKeyPadButtonHeight);
	}

	// 문자열 테이블의 차분값을 누적해 문자열을 복원한다
	private static String decodeString(final int j, final int i, final int k) {
		final char[] chars = new char[35 - j];
		int _data = k + 32;
		final int _i = chars.length - 1;
		for (int z = 0, x = (i + 4); ; ) {
			x++;
			chars[z] = (char) _data;
			if (z == _i) {
				break;
			}
			_data += stringTable[x] - 3;
			z++;
		}
		return new String(chars).intern();
	}

	/**
	 * Left empty, so there is no meta key state to clear.
	 */
	@Override
	public void clearMetaKeyState(View view, Editable content, int states) {
	}

	/**
	 * No text input type is offered for the field.
	 */
	@Override
	public int getInputType() {
		return InputType.TYPE_NULL;
	}

	/**
	 * Returning true for down, up and other key events consumes them, so when this listener is
	 * attached to a text view, keys cannot type into it.
	 */
	@Override
	public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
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

	/**
	 * Difference table for the static decodeString. Each entry minus 3 is the step from one
	 * character to the next.
	 */
	private static final byte[] stringTable = {100, -109, 49, 15, -5, -4, 7, 8, -4, 20, -16, 15, -3, 23, -6, -12, 6, -2, 20,
			-12, 20, -10, 12, 9, -8, 4, 0, 17, -35, 42, -5, -8, 6, 16, -2, 3, 0, 11, -8, 10, 21, 1, 4, -2, 1, -30, 38,
			-5, -27, 40, -5, 12, -76, 29, 3, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11, -29, 29, 23, -5, -4, 10,
			18, -4, -12, 24, -2, 4, 22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7, -8, 9, 2, -75,
			29, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 6, 14, -14, 24, -10, 14, 8, -1, -8, 11, 8, -39, 32, 22, -16, -4,
			12, -5, -4, 7, 8, -4, 20, -16, 24, -2, 4, -14, 20, -12, 20, -10, 12, 9, -18, 16, -8, 27, -7, 9, 2, -2, -9,
			20, -8, 5, 8, -35, 32, 7, 1, 4, 15, 5, -2, 3, 2, 6, 5, 2, -29, 19, 18, -10, 3, 12, -31, 24, 20, -8, 1, -15,
			19, 18, -10, 3, 12, 8, 4, -28, 20, 6, 3, 8, 8, -4, 4, 17, -13, -13, 21, 1, 15, 2, -7, -5, -4, 7, 8, -4, 20,
			-16, 18, -6, 18, 6, -5, 6, -4, -9, 23, -11, 18, 3, -8, 8, -4, 12, -9, 21, 1, -15, 4, 13, -4, -5, 38, 6, 11,
			-12, 16, -44, 40, -4, 20, -79, 70, 8, 0, 1, 11, -17, 21, -32, 38, -62, 4, -8, 4, 0, 17, -45, 46, 9, -16, 13,
			-4, -14, 16, 18, -11, 0, 6, -33, 44, -10, 4, 13, -4, 2, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, 1, 16, -8,
			5, 10, -39, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14,
			15, 21, 1, 4, -2, 1, -19, 21, -2, 19, -9, 6, -9, 1, 14, -4, -29, 44, -10, 4, 13, -4, 5, 20, -8, 16, -10, 14,
			8, 10, 2, -6, 23, -19, 15, 1, -8, -25, 50, -6, 3, 10, -13, 18, -10, 3, 12, -5, 38, 6, 11, -12, 16, -44, 40,
			-4, 20, -26, 34, -8, 6, 4, 4, -2, 23, -6, 11, -3, -9, 14, 3, -8, 20, -8, 1, 4, 8, -81, 73, 12, 9, -4, -7,
			-65, 79, -8, 27, -7, 9, 2, -40, -2, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27, 21, 1, 4, -2, 1, 2, 6, -5,
			11, -5, 6, 6, 11, -12, 16, -16, 7, 8, -4, 20, -16, 16, -8, 27, -7, 9, 2, 18, -12, 74, 14, -14, 24, -10, 14,
			8, -86, 33, 3, 3, -27, 8, -33, 47, 0, 6, 6, -79, 29, 3, -23, -9, 26, -42, 29, 23, -38, 20, 6, -25, 32, 7, 1,
			4, 15, 12, -6, 29, 3, -9, 21, -5, 1, 8, -4, 4, 10, -4, 18, -12, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23,
			-11, 18, 7, -1, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 6, -6, -1, 12, 9, -16, 22, -8, 9, 2, -27,
			34, 6, 5, -16, 11, 14, -1, -38, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, -74, 33, -27, 4, 17, -13, -13, 25,
			20, -18, -66, 33, 3, 3, -27, 4, 6, -2, -9, 14, 4, 17, -13, -29, 47, 0, 6, 6, -5, 6, 6, 11, -12, 16, -16, 8,
			8, -5, 14, 6, -5, -5, 16, -8, 27, -7, 9, 2, 2, 5, 11, -1, 14, 0, 9, -4, -7, -2, 8, 17, -14, 25, -19, 4, 13,
			-4, -3, 18, -10, 15, -5, 3, -23, 86, -11, 18, -46, 47, 2, 9, -12, 12, 9, -27, 22, -1, 21, -76, -5, 3, 2,
			-40, 47, 2, -5, 6, 1, 17, 0, -14, 22, -8, 9, 2, -40, 40, -4, 16, -4, 1, 2, -65, 69, 6, 5, 5, 8, 21, 1, 4,
			-2, 1, -34, 32, 7, 1, 4, 15, -9, 21, -5, 1, 8, -4, -68, 33, 3, 3, 3, 3, 3, -27, -12, 6, -18, 36, 7, -8, 9,
			2, 21, 1, 4, -2, 1, 2, 6, -5, 11, -32, 24, 27, -7, 9, 2, 4, 17, -13, -13, 21, 1, 15, 2, -7, -30, 47, 0, 6,
			6, -1, -37, 33, 16, -8, 5, 10, -38, 40, -4, 16, -4, 1, 21, -13, 9, 3, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12,
			6, 22, -11, -2, 19, -9, -10, 14, -1, -8, 5, 5, -3, 8, 17, -14, 25, -19, 4, 13, -4, -3, 23, -11, 18, 4, 17,
			-13, -13, 25, 20, -18, 8, -4, 20, -36, 29, 23, -38, 20, 6, -31, 54, 2, 3, -2, 2, -35, 32, 7, 1, 4, 15, 6, 6,
			-4, -12, 14, 14, 12, -13, -66, 21, 11, 3, 8, -25, 29, 23, -38, 20, 6, -30, 47, 0, 6, 6, 2, 8, 14, -29, 20,
			22, -1, -33, 20, 20, -14, 15, 18, -12, 72, 2, 8, 14, -27, 22, -1, 21, -44, 32, 7, 1, 4, 15, -81, 33, 3, 3,
			-27, 4, 17, -13, -13, 21, 1, 15, 2, -7, -14, 25, 20, -18, -5, -4, 8, 8, -5, 14, 6, -5, -5, 22, 0, 3, 8, 6,
			6, -4, -12, 14, 14, 12, -13, -66, 11, -4, 2, 76, 13, -25, 21, -32, 38, -61, -6, 29, 3, 21, 1, 4, -2, 1, 1,
			-3, 23, -6, -12, 6, 17, -6, 1, 4, 15, -4, -9, 20, -8, 5, 8, 37, 16, 5, -38, 29, 23, -6, -12, 6, 2, 8, 14,
			-27, 22, -1, 21, -44, 32, 7, 1, 4, 15, 22, 15, -5, -20, 36, 8, -43, 44, 9, -4, -7, -28, 54, -18, 5, 14, 7,
			-8, 9, 2, -75, 81, 10, -6, 3, 6, 6, -4, -12, 14, 14, 12, -13, -66, 11, 68, 13, -25, 21, -32, 38, -61, -6,
			29, 3, 2, 8, 14, -29, 20, 22, -1, -33, 20, 20, -14, 15, -74, 33, -27, -8, 10, 11, -4, 2, 4, 8, -2, -10, 15,
			-5, 21, 1, 4, -2, 1, 1, -3, 23, -6, -12, 6, 11, -4, 4, 17, -4, -9, 20, -8, 5, 8, 7, -1, -81, 29, 3, -23, -9,
			-8, 20, -8, 1, 4, 17, -13, 21, 1, 4, -2, 1, -38, 40, 13, 0, -1, -8, 27, -35, 25, 20, -18, 4, 17, -13, -29,
			47, 0, 6, 6, -79, 29, 3, -23, 56, -8, -10, 15, -1, -3, -29, 53, 1, 4, -2, 1, -30, 38, -5, 11, -32, 24, 27,
			-7, 9, 2, 4, 17, -13, -12, 40, -6, -8, 3, 53, -37, 38, 6, 11, -12, 16, -43, 32, 22, -16, -28, 34, 21, -11,
			-66, 40, 54, -18, 5, 14, 7, -8, 9, 2, -45, 3, 3, 3, 3, 3, 3, 3, 13, -34, 36, -25, 31, 9, -4, -7, 4, 17, -13,
			6, 12, 2, 9, -14, 16, 4, -7, 9, 2, -75, 33, 3, 3, 6, -9, 1, 14, -4, -8, 14, -5, -4, 12, 6, -10, 5, 14, 0, 9,
			-4, -7, -2, 8, 17, -14, 25, -19, 4, 13, -4, -3, 18, -10, 15, -5, -3, 23, -11, 18, -11, 16, 7, -14, 16, -31,
			40, -16, 13, 0, -3, 11, -29, 29, 23, -33, 0, -3, -1, -8, 11, 8, -29, 36, 6, -2, -9, 14, -37, 32, 22, -16, 8,
			-33, 47, 0, 6, 6, 1, 16, -8, 5, 10, -4, 2, -11, 16, 7, -14, 16, -23, -8, 2, 7, 40, -16, 13, 0, -3, 11, -29,
			29, 23, -86, 29, -23, 6, 6, -4, -12, 14, 14, 12, -13, -66, 20, 12, 3, -5, -4, 7, 8, -4, 20, -16, 5, 5, 20,
			-8, 16, -10, 14, 8, -9, 21, -5, 1, 8, -4, -68, 29, 3, -23, -11, 16, 7, -14, 16, -31, 40, -16, 13, 0, -3, 11,
			-29, 29, 23, -86, 29, -23, 2, 8, 14, -27, 22, -1, 21, -33, 25, 20, -18, 2, -40, 47, 2, -5, 6, 1, 17, 0, -14,
			22, -8, 9, 2, -40, 40, -4, 16, -4, 1, 2, -65, 72, 12, -7, 18, -4, -8, 20, -8, 9, 2, -41, 34, 20, -8, 27, -7,
			9, 2, -40, -2, -33, 29, 3, -11, 18, -36, 23, 21, -5, 1, 8, -4, 13, -15, 16, 14, -18, 4, 12, 8, -7, 14, 8,
			-8, 27, -7, 9, 2, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 2, -40, 50, -10, -1, 22, -12, -3, 23,
			-9, 5, -8, 4, 1, 16, -8, 5, 10, -39, 54, 2, 3, -2, 2, -27, 20, 20, -14, 15, 13, -25, 21, 0, 6, -5, -23, 38,
			-5, 11, 14, -14, 24, -10, 14, 8, -5, 38, 6, 11, -12, 16, -44, 40, -4, 20, -79, 82, 2, -23, 30, 4, -23, 22,
			-1, 21, -76, 4, 49, 0, -3, -2, -9, 5, -2, 3, 2, 6, 5, 2, -47, 48, 14, -50, 36, 12, 8, -7, 14, 8, 8, -25, 29,
			23, -38, 20, 6, -30, 47, 0, 6, 6, -79, 29, 3, -23};

}
