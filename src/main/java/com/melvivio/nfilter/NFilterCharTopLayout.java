/*
 * Builds and restyles the on-screen area above a character keypad: a header with logo or title, a
 * description text, an edit box, and OK and cancel buttons, all looked up by resource name in the
 * given package. Work runs as handler messages. init posts message 6, which resolves every view
 * once and then sends message 7. Message 7 applies the configured colours, sizes, focus rules and
 * logo, hides the root, and then sends message 5 to the hosting activity's handler; message 8
 * shows the root again. The protected orientation methods adjust margins and button sizes for each
 * screen class and read views that only exist after message 6.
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
import android.os.Message;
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

import com.melvivio.nfilter.handle.INFilterHandler;
import com.melvivio.nfilter.handle.NFilterHandler;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

/**
 * The protected fields are configuration that must be set before init runs, because message 7
 * reads them once when it styles the views.
 */
public class NFilterCharTopLayout implements INFilterHandler
{	
	/**
	 * Lookup table read by decodeString. Each entry after the starting one is used as a step
	 * offset from 1863 rather than as a character itself. A few low entries are also read directly
	 * as string lengths elsewhere in this class.
	 */
	private final static short ENCODED_CHARS[] = {
			116, 12, 55, 7, 1855, 1856, 1868, 1864, 1877, 1847, 1859, 1866, 1868, 1855, 1856, 1867, 1868, 1856, 
			1880, 1844, 1875, 1857, 1883, 1854, 1848, 1866, 1858, 1880, 1848, 1880, 1850, 1872, 1869, 1855, 
			1856, 1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871, 1847, 1884, 1852, 1874, 1855, 1856, 
			1855, 1856, 1867, 1868, 1856, 1880, 1844, 1884, 1858, 1864, 1846, 1880, 1848, 1880, 1850, 1872, 
			1869, 1842, 1876, 1852, 1887, 1853, 1869, 1862, 1858, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 
			1876, 1852, 1887, 1853, 1869, 1862, 1868, 1858, 1874, 1877, 1846, 1885, 1841, 1864, 1873, 1856, 
			1855, 1856, 1867, 1868, 1856, 1880, 1844, 1866, 1868, 1861, 1876, 1852, 1865, 1870, 1821, 1914, 
			1862, 1863, 1858, 1862, 1833, 1880, 1880, 1846, 1875, 1786, 1893, 1833, 1866, 1855, 1871, 1825, 
			1900, 1855, 1872, 1843, 1821, 1907, 1802, 1893, 1863, 1833, 1855, 1898, 1866, 1871, 1848, 1876, 
			1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 1887, 1853, 1869, 1862, 1779, 1936, 1868, 
			1858, 1874, 1787, 1864, 1866, 1855, 1871, 1825, 1900, 1855, 1872, 1843, 1822, 1906, 1802, 1893, 
			1863, 1833, 1849, 1878, 1814, 1913, 1861, 1864, 1858, 1861, 1837, 1881, 1870, 1856, 1861, 1880, 
			1852, 1869, 1862, 1818, 1897, 1880, 1852, 1869, 1862, 1830, 1897, 1852, 1864, 1829, 1893, 1874, 
			1863, 1853, 1862, 1865, 1871, 1788, 1936, 1873, 1780, 1932, 1882, 1848, 1873, 1864, 1870, 1861, 
			1862, 1872, 1862, 1869, 1859, 1822, 1914, 1862, 1863, 1858, 1862, 1833, 1880, 1880, 1846, 1875, 
			1786, 1893, 1833, 1864, 1877, 1847, 1847, 1885, 1880, 1842, 1794, 1893, 1863, 1863, 1833, 1876, 
			1853, 1877, 1860, 1857, 1858, 1809, 1936, 1849, 1858, 1866, 1861, 1878, 1793, 1886, 1894, 1868, 
			1874, 1831, 1880, 1882, 1859, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1884, 1858, 1864, 1846, 
			1876, 1852, 1887, 1853, 1869, 1862, 1868, 1867, 1855, 1872, 1872, 1851, 1881, 1861, 1845, 1864, 
			1873, 1856, 1794, 1889, 1837, 1862, 1866, 1865, 1844, 1871, 1874, 1855, 1856, 1867, 1868, 1856, 
			1880, 1844, 1879, 1859, 1855, 1861, 1876, 1852, 1865, 1870, 1850, 1876, 1852, 1887, 1853, 1869, 
			1862, 1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 
			1887, 1853, 1869, 1862, 1779, 1936, 1868, 1858, 1874, 1866, 1855, 1871, 1829, 1883, 1880, 1852, 
			1865, 1868, 1785, 1903, 1888, 1881, 1780, 1941, 1864, 1868, 1779, 1929, 1866, 1863, 1872, 1785, 
			1931, 1864, 1864, 1866, 1868, 1854, 1862, 1809, 1868, 1860, 1861, 1871, 1857, 1862, 1881, 1861, 
			1864, 1858, 1861, 1830, 1898, 1855, 1833, 1900, 1855, 1872, 1784, 1893, 1863, 1833, 1855, 1856, 
			1867, 1868, 1856, 1880, 1844, 1869, 1862, 1868, 1874, 1831, 1880, 1882, 1859, 1851, 1931, 1864, 
			1877, 1847, 1848, 1900, 1854, 1852, 1794, 1893, 1863, 1863, 1833, 1855, 1856, 1867, 1868, 1856, 
			1880, 1844, 1867, 1861, 1876, 1852, 1865, 1870, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1876, 
			1866, 1855, 1871, 1847, 1866, 1876, 1868, 1863, 1858, 1861, 1849, 1876, 1860, 1868, 1854, 1855, 
			1856, 1867, 1868, 1856, 1880, 1844, 1879, 1859, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1867, 
			1881, 1861, 1864, 1858, 1861, 1849, 1876, 1866, 1855, 1871, 1862, 1868, 1874, 1831, 1880, 1882, 
			1859, 1827, 1880, 1880, 1846, 1875, 1786, 1893, 1833, 1855, 1856, 1876, 1866, 1855, 1871, -1301, 
			1852, 1887, 1853, 1869, 1862, 1779, 1917, 1878, 1876, 1864, 1853, 1869, 1862, 1785, 1889, 1863, 
			1855, 1856, 1867, 1881, 1861, 1864, 1858, 1861, 1849, 1876, 1866, 1855, 1871, 1855, 1856, 1867, 
			1868, 1856, 1880, 1844, 1868, 1864, 1877, 1847, 1876, 1853, 1877, 1860, 1857, 1858, 1849, 1878, 
			1814, 1913, 1861, 1864, 1858, 1861, 1837, 1881, 1870, 1856, 1861, 1880, 1852, 1869, 1862, 1818, 
			1897, 1880, 1852, 1869, 1862, 1830, 1897, 1852, 1864, 1829, 1893, 1874, 1863, 1853, 1862, 1865, 
			1871, 1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 
			1887, 1853, 1869, 1862, 1779, 1936, 1868, 1858, 1874, 1779, 1936, 1868, 1869, 1848, 1876, 1851, 
			1858, 1865, 1865, 1864, 1844, 1882, 1864, 1861, 1843, 1866, 1862, 1880, 1844, 1872, 1860, 1867, 
			1861, 1864, 1875, 1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 
			1827, 1884, 1887, 1853, 1869, 1862, -1942, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1865, 1865, 
			1880, 1852, 1876, 1850, 1874, 1868, 1823, 1898, 1866, 1871, 1848, 1876, 1855, 1856, 1867, 1868, 
			1856, 1880, 1844, 1873, 1868, 1865, 1868, 1862, 1845, 1876, 1872, 1838, 1876, 1852, 1887, 1853, 
			1869, 1862, 1866, 1868, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1868, 1864, 1877, 1847, 1859, 
			1883, 1849, 1861, 1875, 1862, 1853, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 
			1871, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871, 1847, 1873, 1867, 1851, 
			1869, 1861, 1866, 1855, 1871, 1825, 1900, 1855, 1872, 1843, 1820, 1908, 1802, 1893, 1863, 1833
		};
		
		/**
		 * Mutable static used only to compute arguments for decodeString calls. The anonymous
		 * Runnables in message 7 declare their own KEY, which hides this one inside their bodies.
		 */
		private static int KEY = 76;
		
		/**
		 * Rebuilds an interned string of stringLength + 1 characters. The first character is
		 * keyValue + 38, and each next one adds ENCODED_CHARS[k] - 1863, starting at k = 772 -
		 * keyIndex. For example, keyIndex 127 with stringLength 16 reads entries 645 through 660.
		 * A stringLength of 0 still yields one character, which is how the single-character
		 * separators used below are made.
		 */
		private static String decodeString(int stringLength, int keyIndex, int keyValue) {
			int i, j;
			char[] buf = new char[stringLength+1];
			i = keyValue + 38;
			// The table is read from 772 - keyIndex upward, so keyIndex must stay small enough
			// that every step index falls inside the array.
			keyIndex = 772 - keyIndex;
			for (j=0; true; j++) { 
				buf[j] = (char) i; 
				if (j == stringLength) 
					return new String(buf).intern(); 
				// This step is skipped on the last pass because the return comes first, so exactly
				// stringLength table entries are read.
				i = i + (int) ENCODED_CHARS[keyIndex++] - 1863; 
			}
		}
	    
	
	
	
	
	
	/**
	 * The constructor casts the Context to Activity, so passing any other Context throws
	 * ClassCastException there.
	 */
	Activity activity = null;
	private String packageName = "";
	protected EditText _editText = null;
	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;
	protected TextView _tv_desc = null;
	/**
	 * Pixel text size of the description view, captured in message 6.
	 * xlargeFullScreenOrientationPortait scales it by 1.5; for example, 30 px becomes 45 px.
	 */
	private float textSizeBase = 0.0f;
	
	
	protected ImageView _network_btn = null;
	
	protected String title = null;
	private LinearLayout keypadContainer = null;
	private RelativeLayout keypadView = null;
	private LinearLayout headerLayout = null;
	private LinearLayout innerLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout editLayout = null;
	/**
	 * Original top margin of the edit layout, captured in message 6 before any orientation method
	 * changes it. The xlarge portrait path doubles it.
	 */
	private int editViewDefaultTopMargin = 0;
	protected TextView _tv_desc_second = null;
	protected String descSecond = null;
	protected String descSecondColor = null;
	protected int descSecondSize = 0;
	/**
	 * When true, the orientation methods still toggle visibility and orientation but return before
	 * touching any margins or sizes.
	 */
	protected boolean isCustomDisplay = false;
	protected String descColor = null;
	protected String bgColor = null;
	protected String bgKeyPadColor = null;
	protected String customLogoInfo = null;
	protected boolean isCustomLogoLayout = false;
	/**
	 * Swaps the left and right margins given to the OK and cancel buttons in every orientation
	 * method that sets them.
	 */
	protected boolean isOkCancelChange = false;
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;
	protected int descSize 	= 0;
	protected int descType 	= 0;
	protected int editViewSize = 0;
	protected int editViewHeight = 0;	
	protected int gravity 	= Gravity.LEFT;
	protected boolean focusable = false;
	/**
	 * Tag of the keypad view, read as a String (the cast fails on any other tag type). The
	 * small-screen methods compare it with a decoded name to choose extra margins.
	 */
	private String keypadTag = "";
	protected Handler handler = null;
	/**
	 * Button size spec in the form width, separator, height, with both numbers in dp. An empty
	 * part leaves that dimension as it is. When the field is null or empty, the orientation
	 * methods fill in a default before applying it.
	 */
	protected String okButtonParam = null;
	protected String cancelButtonParam = null;
	/**
	 * Edit box spec of three separator-joined dp numbers: width, height and bottom margin. When it
	 * is set, it replaces the height logic in applyEditTextLayout.
	 */
	protected String editTextParam = null;
	private int extraOffset = 0;
	/**
	 * Screen height minus the resource dimension read in the constructor, for example 1920 - 63 =
	 * 1857.
	 */
	private int usableHeight = 0;
	private int densityDpi = 0;
	/**
	 * Resource id of the keypad parent, resolved in message 6. The half-screen runnable makes it
	 * visible, and it also serves as the keypad background layout.
	 */
	protected int keypadParentId = 0;
	/**
	 * Only applied on xlarge screens, and only when greater than zero, where it becomes the root
	 * width in message 7.
	 */
	protected int customKeypadWidth = 0;
	protected int customKeypadLeftMargin = 0;
	protected int customKeypadRightMargin = 0;
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;
	private boolean isXlargeScreen = false;
	private LinearLayout bgKeypadLayout = null;
	private RelativeLayout rootLayout;
	private ImageView bgImage = null;
	private ImageView customLogoImage = null;
	private LinearLayout customLogoBgLayout = null;
	private LinearLayout customLogoLayout = null;
	private ImageView dynamicLogoImage = null;
	private TextView titleView = null;

	/**
	 * Reads display metrics once: densityDpi, the default display height, and whether the screen
	 * is in the xlarge size class. These values stay fixed for the life of the object.
	 */
	public NFilterCharTopLayout(Context context, String packageName)
	{
		this.activity		= (Activity) context;
		this.packageName	= packageName;
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.densityDpi 		= metrics.densityDpi;
		int screenHeight		= activity.getWindowManager().getDefaultDisplay().getHeight();
		
		int statusbar_height = 0;
		// The dimension lookup is skipped on medium-density (160 dpi) screens, so statusbar_height
		// stays 0 and usableHeight equals the full screen height.
		if(densityDpi != DisplayMetrics.DENSITY_MEDIUM)
		{
			
			int TITLE_BAR_HEIGHT	= activity.getResources().getIdentifier(decodeString(16, 127, 77), decodeString(KEY & 0x17, (KEY & 0x17) | 0x1d8, 62), decodeString(ENCODED_CHARS[3]-1, 202, 59));
			// getIdentifier returns 0 when no such resource exists, so the height is only read for
			// a real id.
			if ( TITLE_BAR_HEIGHT > 0 )
				statusbar_height = activity.getResources().getDimensionPixelSize(TITLE_BAR_HEIGHT);
		}
		
		this.usableHeight		= screenHeight - statusbar_height;
		
		// Masks screenLayout down to its size bits; only the xlarge value sets the flag, so large
		// or normal screens take the non-xlarge paths.
		isXlargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE;
		// The handler is built around this object, which implements INFilterHandler; the
		// handleMessage switch below holds the cases for the numbers it sends.
		handler = new NFilterHandler(this);
	}

	/**
	 * Only queues message 6 and returns, so views are resolved on a later pass through the
	 * handler. Callers must not use the view fields until that message has run.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void init()
	{
		handler.sendEmptyMessage(6);
	}

	/**
	 * Portrait layout for normal screens: shows the header, stacks the inner layout vertically,
	 * and centres the second description. For example, with screenWidth 1080, the edit layout top
	 * margin becomes 216 and 900 is passed to applyEditTextLayout as its width argument.
	 */
	protected void normalOrientationPortait(int screenWidth)
	{
		
		headerLayout.setVisibility(View.VISIBLE);
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.VISIBLE);
			_tv_desc_second.setGravity(Gravity.CENTER);
		}
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Returns only after the visibility and orientation changes, so custom displays still
		// switch between portrait and landscape arrangements.
		if(isCustomDisplay)
			return;

		setLogoTopMargin(screenWidth / 5);
		// With no editTextParam and editViewHeight 0, applyEditTextLayout uses this width value as
		// the edit box height.
		applyEditTextLayout(_editText, (int)(screenWidth / 1.2), 15, 40, 40);
		
		// OK gets 80 on its right and cancel 80 on its left, so the two sit 10 px apart with wide
		// outer gaps; the swap mirrors this.
		if ( isOkCancelChange ) {
			applyOkButtonLayout(5, 80);
			applyCancelButtonLayout(80, 5);
		}
		else {
			applyOkButtonLayout(80, 5);
			applyCancelButtonLayout(5, 80);
		}
		
		// Fills in button specs only when they are still empty. Those defaults are read the next
		// time the apply methods run, because the apply calls above have already used the old
		// values.
		initDefaultButtonParams(screenWidth);
	}

	/**
	 * Landscape for normal screens: hides the header and second description and lines the inner
	 * layout up horizontally and centred.
	 */
	protected void normalOrientationLandscape()
	{
		headerLayout.setVisibility(View.GONE);
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// Only visibility and orientation change when the display is custom; the fixed pixel
		// margins below are skipped.
		if(isCustomDisplay)
			return;

		
		LinearLayout.LayoutParams innerLayoutParams = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
		innerLayoutParams.topMargin = 15;
		innerLayout.setLayoutParams(innerLayoutParams);

		LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) _editText.getLayoutParams();
		editTextLayoutParams.leftMargin		= 10;
		editTextLayoutParams.rightMargin	= 0;
		editTextLayoutParams.topMargin		= 0;
		_editText.setLayoutParams(editTextLayoutParams);

		LinearLayout.LayoutParams okBtnLayoutParams = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
		okBtnLayoutParams.leftMargin = 5;
		okBtnLayoutParams.rightMargin = 5;
		
		// From here on, the cancel button holds the same LayoutParams object as the OK button, so
		// a later change to either button's params changes both.
		_ok_btn.setLayoutParams(okBtnLayoutParams);
		_cancel_btn.setLayoutParams(okBtnLayoutParams); 

		LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
		editLayoutParams.topMargin		= 0;
		editLayout.setLayoutParams(editLayoutParams);
	}

	/**
	 * Small-screen portrait hides the logo and second description. The edit box and edit layout
	 * only get adjusted when the keypad tag matches the decoded name.
	 */
	protected void smallOrientationPortait(int screenWidth)
	{

		
		logoLayout.setVisibility(View.GONE);
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		
		// The early return also skips the default button specs, so custom displays keep whatever
		// specs were given.
		if(isCustomDisplay)
			return;

		if ( isOkCancelChange ) {
			applyOkButtonLayout(5, 40);
			applyCancelButtonLayout(40, 5);
		}
		else {
			applyOkButtonLayout(40, 5);
			applyCancelButtonLayout(5, 40);
		}
		
		initDefaultButtonParams(screenWidth);
			
		// The top margins set here are overwritten straight after: setLogoTopMargin replaces the
		// edit layout's top margin with screenWidth / 5, and applyEditTextLayout replaces the edit
		// box's top margin with 15.
		if(keypadTag.equals(decodeString(ENCODED_CHARS[3]-1, 548, 60))) {
			LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) _editText.getLayoutParams();
			editTextLayoutParams.topMargin = 5;
			_editText.setLayoutParams(editTextLayoutParams);

			LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams)editLayout.getLayoutParams();
			editLayoutParams.topMargin	= 5;
			editLayout.setLayoutParams(editLayoutParams);

			
			setLogoTopMargin(screenWidth / 5);
			applyEditTextLayout(_editText, (int)(screenWidth / 1.2), 15, 40, 40);
		}

	}

	/**
	 * Small-screen landscape only hides the second description. When the keypad tag matches, it
	 * tightens the inner layout's top margin to 2 px.
	 */
	protected void smallOrientationLandscape()
	{
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		
		if(isCustomDisplay)
			return;
		
		if(keypadTag.equals(decodeString(ENCODED_CHARS[3]-1, 548, 60))) {
			LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
			innerParams.topMargin = 2;
			innerLayout.setLayoutParams(innerParams);
		}
	}

	/**
	 * Full-screen landscape on xlarge screens: fixes the logo height at 65 px unless a custom logo
	 * layout is used, then widens the side margins of the edit box and buttons.
	 */
	protected void xlargeFullScreenOrientationLandscape(int screenWidth)
	{
		
		if(isCustomDisplay)
			return;

		
		if (isCustomLogoLayout == false) {
			LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
			logoLayoutParams.height = 65;
			logoLayout.setLayoutParams(logoLayoutParams);
		}

		// Top is passed as -1 so the edit box keeps its current top margin; 0.7 of the width feeds
		// the height rule in applyEditTextLayout, for example 1280 becomes 896.
		applyEditTextLayout(_editText, (int)(screenWidth * 0.7), -1, 200, 200);

		LinearLayout.LayoutParams descTextLayoutParams = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
		descTextLayoutParams.topMargin		= 25;
		descTextLayoutParams.bottomMargin	= 25;
		_tv_desc.setLayoutParams(descTextLayoutParams);

		
		if ( isOkCancelChange ) {
			applyOkButtonLayout(10, 300);
			applyCancelButtonLayout(300, 10);
		}
		else {
			applyOkButtonLayout(300, 10);
			applyCancelButtonLayout(10, 300);
		}
	}

	/**
	 * Full-screen portrait on xlarge screens. It follows the landscape version with smaller side
	 * margins, and on non-medium densities it also enlarges the description and derives button
	 * specs from the buttons' measured sizes.
	 */
	protected void xlargeFullScreenOrientationPortait(int screenWidth)
	{
		
		if(isCustomDisplay)
			return;

		
		if (isCustomLogoLayout == false) {
			LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
			logoLayoutParams.height = 65;
			logoLayout.setLayoutParams(logoLayoutParams);
		}

		applyEditTextLayout(_editText, (int)(screenWidth * 0.5), -1, 100, 100);
		LinearLayout.LayoutParams descTextLayoutParams = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
		descTextLayoutParams.topMargin		= 50;
		descTextLayoutParams.bottomMargin	= 50;
		_tv_desc.setLayoutParams(descTextLayoutParams);
		

		// Medium-density screens skip the text scaling, the doubled edit layout margin and the
		// measured button specs.
		if(densityDpi != DisplayMetrics.DENSITY_MEDIUM)
		{
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSizeBase * 1.5));	

			
			setLogoTopMargin(editViewDefaultTopMargin*2);
			// measure(0, 0) uses UNSPECIFIED specs, so the measured size is the button's natural
			// size, independent of any parent.
			_ok_btn.measure(0, 0);
			_cancel_btn.measure(0, 0);
			
			// The spec is measured width, separator, half the measured height. For a 200 by 120
			// button that gives 200 and 60, which applyOkButtonLayout then treats as dp.
			if(okButtonParam == null || okButtonParam.equals(""))
				okButtonParam = String.valueOf(_ok_btn.getMeasuredWidth()) + decodeString(0, 674, 0) + String.valueOf(_ok_btn.getMeasuredHeight()/2);

			if(cancelButtonParam == null || cancelButtonParam.equals(""))
				cancelButtonParam = String.valueOf(_cancel_btn.getMeasuredWidth()) + decodeString(0, 674, 0) + String.valueOf(_cancel_btn.getMeasuredHeight()/2);

			
		}

		
		if ( isOkCancelChange ) {
			applyOkButtonLayout(10, 100);
			applyCancelButtonLayout(100, 10);
		}
		else {
			applyOkButtonLayout(100, 10);
			applyCancelButtonLayout(10, 100);
		}
	}

	/**
	 * Half-screen keypad on xlarge screens: hides the second description and the view found by the
	 * decoded id, clears the root background, and, unless the display is custom, sets edit margins
	 * and button sizes and then moves the keypad container down after layout.
	 */
	protected void xlargeHalfScreenOrientation(String orientation, int screenHeight, final int keypadHeightMax)
	{
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		
		ImageView upButton = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(9, 674, KEY-4), decodeString(1, 698, 67), packageName));
		upButton.setVisibility(View.GONE);
		
		
		int margin = 0;
		// Only the root is made transparent here; message 7 had painted bgColor onto the root.
		if ( bgColor != null )
			rootLayout.setBackgroundColor(0x00000000);
		
		
		if(isCustomDisplay == false) {
			
			margin = 10;

			@SuppressWarnings("unused")
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) _editText.getLayoutParams();
			editTextLayoutParams.topMargin		= margin;
			// The bottom margin doubles to 20 px only when orientation equals the decoded name;
			// otherwise it matches the 10 px top margin.
			editTextLayoutParams.bottomMargin 	= orientation.equals(decodeString(ENCODED_CHARS[3]-1, KEY | 0x181, KEY-2)) ? (margin * 2) : margin;
			editTextLayoutParams.weight 		= 1;
			_editText.setLayoutParams(editTextLayoutParams);

			LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
			editLayoutParams.topMargin		= margin;
			editLayoutParams.bottomMargin	= orientation.equals(decodeString(ENCODED_CHARS[3]-1, KEY | 0x181, KEY-2)) ? (margin * 2) : margin;
			editLayoutParams.weight 		= 2;
			editLayout.setLayoutParams(editLayoutParams);

			// The edit box's natural height is measured here so the default button specs can use
			// it as their height part.
			_editText.measure(0, 0);

			// The default spec has an empty width part, so only the height changes: the full
			// measured edit height on medium density, and half of it otherwise.
			if(okButtonParam == null || okButtonParam.equals("")) {
				okButtonParam = decodeString(0, 674, 0);
				okButtonParam += densityDpi == DisplayMetrics.DENSITY_MEDIUM ? _editText.getMeasuredHeight() : _editText.getMeasuredHeight()/2;
			}
			if(cancelButtonParam == null || cancelButtonParam.equals("")) {
				cancelButtonParam = decodeString(0, 674, 0);
				cancelButtonParam += densityDpi == DisplayMetrics.DENSITY_MEDIUM ? _editText.getMeasuredHeight() : _editText.getMeasuredHeight()/2;
			}

			applyOkButtonLayout(10, 10);
			applyCancelButtonLayout(10, 10);
			
			// Posted so the container height is read later on the UI thread, instead of during
			// this call, when the container may not yet be laid out.
			keypadContainer.post(new Runnable()
			{
                @SuppressWarnings("deprecation")
                public void run()
                {
					keypadContainer.postInvalidate();
					rootLayout.postInvalidate();

					
					RelativeLayout.LayoutParams containerLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						
					// Positions the container so its bottom meets keypadHeightMax minus the status
					// bar; for example 1200 - 50 - 400 puts its top at 750.
					containerLayoutParam.topMargin = keypadHeightMax - NFilterUtils.getStatusBarHeight(activity) - keypadContainer.getHeight();

					keypadContainer.setLayoutParams(containerLayoutParam);

					keypadContainer.setVisibility(View.VISIBLE);
					activity.findViewById(keypadParentId).setVisibility(View.VISIBLE);
				}
			});
		}
		
		// These run whether or not the display is custom: horizontal white inner row, header
		// background from a drawable resource, and a hidden logo.
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setBackgroundColor(Color.WHITE);
		innerLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		headerLayout.setBackgroundResource(activity.getResources().getIdentifier(decodeString(9, 768, KEY-4), decodeString(ENCODED_CHARS[3], 681, 62), packageName));
		logoLayout.setVisibility(View.GONE);
	}

	/**
	 * Sets OK button margins and, when okButtonParam is present, its width and height in pixels
	 * from the dp parts of the spec. Empty parts leave that dimension unchanged.
	 */
	private void applyOkButtonLayout(int left, int right) {
		LinearLayout.LayoutParams okBtnLayoutParams = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
		okBtnLayoutParams.leftMargin 	= left;
		okBtnLayoutParams.rightMargin 	= right;
		
		if ( okButtonParam != null ) {
			NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(15, 542, KEY-3) + okButtonParam);
			// String.split keeps a leading empty part, so a default spec that starts with the
			// separator gives params[0] as "" and leaves the width untouched. Integer.parseInt
			// throws NumberFormatException on a non-numeric part.
			String params [] = okButtonParam.split(decodeString(0, 674, 0));
			if ( params [0] != null && !params[0].equals("") )
				okBtnLayoutParams.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[0]), activity.getApplicationContext());
			if ( params [1] != null && !params[1].equals("") )
				okBtnLayoutParams.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[1]),activity.getApplicationContext());
		}
		
		_ok_btn.setLayoutParams(okBtnLayoutParams);
	}
	
	/**
	 * Same rules as applyOkButtonLayout, applied to the cancel button with cancelButtonParam.
	 */
	private void applyCancelButtonLayout(int left, int right) {
		LinearLayout.LayoutParams cancelBtnLayoutParams = (LinearLayout.LayoutParams) _cancel_btn.getLayoutParams();
		cancelBtnLayoutParams.leftMargin 	= left;
		cancelBtnLayoutParams.rightMargin 	= right;
		
		if ( cancelButtonParam != null ) {
			NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(KEY >>> 2, 665, 61) + cancelButtonParam);
			String params [] = cancelButtonParam.split(decodeString(0, 674, 0));
			if ( params [0] != null && !params[0].equals("") )
				cancelBtnLayoutParams.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[0]), activity.getApplicationContext());
			if ( params [1] != null && !params[1].equals("") )
				cancelBtnLayoutParams.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[1]), activity.getApplicationContext());
		}
		
		_cancel_btn.setLayoutParams(cancelBtnLayoutParams);
	}

	/**
	 * Edit box sizing. A margin argument of -1 keeps the existing margin. If editTextParam is set,
	 * its width, height and bottom margin (in dp) are used. Otherwise editViewHeight, when
	 * nonzero, sets the height directly. Failing both, the height is set to the width argument.
	 */
	private void applyEditTextLayout(EditText editText, int width, int top, int left, int right) {
		LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
		editTextLayoutParams.topMargin = top == -1 ? editTextLayoutParams.topMargin : top;
		editTextLayoutParams.leftMargin = left == -1 ? editTextLayoutParams.leftMargin: left;
		editTextLayoutParams.rightMargin = right== -1 ? editTextLayoutParams.rightMargin: right;
		
		// The spec must hold three separator-joined numbers; all three parts are parsed as
		// integers and converted from dp to pixels.
		if ( editTextParam != null ) {
			NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(15, 264, 63) + editTextParam);
			
			String params [] = editTextParam.split(decodeString(0, 674, 0));
			
			if ( params[0] != null )
				editTextLayoutParams.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[0]), activity.getApplicationContext());
			if ( params[1] != null )
				editTextLayoutParams.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[1]), activity.getApplicationContext());
			if ( params[2] != null )
				editTextLayoutParams.bottomMargin	= (int)NFilterUtils.convertDpToPixel(Integer.parseInt(params[2]), activity.getApplicationContext());
		}
		else {
			if ( editViewHeight != 0 ) {
				editTextLayoutParams.height = editViewHeight;
			}
			else {
				// A width of -1 keeps the current height, since the height is assigned from width
				// on the next line.
				if ( width == -1 ) {
					width = editTextLayoutParams.height;
				}
				editTextLayoutParams.height	= width;
			}
		}
		
		editText.setLayoutParams(editTextLayoutParams);
	}
	
	/**
	 * Despite the name, this sets the top margin of the edit layout; -1 keeps the current margin.
	 */
	private void setLogoTopMargin(int margin) {
		LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
		editLayoutParams.topMargin		= margin == -1 ? editLayoutParams.topMargin : margin;
		editLayout.setLayoutParams(editLayoutParams);
	}
	
	/**
	 * Default specs are the separator followed by the screen width / 1.2 converted to dp. The
	 * width part is therefore empty, and only the height is set when applied; 1080 px gives 900 px
	 * before conversion.
	 */
	private void initDefaultButtonParams(int screenWidth) {
		if(okButtonParam == null || okButtonParam.equals(""))
			okButtonParam = decodeString(0, 674, 0) + String.valueOf((int)NFilterUtils.convertPixelsToDp((int) (screenWidth / 1.2), activity.getApplicationContext()));
		if(cancelButtonParam == null || cancelButtonParam.equals(""))
			cancelButtonParam = decodeString(0, 674, 0) + String.valueOf((int)NFilterUtils.convertPixelsToDp((int) (screenWidth / 1.2), activity.getApplicationContext()));
	}

	/**
	 * Message 6 resolves the views, message 7 styles them and reports to the activity, and message
	 * 8 reveals the root; any other message number is ignored.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 6:
				
				try {
					// headerLayout doubles as the "already resolved" flag, so a repeated message 6
					// does nothing and does not send message 7 again.
					if(headerLayout == null) {
						rootLayout = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(ENCODED_CHARS[1]+1, 697, KEY-4), decodeString(1, 698, 67), packageName));
						keypadParentId = activity.getResources().getIdentifier(decodeString(20, 759, KEY-4), decodeString(1, 698, 67), packageName);
						if ( bgColor != null && !bgColor.equals("") ) {
							bgImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(decodeString(9, 674, KEY-4), decodeString(1, 698, 67), packageName));
						}
						if ( bgKeyPadColor != null && !bgKeyPadColor.equals("") )
							bgKeypadLayout = (LinearLayout)activity.findViewById(keypadParentId);
 						keypadView = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(15, 91, KEY-4), decodeString(1, 698, 67), packageName));
						// fixNull is applied to the tag; message 7 reads the tag again in the same
						// way.
						keypadTag = StringMisc.fixNull((String) keypadView.getTag());
						keypadContainer = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(24, 722, KEY-4), decodeString(1, 698, 67), packageName));
						headerLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(17, KEY | 0x1a1, (KEY | 0x1a1) & 0x5a), decodeString(1, 698, 67), packageName));
						innerLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(22, 70, KEY-4), decodeString(1, 698, 67), packageName));
						editLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(22, 455, KEY-4), decodeString(1, 698, 67), packageName));
						LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams)editLayout.getLayoutParams();
						// Saved before any orientation method changes the edit layout's margins.
						editViewDefaultTopMargin = editLayoutParams.topMargin;
						_tv_desc = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(ENCODED_CHARS[1]-1, 213, KEY-4), decodeString(1, 698, 67), packageName));
						// getTextSize returns pixels, which matches the COMPLEX_UNIT_PX size set
						// later from this base.
						textSizeBase = _tv_desc.getTextSize();
						if ( descSecond != null && !descSecond.equals("") ) {
							_tv_desc_second = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(18, 46, KEY-4), decodeString(1, 698, 67), packageName));
						}
						_editText = (EditText)activity.findViewById(activity.getResources().getIdentifier(decodeString(15, 356, KEY-4), decodeString(1, 698, 67), packageName));
						logoLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(ENCODED_CHARS[1]-1, 28, KEY-4), decodeString(1, 698, 67), packageName));
						if ( customLogoInfo != null && !customLogoInfo.equals("") ) {
							// customLogoInfo holds up to five fields: image name, margin,
							// background colour, OK image and cancel image. Each field is read only
							// when split has kept it.
							String [] logoParams = customLogoInfo.split(decodeString(0, 665, ENCODED_CHARS[3]-1));

							// logoParams[0] names a drawable in the package; getIdentifier returns
							// 0 for an unknown name.
							customLogoImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(decodeString(17, 17, KEY-4), decodeString(1, 698, 67), packageName));
							customLogoImage.setImageResource(activity.getResources().getIdentifier(logoParams[0], decodeString(ENCODED_CHARS[3], 681, 62), packageName));
							// The logo background layout is only resolved when a colour field is
							// present, which is the same condition under which message 7 uses it.
							if(logoParams.length > 2 && !logoParams[2].equals("")) {
								customLogoBgLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(23, 314, KEY-4), decodeString(1, 698, 67), packageName));
							}
						} else {
							if (isCustomLogoLayout) {
								customLogoLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(18, 282, KEY-4), decodeString(1, 698, 67), packageName));
								if (isDynamicCustomLogoLayout) {
									dynamicLogoImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(decodeString(ENCODED_CHARS[1]+1, 226, KEY-4), decodeString(1, 698, 67), packageName));	
								}
							}
						}
						if ( title != null && !title.equals("")) {
							titleView = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(17, 739, KEY-4), decodeString(1, 698, 67), packageName));
						}
						_ok_btn = (ImageButton)activity.findViewById(activity.getResources().getIdentifier(decodeString(9, 291, KEY-4), decodeString(1, 698, 67), packageName));
						_cancel_btn = (ImageButton)activity.findViewById(activity.getResources().getIdentifier(decodeString(ENCODED_CHARS[1]+1, 327, KEY-4), decodeString(1, 698, 67), packageName));
						// Styling is deferred to message 7 so it runs after every view field has
						// been assigned. Any exception before this line skips message 7
						// altogether.
						handler.sendEmptyMessage(7);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(3, 684, 67));
					// The root is hidden while styling and only shown again by message 8.
					rootLayout.setVisibility(View.INVISIBLE);
					
					
					// bgImage is only resolved when bgColor is non-empty. Color.parseColor throws
					// on an unrecognised colour, which lands in the outer catch, returns early,
					// and skips message 5.
					if ( bgImage != null  ) {
						bgImage.setVisibility(View.GONE);
						rootLayout.setBackgroundColor(Color.parseColor(bgColor));
					}
					if ( bgKeypadLayout != null ) {
						bgKeypadLayout.setBackgroundColor(Color.parseColor(bgKeyPadColor));
					}

					keypadTag = StringMisc.fixNull((String) keypadView.getTag());
					NFilterLOG.i(decodeString(24, 433, 40), decodeString(16, 242, KEY-6) + keypadTag);

					// Replaces the root's params with FrameLayout params of the custom width and
					// full parent height, placed by customKeypadGravity and the custom margins.
					if(customKeypadWidth > 0 && isXlargeScreen)
					{
						FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(customKeypadWidth, FrameLayout.LayoutParams.FILL_PARENT);
						rootLayoutParams.gravity = customKeypadGravity;
						
						rootLayoutParams.leftMargin = customKeypadLeftMargin;
						rootLayoutParams.rightMargin = customKeypadRightMargin;

						rootLayout.setLayoutParams(rootLayoutParams);
					}

					if(descColor != null && !descColor.equals(""))
						_tv_desc.setTextColor(Color.parseColor(descColor));
					
					// descType is passed to setTextSize as its unit, so it must be a TypedValue
					// unit constant such as COMPLEX_UNIT_PX.
					if(this.descSize != 0) {
						NFilterLOG.i(decodeString(26, 632, 40), decodeString(ENCODED_CHARS[1], ENCODED_CHARS[1] | 0x203, 62) + this.descSize + decodeString(14, 341, ENCODED_CHARS[3]-1) + this.descType);
						_tv_desc.setTextSize(this.descType, this.descSize);
					}
					if ( _tv_desc_second != null ) {
						_tv_desc_second.setText(descSecond);
						_tv_desc_second.setVisibility(View.VISIBLE);
						
						if ( descSecondColor != null && descSecondColor.equals("") == false ) {
							_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
						}
						
						if ( descSecondSize != 0 ) {
							_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
						}
					}
					// Without focus and with TYPE_NULL input, the edit box neither takes focus nor
					// requests a system keyboard.
					if(!focusable) {
						_editText.setFocusable(false);
						_editText.setInputType(InputType.TYPE_NULL);
					}
					else {
						NFilterLOG.i(decodeString(24, 433, 40), decodeString(ENCODED_CHARS[1]-1, 472, 64) + focusable);
						_editText.setCursorVisible(true);
						_editText.setFocusable(true);
						_editText.requestFocus();
						_editText.setClickable(false);
						

						// Queued at the front so it runs before other pending messages. The soft
						// keyboard that requestFocus may raise is hidden right away.
						handler.postAtFrontOfQueue(new Runnable() {
							private final byte[] ENCODED_BYTES = new byte[] { 86, 119, 109, 70, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8 };
							private static final int KEY = 126;

							public void run() {
								// Rebuild the encoded string
								byte[] decoded = new byte[12];
								// Rebuilds a 12-byte service name. The first byte is 105, and each
								// next byte subtracts ENCODED_BYTES[4..14] and a further 3. The
								// result is passed to getSystemService and cast to
								// InputMethodManager.
								int value = 105;
								int index = 4;
								for (int j = 0; true; j++) {
									decoded[j] = (byte) value;
									if (j == 11)
										break;
									value = value - ENCODED_BYTES[index++] - 3;
								}
								((InputMethodManager)activity.getSystemService(new String(decoded, 0).intern())).hideSoftInputFromWindow(_editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});

						// Each touch queues another keyboard hide. Returning false leaves the
						// event to the edit box's own handling, so the cursor still moves.
						_editText.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(final View v, MotionEvent event) {
								handler.postAtFrontOfQueue(new Runnable() {
									private final byte[] ENCODED_BYTES = new byte[] { 77, -29, 115, 64, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8 };
									private static final int KEY = 33;

									public void run() {
										// Rebuild the encoded string
										byte[] decoded = new byte[12];
										int value = 105;
										int index = 4;
										for (int j = 0; true; j++) {
											decoded[j] = (byte) value;
											if (j == 11)
												break;
											// This table holds the negatives of the one above, so
											// adding here builds the same bytes as subtracting
											// there.
											value = value + ENCODED_BYTES[index++] - 3;
										}
										((InputMethodManager)activity.getSystemService(new String(decoded, 0).intern())).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
									}
								});
								
								return false;
							}
						});
						
						// Looks up a class by its decoded name and scans its public methods for a
						// decoded method name. The last match is kept, and the callback is
						// installed only if one was found.
						try {
							Method localMethod = null;
					        Method[] arrayOfMethod = Class.forName(decodeString(22, 515, KEY-17)).getMethods();

					        int i = arrayOfMethod.length;
					        for (int j = 0;j < i; j++) {
					        	Method method = arrayOfMethod[j];
					            if (method.getName().equals(decodeString(35, 196, KEY+1))) {
					            	NFilterLOG.i(decodeString(34, 161, 40), decodeString(ENCODED_CHARS[3]-1, 378, KEY-15));
					                localMethod = method;
					            }
					        }
					        
					        if ( localMethod != null ) {
					        	NFilterLOG.i(decodeString(24, 433, 40), decodeString(44, 592, KEY+1));
					        	// Returning false from onCreateActionMode cancels the action mode,
					        	// so text selection on the edit box shows no action bar.
					        	_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
									public boolean onCreateActionMode(ActionMode actionMode, Menu menu) { 
										return false; 
									}
									
									public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
										return false; 
									}
									
									public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
										return false; 
									}
									
									public void onDestroyActionMode(ActionMode actionMode) {}
	
								});
					        }
					        else {
					        	Log.w(decodeString(24, 433, 40), decodeString(44, 592, KEY+1));
					        }
						}
						catch (ClassNotFoundException localClassNotFoundException) {}
					}
					// LEFT is the default, so only other gravities are applied; editViewSize is
					// passed to setTextSize, which treats it as scaled pixels.
					if(this.gravity != Gravity.LEFT)
						_editText.setGravity(this.gravity);
					if(this.editViewSize != 0)
						_editText.setTextSize(this.editViewSize);

					_editText.invalidate();

					String[] logoParams = null;
					
					// A custom logo spec takes priority; the custom logo layout branch below is
					// only reached when customLogoInfo is empty.
					if ( customLogoInfo != null && !customLogoInfo.equals("") )
					{
						NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(16, 372, 61) + customLogoInfo);
						logoParams = customLogoInfo.split(decodeString(0, 665, ENCODED_CHARS[3]-1));
						NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(14, 0, KEY-6) + logoParams[0]);
						customLogoImage.setVisibility(View.VISIBLE);
						// Clearing the logo layout's background resource lets the custom image and
						// optional colour show instead.
						logoLayout.setBackgroundResource(0);									
						customLogoImage.setImageResource(activity.getResources().getIdentifier(logoParams[0], decodeString(ENCODED_CHARS[3], 681, 62), packageName));

						// split drops trailing empty fields, so fields 2, 3 and 4 are read only
						// when split has kept them.
						if(logoParams.length > 1) {	
							NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(14, 646, KEY-6) + logoParams[1]);
							NFilterLOG.i(decodeString(KEY >>> 2, KEY | 0x23, (KEY | 0x23) & 0xb8), decodeString(14, 606, KEY-6) + (logoParams.length > 2 ? logoParams[2] : ""));
							LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams)logoLayout.getLayoutParams();
							try
							{
								// Field 1 sets the top and bottom margins to the same pixel value.
								// A non-numeric value is logged and leaves the margins unchanged.
								logoLayoutParams.bottomMargin = logoLayoutParams.topMargin = Integer.parseInt(logoParams[1]);
							} catch(NumberFormatException e) {
								Log.e(decodeString(ENCODED_CHARS[3]-1, KEY, KEY-4), decodeString(31, 409, KEY-6));
							}
							logoLayout.setLayoutParams(logoLayoutParams);

							if(logoParams.length > 2 && !logoParams[2].equals("")) {
								customLogoBgLayout.setVisibility(View.VISIBLE);
								customLogoBgLayout.setBackgroundColor(Color.parseColor(logoParams[2]));
							}
						}
					}
					else  {
						// The dynamic logo uses nfLogo when it is set, and otherwise a drawable
						// found by the decoded name; any failure is ignored. The default logo
						// layout is then hidden in favour of the custom one.
						if ( isCustomLogoLayout ) {
							if ( isDynamicCustomLogoLayout ) {

								try {
									if ( nfLogo != null ) {
										dynamicLogoImage.setImageBitmap(nfLogo);
									}
									else {
										dynamicLogoImage.setBackgroundResource(activity.getResources().getIdentifier(decodeString(ENCODED_CHARS[3]-1, 249, KEY-4), decodeString(ENCODED_CHARS[3], 681, 62), packageName));
									}
								}
								catch (Exception ex) {}
					
							}
							customLogoLayout.setVisibility(View.VISIBLE);
							logoLayout.setVisibility(View.GONE);
						}
					}

					// titleView is only resolved when a title is present, which is the same
					// condition checked here.
					if ( title != null && !title.equals("") )
					{
						titleView.setVisibility(View.VISIBLE);
						titleView.setText(title);
						logoLayout.setGravity(Gravity.CENTER);
					}

					// Content descriptions are set on both buttons before their optional custom
					// images.
					_ok_btn.setContentDescription(decodeString(1, KEY | 0x10, 54831));

					// Field 3 names the OK image. Its background uses the same name plus a
					// three-character suffix, and each lookup fails silently on its own.
					if ( logoParams != null && logoParams.length > 3 && !logoParams[3].equals("") ) {
						try {
							_ok_btn.setImageResource(activity.getResources().getIdentifier(logoParams[3], decodeString(ENCODED_CHARS[3], 681, 62), packageName));
						}
						catch(Exception e) {}

						try {
							_ok_btn.setBackgroundResource(activity.getResources().getIdentifier(logoParams[3] + decodeString(2, 48, 57), decodeString(ENCODED_CHARS[3], 681, 62), packageName));
						}
						catch(Exception e) {}
					}

					_cancel_btn.setContentDescription(decodeString(1, 243, 52674));

					// Field 4 does the same for the cancel button, using the same suffix.
					if ( logoParams != null && logoParams.length > 4 && !logoParams[4].equals("") ) {
						try {
							_cancel_btn.setImageResource(activity.getResources().getIdentifier(logoParams[4], decodeString(ENCODED_CHARS[3], 681, 62), packageName));
						}
						catch(Exception e) {}

						try {
							_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(logoParams[4] + decodeString(2, 48, 57), decodeString(ENCODED_CHARS[3], 681, 62), packageName));
						}
						catch(Exception e) {}
					}
				} catch(Exception e) {
					// Returning here skips message 5, so the activity is not told that styling
					// finished.
					e.printStackTrace();
					return;
				}
				
				// Signals the activity after styling. The cast throws if the activity is not an
				// NFilterChar, and that case is only printed.
				try {
					((NFilterChar)activity).handler.sendEmptyMessage(5);
				} catch(Exception e) {
					e.printStackTrace();
				}

				break;
			// Pairs with the INVISIBLE set in message 7; it fails quietly if message 6 never
			// resolved rootLayout.
			case 8:
				try {
					rootLayout.setVisibility(View.VISIBLE);
				} catch(Exception e) {
					e.printStackTrace();
				}

				break;
		}
	}
}
