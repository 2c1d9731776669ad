/*
 * Checks an installed package and a running service through DroidxManager, and can start the
 * manager if asked. `rooting` returns a boolean and also writes it as a boolean extra on the
 * activity's launching Intent, always under the same key built by `decodeString(0, -1, 37)`. A
 * true result from `manager.isRooting()` ends the check at once with false. `requestKillProcess`
 * ends the app, and `decodeString` rebuilds its strings from the shared `encodedBytes` table by
 * running sums.
 */
package com.melvivio.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

import java.util.List;

public class DroidxRooting {
	Activity activity = null;
	DroidxManager manager = null;
	public DroidxRooting(Activity _activity)
	{
		activity = _activity;
	}
	public boolean rooting(boolean vCapture){
		// A new DroidxManager is created on every call, so nothing from an earlier call is carried
		// over in `manager`.
		manager = new DroidxManager(activity);			
		if(manager.isInstallPackage()){	
			if(manager.isRooting()){	
				// Every return path writes the same extra just before returning, so the Intent
				// holds the value of the latest call.
				activity.getIntent().putExtra(decodeString(0, -1, 37).intern(),false);
				return false;
			}			
			ActivityManager am = (ActivityManager)activity.getSystemService(decodeString(encodedBytes[56], encodedBytes[38], 35).intern());
			// Only the first 50 running services are examined, so a matching service past that
			// limit is not found.
			List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(50);
			boolean isRunning = false;
			for(int i=0;i<rs.size();i++){
				ActivityManager.RunningServiceInfo rsi = rs.get(i); 				
				if(rsi.service.getClassName().equals(decodeString(encodedBytes[9] - 1, encodedBytes[2], 0).intern())){
					isRunning = true;
					break;
				}
			}
			if(!isRunning){
				// `vCapture` chooses between starting the manager and reporting true (true) or
				// reporting false without starting anything (false).
				if(vCapture){
					manager.start();
					activity.getIntent().putExtra(decodeString(0, -1, 37).intern(),true);
					return true;
				}
				else{
					activity.getIntent().putExtra(decodeString(0, -1, 37).intern(),false);
					return false;
				}
			}else{
				activity.getIntent().putExtra(decodeString(0, -1, 37).intern(),true);
				return true;
			}
		}else{
			activity.getIntent().putExtra(decodeString(0, -1, 37).intern(),false);
			return false;
		}
	}
	public void requestKillProcess()
	{
		// `Build.VERSION.SDK` is a String and is parsed here, so a non-numeric value would throw
		// NumberFormatException.
		if(Integer.parseInt(Build.VERSION.SDK)<8)
		{
			 ((ActivityManager) activity.getSystemService(decodeString(encodedBytes[56], encodedBytes[38], 35).intern())).restartPackage(activity.getPackageName());
		}
		else
		{
			// On newer versions the task is sent back and the activity finished before the process
			// is killed.
			activity.moveTaskToBack(true);
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			((ActivityManager) activity.getSystemService(decodeString(encodedBytes[56], encodedBytes[38], 35).intern())).restartPackage(activity.getPackageName());
		}
	}
    private static final byte encodedBytes[] = {
		42, -38, 11, 10, 14, -3, -6, -5, 20, 2,
		17, -11, 13, -13, 11, 5, 12, -2, -63, 51, 
		13, -10, 14, -3, -6, -5, -54, 54, 14, -3,
		-6, -5, -54, 74, -74, 69, -14, 13, 4, -13,
		-6, 2, -55, 22, 46, -3, -6, -5, -12, -23,
		45, 6, -11, 13, -13, 9, 3, -2
	};
	private static int seed = 184;
	
	/**
	 * The output holds 43 - len bytes, for example 6 when len is 37. The first byte is 100 - var,
	 * and each later byte adds the next table entry, starting at index rd + 5, because rd is
	 * raised by 4 and then pre-incremented.
	 */
	private static String decodeString(int var, int rd, int len) {
		
		byte[] encoded = encodedBytes;
		
		int idx = 0;
		
		rd += 4;
		int key = var;
		key = -key;
		key += 100;
		
		
		// A len above 43 gives a negative size and throws NegativeArraySizeException.
		byte[] decoded = new byte[ 43 - len];
		--idx;
		int sub = decoded.length;
		--sub;
		if (encodedBytes == null)
		{
			key += sub;
			idx = -1;
		}
		
		while(true)
		{
			
			decoded[++idx] = (byte) key;
			
			if(idx == sub)
			{
				break;
			}
			key += encoded[++rd];
		}
		
		// The String(byte[], int hibyte) constructor puts 0 in each char's high byte. Each byte
		// therefore becomes one char in 0..255, with a negative byte mapping to 128..255.
		return new String(decoded, 0);
	}	
}
