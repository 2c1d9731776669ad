/*
 * Builds the top area of an input screen from views already in the activity's layout: description
 * texts, one or more edit fields, an optional ID-card pair with an image, a logo area, and OK and
 * Cancel image buttons. Callers set the protected option fields first, call init() to find the
 * views and apply colours, sizes, focus handling and logo data, and then call the layout method
 * for the current screen class and orientation. Those methods resize and reposition the same views
 * through the private margin and size setters. Resource names and log text are built at run time
 * by decodeString from the static encodedChars table and key. Button and edit sizes can come from
 * the okButtonParam, cancelButtonParam and editTextParam strings, and several layout methods fill
 * the button strings in when they are empty.
 */
package com.melvivio.nfilter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * Keeps every looked-up view in a field so the layout methods, which run after init(), can change
 * layout params without looking the views up again; init() must run first, because those methods
 * use the fields without null checks.
 */
public class NFilterSerialNumTopLayout {

	/**
	 * Default single input field. It is hidden when a custom or serial-number edit layout is used,
	 * but the layout methods still change its layout params.
	 */
	protected EditText _editText;
	
	private Activity activity = null;
	private String packageName = "";
	
	/**
	 * Second input field, found and shown only when isIDCardNum is set at the time init() runs.
	 */
	protected EditText _editText2 = null;
	
	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;

	protected TextView _tv_desc = null;
	/**
	 * Parsed with Color.parseColor, so it must be in a form that method accepts; null or empty
	 * keeps the layout's own colour.
	 */
	protected String descColor = null;
	protected int descSize=0;
	/**
	 * Unit passed with descSize to setTextSize(unit, size); the default 0 is
	 * TypedValue.COMPLEX_UNIT_PX.
	 */
	protected int descType=0;
	
	protected TextView _tv_desc_second = null;
	protected String descSecond = null;
	protected String descSecondColor = null;
	/**
	 * Applied in pixels; 0 keeps the size from the layout.
	 */
	protected int descSecondSize=0;
	protected TextView _tv_descSecond = null;
    
	protected String title = null;
	
	private RelativeLayout relativeLayout = null;
	private LinearLayout headerLayout = null;
	private LinearLayout taggedLayout = null;
	
	private LinearLayout contentLayout = null;
	private LinearLayout editLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout buttonAreaLayout = null;
	
	/**
	 * Makes init() set up the second field and the card image, and makes most layout methods size
	 * two fields instead of one.
	 */
	protected boolean isIDCardNum = false;
	private ImageView idCardImage = null;
	/**
	 * When true, the layout methods skip their margin and size changes and keep only the
	 * visibility, orientation, gravity and background changes.
	 */
	protected boolean isCustomDisplay = false;
	
	protected String bgColor = null;
	/**
	 * Fields joined by a decoded one-character separator: logo drawable name, top and bottom
	 * margin in pixels, logo info background colour, OK button image name, and Cancel button image
	 * name.
	 */
	protected String customLogoInfo = null; 
	protected boolean isCustomLogoLayout = false;
	/**
	 * Mirrors the left and right margin pairs between the OK and Cancel buttons in the layout
	 * methods.
	 */
	protected boolean isOkCancelChange = false;
	
	/**
	 * Together with isCustomLogoLayout, makes init() place nfLogo in the custom logo image, but
	 * only when the bitmap is not null.
	 */
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;
	
	/**
	 * Filled by init() from the custom or serial-number edit layout; stays null when the single
	 * default field is used.
	 */
	protected EditText [] customEditText = null;
	protected int editViewSize=0;
	/**
	 * When non-zero, replaces the height passed to setEditTextLayout, unless editTextParam is set.
	 */
	protected int editViewHeight=0;
	protected int gravity=Gravity.LEFT;
	/**
	 * Layout resource name. Its fields are found by this name plus a decoded suffix plus an index
	 * from 0 to customEditViewLayoutCount - 1.
	 */
	protected String customEditViewLayoutName = "";
	protected int customEditViewLayoutCount = 0;
	
	protected String serialNumberEditViewLayoutName = "";
	protected int serialNumberEditViewLayoutCount = 0;
	/**
	 * One-based positions of the fields to collect: position p selects the view whose name ends in
	 * suffix + (p - 1). The array needs at least serialNumberEditViewLayoutCount entries.
	 */
	protected int[] serialNumberEditViewLayoutInput= null;
	/**
	 * False makes the fields unfocusable and gives them no input type; true keeps them focusable
	 * but hides the soft keyboard after setup and on every touch.
	 */
	protected boolean focusable = false;
    
    /**
     * Tag of the tagged layout, read in init(); the small-screen methods compare it with a decoded
     * string to decide whether to apply extra margins.
     */
    private String tag = "";
		
	/**
	 * Created on the thread that constructs this object, so that thread needs a Looper; the
	 * keyboard-hiding runnables are posted here.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Width and height in dp, joined by the decoded separator. Either part may be empty to keep
	 * the current value; for example, separator + "120" changes only the height.
	 */
	protected String okButtonParam = null;
	protected String cancelButtonParam = null;
	/**
	 * Width, height and bottom margin in dp, joined by the separator. When set, it takes the place
	 * of both the height argument and editViewHeight in setEditTextLayout.
	 */
	protected String editTextParam = null;
	
	/**
	 * Display density read in the constructor; the value 160 selects different sizes in the
	 * extra-large and half-screen methods.
	 */
	protected int densityDpi = 0;
	/**
	 * Pixel width for the root layout on extra-large screens; 0 or less keeps the root's own
	 * layout params.
	 */
	protected int customKeypadWidth = 0;
	protected int customKeypadLeftMargin = 0;
	protected int customKeypadRightMargin = 0;
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;
	
	private boolean isXLargeScreen = false;
	
	/**
	 * Marks that descBaseTextSize and buttonAreaBaseTopMargin hold the values seen on the first
	 * extra-large portrait call, so repeated calls scale from the same base instead of
	 * compounding.
	 */
	private boolean isDescBaseCaptured = false;
	private float descBaseTextSize = 0;
	private int buttonAreaBaseTopMargin = 0;
	
	/**
	 * In the extra-large methods, selects one-sided placement with a logo image beside the field.
	 * leftField is tested first, so it wins when both flags are set.
	 */
	protected boolean leftField = false;
	protected boolean rightField = false;
	
	public NFilterSerialNumTopLayout(Context context, String packageName) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity)context;
		this.packageName = packageName;

		// Density is read once here from the default display; later changes to the display are not
		// picked up.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;

		// True only when the size bits of screenLayout equal XLARGE; init() uses this to decide
		// whether customKeypadWidth applies.
		isXLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	// public method
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void init() {

		NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(3, 73, key - 5));

		// Once contentLayout has been found, later calls return at once, so the lookups, listeners
		// and posted runnables are set up only once per instance.
		if (contentLayout != null) {
			return;
		}
		
		// Each view here is found by resolving a decoded name and type inside packageName with
		// getIdentifier, which returns 0 when no such resource exists. Most results are used
		// without a null check, so the layout must contain them.
		relativeLayout = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(19, key >>> 1, 1085), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		
		// A non-empty bgColor clears the top margin of the background layout and paints the root
		// view. Color.parseColor throws IllegalArgumentException for a colour string it cannot
		// parse.
		if(bgColor != null && !bgColor.equals("")){
			LinearLayout bgLinearLayout =  (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x73, key >>> 1, 196), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgLinearLayout.getLayoutParams();
		    params.topMargin = 0;
		    bgLinearLayout.setLayoutParams(params);
			
			relativeLayout.setBackgroundColor(Color.parseColor(bgColor));
		}

		// Applies only on extra-large screens. The new FrameLayout params give the root the set
		// width, full parent height, the keypad gravity and both side margins.
		if(customKeypadWidth > 0 && isXLargeScreen) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(customKeypadWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = customKeypadGravity;
			params.leftMargin = customKeypadLeftMargin;
			params.rightMargin = customKeypadRightMargin;
			relativeLayout.setLayoutParams(params);
		}

		taggedLayout = (LinearLayout) activity.findViewById(
				activity.getResources().getIdentifier(decodeString(encodedChars[0], key >>> 1, 131), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		// The tag is cast to String, so it must be a String or null.
		tag = StringMisc.fixNull((String)taggedLayout.getTag());
		NFilterLOG.i(decodeString(26, 46, 548), decodeString(key & 0x70, 76, 898) + tag);

		headerLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(30, key >>> 1, 868), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		contentLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(23, key >>> 1, 55), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));

		editLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x7e, key >>> 1, 1031), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		
		buttonAreaLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x7e, key >>> 1, 381), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		
		_tv_desc = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x73, key >>> 1, 243), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		
	    // Each colour and size option applies only when set; otherwise the values from the layout
	    // stay.
	    if(descColor != null && !descColor.equals("")) {
	    	_tv_desc.setTextColor(Color.parseColor(descColor));
	    }
	    
		if(descSize!=0){
			NFilterLOG.i(decodeString(32, 46, 409), decodeString(key & 0x2e, 68, 536) + descSize);
			_tv_desc.setTextSize(descType, descSize);
		}

		// The second description is looked up and shown only when its text is non-empty, so
		// _tv_desc_second stays null otherwise, and the layout methods check it before use.
		if(descSecond != null && !descSecond.equals("")) {
			
			_tv_desc_second = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x7a, key >>> 1, 1059), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			
			_tv_desc_second.setText(descSecond);
			_tv_desc_second.setGravity(Gravity.CENTER);			
			_tv_desc_second.setVisibility(View.VISIBLE);
			
			if(descSecondColor != null && !descSecondColor.equals(""))
				_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));

			if(descSecondSize != 0){
				_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
			}
		}

		// The default field is found before the branch below so that every branch can hide or show
		// it.
		_editText = (EditText)activity.findViewById(activity.getResources().getIdentifier(decodeString(encodedChars[0], key >>> 1, key >>> 1), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));

		NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(key & 0x7e, 67, 700) + customEditViewLayoutName);
		NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(key & 0x7f, 67, 1160) + customEditViewLayoutCount);
		LinearLayout tmpEditLayout = null;
		// Any exception while finding the container is swallowed and leaves tmpEditLayout null,
		// which sends control to the single-field branch.
		try{
			tmpEditLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x7e, key >>> 1, 996), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		}catch(Exception e){
		}
		
		// Three cases, tested in this order: a custom edit layout name, then a serial-number
		// layout name, and otherwise the single default field. Both custom cases also need the
		// container found above.
		if(tmpEditLayout!=null && customEditViewLayoutName!=null && !customEditViewLayoutName.equals("")){
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(33, 67, 348));
			
			_editText.setVisibility(View.GONE);
			
			tmpEditLayout.setVisibility(View.VISIBLE);
			((LinearLayout)activity.findViewById(activity.getResources().getIdentifier(customEditViewLayoutName, decodeString(key & 3, (key & 3) | 0x48, 113), packageName))).setVisibility(View.VISIBLE);
			
			// Example: a count of 3 looks up the views named name + suffix + 0, + 1 and + 2; a
			// count of 0 gives an empty array.
			customEditText = new EditText[customEditViewLayoutCount];
	        for(int i=0; i<customEditViewLayoutCount; i++)
	        	customEditText[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier(customEditViewLayoutName+decodeString(0, 63, 447)+i, decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			
		}else if(tmpEditLayout!=null && serialNumberEditViewLayoutName!=null && !serialNumberEditViewLayoutName.equals("")){
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(34, 83, 1104) + serialNumberEditViewLayoutName);
			
			_editText.setVisibility(View.GONE);
			
			tmpEditLayout.setVisibility(View.VISIBLE);
			((LinearLayout)activity.findViewById(activity.getResources().getIdentifier(serialNumberEditViewLayoutName, decodeString(key & 3, (key & 3) | 0x48, 113), packageName))).setVisibility(View.VISIBLE);
			customEditText = new EditText[serialNumberEditViewLayoutCount];
			
			for(int i=0; i<serialNumberEditViewLayoutCount; i++){
				NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(34, 83, 1104) + serialNumberEditViewLayoutName+decodeString(0, 63, 447) + (serialNumberEditViewLayoutInput[i]-1));
				// The table entry is one-based, so an entry of 2 picks the view whose name ends in
				// suffix + 1.
				customEditText[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier(serialNumberEditViewLayoutName+decodeString(0, 63, 447)+(serialNumberEditViewLayoutInput[i]-1), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
				// Every collected field gets the same decoded drawable as its background.
				customEditText[i].setBackgroundResource(activity.getResources().getIdentifier(decodeString(14, 78, 853), decodeString(7, 68, key - 2), packageName));
			}
		}else{
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(35, 67, 574));
			
			if(tmpEditLayout != null)
				tmpEditLayout.setVisibility(View.GONE);
	
			_editText.setVisibility(View.VISIBLE);
			
			// Without focus the field takes no soft-keyboard input, since its input type is
			// TYPE_NULL.
			if(!focusable){
				NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(key & 0x70, 70, 1189) + focusable);

				_editText.setFocusable(false);
				_editText.setInputType(InputType.TYPE_NULL);
			}else{
				NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(15, 70, 655) + focusable);
				_editText.setFocusable(true);
				_editText.setClickable(false);
				
				// Posted at the front of the queue so the keyboard is hidden before other pending
				// messages run, once control returns to the looper after init().
				handler.postAtFrontOfQueue(new Runnable() {					
					@Override
					public final void run() {
						// Builds a 12-byte service name. The first byte is the starting value, and
						// each next byte adds data[index] - 3, reading the table from index 4. The
						// bytes then form the name given to getSystemService, whose result is used
						// as the InputMethodManager.
						Activity currentActivity = activity;
						byte[] data = encodedServiceName1;
						byte[] name = new byte[12];
						int index = 3;
						int value;
						int pos;
						if (data == null) {
							value = 11 + index - 3;
							index = 3;
							pos = 0;
						} else {
							value = 105;
							pos = 0;
						}
						while (true) {
							name[pos] = (byte) value;
							index++;
							if (pos == 11) {
								// String(byte[], 0) places each byte in the low 8 bits of a char
								// with a zero high byte; intern() returns the pooled instance.
								InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(new String(name, 0).intern());
								// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
								// SHOW_FORCED.
								imm.hideSoftInputFromWindow(_editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								return;
							}
							pos++;
							value = value + data[index] - 3;
						}
					}
				});

				// Every touch posts another hide request. Returning false leaves the touch to the
				// field's own handling, so focus and cursor moves still happen.
				_editText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {
							@Override
							public final void run() {
								// Same 12-byte build as the first runnable, except that each next
								// byte subtracts the table byte (value - b - 3), reading
								// encodedServiceName2 from index 4.
								Activity currentActivity = activity;
								byte[] data = encodedServiceName2;
								byte[] name = new byte[12];
								int value = 105;
								int index = 3;
								int pos;
								if (data == null) {
									value = 11 + -value - 3;
									pos = 0;
								} else {
									pos = 0;
								}
								while (true) {
									index++;
									name[pos] = (byte) value;
									if (pos == 11) {
										InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(new String(name, 0).intern());
										imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									byte b = data[index];
									pos++;
									value = value + -b - 3;
								}
							}
						});
						return false;
					}
				});				

				// Looks up a decoded class and searches its public methods for a decoded name; the
				// selection callback is installed only when such a method exists. If several
				// methods share the name, the last one is kept, but only whether one was found
				// matters.
				try {
					Class<?> clazz = Class.forName(decodeString(encodedChars[0] + 1, 65, 609));
					Method[] methods = clazz.getMethods();
				    Method method = null;
			        for (Method m1 : methods) { 
			        	if(m1.getName().equals(decodeString(35, 83, key | 0x302))) {
			        	   NFilterLOG.i(decodeString(34, 46, 962), decodeString(6, 67, 759));
			        	   method = m1;
			        	}
			        }
			        if(method != null) {
			        	NFilterLOG.i(decodeString(key & 0x7a, 46, 676), decodeString(44, 83, key | 0x122));

			        	// onCreateActionMode returns false, which cancels the action mode, so
			        	// selecting text in the field brings up no action menu.
			        	_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
							
							@Override
							public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
								return false;
							}
							
							@Override
							public void onDestroyActionMode(ActionMode mode) {								
							}
							
							@Override
							public boolean onCreateActionMode(ActionMode mode, Menu menu) {
								return false;
							}
							
							@Override
							public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
								return false;
							}
						});
			        } else {
			        	// Without the method, only a warning is logged and selection keeps its
			        	// default behaviour.
			        	Log.w(decodeString(key & 0x7a, 46, 676), decodeString(44, 83, key | 0x122));
			        }
				} catch (ClassNotFoundException e) {
					//nothing to do
				}
			}
			
			// gravity starts at Gravity.LEFT. Only other values override the layout's own
			// gravity.
			if(gravity!=Gravity.LEFT){
				_editText.setGravity(gravity);
			}

	        // setTextSize(float) reads the value in sp.
	        if(editViewSize!=0){
	        	_editText.setTextSize(editViewSize);
	        }
		}
		
		// The default logo container is found in every case, because the title code and the layout
		// methods also use it.
		logoLayout = (LinearLayout) activity.findViewById(
				activity.getResources().getIdentifier(decodeString(key & 0x73, key >>> 1, 114), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		String[] logoNName = null;
		if(customLogoInfo != null && !customLogoInfo.equals("")){

			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(key & 0x70, 67, 822) + customLogoInfo);
			
			// Example with five fields f0 to f4: f0 names the logo drawable, f1 is the margin, f2
			// is the info colour, and f3 and f4 name the button images. split takes a regular
			// expression, so the separator is read as a pattern.
			logoNName = customLogoInfo.split(decodeString(0, 12, 181));
			
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(14, 76, 1205) + logoNName[0]);
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(18, 76, 281) +logoNName.length);


			ImageView iv = (ImageView) activity.findViewById(
					activity.getResources().getIdentifier(decodeString(23, key >>> 1, 32), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			
			iv.setVisibility(View.VISIBLE);
			// The logo image replaces the container's own background, which is cleared here.
			logoLayout.setBackgroundDrawable(null);

			iv.setImageResource(activity.getResources().getIdentifier(logoNName[0], decodeString(7, 68, key - 2), packageName));
			
			// With more than one field, fields 1 and 2 are read here and fields 3 and 4 later for
			// the buttons, so such a string needs five fields.
			if(logoNName.length>1){
				NFilterLOG.i(decodeString(18, 46, 225), decodeString(14, 76, 320)+logoNName[1]);
				NFilterLOG.i(decodeString(18, 46, 225), decodeString(14, 76, 334)+logoNName[2]);
				

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
			    try{
				 // One integer sets both the top and bottom margins in pixels; for example, "12"
				 // gives 12 above and 12 below. A non-number logs an error and keeps the old
				 // margins, which are still set back.
				 params.topMargin = params.bottomMargin = Integer.parseInt(logoNName[1]);
			    }catch(NumberFormatException e){			    	
			    	Log.e(decodeString(6, 78, 1025), decodeString(31, 76, 728));
			    }
			    logoLayout.setLayoutParams(params);
			    // An empty colour field keeps the info layout hidden.
			    if(!logoNName[2].equals("")){
				    LinearLayout logoInfoLayout =  (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(encodedChars[0] + 1, key >>> 1, 1138), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
				    logoInfoLayout.setVisibility(View.VISIBLE);
				    logoInfoLayout.setBackgroundColor(Color.parseColor(logoNName[2]));
			    }
			}
			
		}else if(isCustomLogoLayout){
			// Used only when no logo string is given. The custom layout takes the place of the
			// default logo layout, which is hidden.
			LinearLayout customLogoLayout =  (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x7a, key >>> 1, -1), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));						
			
			// Custom NFilter Logo
			if(isDynamicCustomLogoLayout && nfLogo != null) {
				ImageView iv = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x2f, key >>> 1, 914), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
				iv.setImageBitmap(nfLogo);
			}
			
			customLogoLayout.setVisibility(View.VISIBLE);
			
			logoLayout.setVisibility(View.GONE);
		}
		
		// A non-empty title is shown, and the logo layout centres its children.
		if(title != null && !title.equals("")){
			TextView tv = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(23, key >>> 1, 784), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			tv.setVisibility(View.VISIBLE);
			tv.setText(title);
			
			logoLayout.setGravity(Gravity.CENTER);
		}
		
		_ok_btn = (ImageButton)activity.findViewById(activity.getResources().getIdentifier(decodeString(15, key >>> 1, 807), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		// Both buttons get a decoded content description, which accessibility services read.
		_ok_btn.setContentDescription(decodeString(key & 3, 0xd634 | (key & 3), (0xd634 | (key & 3)) & 0xd00));
		// The image and background calls each have their own try block, so a failure on one still
		// lets the other be tried. The background name is the field plus a decoded suffix.
		if(logoNName !=null && logoNName.length > 1 && !logoNName[3].equals("")) {
			try {
				_ok_btn.setImageResource(activity.getResources().getIdentifier(logoNName[3], decodeString(7, 68, key - 2), packageName));
			} catch(Exception e) {}
			try {
				_ok_btn.setBackgroundResource(activity.getResources().getIdentifier(new StringBuilder(String.valueOf(logoNName[3])).append(decodeString(2, 63, 1083)).toString(), decodeString(7, 68, key - 2), packageName));
			} catch(Exception e) {}
		}
		
		_cancel_btn = (ImageButton)activity.findViewById(activity.getResources().getIdentifier(decodeString(19, key >>> 1, key | 0x260), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
		_cancel_btn.setContentDescription(decodeString(key & 3, 52680, 867));
		if(logoNName !=null && logoNName.length > 1 && !logoNName[4].equals("")) {
			try {
				_cancel_btn.setImageResource(activity.getResources().getIdentifier(logoNName[4], decodeString(7, 68, key - 2), packageName));
			} catch(Exception e) {}
			try {
				_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(new StringBuilder(String.valueOf(logoNName[4])).append(decodeString(2, 63, 1083)).toString(), decodeString(7, 68, key - 2), packageName));
			} catch(Exception e) {}
		}
		
		// Set up like the first field, except that it gets no selection callback.
		if(isIDCardNum){
			_editText2 = (EditText)activity.findViewById(activity.getResources().getIdentifier(decodeString(key & 0x7a, key >>> 1, 631), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			if(gravity!=Gravity.LEFT){
				_editText2.setGravity(gravity);
			}

	        if(editViewSize!=0){
	        	_editText2.setTextSize(editViewSize);
	        }

	        _editText2.setVisibility(View.VISIBLE);
			if(!focusable){
				_editText2.setFocusable(false);
				_editText2.setInputType(InputType.TYPE_NULL);
			}else{
				_editText2.setFocusable(true);
				_editText2.setClickable(false);
				
				handler.postAtFrontOfQueue(new Runnable() {					
					@Override
					public final void run() {
						Activity currentActivity = activity;
						// Same build as the second runnable, using encodedServiceName3: the first
						// byte is written before the loop, and each later byte is value - b - 3,
						// with b read from index 4 onward.
						byte[] data = encodedServiceName3;
						byte[] name = new byte[12];
						int value = 105;
						int index = 4;
						decode: {
							int pos;
							byte b;
							if (data == null) {
								pos = 0;
								b = 11;
							} else {
								pos = 0;
								name[pos] = (byte) value;
								if (pos == 11) {
									break decode;
								}
								pos++;
								b = data[index];
							}
							while (true) {
								index++;
								value = value + -b - 3;
								name[pos] = (byte) value;
								if (pos == 11) {
									break;
								}
								pos++;
								b = data[index];
							}
						}
						InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(new String(name, 0).intern());
						imm.hideSoftInputFromWindow(_editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});

				_editText2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {
							@Override
							public final void run() {
								Activity currentActivity = activity;
								// The length and start of the name come from the first table byte:
								// base = data[0] - 1 gives a length of 12 - 2*base, a start value
								// of 105 + 3*base, and reading that begins at index 4 - 3*base.
								// Each next byte adds data[index] - 3.
								byte[] data = encodedServiceName4;
								int base = data[0] - 1;
								int offset = base * 3;
								int value = offset + 105;
								int index = 3 - offset;
								int length = 12 - base * 2;
								byte[] name = new byte[length];
								int pos;
								if (data == null) {
									value = index + length - 3;
									pos = 0;
								} else {
									pos = 0;
								}
								while (true) {
									int next = pos + 1;
									name[pos] = (byte) value;
									if (next == length) {
										InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(new String(name, 0).intern());
										imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									index++;
									value = value + data[index] - 3;
									pos = next;
								}
							}
						});
						return false;
					}
				});
			}
			// The card image is found and shown only in the ID-card case; the layout methods set
			// its top margin.
			idCardImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(0x2e & key, (0x2e & key) | 0x42, 213), decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
			idCardImage.setVisibility(View.VISIBLE);
		}else{
			// Null checks are needed because these views are assigned only in the branch above.
			if(_editText2!=null)
				_editText2.setVisibility(View.GONE);
			
			if(idCardImage!=null)
				idCardImage.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Full portrait layout for normal screens, in pixels. Example with height 300: the button area
	 * top margin becomes 60 and the field height (int)(300 / 1.5) = 200, unless editViewHeight or
	 * editTextParam overrides it.
	 */
	protected void normalOrientationPortait(int height){
		contentLayout.setVisibility(View.VISIBLE);
		if(_tv_desc_second != null) _tv_desc_second.setVisibility(View.VISIBLE);
		
		editLayout.setOrientation(LinearLayout.VERTICAL);
		
		if(!isCustomDisplay){			
			setButtonAreaTopMargin(height/5);
			
			if(!isIDCardNum){
				// A single field gets 40 px on both sides. For the ID-card pair, the outer margins
				// are 30 and the inner ones 5.
				setEditTextLayout(_editText, (int)(height/1.5), 15, 40, 40);
			}else{
				setEditTextLayout(_editText, (int)(height/1.5), 15, 30, 5);
				setEditTextLayout(_editText2, (int)(height/1.5), 15, 5, 30);
				
				LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
				cardParam.topMargin = 10;
				idCardImage.setLayoutParams(cardParam);
			}

			// isOkCancelChange mirrors the 5 and 80 margin pairs between the two buttons.
			if(isOkCancelChange){
				setOkButtonMargins(5, 80);
				setCancelButtonMargins(80, 5);
			}else{
				setOkButtonMargins(80, 5);
				setCancelButtonMargins(5, 80);
			}
			
			// Fills only empty button size strings, using a height of two thirds of height
			// converted to dp.
			initButtonParams(height);
		}
	}
	
	/**
	 * Landscape layout for normal screens: hides the content area and the second description and
	 * lays the fields out horizontally, centred vertically.
	 */
	protected void normalOrientationLandscape(){
		contentLayout.setVisibility(View.GONE);
		if(_tv_desc_second != null) _tv_desc_second.setVisibility(View.GONE);
		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		editLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		if(!isCustomDisplay){
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
			params.topMargin = 15;
			editLayout.setLayoutParams(params);

			// The button area sits directly below the fields, with no top margin.
			setButtonAreaTopMargin(0);
			
			if(!isIDCardNum){
				// A height of -1 keeps the field's current height unless editViewHeight or
				// editTextParam sets one.
				setEditTextLayout(_editText, -1, 0, 10, 0);
			}else{
				setEditTextLayout(_editText, -1, 0, 0, 5);
				setEditTextLayout(_editText2, -1, 0, 5, 0);
				
				LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
				cardParam.topMargin = 0;
				idCardImage.setLayoutParams(cardParam);	
			}
			
			setOkButtonMargins(5, 5);
			setCancelButtonMargins(5, 5);
		}
	}
	
	/**
	 * Small portrait layout: the logo is always hidden, and the button margins are half those of
	 * the normal layout.
	 */
	protected void smallOrientationPortait(int height){

		logoLayout.setVisibility(View.GONE);
		if(_tv_desc_second != null) _tv_desc_second.setGravity(Gravity.NO_GRAVITY);
		
		if(!isCustomDisplay){
			if(isOkCancelChange){
				setOkButtonMargins(5, 40);
				setCancelButtonMargins(40, 5);
			}else{
				setOkButtonMargins(40, 5);
				setCancelButtonMargins(5, 40);
			}
				
			
			initButtonParams(height);
			// The extra margins and sizes apply only when the tag matches a decoded value; screens
			// with other tags get only the button margins and sizes.
			if(tag.equals(decodeString(6, 66, 491))){
				
				LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)_editText.getLayoutParams();
				inputParams.topMargin = 5;
				_editText.setLayoutParams(inputParams);

				LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) buttonAreaLayout.getLayoutParams();
				buttonParams.topMargin = 5;
				buttonAreaLayout.setLayoutParams(buttonParams);

				// The final button area top margin is height / 5; for example, height 200 gives
				// 40.
				setButtonAreaTopMargin(height/5);
				
				if(!isIDCardNum){
					setEditTextLayout(_editText, (int)(height/1.5), 15, 40, 40);
				}else{
					setEditTextLayout(_editText, (int)(height/1.5), 15, 30, 5);
					setEditTextLayout(_editText2, (int)(height/1.5), 15, 5, 30);
					
					LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
					cardParam.topMargin = 10;
					idCardImage.setLayoutParams(cardParam);
				}
			}
		}
	}
	
	/**
	 * Small landscape layout: sets the second description's gravity and, only for the matching
	 * tag, a 2 px top margin on the edit layout.
	 */
	protected void smallOrientationLandscape(){
		if(_tv_desc_second != null) _tv_desc_second.setGravity(8);
		
		if(!isCustomDisplay){
			if(tag.equals(decodeString(6, 66, 491))){
				LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
				editLayoutParams.topMargin = 2;
				editLayout.setLayoutParams(editLayoutParams);
			}
		}
	}
	
	/**
	 * Extra-large landscape layout. Field heights are (int)(height * 0.7); for example, 600 gives
	 * 420. The branches are tested in this order: left field, right field, ID-card pair, single
	 * field.
	 */
	protected void xlargeFullScreenOrientationLandscape(int height) {
		if(_tv_desc_second != null) _tv_desc_second.setGravity(8);

		if(isCustomDisplay) return;
		
		setLogoLayoutHeight();
		
		if(leftField) {
			// The field keeps a 500 px right margin and the logo image a 500 px left margin; the
			// right-field branch mirrors both.
			setImageViewMargins(decodeString(14, 78, 99), 500, 1);
			setEditTextLayout(_editText, (int)(height*0.7), 0, 40, 500);
		} else if(rightField) {
			setImageViewMargins(decodeString(15, key >>> 1, 181), 1, 500);
			setEditTextLayout(_editText, (int)(height*0.7), 0, 500, 40);
		} else if(isIDCardNum) {
			setEditTextLayout(_editText, (int)(height*0.7), 0, 200, 10);
			setEditTextLayout(_editText2, (int)(height*0.7), 0, 10, 200);
			
			LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
			cardParam.topMargin = 0;
			idCardImage.setLayoutParams(cardParam);
		} else setEditTextLayout(_editText, (int)(height*0.7), 0, 200, 200);
		
		// The description gets 25 px above and below.
		LinearLayout.LayoutParams descParam = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
		descParam.topMargin = 25;
		descParam.bottomMargin = 25;
		_tv_desc.setLayoutParams(descParam);
		
	   	if(isOkCancelChange){
	   		setOkButtonMargins(10, 300);
	   		setCancelButtonMargins(300, 10);
		}else{
			setOkButtonMargins(300, 10);
			setCancelButtonMargins(10, 300);
		}
		
	}

	/**
	 * Extra-large portrait layout. Field heights are (int)(height * 0.4); for example, 1000 gives
	 * 400.
	 */
	protected void xlargeFullScreenOrientationPortait(int height){

		if(_tv_desc_second != null) _tv_desc_second.setGravity(Gravity.NO_GRAVITY);
		
		if(isCustomDisplay) return;

		setLogoLayoutHeight();
		
		if(leftField || rightField) {
			// For one-sided placement, the image's left margin is 150 px at 160 dpi and 300 px
			// otherwise, and the field keeps its height.
			setImageViewMargins(decodeString(encodedChars[0], key >>> 1, 260), (densityDpi == 160 ? 150 : 300), 20);
			setEditTextLayout(_editText, -1, 0, 30, 290);
		} else if(isIDCardNum){
			setEditTextLayout(_editText, (int)(height*0.4), 0, 100, 10);
			setEditTextLayout(_editText2, (int)(height*0.4), 0, 10, 100);
			
			LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) idCardImage.getLayoutParams();
			cardParam.topMargin = 0;
			idCardImage.setLayoutParams(cardParam);
		}else{
			setEditTextLayout(_editText, (int)(height*0.4), 0, 100, 100);
		}
			
		LinearLayout.LayoutParams descParam = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
		descParam.topMargin = 50;
		descParam.bottomMargin = 50;
		_tv_desc.setLayoutParams(descParam);
		
		// 160dpi 이외의 해상도 처리
		if(densityDpi!=160){
			// The text size and button area margin seen on the first call are kept. Every call sets
			// 1.5 times that text size and twice that margin.
			if(!isDescBaseCaptured){
				descBaseTextSize = _tv_desc.getTextSize();
				buttonAreaBaseTopMargin = ((LinearLayout.LayoutParams) buttonAreaLayout.getLayoutParams()).topMargin;
				isDescBaseCaptured = true;
			}
			// Example: a base of 21 px gives (int)31.5 = 31 px on every call.
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(descBaseTextSize*1.5));
			
			setButtonAreaTopMargin(buttonAreaBaseTopMargin*2);

			// measure(0, 0) is an UNSPECIFIED measure spec, so the measured sizes are the buttons'
			// natural sizes.
			_ok_btn.measure(0, 0);
			_cancel_btn.measure(0, 0);
			
			if(okButtonParam==null || okButtonParam.equals("")){
				// Stored as the measured width, the separator, and half the measured height. The
				// setters read both numbers as dp, so a 120 by 80 measure becomes a width of 120
				// dp and a height of 40 dp.
				okButtonParam = _ok_btn.getMeasuredWidth()+decodeString(0, 6, 181)+(_ok_btn.getMeasuredHeight()/2);
			}
			if(cancelButtonParam==null || cancelButtonParam.equals("")){
				cancelButtonParam = _cancel_btn.getMeasuredWidth()+decodeString(0, 6, 181)+(_cancel_btn.getMeasuredHeight()/2);
			}
		}
		
		if(isOkCancelChange){
			setOkButtonMargins(10, 100);
			setCancelButtonMargins(100, 10);
		}else{
			setOkButtonMargins(100, 10);
			setCancelButtonMargins(10, 100);
		}
	}

	/**
	 * Half-screen layout for extra-large screens, placed below the status bar. The margin and size
	 * changes are skipped with a custom display, but the backgrounds, logo visibility and edit
	 * orientation at the end always apply.
	 */
	protected void xlargeHalfScreenOrientation(final String layoutMode, int topMargin, final int statusBarHeight){
		if(_tv_desc_second != null) _tv_desc_second.setGravity(8);

		if(!isCustomDisplay){

			LinearLayout.LayoutParams descParam = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
			descParam.topMargin = 0;
			descParam.bottomMargin = 10;
			_tv_desc.setLayoutParams(descParam);			

			LinearLayout.LayoutParams editParam = (LinearLayout.LayoutParams) _editText.getLayoutParams();
			editParam.topMargin = 10;
			// The bottom margins of the field and the button area are 20 when layoutMode equals a
			// decoded value and 10 otherwise.
			editParam.bottomMargin = layoutMode.equals(decodeString(6, 80, 670)) ? 20 : 10;
			editParam.weight = 1;
			_editText.setLayoutParams(editParam);

			LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) buttonAreaLayout.getLayoutParams();
			buttonParam.topMargin = 10;
			buttonParam.bottomMargin = !layoutMode.equals(decodeString(6, 80, 670)) ? 10 : 20;
			// Weights 1 and 2 give the button area twice the field's share of spare space.
			buttonParam.weight = 2;
			buttonAreaLayout.setLayoutParams(buttonParam);

			_editText.measure(0, 0);
			
			if(okButtonParam==null || okButtonParam.equals("")){
				// The width part is left empty, so only the height changes: the field's measured
				// height at 160 dpi, or half of it otherwise. For example, a 60 px measure gives
				// 60 or 30.
				okButtonParam = decodeString(0, 6, 181);
				okButtonParam += (densityDpi == 160) ? _editText.getMeasuredHeight() : (_editText.getMeasuredHeight()/2);
			}
			
			if(cancelButtonParam==null || cancelButtonParam.equals("")){
				cancelButtonParam = decodeString(0, 6, 181);
				cancelButtonParam += (densityDpi == 160) ? _editText.getMeasuredHeight() : (_editText.getMeasuredHeight()/2);
			}
			
			setOkButtonMargins(10, 10);
			setCancelButtonMargins(10, 10);

			// Posted so that it runs after the header has been laid out and its height is known.
			headerLayout.post(new Runnable() {
				@Override
				public final void run() {
					headerLayout.postInvalidate();
					relativeLayout.postInvalidate();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Example: a statusBarHeight of 100, a utility status bar height of 50 and a
					// header of 80 give a top margin of -30.
					params.topMargin = statusBarHeight - NFilterUtils.getStatusBarHeight(activity) - headerLayout.getHeight();

					headerLayout.setLayoutParams(params);
					headerLayout.setVisibility(View.VISIBLE);
					taggedLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		
		int backgroundResId = activity.getResources().getIdentifier(decodeString(encodedChars[1], key >>> 1, 23), decodeString(7, 68, key - 2), packageName);
		contentLayout.setBackgroundResource(backgroundResId);
		
		// Only null is tested here, so any set bgColor, even an empty one, makes the root
		// transparent.
		if(bgColor != null){
			relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		logoLayout.setVisibility(View.GONE);
		
		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		editLayout.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * -1 keeps the current margin.
	 */
	private void setButtonAreaTopMargin(int marginTop) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonAreaLayout.getLayoutParams();
		params.topMargin =  (marginTop == -1 ? params.topMargin : marginTop);
		buttonAreaLayout.setLayoutParams(params);
	}
	
	/**
	 * Fixes the default logo layout at 65 px; skipped when a custom logo layout is used.
	 */
	private void setLogoLayoutHeight() {
		if(!isCustomLogoLayout) {
		    LinearLayout.LayoutParams logoParam = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
		    logoParam.height = 65;
		    logoLayout.setLayoutParams(logoParam);
		}
	}

	/**
	 *  NFilterSerialNumTopLayout.java의 editText 조작 함수
	 * @param editText      : 조작할 editText 객체
	 * @param height        : 높이 (단 값이 -1일 경우, 기존 설정값을 갖는다.)
	 * @param topMargin     : 위 margin (단 값이 -1일 경우, 기존 설정값을 갖는다.)
	 * @param leftMargin    : 왼쪽 margin (단 값이 -1일 경우, 기존 설정값을 갖는다.)
	 * @param rightMargin   : 오른쪽 margin (단 값이 -1일 경우, 기존 설정값을 갖는다.)
	 */
	private void setEditTextLayout(EditText editText, int height, int topMargin, int leftMargin, int rightMargin){
	    // Margins are in pixels, and -1 keeps the current value, as the doc comment states.
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
	    params.topMargin = (topMargin == -1 ? params.topMargin : topMargin);
	    params.leftMargin = (leftMargin == -1 ? params.leftMargin : leftMargin);
	    params.rightMargin = (rightMargin == -1 ? params.rightMargin : rightMargin);
	    if(editTextParam!=null){
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(15, 69, 838) + editTextParam);
			// The string needs at least three parts, or the indexed reads throw
			// ArrayIndexOutOfBoundsException; each part is parsed as an int in dp and converted to
			// pixels, and a non-number throws NumberFormatException.
			String[] editParams = editTextParam.split(decodeString(0, 6, 181));
			if(editParams[0] != null)
				params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editParams[0]), activity.getApplicationContext());
			if(editParams[1] != null)
				params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editParams[1]), activity.getApplicationContext());
			if(editParams[2] != null)
				params.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editParams[2]), activity.getApplicationContext());
		}else{
			// Height rule: editViewHeight 0 with height 200 gives 200; editViewHeight 120 gives
			// 120 whatever height is; editViewHeight 0 with height -1 keeps the current height.
			params.height = (editViewHeight!=0 ? editViewHeight : (height == -1 ? params.height : height));
		}
	    
	    editText.setLayoutParams(params);
	}

	/**
	 * Margins are in pixels. okButtonParam parts are dp converted to pixels, and an empty part
	 * keeps that dimension.
	 */
	private void setOkButtonMargins(int leftMargin, int rightMargin){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;
		
		if(okButtonParam != null){
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(15, 79, 521) + okButtonParam);
			String[] param = okButtonParam.split(decodeString(0, 6, 181));
			if(param[0] != null && !param[0].equals(""))
				params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(param[0]), activity.getApplicationContext());
			if(param[1] != null && !param[1].equals(""))
				params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(param[1]), activity.getApplicationContext());
		}
		_ok_btn.setLayoutParams(params);
	}
	
	/**
	 * Same rules as setOkButtonMargins, applied to the Cancel button with cancelButtonParam.
	 */
	private void setCancelButtonMargins(int leftMargin, int rightMargin){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _cancel_btn.getLayoutParams();
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;
		
		if(cancelButtonParam != null){
			NFilterLOG.i(decodeString(key & 0x7a, 46, 497), decodeString(19, 35, key + 5) + cancelButtonParam);
			String[] param = cancelButtonParam.split(decodeString(0, 6, 181));
			if(param[0] != null && !param[0].equals(""))
				params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(param[0]), activity.getApplicationContext());
			if(param[1] != null && !param[1].equals(""))
				params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(param[1]), activity.getApplicationContext());
		}
		_cancel_btn.setLayoutParams(params);
	}
	
	/**
	 *  NFilterSerialNumTopLayout.java의 imageView 조작 함수
	 * @param imageViewName : 조작할 imageView 이름
	 * @param leftMargin    : 왼쪽 margin (단 값이 -1일 경우, 기존 설정값을 갖는다.)
	 * @param rightMargin   : 오른쪽 margin (단 값이 -1일 경우, 기존 설정값을 갖는다.)
	 */
	private void setImageViewMargins(String imageViewName, int leftMargin, int rightMargin) {
	    // When the view is missing, nothing changes and only its name is logged.
	    ImageView ivNFLogo = (ImageView) activity.findViewById(activity.getResources().getIdentifier(imageViewName, decodeString(key & 3, (key & 3) | 0x48, 113), packageName));
	    
	    if(ivNFLogo != null) {
	    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivNFLogo.getLayoutParams();
	    	// The margins are written into the params object returned by getLayoutParams.
	    	params.leftMargin = (leftMargin == -1 ? params.leftMargin : leftMargin);
	    	params.rightMargin = (rightMargin == -1 ? params.rightMargin : rightMargin);
	    	ivNFLogo.setVisibility(View.VISIBLE);
	    } else {
	    	NFilterLOG.i(decodeString(encodedChars[0], 46, 299), imageViewName + decodeString(6, 0, 441));
	    }
	}

	/**
	 * Example with height 300: (int)(300 / 1.5) = 200 px, converted to dp and stored after the
	 * separator, so only the height is set. Strings that are already set are left alone, so a
	 * caller's values take precedence.
	 */
	private void initButtonParams(int height) {

		if(okButtonParam==null || okButtonParam.equals(""))
			okButtonParam = decodeString(0, 6, 181) + ((int)NFilterUtils.convertPixelsToDp((int)(height/1.5), activity.getApplicationContext()));
		
		if(cancelButtonParam==null || cancelButtonParam.equals(""))
			cancelButtonParam = decodeString(0, 6, 181) + ((int)NFilterUtils.convertPixelsToDp((int)(height/1.5), activity.getApplicationContext()));
		
	}

	/**
	 * Every decodeString call in this class computes its arguments from key (with 157, key >>> 1
	 * is 78 and key & 3 is 1), and some calls also use encodedChars[0] or [1], so changing any of
	 * these changes every name built.
	 */
	private static int key = 157;
	
	// encoded data read by decodeString(int, int, int)
	private final static short[] encodedChars = {21, 9, 125, -58, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847,
			-1875, -1867, -1852, -1846, -1864, -1878, -1858, -1861, -1855, -1858, -1846, -1873, -1863, -1852, -1868,
			-1852, -1853, -1865, -1861, -1874, -1844, -1856, -1863, -1865, -1852, -1853, -1880, -1846, -1873, -1851,
			-1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1870, -1864, -1848,
			-1866, -1858, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846,
			-1881, -1855, -1861, -1843, -1873, -1849, -1884, -1850, -1866, -1859, -1852, -1853, -1880, -1846, -1873,
			-1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1866, -1859, -1865, -1871, -1828, -1877, -1879,
			-1856, -1852, -1853, -1875, -1867, -1852, -1846, -1865, -1871, -1865, -1839, -1873, -1853, -1861, -1874,
			-1855, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873,
			-1863, -1852, -1868, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852,
			-1846, -1862, -1862, -1877, -1849, -1873, -1847, -1871, -1865, -1865, -1855, -1871, -1874, -1843, -1882,
			-1838, -1861, -1870, -1853, -1890, -1873, -1849, -1862, -1867, -1818, -1911, -1859, -1860, -1855, -1859,
			-1830, -1877, -1877, -1843, -1872, -1783, -1890, -1830, -1852, -1853, -1875, -1867, -1852, -1846, -1865,
			-1871, -1865, -1839, -1879, -1851, -1858, -1861, -1872, -1852, -1853, -1872, -1854, -1880, -1834, -1879,
			-1857, -1868, -1836, -1880, -1846, -1873, -1851, -1852, -1871, -1801, -1852, -1853, -1870, -1855, -1859,
			-1858, -1877, -1846, -1855, -1863, -1859, -1877, -1852, -1895, -1863, -1868, -1845, -1873, -1824, -1899,
			-1852, -1835, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1852, -1853, -1880, -1846, -1873,
			-1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1865, -1861, -1874, -1844, -1852, -1853, -1875,
			-1867, -1852, -1846, -1864, -1878, -1858, -1861, -1855, -1858, -1846, -1866, -1859, -1865, -1871, -1862,
			-1847, -1856, -1878, -1863, -1852, -1868, -1822, -1897, -1852, -1869, -1795, -1922, -1853, -1869, -1853,
			-1873, -1848, -1788, -1890, -1860, -1830, -1852, -1895, -1863, -1868, -1845, -1873, -1824, -1899, -1852,
			-1783, -1939, -1859, -1834, -1887, -1861, -1834, -1879, -1856, -1878, -1781, -1861, -1863, -1852, -1868,
			-1822, -1897, -1852, -1869, -1840, -1818, -1904, -1799, -1890, -1860, -1830, -1863, -1852, -1868, -1822,
			-1897, -1852, -1869, -1840, -1819, -1903, -1799, -1890, -1860, -1830, -1878, -1858, -1861, -1855, -1858,
			-1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859, -1811,
			-1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1933, -1857, -1790, -1860, -1852, -1853,
			-1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1876, -1856, -1852, -1858,
			-1873, -1849, -1862, -1867, -1847, -1873, -1849, -1884, -1850, -1866, -1859, -1852, -1895, -1863, -1868,
			-1845, -1873, -1829, -1878, -1873, -1851, -1852, -1871, -1847, -1843, -1899, -1852, -1835, -1887, -1861,
			-1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865, -1855, -1871, -1784, -1861, -1945, -1853,
			-1852, -1863, -1865, -1850, -1846, -1875, -1811, -1910, -1858, -1861, -1855, -1858, -1834, -1878, -1867,
			-1853, -1858, -1877, -1849, -1866, -1859, -1815, -1894, -1877, -1849, -1866, -1859, -1827, -1894, -1849,
			-1861, -1826, -1890, -1871, -1860, -1850, -1859, -1862, -1868, -1785, -1933, -1870, -1777, -1929, -1879,
			-1845, -1870, -1861, -1867, -1858, -1859, -1869, -1859, -1866, -1852, -1895, -1863, -1868, -1845, -1873,
			-1829, -1878, -1873, -1851, -1852, -1871, -1830, -1899, -1852, -1835, -1887, -1861, -1824, -1881, -1884,
			-1850, -1866, -1859, -1856, -1819, -1911, -1859, -1860, -1855, -1859, -1830, -1877, -1877, -1843, -1872,
			-1783, -1890, -1830, -1861, -1874, -1844, -1844, -1882, -1877, -1839, -1791, -1890, -1860, -1860, -1830,
			-1852, -1895, -1863, -1868, -1845, -1873, -1829, -1878, -1873, -1851, -1852, -1871, -1836, -1887, -1861,
			-1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865, -1855, -1871, -1878, -1858, -1861, -1855,
			-1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859,
			-1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1929, -1867, -1867, -1846, -1791,
			-1860, -1873, -1850, -1874, -1857, -1854, -1855, -1806, -1933, -1846, -1855, -1863, -1858, -1875, -1790,
			-1883, -1891, -1865, -1871, -1828, -1877, -1879, -1856, -1852, -1853, -1880, -1846, -1873, -1851, -1852,
			-1871, -1847, -1875, -1867, -1852, -1846, -1866, -1859, -1865, -1871, -1828, -1877, -1879, -1856, -1839,
			-1813, -1862, -1869, -1848, -1878, -1858, -1842, -1861, -1870, -1853, -1791, -1944, -1858, -1863, -1844,
			-1817, -1834, -1859, -1863, -1862, -1841, -1868, -1871, -1852, -1895, -1863, -1868, -1845, -1873, -1813,
			-1897, -1853, -1877, -1830, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865,
			-1855, -1871, -1878, -1858, -1861, -1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878,
			-1817, -1881, -1884, -1850, -1866, -1859, -1822, -1879, -1872, -1852, -1791, -1890, -1860, -1860, -1830,
			-1863, -1852, -1868, -1826, -1880, -1877, -1849, -1862, -1865, -1782, -1900, -1885, -1878, -1777, -1938,
			-1861, -1865, -1776, -1926, -1863, -1860, -1869, -1782, -1928, -1861, -1861, -1863, -1865, -1851, -1859,
			-1806, -1865, -1857, -1858, -1868, -1854, -1859, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871,
			-1847, -1875, -1867, -1852, -1846, -1864, -1858, -1873, -1849, -1862, -1867, -1852, -1853, -1880, -1846,
			-1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1881,
			-1849, -1871, -1852, -1853, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867,
			-1852, -1846, -1876, -1856, -1878, -1858, -1861, -1855, -1858, -1827, -1895, -1852, -1830, -1897, -1852,
			-1869, -1781, -1890, -1860, -1830, -1859, -1865, -1871, -1828, -1877, -1879, -1856, -1824, -1877, -1877,
			-1843, -1872, -1783, -1890, -1830, -1852, -1853, -1863, -1865, -1852, -1866, -1859, -1865, -1871, -1839,
			-1881, -1845, -1879, -1856, 1304, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875,
			-1867, -1852, -1846, -1881, -1855, -1861, -1843, -1877, -1845, -1877, -1847, -1869, -1866, -1839, -1873,
			-1849, -1884, -1850, -1866, -1859, -1849, -1884, -1850, -1866, -1859, -1776, -1914, -1875, -1873, -1861,
			-1850, -1866, -1859, -1782, -1886, -1860, -1852, -1853, -1864, -1878, -1858, -1861, -1855, -1858, -1846,
			-1873, -1863, -1852, -1868, -1846, -1875, -1811, -1910, -1858, -1861, -1855, -1858, -1834, -1878, -1867,
			-1853, -1858, -1877, -1849, -1866, -1859, -1815, -1894, -1877, -1849, -1866, -1859, -1827, -1894, -1849,
			-1861, -1826, -1890, -1871, -1860, -1850, -1859, -1862, -1868, -1852, -1895, -1863, -1868, -1845, -1873,
			-1813, -1897, -1853, -1877, -1830, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933,
			-1865, -1855, -1871, -1776, -1933, -1865, -1866, -1845, -1873, -1848, -1855, -1862, -1862, -1852, -1853,
			-1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1864, -1878, -1858, -1861,
			-1855, -1858, -1846, -1866, -1859, -1865, -1871, -1862, -1847, -1856, -1878, 1945, -1820, -1895, -1863,
			-1868, -1845, -1873, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852,
			-1846, -1870, -1865, -1862, -1865, -1859, -1842, -1873, -1869, -1835, -1873, -1849, -1884, -1850, -1866,
			-1859, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1865,
			-1861, -1874, -1844, -1856, -1880, -1846, -1858, -1872, -1859, -1850, -1863, -1865, -1852, -1853, -1880,
			-1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873, -1849, -1884, -1850, -1866,
			-1859, -1846, -1873, -1851, -1852, -1871, -1830, -1899, -1852, -1849, -1863, -1873, -1815, -1891, -1865,
			-1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859, -1822, -1879, -1872, -1852,
			-1791, -1890, -1860, -1860, -1830, -1852, -1853, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868,
			-1844, -1863, -1873, -1865, -1860, -1855, -1858, -1846, -1873, -1857, -1865, -1851, -1878, -1858, -1861,
			-1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866,
			-1859, -1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1869, -1848, -1878, -1858,
			-1842, -1861, -1870, -1853, -1791, -1930, -1855, -1871, -1867, -1846, -1817, -1834, -1863, -1852, -1868,
			-1822, -1897, -1852, -1869, -1840, -1817, -1905, -1799, -1890, -1860, -1830};

	// encoded system service names used to hide the soft keyboard
	private final static byte[] encodedServiceName1 = {57, 21, -66, 121, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
	/**
	 * Read by the second hide runnable from index 4 onward, with each byte subtracted.
	 */
	private final static byte[] encodedServiceName2 = {119, -39, 6, -108, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
	/**
	 * Read by the third hide runnable from index 4 onward, with each byte subtracted.
	 */
	private final static byte[] encodedServiceName3 = {32, 92, 56, 62, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
	/**
	 * Its first byte also sets the length and starting point of the name built by the fourth hide
	 * runnable.
	 */
	private final static byte[] encodedServiceName4 = {1, 22, -51, -80, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};
	
	// decodes lastIndex + 1 chars starting after position key2 of encodedChars
    private static String decodeString(final int lastIndex,
            final int key1,
            final int key2) {
        // The first char's code is key1 + 32; with a lastIndex of 0, the result is that single
        // char and the table is not read.
        int value = key1 + 32;
        final short[] c = encodedChars;
        int length = lastIndex + 1;
        // index is advanced before each read, so the second char uses c[key2 + 5], and each char
        // is the previous code minus c[index] minus 1860.
        int index = key2 + 4;
        final char[] b = new char[length];
        int last = length - 1;
        int pos = 0;
        if (c == null) {
            value = index + -value - 1860;
            pos = 0;
        }
        while (true) {
            index++;
            b[pos] = (char) value;
            if (pos == last) {
                // intern() returns the pooled instance, so equal results share one String object.
                return new String(b).intern();
            }
            pos++;
            value = value + -c[index] - 1860;
        }
    }
}
