/*
 * Process-wide broadcast receiver that tracks whether a headset is plugged in. getInstance creates
 * one instance bound to the first Context passed. register subscribes it to a single broadcast
 * action, and onReceive updates a static flag from an integer extra, which isHeadsetPlug reads.
 * unregister must follow register: it unsubscribes, clears the flag, and drops both the instance
 * and its Context, so the next getInstance builds a fresh one. The registered flag changes only
 * through setRegistered.
 */
package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HeadSetIntentReceiver extends BroadcastReceiver {
	private Context context = null;
	private static boolean registered = false;
	private static boolean headsetPlug = false;

	
	private static HeadSetIntentReceiver instance = null;
	/**
	 * While an instance exists, the context argument is ignored.
	 */
	public static synchronized HeadSetIntentReceiver getInstance(Context context) {
		if(instance == null) {
			instance = new HeadSetIntentReceiver(context);
		}
		
		return instance;
	}
	
	private HeadSetIntentReceiver() {

	}
	
	private HeadSetIntentReceiver(Context context) {
		this.context = context;
	}
	
	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		if(intent.getAction().equals(decodeString(lookupBytes[12], lookupBytes[13], lookupBytes[13]).intern())) {
			// An extra of 0 clears the flag and 1 sets it. A missing extra reads as -1 and, like
			// any other value, leaves the flag unchanged.
			switch(intent.getIntExtra(decodeString(lookupBytes[13], lookupBytes[12], lookupBytes[12]).intern(), -1)) {
			case 0:
				headsetPlug = false;
				break;
			case 1:
				headsetPlug = true;
				break;
			default : 
				break;
			}
		}
	}
	
	public void unregister() {
		// The platform throws if this receiver is not currently registered with the stored
		// context, so call register first.
		context.unregisterReceiver(this);

		headsetPlug = false;
		instance = null;
		context = null;
	}
	
	public void register() {
		IntentFilter intentFilter = new IntentFilter(decodeString(lookupBytes[12], lookupBytes[13], lookupBytes[13]).intern());
		context.registerReceiver(this, intentFilter);
	}

	public static boolean isHeadsetPlug() {
		return headsetPlug;
	}

	public static boolean isRegistered() {
		return registered;
	}

	public static void setRegistered(boolean registered) {
		HeadSetIntentReceiver.registered = registered;
	}

	private static final byte lookupBytes[] = {
		111, 104, -90, -13, -6, 14, -24, 10, -18, 5, 
		-19, -2, 1, 0, 49, -64, -10, -11, 10, -14, 
		-11, 65, -56, -7, -22, 6, -11, -4, 59, -31, 
		-2, -1, -8, -20, 9, -20, -16, 10, -1, -14, 
		9
	};
	private static int seedValue = 196;

	// Decodes an obfuscated string from the lookup table
	private static String decodeString(int a, int b, int c) {
		int i = 7 - b * 4;
		int len = a * 29 + 5;
		int seek = c * 18 + 97;
		byte[] byteData = new byte[len];
		int last = len - 1;
		int j = 0;
		if(lookupBytes == null) {
			seek = i + -last - 5;
		}
		for(;;) {
			byteData[j] = (byte)seek;
			i++;
			if(j == last) {
				return new String(byteData, 0);
			}
			seek = seek + -lookupBytes[i] - 5;
			j++;
		}

	}

}
