/*
 * Sets up the upper part of an input panel inside an Activity whose layout is already inflated:
 * description texts, one or more EditTexts, logo, title, colour bar and the OK and cancel
 * ImageButtons. The constructor reads the screen density and whether the screen is extra large.
 * Callers then fill the protected option fields and call init, which finds views by resource name
 * in resourcePackage and applies those options. Afterwards they call one of the orientation
 * methods to set margins, heights and visibility. These methods share the views init stores in
 * fields, plus the size strings okButtonParam, cancelButtonParam and editTextParam, which some
 * methods fill in when empty and the private layout helpers split and convert from dp.
 */
package com.melvivio.nfilter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

public class NFilterNumTopLayout {

	/**
	 * The constructor's context, cast to Activity; every view lookup and system-service call in
	 * this class goes through it.
	 */
	private Activity activity = null;
	private String resourcePackage = "";

	/**
	 * The context must be an Activity, otherwise the cast throws ClassCastException before any
	 * field is set. Only display facts are read here; views are looked up later by init, once the
	 * Activity's layout exists.
	 */
	public NFilterNumTopLayout(Context context, String resourcePackage) {
		this.activity = (Activity) context;
		this.resourcePackage = resourcePackage;

		// densityDpi is later compared with DisplayMetrics.DENSITY_MEDIUM by the extra-large and
		// half-screen methods, which halve or keep side margins and button heights depending on
		// the result.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;

		// The size bits of screenLayout are masked out and compared with SCREENLAYOUT_SIZE_XLARGE,
		// so large and normal screens leave this false; init applies customKeypadWidth only when
		// it is true.
		isXlargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	// View
	protected EditText _editText = null;
	/**
	 * Second input field, looked up and shown by init only when isIDCardNum is true; the
	 * orientation methods lay it out beside _editText with mirrored margins.
	 */
	protected EditText _editText2 = null;
	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;
	protected TextView _tv_desc = null;
	/**
	 * Passed to Color.parseColor, so it must be a colour string that method accepts, or it throws
	 * IllegalArgumentException; null or empty keeps the layout's colour.
	 */
	protected String descColor = null;
	protected int descSize = 0;
	/**
	 * descType is the TypedValue unit passed with descSize to setTextSize. Its default 0 is
	 * TypedValue.COMPLEX_UNIT_PX, so a bare descSize of 40 means 40 px, while descType 2
	 * (COMPLEX_UNIT_SP) would make it 40 sp.
	 */
	protected int descType = 0;
	protected TextView _tv_desc_second = null;
	protected String descSecond = null;
	protected String descSecondColor = null;
	/**
	 * Applied in pixels with COMPLEX_UNIT_PX; 0 keeps the layout's size.
	 */
	protected int descSecondSize = 0;
	protected TextView _tv_descSecond = null;
	/**
	 * When non-empty, init shows the title view with this text and centres the logo row.
	 */
	protected String title = null;

	// Layout
	private RelativeLayout rootLayout = null;
	private LinearLayout contentLayout = null;
	private LinearLayout numLayout = null;
	private LinearLayout secondDescLayout = null;
	private LinearLayout editLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout editRowLayout = null;

	/**
	 * When true, init shows _editText2 and the card icon, and the orientation methods split
	 * margins between the two fields. idCardIcon is found only in that case, so this flag must
	 * already be set when init runs.
	 */
	protected boolean isIDCardNum = false;
	private ImageView idCardIcon = null;

	/**
	 * Used only by xlargeFullScreenOrientationPortait. The flag goes from false to true once and
	 * is never reset, so with a first text size of 40 px, every call sets 60 px instead of growing
	 * to 60, 90, 135.
	 */
	private boolean isDescBaseCaptured = false;
	private float descBaseTextSize = 0;
	private int editRowBaseTopMargin = 0;

	// Property
	protected boolean isCustomDisplay = false;
	/**
	 * A non-empty value makes init zero the top margin of a background margin layout and paint
	 * rootLayout with it; xlargeHalfScreenOrientation turns rootLayout transparent whenever this
	 * is non-null.
	 */
	protected String bgColor = null;
	/**
	 * Delimited list read by init, with parts as listed there. When non-empty it wins over
	 * isCustomLogoLayout, because init tests the two in an if/else-if chain.
	 */
	protected String customLogoInfo = null;
	protected boolean isCustomLogoLayout = false;
	/**
	 * When true, each orientation method that branches on it swaps the left and right margins
	 * given to the OK and cancel buttons.
	 */
	protected boolean isOkCancelChange = false;

	// Dynamic logo
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;

	// Edit view count
	protected EditText[] customEditText = null;
	/**
	 * editViewSize goes to EditText.setTextSize(float), so it is in sp. editViewHeight, when
	 * non-zero, overrides the height argument of layoutEditText, but not editTextParam.
	 */
	protected int editViewSize = 0;
	protected int editViewHeight = 0;
	/**
	 * Only a value other than Gravity.LEFT is applied, so LEFT means keep the gravity from the
	 * layout resource.
	 */
	protected int gravity = Gravity.LEFT;
	/**
	 * Name of a layout whose child EditTexts are found as name + delimiter + index 0 to count - 1.
	 * When non-empty and the multiple-edit container exists, these fields replace the single
	 * _editText.
	 */
	protected String customEditViewLayoutName = "";
	protected int customEditViewLayoutCount = 0;
	/**
	 * Serial-number variant: serialNumberEditViewLayoutInput holds one 1-based child number per
	 * field, and needs at least serialNumberEditViewLayoutCount entries.
	 */
	protected String serialNumberEditViewLayoutName = "";
	protected int serialNumberEditViewLayoutCount = 0;
	protected int[] serialNumberEditViewLayoutInput = null;

	// Focusable of edit text view
	protected boolean focusable = false;

	// Tag value
	private String tagValue = "";

	/**
	 * Bound to the looper of the thread that constructs this object. The keyboard-hiding runnables
	 * are posted to it.
	 */
	private Handler handler = new Handler();

	// Button parameter
	protected String okButtonParam = null;
	/**
	 * Read as width, then delimiter, then height, in dp by layoutOkButton and layoutCancelButton;
	 * an empty part keeps that dimension. When null or empty, computeButtonParams and the
	 * extra-large methods fill them, and those methods never overwrite a value once set.
	 */
	protected String cancelButtonParam = null;

	// Edit text parameter
	protected String editTextParam = null;

	protected int densityDpi = 0;
	/**
	 * Used by init only on extra-large screens and only when customKeypadWidth is positive;
	 * rootLayout then gets this fixed width, gravity and side margins instead of its layout
	 * values.
	 */
	protected int customKeypadWidth = 0;
	protected int customKeypadLeftMargin = 0;
	protected int customKeypadRightMargin = 0;
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;

	private boolean isXlargeScreen = false;
	
	/* tablet padding */
	protected boolean leftField = false;
	/**
	 * leftField and rightField pick tablet side padding in the two extra-large full-screen
	 * methods. In landscape, leftField is tested first and wins when both are true.
	 */
	protected boolean rightField = false;

	/**
	 * Finds every view the layout methods need and applies colours, text sizes, the edit-view mode
	 * (multiple, serial-number or single), keyboard suppression, logo and button images, and the
	 * ID-card field. Set the option fields before calling it, because it does not reread them
	 * later. The annotation covers setCustomSelectionActionModeCallback, which needs API 11.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void init() {
		NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(encodedStrings[1] + 1, seed << 2, (seed << 2) + 1));

		// secondDescLayout is assigned further down, so after one completed call every later call
		// returns here, and views and listeners are not configured twice.
		if (secondDescLayout != null) {
			return;
		}

		// Each view is found by name: getIdentifier turns a decodeString result into an id inside
		// resourcePackage, and findViewById resolves it in the Activity's current layout. The
		// layout must therefore be set before init.
		rootLayout = (RelativeLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(32, 42, 78), decodeString(43, 71, 73), resourcePackage));

		// Background color
		if (bgColor != null && !bgColor.equals("")) {
			// Only with a custom background: the margin layout's top margin becomes 0 and
			// rootLayout gets the parsed colour.
			LinearLayout bgMarginLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 0xd, 356, 78), decodeString(43, 71, 73), resourcePackage));
			LinearLayout.LayoutParams bgMarginLp = (LinearLayout.LayoutParams) bgMarginLayout.getLayoutParams();
			bgMarginLp.topMargin = 0;
			bgMarginLayout.setLayoutParams(bgMarginLp);

			rootLayout.setBackgroundColor(Color.parseColor(bgColor));
		}

		//키패드의 길이가 도면 100%가 아닐 때 설정에 따라 길이를 조정한다.
		if (customKeypadWidth > 0 && isXlargeScreen == true) {
			// New FrameLayout params replace rootLayout's, so its parent is expected to be a
			// FrameLayout. For example, width 800 with CENTER_HORIZONTAL gives an 800 px centred
			// panel, shifted by the two margins.
			FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(customKeypadWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rootLp.gravity = customKeypadGravity;
			rootLp.leftMargin = customKeypadLeftMargin;
			rootLp.rightMargin = customKeypadRightMargin;
			rootLayout.setLayoutParams(rootLp);
		}

		// LinearLayout numLayout
		numLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 0xc, seed | 0x2c1, 78), decodeString(43, 71, 73), resourcePackage));
		// numLayout's tag is kept for the two small-screen methods, which apply their extra
		// margins only when it equals a particular decodeString result. A tag that is not a String
		// would make this cast throw.
		tagValue = StringMisc.fixNull((String) numLayout.getTag());
		NFilterLOG.i(decodeString(seed + 3, 888, 46), decodeString(28, seed | 0x281, 76) + tagValue);

		// LinearLayout contentLayout
		contentLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed + 3, seed + 3 - 2, 78), decodeString(43, 71, 73), resourcePackage));
		// LinearLayout secondDescLayout
		secondDescLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(28, 816, 78), decodeString(43, 71, 73), resourcePackage));
		// LinearLayout EditLayout
		editLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed + 5, 404, 78), decodeString(43, 71, 73), resourcePackage));
		// LinearLayout EditRowLayout
		editRowLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed + 5, seed | 0x309, 78), decodeString(43, 71, 73), resourcePackage));

		// First Description TextView
		_tv_desc = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(34, 0, 78), decodeString(43, 71, 73), resourcePackage));
		// Colour and size change only when they are set; otherwise the XML values stay.
		if (descColor != null && !descColor.equals("")) {
			_tv_desc.setTextColor(Color.parseColor(descColor));
		}
		if (descSize != 0) {
			NFilterLOG.i(decodeString(seed + 1, seed | 0xc4, 46), decodeString(32, 384, 68) + descSize);
			_tv_desc.setTextSize(descType, descSize);
		}

		// Second Description TextView
		if (descSecond != null && !descSecond.equals("")) {
			// The second description is looked up, filled and shown only when descSecond is
			// non-empty. Otherwise _tv_desc_second stays null, and the orientation methods skip it
			// through their null checks.
			_tv_desc_second = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 9, seed | 0xa5, 78), decodeString(43, 71, 73), resourcePackage));
			_tv_desc_second.setText(descSecond);
			_tv_desc_second.setGravity(Gravity.CENTER);
			_tv_desc_second.setVisibility(View.VISIBLE);
			if (descSecondColor != null && descSecondColor.equals("") == false) {
				_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
			}
			if (descSecondSize != 0) {
				_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
			}
		}

		// edit text view
		_editText = (EditText) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 0xc, 239, 78), decodeString(43, 71, 73), resourcePackage));

		// Edit Text Setting
		// Multiple Setting
		NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(seed - 2, 519, 67) + customEditViewLayoutName);
		NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(seed - 3, (seed - 3) | 0x380, 67) + customEditViewLayoutCount);

		// Without the multiple-edit container this is null. The catch also covers any other lookup
		// failure, and in both cases the single-field branch runs.
		LinearLayout multipleEditLayout = null;
		try{
			multipleEditLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed + 5, 131, 78), decodeString(43, 71, 73), resourcePackage));
		}catch(Exception e){
			;
		}

		// Three modes, tested in order: a custom multiple layout by name, then a serial-number
		// layout, else the single _editText. Both multiple modes hide _editText, show the
		// container and the named layout, and replace customEditText with a new array.
		if (multipleEditLayout != null && customEditViewLayoutName != null && !customEditViewLayoutName.equals("")) {
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(11, 267, 67));

			_editText.setVisibility(View.GONE);

			multipleEditLayout.setVisibility(View.VISIBLE);
			LinearLayout multipleBackgroundLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(customEditViewLayoutName, decodeString(43, 71, 73), resourcePackage));
			multipleBackgroundLayout.setVisibility(View.VISIBLE);

			int count = customEditViewLayoutCount;
			int i = 0;
			customEditText = new EditText[count];

			// Children are named layoutName + delimiter + i; with count 3, the names end in 0, 1
			// and 2.
			for (i = 0; i < count; i++) {
				customEditText[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(customEditViewLayoutName + decodeString(44, seed | 0x120, seed | 0x2d) + i, decodeString(43, 71, 73), resourcePackage));
			}
		} else if (multipleEditLayout != null && serialNumberEditViewLayoutName != null && !serialNumberEditViewLayoutName.equals("")) {
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(10, 832, seed | 0x41) + serialNumberEditViewLayoutName);
			_editText.setVisibility(View.GONE);

			multipleEditLayout.setVisibility(View.VISIBLE);
			LinearLayout multipleBackgroundLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(serialNumberEditViewLayoutName, decodeString(43, 71, 73), resourcePackage));
			multipleBackgroundLayout.setVisibility(View.VISIBLE);

			int count = serialNumberEditViewLayoutCount;
			int i = 0;
			customEditText = new EditText[count];

			for (i = 0; i < count; i++) {
				// The child suffix is serialNumberEditViewLayoutInput[i] - 1, so the input holds
				// 1-based positions: {1, 4} picks the children ending in 0 and 3. Each picked
				// field also gets a background drawable found by name.
				NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(10, 832, seed | 0x41) + serialNumberEditViewLayoutName + decodeString(44, seed | 0x120, seed | 0x2d) + (serialNumberEditViewLayoutInput[i] - 1));

				customEditText[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(serialNumberEditViewLayoutName + decodeString(44, seed | 0x120, seed | 0x2d) + (serialNumberEditViewLayoutInput[i] - 1), decodeString(43, 71, 73), resourcePackage));
				customEditText[i].setBackgroundResource(activity.getResources().getIdentifier(decodeString(seed | 0xc, seed | 0x261, 78), decodeString(37, 75, 68), resourcePackage));
			}
		} else {
			// Single Setting
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(seed >>> 1, (seed >>> 1) | 0x1a0, 67));
			// Single mode: the container, if it exists, is hidden and _editText is shown.
			if (multipleEditLayout != null) {
				multipleEditLayout.setVisibility(View.GONE);
			}
			_editText.setVisibility(View.VISIBLE);

			// With TYPE_NULL and no focus, the field cannot take typed input from the soft
			// keyboard.
			if (!focusable) {
				NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(28, 940, 70) + focusable);
				_editText.setFocusable(false);
				_editText.setInputType(android.text.InputType.TYPE_NULL);
			} else {
				NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(29, seed | 0x1e0, 70) + focusable);
				// Focusable but not clickable: the field can hold focus and a cursor. The keyboard
				// is hidden now and after each touch, and the selection menu is turned off further
				// down.
				_editText.setFocusable(true);
				_editText.setClickable(false);

				// Hide the soft keyboard
				handler.postAtFrontOfQueue(new Runnable() {
					private static final byte[] encodedService = {20, -110, -112, 118, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
					private static int seed = 215;

					// Posted at the front of the queue, so it runs before other pending messages.
					// It builds a 12-byte name from a start value and the table entries from index
					// 4 onward, each step adding one entry minus 3. String(byte[], int hibyte)
					// with high byte 0 turns the bytes into the name of the system service, which
					// is cast to InputMethodManager.
					public void run() {
						Activity activity = NFilterNumTopLayout.this.activity;
						byte[] table = encodedService;
						byte[] name = new byte[12];
						int index = 4;
						int pos;
						int value;
						if (table == null) {
							index++;
							value = 4 + 12 - 3;
							pos = 0;
						} else {
							pos = 0;
							value = 105;
							index = 4;
						}
						while (true) {
							int next = pos + 1;
							name[pos] = (byte) value;
							if (next == 12) {
								// After the twelfth byte, the service is fetched and
								// hideSoftInputFromWindow runs with HIDE_NOT_ALWAYS, which leaves
								// open a keyboard that was shown with SHOW_FORCED.
								InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(name, 0).intern());
								imm.hideSoftInputFromWindow(_editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								return;
							}
							byte delta = table[index];
							index++;
							value = value + delta - 3;
							pos = next;
						}
					};
				});
				// Repeats the hide for every touch event, using the touched view's window token.
				_editText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View view, MotionEvent event) {
						// Posted from the listener, so it runs once this touch has been dispatched
						// and ahead of other queued messages.
						handler.postAtFrontOfQueue(new Runnable() {
							private static final byte[] encodedService = {125, 45, 119, 42, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
							private static int seed = 227;

							public void run() {
								Activity activity = NFilterNumTopLayout.this.activity;
								byte[] table = encodedService;
								byte[] name = new byte[12];
								int value = 105;
								int index = 3;
								int pos;
								if (table == null) {
									value = 11 + 105 - 3;
									pos = 0;
								} else {
									pos = 0;
								}
								while (true) {
									name[pos] = (byte) value;
									index++;
									int next = pos + 1;
									if (pos == 11) {
										InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(name, 0).intern());
										imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									value = value + table[index] - 3;
									pos = next;
								}
							};
						});
						// Returning false lets the EditText still handle the touch, so focus and
						// cursor placement keep working.
						return false;
					}
				});

				// Loads a class named by decodeString and scans its public methods for a second
				// decodeString name. targetMethod is only tested for null and never invoked. If it
				// is found, the selection action mode is turned off; a ClassNotFoundException
				// skips this without effect.
				try {
					Class<?> clazz = Class.forName(decodeString(seed + 4, 476, 65));
					Method[] methods = clazz.getMethods();
					Method targetMethod = null;
					for (int i = 0, len = methods.length; i < len; i++) {
						Method method = methods[i];
						if (method.getName().equals(decodeString(seed >>> 1, 688, seed | 0x41))) {
							NFilterLOG.i(decodeString(11, 738, 46), decodeString(38, 578, 67));
							targetMethod = method;
						}
					}

					if (targetMethod != null) {
						NFilterLOG.i(decodeString(seed + 3, 888, 46), decodeString(0, 306, seed | 0x41));
						// onCreateActionMode returns false, which makes the framework drop the
						// action mode, so long-press selection shows no copy or paste menu.
						_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
							@Override
							public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
							@Override
							public void onDestroyActionMode(ActionMode mode) {}
							@Override
							public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
							@Override
							public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
						});
					} else {
						// No match: only a warning is logged, and the default selection behaviour
						// stays.
						Log.w(decodeString(seed + 3, 888, 46), decodeString(0, 306, seed | 0x41));
					}
				} catch (ClassNotFoundException e) {
				}
			}

			// Gravity and text size are applied only in single mode.
			if (gravity != Gravity.LEFT) {
				_editText.setGravity(gravity);
			}
			if (editViewSize != 0) {
				_editText.setTextSize(editViewSize);
			}
		}

		// LinearLayout
		logoLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(34, 152, 78), decodeString(43, 71, 73), resourcePackage));

		// Custom Logo Layout
		String[] customLogoInfoArray = null;
		// Part 0 alone sets the logo image. Once there is more than one part, parts 1 to 4 are all
		// read, so such a value is expected to carry all five.
		if (customLogoInfo != null && !customLogoInfo.equals("")) {
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(28, 584, 67) + customLogoInfo);
			/** Logo image name(0), logo layout margin(1), color bar color(2), OK button image name(3), cancel button image name(4) **/
			customLogoInfoArray = customLogoInfo.split(decodeString(44, 101, 12));
			/* customLogoInfoArray[0] is the name of the logo image resource */
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(seed | 0xc, 956, 76) + customLogoInfoArray[0]);

			ImageView nfKeypadLogoImageView = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(28, 777, 78), decodeString(43, 71, 73), resourcePackage));
			nfKeypadLogoImageView.setVisibility(View.VISIBLE);
			// The default logo row loses its background, so only the image from part 0 shows.
			logoLayout.setBackgroundDrawable(null);
			nfKeypadLogoImageView.setImageResource(activity.getResources().getIdentifier(customLogoInfoArray[0], decodeString(37, 75, 68), resourcePackage));

			// Ok button / Cancel button Image
			if (customLogoInfoArray.length > 1) {
				NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(seed | 0xc, 200, 76) + customLogoInfoArray[1]);
				NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(seed | 0xc, 253, 76) + customLogoInfoArray[2]);

				// Part 1 is a pixel margin used for both top and bottom. A non-number is logged,
				// and the params are set back unchanged.
				LinearLayout.LayoutParams logoLp = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
				try {
					logoLp.topMargin = Integer.parseInt(customLogoInfoArray[1]);
					logoLp.bottomMargin = Integer.parseInt(customLogoInfoArray[1]);
				} catch (NumberFormatException e) {
					Log.e(decodeString(38, 771, 78), decodeString(seed - 5, 547, 76));
				}
				logoLayout.setLayoutParams(logoLp);

				// An empty part 2 leaves the colour bar hidden; otherwise the bar is shown in that
				// colour.
				if (!customLogoInfoArray[2].equals("")) {
					LinearLayout colorBarLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed + 4, 866, 78), decodeString(43, 71, 73), resourcePackage));
					colorBarLayout.setVisibility(View.VISIBLE);
					colorBarLayout.setBackgroundColor(Color.parseColor(customLogoInfoArray[2]));
				}
			}
		// Custom Logo Layout End
		} else if (isCustomLogoLayout) {
			/* Logo Layout */
			LinearLayout customLogoLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 9, (seed | 9) << 1, 78), decodeString(43, 71, 73), resourcePackage));
			//Dynamic logo
			if (isDynamicCustomLogoLayout && nfLogo != null) {
				// The bitmap replaces the custom logo image only when the flag is set and nfLogo
				// is non-null.
				ImageView customLogoImageView = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 0xd, 675, 78), decodeString(43, 71, 73), resourcePackage));
				customLogoImageView.setImageBitmap(nfLogo);
			}

			// The custom layout is shown and the default logo row is hidden; setLogoHeight also
			// leaves sizes alone in this mode.
			customLogoLayout.setVisibility(View.VISIBLE);
			/* default Logo Layout */
			logoLayout.setVisibility(View.GONE);
		}

		// Title is not empty setting
		if (title != null && !title.equals("")) {
			TextView nfkeypadTitle = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(28, 460, 78), decodeString(43, 71, 73), resourcePackage));
			nfkeypadTitle.setVisibility(View.VISIBLE);
			nfkeypadTitle.setText(title);
			logoLayout.setGravity(Gravity.CENTER);
		}

		// ImageButton
		_ok_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed << 1, 396, 78), decodeString(43, 71, 73), resourcePackage));
		_ok_btn.setContentDescription(decodeString(43, 737, 54837));
		// Parts 3 and 4 name the OK and cancel images, and each background is the same name plus a
		// decodeString suffix. Any exception from these resource calls is swallowed, leaving the
		// layout's images.
		if (customLogoInfoArray != null && customLogoInfoArray.length > 1) {
			if (!customLogoInfoArray[3].equals("")) {
				try {
					_ok_btn.setImageResource(activity.getResources().getIdentifier(customLogoInfoArray[3], decodeString(37, 75, 68), resourcePackage));
					_ok_btn.setBackgroundResource(activity.getResources().getIdentifier(customLogoInfoArray[3] + decodeString(42, 793, seed | 0x2d), decodeString(37, 75, 68), resourcePackage));
				} catch (Exception e) { }
			}
		}

		_cancel_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(decodeString(32, 600, 78), decodeString(43, 71, 73), resourcePackage));
		_cancel_btn.setContentDescription(decodeString(43, 641, 52680));
		if (customLogoInfoArray != null && customLogoInfoArray.length > 1) {
			if (!customLogoInfoArray[4].equals("")) {
				try {
					_cancel_btn.setImageResource(activity.getResources().getIdentifier(customLogoInfoArray[4], decodeString(37, 75, 68), resourcePackage));
					_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(customLogoInfoArray[4] + decodeString(42, 793, seed | 0x2d), decodeString(37, 75, 68), resourcePackage));
				} catch (Exception e) { }
			}
		}

		// Sets up _editText2 the same way as the single field, with the same gravity, text size
		// and focus handling, then shows the card icon.
		if (isIDCardNum == true) {
			_editText2 = (EditText) activity.findViewById(activity.getResources().getIdentifier(decodeString(seed | 9, 642, 78), decodeString(43, 71, 73), resourcePackage));

			if (gravity != Gravity.LEFT) {
				_editText2.setGravity(gravity);
			}

			if (editViewSize != 0) {
				_editText2.setTextSize(editViewSize);
			}

			_editText2.setVisibility(View.VISIBLE);

			if (!focusable) {
				_editText2.setFocusable(false);
				_editText2.setInputType(android.text.InputType.TYPE_NULL);
			} else {
				_editText2.setFocusable(true);
				_editText2.setClickable(false);
				
				// Hide the soft keyboard
				handler.postAtFrontOfQueue(new Runnable() {
					private static final byte[] encodedService = {23, -57, 52, -30, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
					private static int seed = 124;

					// Builds its 12 bytes like the other runnables, except that each step
					// subtracts the table entry and 3 instead of adding the entry.
					public void run() {
						Activity activity = NFilterNumTopLayout.this.activity;
						byte[] table = encodedService;
						byte[] name = new byte[12];
						int value = 105;
						int index = 4;
						decode: {
							byte delta;
							int pos;
							if (table == null) {
								delta = 11;
								pos = 0;
							} else {
								int current = 0;
								name[current] = (byte) value;
								pos = current + 1;
								if (current == 11) {
									break decode;
								}
								delta = table[index];
							}
							while (true) {
								index++;
								value = value + -delta - 3;
								int current = pos;
								name[current] = (byte) value;
								pos = current + 1;
								if (current == 11) {
									break;
								}
								delta = table[index];
							}
						}
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(name, 0).intern());
						imm.hideSoftInputFromWindow(_editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					};
				});
				_editText2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View view, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {
							private static final byte[] encodedService = {39, -39, -45, -74, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
							private static int seed = 173;

							public void run() {
								Activity activity = NFilterNumTopLayout.this.activity;
								byte[] table = encodedService;
								byte[] name = new byte[12];
								int start = 3;
								int pos;
								int index;
								int value;
								if (table == null) {
									value = start + 105 - 3;
									index = 3;
									pos = 0;
								} else {
									pos = 0;
									index = 3;
									value = 105;
								}
								while (true) {
									int next = pos + 1;
									name[pos] = (byte) value;
									index++;
									if (next == 12) {
										InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(name, 0).intern());
										imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									value = value + table[index] - 3;
									pos = next;
								}
							};
						});
						return false;
					}
				});

				try {
					Class<?> clazz = Class.forName(decodeString(seed + 4, 476, 65));
					Method[] methods = clazz.getMethods();
					Method targetMethod = null;
					for (int i = 0, len = methods.length; i < len; i++) {
						Method method = methods[i];
						if (method.getName().equals(decodeString(seed >>> 1, 688, seed | 0x41))) {
							NFilterLOG.i(decodeString(11, 738, 46), decodeString(38, 578, 67));
							targetMethod = method;
						}
					}

					if (targetMethod != null) {
						NFilterLOG.i(decodeString(seed + 3, 888, 46), decodeString(0, 306, seed | 0x41));
						_editText2.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
							@Override
							public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
							@Override
							public void onDestroyActionMode(ActionMode mode) {}
							@Override
							public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
							@Override
							public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
						});
					} else {
						Log.w(decodeString(seed + 3, 888, 46), decodeString(0, 306, seed | 0x41));
					}
				} catch (ClassNotFoundException e) {
				}
			}

			idCardIcon = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(32, 101, 78), decodeString(43, 71, 73), resourcePackage));
			idCardIcon.setVisibility(View.VISIBLE);
		} else {
			// Without the ID-card option, the second field and icon are hidden if they were found.
			if (_editText2 != null) {
				_editText2.setVisibility(View.GONE);
			}

			if (idCardIcon != null) {
				idCardIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs init to have run, since it uses the views stored there. Unless isCustomDisplay is set,
	 * fields are sized from maxWidth. For maxWidth 1080, the edit row top margin is 216 and the
	 * field height is 720 px, unless editViewHeight or editTextParam overrides the height.
	 */
	protected void normalOrientationPortait(int maxWidth) {
		secondDescLayout.setVisibility(View.VISIBLE);

		if (_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.VISIBLE);
		}
		editLayout.setOrientation(LinearLayout.VERTICAL);

		if (isCustomDisplay == false) {
			setEditRowTopMargin(maxWidth / 5);
			if (isIDCardNum == false) {
				layoutEditText(_editText, (int) (maxWidth / 1.5), 15, 40, 40);
			} else {
				// ID-card case: both fields get height maxWidth / 1.5 with an inner margin of 5
				// each, and the icon gets a 10 px top margin.
				layoutEditText(_editText, (int) (maxWidth / 1.5), 15, 30, 5);
				layoutEditText(_editText2, (int) (maxWidth / 1.5), 15, 5, 30);

				LinearLayout.LayoutParams idCardLp = (LinearLayout.LayoutParams) idCardIcon.getLayoutParams();
				idCardLp.topMargin = 10;
				idCardIcon.setLayoutParams(idCardLp);
			}

			// OK gets 80 left and 5 right and cancel the reverse; isOkCancelChange swaps the two.
			if (isOkCancelChange == true) {
				layoutOkButton(5, 80);
				layoutCancelButton(80, 5);
			} else {
				layoutOkButton(80, 5);
				layoutCancelButton(5, 80);
			}

			// Runs after the button layout calls, so the params it fills are used by the next
			// layoutOkButton and layoutCancelButton call, not this one.
			computeButtonParams(maxWidth);
		}
	}

	/**
	 * Hides the second description and lays the edit row out horizontally. Unless isCustomDisplay
	 * is set, it also uses small fixed margins: 15 above editLayout, 0 above the row and 5 beside
	 * each button.
	 */
	protected void normalOrientationLandscape() {
		// View setting
		secondDescLayout.setVisibility(View.GONE);

		if (_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		editLayout.setGravity(Gravity.CENTER_VERTICAL);

		// Default Style
		if (isCustomDisplay == false) {
			LinearLayout.LayoutParams editTableLp = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
			editTableLp.topMargin = 15;
			editTableLp.leftMargin = editTableLp.leftMargin;
			editTableLp.rightMargin = editTableLp.rightMargin;
			editLayout.setLayoutParams(editTableLp);

			setEditRowTopMargin(0);

			if (isIDCardNum == false) {
				// MATCH_PARENT is -1, which layoutEditText reads as keep the current height. Only
				// the margins change here, unless editViewHeight or editTextParam is set.
				layoutEditText(_editText, ViewGroup.LayoutParams.MATCH_PARENT, 0, 10, 0);
			} else {
				layoutEditText(_editText, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 5);
				layoutEditText(_editText2, ViewGroup.LayoutParams.MATCH_PARENT, 0, 5, 0);

				LinearLayout.LayoutParams idCardLp = (LinearLayout.LayoutParams) idCardIcon.getLayoutParams();
				idCardLp.topMargin = 0;
				idCardIcon.setLayoutParams(idCardLp);
			}

			layoutOkButton(5, 5);
			layoutCancelButton(5, 5);
		// Default Style End
		}
	}

	/**
	 * small size Portrait
	 * @param maxWidth
	 */
	protected void smallOrientationPortait(int maxWidth) {
		// Hides the logo row and clears the second description's gravity. Button margins and
		// params are set as in normal portrait, but the field sizing only happens when numLayout's
		// tag matches.
		logoLayout.setVisibility(View.GONE);

		// small
		if (_tv_desc_second != null)
			_tv_desc_second.setGravity(Gravity.NO_GRAVITY);

		if (isCustomDisplay == false) {
			if (isOkCancelChange == true) {
				layoutOkButton(5, 40);
				layoutCancelButton(40, 5);
			} else {
				layoutOkButton(40, 5);
				layoutCancelButton(5, 40);
			}

			computeButtonParams(maxWidth);

			// tagKey feeds both the start and base arguments of decodeString, so changing seed
			// changes which tag is expected.
			int tagKey = seed | 0x14c;
			if (tagValue.equals(decodeString(38, tagKey, tagKey & 0xe3))) {
				// The 5 px row margin set here is replaced a few steps later by
				// setEditRowTopMargin(maxWidth / 5).
				LinearLayout.LayoutParams editLp = (LinearLayout.LayoutParams) _editText.getLayoutParams();
				editLp.topMargin = 5;

				_editText.setLayoutParams(editLp);

				LinearLayout.LayoutParams editRowLp = (LinearLayout.LayoutParams) editRowLayout.getLayoutParams();
				editRowLp.topMargin = 5;

				editRowLayout.setLayoutParams(editRowLp);

				setEditRowTopMargin(maxWidth / 5);
				if (isIDCardNum == false) {
					layoutEditText(_editText, (int) (maxWidth / 1.5), 15, 40, 40);
				} else {
					layoutEditText(_editText, (int) (maxWidth / 1.5), 15, 30, 5);
					layoutEditText(_editText2, (int) (maxWidth / 1.5), 15, 5, 30);

					LinearLayout.LayoutParams idCardLp = (LinearLayout.LayoutParams) idCardIcon.getLayoutParams();
					idCardLp.topMargin = 10;

					idCardIcon.setLayoutParams(idCardLp);
				}
			}
		} // small end
	}

	/**
	 * small size Landscape
	 */
	protected void smallOrientationLandscape() {
		if (_tv_desc_second != null) _tv_desc_second.setGravity(8);

		if (isCustomDisplay == false) {
			int tagKey = seed | 0x14c;
			// The only default-style change in small landscape: a 2 px top margin on editLayout,
			// made only when the tag matches.
			if (tagValue.equals(decodeString(38, tagKey, tagKey & 0xe3))) {
				LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
				contentLp.topMargin = 2;
				editLayout.setLayoutParams(contentLp);
			}
		}
	}

	/**
	 * @param maxWidth
	 */
	protected void xlargeFullScreenOrientationLandscape(int maxWidth) {
		// Unless isCustomDisplay is set, fields get height maxWidth * 0.7; for example, 1600 gives
		// 1120 px. leftField gives margins of 40 left and 500 right, and rightField gives 500 and
		// 40. The ID-card case splits them as 200/10 and 10/200.
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(8);
		}

		if (isCustomDisplay == false) {
			// Logo setting
			/** Logo Layout */
			setLogoHeight();

			//tablet 사이드 패딩 설정시
			if(leftField == true){
				layoutEditText(_editText, (int)(maxWidth * 0.7), 0, 40, 500);
			} else if(rightField == true){
				layoutEditText(_editText, (int)(maxWidth * 0.7), 0, 500, 40);
			} else if (isIDCardNum == false) {
				layoutEditText(_editText, (int) (maxWidth * 0.7), 0, 200, 200);
			} else {
				layoutEditText(_editText, (int) (maxWidth * 0.7), 0, 200, 10);
				layoutEditText(_editText2, (int) (maxWidth * 0.7), 0, 10, 200);

				LinearLayout.LayoutParams idCardLp = (LinearLayout.LayoutParams) idCardIcon.getLayoutParams();
				idCardLp.topMargin = 0;
				idCardIcon.setLayoutParams(idCardLp);
			}

			// Title Layout
			LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
			// Fixed 25 px above and below the first description.
			titleLp.topMargin = 25;
			titleLp.bottomMargin = 25;
			_tv_desc.setLayoutParams(titleLp);

			// A 300 px gap on one side of each button; isOkCancelChange swaps the sides.
			if (isOkCancelChange) {
				layoutOkButton(10, 300);
				layoutCancelButton(300, 10);
			} else {
				layoutOkButton(300, 10);
				layoutCancelButton(10, 300);
			}
		}
	}

	/**
	 * @param maxWidth
	 */
	protected void xlargeFullScreenOrientationPortait(int maxWidth) {
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(Gravity.NO_GRAVITY);
		}

		if (isCustomDisplay == false) {
			// Logo Setting
			/** Logo Layout */
			setLogoHeight();

			//tablet 사이드 패딩 설정시
			if(leftField == true || rightField == true){
				// With side padding, the left margin is 150 at DENSITY_MEDIUM and 300 otherwise.
				// The container's params are edited in place and it is shown; if it is missing,
				// that is only logged.
				String layoutName = decodeString(seed + 5, 131, 78);
				int margin = 0;
				if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
					margin = 300 / 2;
				} else {
					margin = 300;
				}

				LinearLayout sidePaddingLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(layoutName, decodeString(43, 71, 73), resourcePackage));
				if (sidePaddingLayout != null) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sidePaddingLayout.getLayoutParams();
					lp.leftMargin = margin;
					lp.rightMargin = 20;
					sidePaddingLayout.setVisibility(View.VISIBLE);
				} else {
					NFilterLOG.i(decodeString(seed + 5, 162, 46), layoutName + decodeString(38, 300, 0));
				}

				// With side padding, the field keeps its current height, because MATCH_PARENT is
				// -1, and gets side margins of 30 and 290. Otherwise fields get maxWidth * 0.4;
				// for example, 1200 gives 480 px.
				layoutEditText(_editText, ViewGroup.LayoutParams.MATCH_PARENT, 0, 30, 290);
			} else if (isIDCardNum == false) {
				layoutEditText(_editText, (int) (maxWidth * 0.4), 0, 100, 100);
			} else {
				layoutEditText(_editText, (int) (maxWidth * 0.4), 0, 100, 10);
				layoutEditText(_editText2, (int) (maxWidth * 0.4), 0, 10, 100);

				LinearLayout.LayoutParams idCardLp = (LinearLayout.LayoutParams) idCardIcon.getLayoutParams();
				idCardLp.topMargin = 0;
				idCardIcon.setLayoutParams(idCardLp);
			}

			// Title Layout
			LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
			titleLp.topMargin = 50;
			titleLp.bottomMargin = 50;
			_tv_desc.setLayoutParams(titleLp);

			// Every density except medium scales the description and row margin from the stored
			// base values and fills empty button params from measured sizes.
			if (densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
				// The text size and edit row top margin seen on the first call are kept. Every call
				// sets 1.5 times that text size and twice that margin.
				if (!isDescBaseCaptured) {
					descBaseTextSize = _tv_desc.getTextSize();
					editRowBaseTopMargin = ((LinearLayout.LayoutParams) editRowLayout.getLayoutParams()).topMargin;
					isDescBaseCaptured = true;
				}
				_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (descBaseTextSize * 1.5));

				setEditRowTopMargin(editRowBaseTopMargin * 2);

				// measure(0, 0) passes an UNSPECIFIED spec to get the natural size. A 200 x 120 px
				// button gives a param of 200, delimiter, 60.
				_ok_btn.measure(0, 0);
				_cancel_btn.measure(0, 0);

				if (okButtonParam == null || okButtonParam.equals("")) {
					okButtonParam = _ok_btn.getMeasuredWidth() + decodeString(44, 101, 6) + (_ok_btn.getMeasuredHeight() / 2);
				}
				if (cancelButtonParam == null || cancelButtonParam.equals("")) {
					cancelButtonParam = _cancel_btn.getMeasuredWidth()
							+ decodeString(44, 101, 6) + (_cancel_btn.getMeasuredHeight() / 2);
				}
			}

			// 100 px gap on one side of each button, swapped by isOkCancelChange.
			if (isOkCancelChange) {
				layoutOkButton(10, 100);
				layoutCancelButton(100, 10);
			} else {
				layoutOkButton(100, 10);
				layoutCancelButton(10, 100);
			}

		} // Default Style End
	}

	/**
	 * @param orientation
	 * @param maxHeight
	 * @param topHeight
	 */
	protected void xlargeHalfScreenOrientation(String orientation, int maxHeight, final int topHeight) {
		// Unless isCustomDisplay is set, the field is weighted 1 and the row 2, empty button
		// params get a height only, and the final placement of contentLayout is posted. The
		// background, logo and editLayout changes after that block run in every case.
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(8);
		}

		if (isCustomDisplay == false) {
			LinearLayout.LayoutParams screenLayoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams editLp = (LinearLayout.LayoutParams) _editText.getLayoutParams();
			editLp.topMargin = 10;
			// The bottom margin is 20 when orientation equals a decodeString result, else 10; the
			// edit row uses the same rule.
			editLp.bottomMargin = orientation.equals(decodeString(38, 513, 80)) ? 20 : 10;
			editLp.weight = 1;
			_editText.setLayoutParams(editLp);

			LinearLayout.LayoutParams editRowLp = (LinearLayout.LayoutParams) editRowLayout.getLayoutParams();
			editRowLp.topMargin = 10;
			editRowLp.bottomMargin = orientation.equals(decodeString(38, 513, 80)) ? 20 : 10;
			editRowLp.weight = 2;
			editRowLayout.setLayoutParams(editRowLp);

			// The field's natural height sets the button height: the full height at
			// DENSITY_MEDIUM, half otherwise, so 80 px gives 80 or 40. The empty part before the
			// delimiter keeps the button width.
			_editText.measure(0, 0);

			if (okButtonParam == null || okButtonParam.equals("")) {
				okButtonParam = decodeString(44, 101, 6);
				okButtonParam += (densityDpi == DisplayMetrics.DENSITY_MEDIUM) ? _editText
						.getMeasuredHeight() : (_editText.getMeasuredHeight() / 2);
			}

			if (cancelButtonParam == null || cancelButtonParam.equals("")) {
				cancelButtonParam = decodeString(44, 101, 6);
				cancelButtonParam += (densityDpi == DisplayMetrics.DENSITY_MEDIUM) ? _editText
						.getMeasuredHeight() : (_editText.getMeasuredHeight() / 2);
			}

			layoutOkButton(10, 10);
			layoutCancelButton(10, 10);

			// Posted so that contentLayout.getHeight() is read later on the UI thread rather than
			// during this call. contentLayout and numLayout become visible only inside this
			// runnable.
			contentLayout.post(new Runnable() {
				@Override
				public void run() {
					contentLayout.postInvalidate();
					rootLayout.postInvalidate();

					RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					// The panel's top edge is placed so its bottom meets topHeight: topHeight
					// 1200, status bar 50 and content height 300 give a top margin of 850.
					int topOffset = topHeight - NFilterUtils.getStatusBarHeight(activity)
							- contentLayout.getHeight();

					contentLp.topMargin = topOffset;
					contentLayout.setLayoutParams(contentLp);
					contentLayout.setVisibility(View.VISIBLE);
					numLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		// Runs even with a custom display: the second description gets a drawable found by name.
		secondDescLayout.setBackgroundResource(activity.getResources().getIdentifier(decodeString(35, 10, 78), decodeString(37, 75, 68), resourcePackage));

		// Unlike init, only null is checked here, so an empty bgColor also makes rootLayout
		// transparent.
		if (bgColor != null) {
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		logoLayout.setVisibility(View.GONE);
		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		editLayout.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Layout Params
	 */

	/**
	 * edit layout top margin setting
	 * @param top
	 */
	private void setEditRowTopMargin(int top) {
		// -1 keeps the current margin; any other value, including 0, replaces it.
		LinearLayout.LayoutParams editRowLp = (LinearLayout.LayoutParams) editRowLayout.getLayoutParams();
		editRowLp.topMargin = (top == -1 ? editRowLp.topMargin : top);
		editRowLayout.setLayoutParams(editRowLp);
	}

	/**
	 * setting logo height
	 */
	private void setLogoHeight() {
		// A custom logo layout keeps its own height
		if (isCustomLogoLayout) {
			return;
		}

		// A fixed 65 px height, applied only to the default logo row.
		LinearLayout.LayoutParams logoLp = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
		logoLp.height = 65;
		logoLayout.setLayoutParams(logoLp);
	}

	/**
	 * setting EditText layout
	 * @param editText
	 * @param height
	 * @param topMargin
	 * @param leftMargin
	 * @param rightMargin
	 */
	private void layoutEditText(EditText editText, int height, int topMargin, int leftMargin, int rightMargin) {
		// Each margin argument of -1 keeps the current value. For the height, editTextParam wins,
		// then a non-zero editViewHeight, then the height argument, where -1 also keeps the
		// current height.
		LinearLayout.LayoutParams editLp = (LinearLayout.LayoutParams) editText.getLayoutParams();

		editLp.topMargin = (topMargin == -1 ? editLp.topMargin : topMargin);
		editLp.leftMargin = (leftMargin == -1 ? editLp.leftMargin : leftMargin);
		editLp.rightMargin = (rightMargin == -1 ? editLp.rightMargin : rightMargin);

		if (editTextParam != null) {
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(29, 612, 69) + editTextParam);
			// Parts are width, height and bottom margin in dp, converted to pixels by
			// NFilterUtils.convertDpToPixel. Each of the three parts must parse with
			// Integer.parseInt.
			String[] editTextArray = editTextParam.split(decodeString(44, 101, 6));

			if (editTextArray[0] != null) {
				editLp.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editTextArray[0]), activity.getApplicationContext());
			}
			if (editTextArray[1] != null) {
				editLp.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editTextArray[1]), activity.getApplicationContext());
			}
			if (editTextArray[2] != null) {
				editLp.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editTextArray[2]), activity.getApplicationContext());
			}
		} else {
			editLp.height = editViewHeight != 0 ? editViewHeight : (height == -1 ? editLp.height : height);
		}

		editText.setLayoutParams(editLp);
	}

	/**
	 * Margins are in pixels and set directly. A param of delimiter then 40 skips the width,
	 * because the first part is empty, and sets only a 40 dp height.
	 */
	private void layoutOkButton(int left, int right) {
		LinearLayout.LayoutParams buttonOKLp = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
		buttonOKLp.leftMargin = left;
		buttonOKLp.rightMargin = right;

		if (okButtonParam != null) {
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(29, 369, 79) + okButtonParam);
			String[] okButtonArray = okButtonParam.split(decodeString(44, 101, 6));

			if (okButtonArray[0] != null && !okButtonArray[0].equals("")) {
				buttonOKLp.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okButtonArray[0]), activity.getApplicationContext());
			}
			if (okButtonArray[1] != null && !okButtonArray[1].equals("")) {
				buttonOKLp.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okButtonArray[1]), activity.getApplicationContext());
			}
		}

		_ok_btn.setLayoutParams(buttonOKLp);
	}

	/**
	 * Same rules as layoutOkButton, applied to cancelButtonParam and _cancel_btn.
	 */
	private void layoutCancelButton(int left, int right) {
		LinearLayout.LayoutParams buttonCancelLp = (LinearLayout.LayoutParams) _cancel_btn.getLayoutParams();
		buttonCancelLp.leftMargin = left;
		buttonCancelLp.rightMargin = right;
		if (cancelButtonParam != null) {
			NFilterLOG.i(decodeString(seed | 8, 113, 46), decodeString(25, seed | 0x40, 35) + cancelButtonParam);
			String[] cancelButtonArray = cancelButtonParam.split(decodeString(44, 101, 6));

			if (cancelButtonArray[0] != null && !cancelButtonArray[0].equals("")) {
				buttonCancelLp.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(cancelButtonArray[0]), activity.getApplicationContext());
			}
			if (cancelButtonArray[1] != null && !cancelButtonArray[1].equals("")) {
				buttonCancelLp.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(cancelButtonArray[1]), activity.getApplicationContext());
			}
		}

		_cancel_btn.setLayoutParams(buttonCancelLp);
	}

	/**
	 * Fills only empty params, with a height-only string: maxWidth 900 gives 600 px, which
	 * NFilterUtils converts to dp. The first part stays empty, so the button width is kept.
	 */
	private void computeButtonParams(int maxWidth) {
		if (okButtonParam == null || okButtonParam.equals("")) {
			okButtonParam = decodeString(44, 101, 6) + (int) NFilterUtils.convertPixelsToDp((int) (maxWidth / 1.5), activity.getApplicationContext());
		}

		if (cancelButtonParam == null || cancelButtonParam.equals("")) {
			cancelButtonParam = decodeString(44, 101, 6) + (int) NFilterUtils.convertPixelsToDp((int) (maxWidth / 1.5), activity.getApplicationContext());
		}
	}

	/**
	 * Shared table read by decodeString: each call reads consecutive entries starting at its start
	 * argument + 4, one per character after the first. init's first log call also uses entry 1
	 * directly as an argument.
	 */
	private static final short[] encodedStrings = {2, 40, -14, -88, -1852, -1853, -1875, -1867, -1852, -1846, -1865, -1861, -1874,
			-1844, -1852, -1853, -1865, -1861, -1874, -1844, -1856, -1863, -1865, -1852, -1853, -1875, -1867, -1852,
			-1846, -1881, -1855, -1861, -1843, -1877, -1845, -1877, -1847, -1869, -1866, -1839, -1873, -1849, -1884,
			-1850, -1866, -1859, -1852, -1853, -1875, -1867, -1852, -1846, -1873, -1849, -1884, -1850, -1866, -1859,
			-1852, -1853, -1875, -1867, -1852, -1846, -1864, -1878, -1858, -1861, -1855, -1858, -1846, -1873, -1863,
			-1852, -1868, -1855, -1865, -1855, -1871, -1874, -1843, -1882, -1838, -1861, -1870, -1853, -1890, -1873,
			-1849, -1862, -1867, -1818, -1911, -1859, -1860, -1855, -1859, -1830, -1877, -1877, -1843, -1872, -1783,
			-1890, -1830, -1852, -1853, -1870, -1855, -1859, -1858, -1877, -1846, -1855, -1863, -1859, -1877, -1852,
			-1895, -1863, -1868, -1845, -1873, -1824, -1899, -1852, -1835, -1887, -1861, -1824, -1881, -1884, -1850,
			-1866, -1859, -1852, -1853, -1875, -1867, -1852, -1846, -1864, -1878, -1858, -1861, -1855, -1858, -1846,
			-1866, -1859, -1865, -1871, -1862, -1847, -1856, -1878, -1852, -1853, -1875, -1867, -1852, -1846, -1873,
			-1863, -1852, -1868, -1852, -1895, -1863, -1868, -1845, -1873, -1824, -1899, -1852, -1783, -1939, -1859,
			-1834, -1887, -1861, -1834, -1879, -1856, -1878, -1781, -1861, -1852, -1853, -1875, -1867, -1852, -1846,
			-1865, -1861, -1874, -1844, -1856, -1880, -1846, -1858, -1872, -1859, -1850, -1863, -1852, -1868, -1822,
			-1897, -1852, -1869, -1840, -1818, -1904, -1799, -1890, -1860, -1830, -1852, -1895, -1863, -1868, -1845,
			-1873, -1824, -1899, -1852, -1835, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933,
			-1865, -1855, -1871, -1784, -1861, -1852, -1853, -1875, -1867, -1852, -1846, -1866, -1859, -1865, -1871,
			-1828, -1877, -1879, -1856, -1863, -1852, -1868, -1822, -1897, -1852, -1869, -1840, -1819, -1903, -1799,
			-1890, -1860, -1830, -1878, -1858, -1861, -1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856,
			-1878, -1817, -1881, -1884, -1850, -1866, -1859, -1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860,
			-1860, -1830, -1933, -1857, -1790, -1860, -1945, -1853, -1852, -1863, -1865, -1850, -1846, -1875, -1811,
			-1910, -1858, -1861, -1855, -1858, -1834, -1878, -1867, -1853, -1858, -1877, -1849, -1866, -1859, -1815,
			-1894, -1877, -1849, -1866, -1859, -1827, -1894, -1849, -1861, -1826, -1890, -1871, -1860, -1850, -1859,
			-1862, -1868, -1785, -1933, -1870, -1777, -1929, -1879, -1845, -1870, -1861, -1867, -1858, -1859, -1869,
			-1859, -1866, -1852, -1853, -1872, -1854, -1880, -1834, -1879, -1857, -1868, -1836, -1875, -1862, -1797,
			-1856, -1819, -1911, -1859, -1860, -1855, -1859, -1830, -1877, -1877, -1843, -1872, -1783, -1890, -1830,
			-1861, -1874, -1844, -1844, -1882, -1877, -1839, -1791, -1890, -1860, -1860, -1830, -1852, -1853, -1875,
			-1867, -1852, -1846, -1876, -1856, -1852, -1853, -1875, -1867, -1852, -1846, -1870, -1865, -1862, -1865,
			-1859, -1842, -1873, -1869, -1835, -1873, -1849, -1884, -1850, -1866, -1859, -1878, -1858, -1861, -1855,
			-1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859,
			-1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1929, -1867, -1867, -1846, -1791,
			-1860, -1852, -1853, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1881, -1849, -1871,
			-1852, -1853, -1873, -1850, -1874, -1857, -1854, -1855, -1806, -1933, -1846, -1855, -1863, -1858, -1875,
			-1790, -1883, -1891, -1865, -1871, -1828, -1877, -1879, -1856, -1869, -1848, -1878, -1858, -1842, -1861,
			-1870, -1853, -1791, -1944, -1858, -1863, -1844, -1817, -1834, -1859, -1863, -1862, -1841, -1868, -1871,
			-1878, -1858, -1861, -1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881,
			-1884, -1850, -1866, -1859, -1822, -1879, -1872, -1852, -1791, -1890, -1860, -1860, -1830, -1863, -1852,
			-1868, -1826, -1880, -1877, -1849, -1862, -1865, -1782, -1900, -1885, -1878, -1777, -1938, -1861, -1865,
			-1776, -1926, -1863, -1860, -1869, -1782, -1928, -1861, -1861, -1863, -1865, -1851, -1859, -1806, -1865,
			-1857, -1858, -1868, -1854, -1859, -1878, -1858, -1861, -1855, -1858, -1827, -1895, -1852, -1830, -1897,
			-1852, -1869, -1781, -1890, -1860, -1830, -1852, -1853, -1875, -1867, -1852, -1846, -1864, -1858, -1873,
			-1849, -1862, -1867, -1859, -1865, -1871, -1828, -1877, -1879, -1856, -1824, -1877, -1877, -1843, -1872,
			-1783, -1890, -1830, -1852, -1853, -1863, -1865, -1852, -1866, -1859, -1865, -1871, -1839, -1881, -1845,
			-1879, -1856, 1304, -1852, -1853, -1875, -1867, -1852, -1846, -1866, -1859, -1865, -1871, -1828, -1877,
			-1879, -1856, -1839, -1813, -1862, -1849, -1884, -1850, -1866, -1859, -1776, -1914, -1875, -1873, -1861,
			-1850, -1866, -1859, -1782, -1886, -1860, -1852, -1853, -1864, -1878, -1858, -1861, -1855, -1858, -1846,
			-1873, -1863, -1852, -1868, -1846, -1875, -1811, -1910, -1858, -1861, -1855, -1858, -1834, -1878, -1867,
			-1853, -1858, -1877, -1849, -1866, -1859, -1815, -1894, -1877, -1849, -1866, -1859, -1827, -1894, -1849,
			-1861, -1826, -1890, -1871, -1860, -1850, -1859, -1862, -1868, -1852, -1853, -1875, -1867, -1852, -1846,
			-1862, -1862, -1877, -1849, -1873, -1847, -1871, -1865, 1945, -1852, -1895, -1863, -1868, -1845, -1873,
			-1824, -1899, -1852, -1835, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865,
			-1855, -1871, -1776, -1933, -1865, -1866, -1845, -1873, -1848, -1855, -1862, -1862, -1820, -1895, -1863,
			-1868, -1845, -1873, -1852, -1853, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1870,
			-1864, -1848, -1866, -1858, -1863, -1865, -1852, -1853, -1875, -1867, -1852, -1846, -1876, -1856, -1852,
			-1858, -1873, -1849, -1862, -1867, -1847, -1873, -1849, -1884, -1850, -1866, -1859, -1852, -1853, -1875,
			-1867, -1852, -1846, -1881, -1855, -1861, -1843, -1873, -1849, -1884, -1850, -1866, -1859, -1846, -1873,
			-1851, -1852, -1871, -1830, -1899, -1852, -1849, -1863, -1873, -1815, -1891, -1865, -1871, -1830, -1879,
			-1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859, -1822, -1879, -1872, -1852, -1791, -1890, -1860,
			-1860, -1830, -1852, -1853, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1863, -1873,
			-1865, -1860, -1855, -1858, -1846, -1873, -1857, -1865, -1851, -1852, -1895, -1863, -1868, -1845, -1873,
			-1824, -1899, -1852, -1835, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865,
			-1855, -1871, -1878, -1858, -1861, -1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878,
			-1817, -1881, -1884, -1850, -1866, -1859, -1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860,
			-1830, -1869, -1848, -1878, -1858, -1842, -1861, -1870, -1853, -1791, -1930, -1855, -1871, -1867, -1846,
			-1817, -1834, -1863, -1852, -1868, -1822, -1897, -1852, -1869, -1840, -1817, -1905, -1799, -1890, -1860,
			-1830};
	/**
	 * Static and not final. It feeds the arguments of many decodeString calls, so its value
	 * decides which strings those calls return.
	 */
	private static int seed = 18;

	// Builds a string from the shared table, starting at the given offset
	private static String decodeString(int lengthOffset, int start, int base) {
		// The length is 45 - lengthOffset, so lengthOffset must stay below 45. The first character
		// is base + 32, and each later character is the previous one minus a table entry minus
		// 1860, cut to a char. With lengthOffset 40, five characters come out, using entries start
		// + 4 to start + 7.
		short[] table = encodedStrings;
		int index = start + 4;
		int length = 45 - lengthOffset;
		int first = base + 32;
		char[] chars = new char[length];
		int pos = -1;
		int value = length - 1;
		decode: {
			int last;
			int delta;
			if (table == null) {
				last = value;
				delta = index;
			} else {
				last = value;
				value = first;
				pos++;
				chars[pos] = (char) value;
				if (pos == last) {
					break decode;
				}
				delta = table[index];
			}
			while (true) {
				index++;
				value = value + -delta - 1860;
				pos++;
				chars[pos] = (char) value;
				if (pos == last) {
					break;
				}
				delta = table[index];
			}
		}
		// Interned, so repeated calls with the same arguments return the same String instance.
		return new String(chars).intern();
	}
}
