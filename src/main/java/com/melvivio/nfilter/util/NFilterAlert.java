/*
 * Builds two dialogs from a map of display strings and resource IDs whose keys come from
 * decodeString. defaultCreate shows an info dialog whose negative button finishes the hosting
 * Activity. wifiCreate shows a toggle preloaded from NFilterDataBase. On confirm it saves the
 * toggle state, and if the toggle is on and Wi-Fi is up, it chains into defaultCreate with the map
 * from NFilterConnectivityManager. The constructor casts the Context to Activity, so it must
 * receive an Activity.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

import java.util.Map;

public class NFilterAlert {
	private Context context = null;
	private Activity activity = null;
	private String packageName = null;
	private View view = null;
	
	public NFilterAlert(Context _appContext, String _packageName) {
		context = _appContext;
		activity = (Activity) _appContext;
		packageName  = _packageName;
		return ;
	}

	public void defaultCreate(Map<String, String> _info) {
		// A missing key leaves the title, message or button label null.
		final String msgTitle = _info.get(decodeString(10, encodedChars[0], 40));
		final String msgPositiveButton = _info.get(decodeString(seed & 0x2f, (seed & 0x2f) - 1, 56));
		final String msgNegativeButton = _info.get(decodeString(seed & 0x2b, 0, -1));
		final String msgContent = _info.get(decodeString(seed & 0x2a, (seed & 0x2a) + 2, 57));

		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(msgTitle).setMessage(msgContent)
		.setPositiveButton(msgPositiveButton, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button only dismisses the dialog.
				return ;
			}

		})
		.setNegativeButton(msgNegativeButton, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining closes the whole hosting screen, not just the dialog.
				activity.finish();
				return ;
			}

		})
		.show();
	}

	/**
	 * Shared by the toggle listener and the positive button, so the saved value is the last
	 * toggled state. It persists across wifiCreate calls on the same object.
	 */
	boolean wifiEnabled = false;
	public void wifiCreate(Map<String, String> _info) {
		// Both IDs are stored as decimal strings. A missing key or a non-numeric value throws
		// NumberFormatException before any dialog appears.
		final int nfilterProgessLayoutID = Integer.parseInt(_info.get(decodeString(7, 9, 44)));
		int nFilterProgressDrawableID = Integer.parseInt(_info.get(decodeString(seed & 0x2b, 19, 51)));

		final String msgTitle = _info.get(decodeString(10, encodedChars[0], 40));
		final String msgPositiveButton = _info.get(decodeString(seed & 0x2f, (seed & 0x2f) - 1, 56));
		final String msgNegativeButton = _info.get(decodeString(seed & 0x2b, 0, -1));
		final String msgContent = _info.get(decodeString(seed & 0x2a, (seed & 0x2a) + 2, 57));
		
		// Inflated without a parent because the dialog attaches it through setView.
		view = activity.getLayoutInflater().inflate(nfilterProgessLayoutID, null);

		try {
			// If reading fails, the toggle starts from the current wifiEnabled value, which is
			// false on a new object.
			wifiEnabled = new NFilterDataBase(context).getFileValue();
		} catch(Exception e) {
			NFilterLOG.i(decodeString(0, 20, seed & 0x2e), new StringBuilder(decodeString(7, 53929, seed & 7)).append(e).toString());
		}

		// The toggle's ID is resolved at runtime by name and type within the given package rather
		// than through a compiled R constant.
		ToggleButton wifiToggleButton = (ToggleButton) view.findViewById(activity.getResources().getIdentifier(decodeString(0, 11, 26), decodeString(seed & 0x2f, (seed & 0x2f) >>> 1, ((seed & 0x2f) >>> 1) - 2), packageName));
		wifiToggleButton.setChecked(wifiEnabled);
	
		wifiToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Copies the new checked state into the field. The following setChecked re-applies
				// the same value.
				wifiEnabled = ((ToggleButton) clickedView).isChecked();
				((ToggleButton) clickedView).setChecked(wifiEnabled);
				return ;
			}

		});
		
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(msgTitle)
		.setPositiveButton(msgPositiveButton, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saved on every confirm, whether or not the state changed.
				new NFilterDataBase(context).setFileValue(wifiEnabled);
				
				if(wifiEnabled) {
					// Null when Wi-Fi is neither connected nor connecting, in which case no
					// follow-up dialog appears.
					Map<String, String> wifiInfo = new NFilterConnectivityManager().wifiConnectivity(context);
					if(wifiInfo != null) {
						defaultCreate(wifiInfo);
					}
				}
				
			}
		})
		.setNegativeButton(msgNegativeButton, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setView(view)
		.show();
	}	
	
private static final short encodedChars[] = {
    17, -50, -18, -52, 3068, 3053, 3077, 3064, 3059, 3071, 
    6026, -11434, 17565, 9543, -17910, 17910, 6342, 3080, 3069, 3063, 
    3059, 3077, 3053, 3071, 3070, 3055, 3077, 3060, 3067, 3136, 
    3065, 3074, 3073, 3064, 3055, 3073, 3053, 3064, 3087, 3045, 
    3071, 3074, 3066, 3061, 3073, 3077, 3055, 3074, 3073, 3077, 
    3042, 3076, 3060, 3067, 3109, 3071, 3079, 3070, 3048, 3112, 
    3071, 3070, 3074, 3052, 3066, 3084, 3060, 3068
};
private static int seed = 221;

	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int i, int j, int k) {
		int length = 15 - i;
		short data[] = encodedChars;
		int value = j + 99;
		int index = k + 4;
		char chars[] = new char[length];
		int pos = 0;
		if(data == null) {
			value += -length + 3066;
		}
		for(;;) {
			int next = pos + 1;
			chars[pos] = (char)value;
			index++;
			if(next == length) {
				return (new String(chars)).intern();
			}
			value += -data[index] + 3066;
			pos = next;
		}
	}
}
