/*
 * Checks whether Wi-Fi is connected or connecting. If so, it returns a new four-entry map whose
 * keys and values all come from decodeString, and NFilterAlert passes that map to defaultCreate.
 * Otherwise it returns null, which callers must check.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

public class NFilterConnectivityManager {
	public NFilterConnectivityManager() {
		
	}
	
	public Map<String, String> wifiConnectivity(Context _context) {
		Map<String, String> wifiHash = null;
		// The service name comes from decodeString. The cast fails if the returned service is not
		// a ConnectivityManager.
		ConnectivityManager wifiManager = (ConnectivityManager)_context.getSystemService(decodeString(50597, 11, 67));
		
		// A link that is still connecting counts as available, so the map can be returned before
		// Wi-Fi is fully up.
		if(wifiManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {	
			wifiHash = new HashMap<String, String>();
			
			wifiHash.put(decodeString(50580, 4, 5), decodeString(encodedChars[8] + 1, 2, 69));
			wifiHash.put(decodeString(50587, 6, 0), decodeString(2772, seed & 0xf7, seed - 1));
			wifiHash.put(decodeString(50585, 1, 1), decodeString(0, 0, 69));
			wifiHash.put(decodeString(50597, 5, 74), decodeString(encodedChars[16] - 1, 2, 7));
		}

		return wifiHash;
	}
	
private static final short encodedChars[] = {
    81, 55, -113, -125, 178, 193, 169, 182, 187, 15240, 
    -17840, 192, 179, 180, 171, 178, 197, 169, 193, 167, 
    191, 185, 1696, 16308, -14324, 2668, -8005, 20389, 227, 198, 145, 215, 
    116, -14757, -1024, 16312, -14311, -3756, 2923, 15864, -17016, 2312, 15244, -14440, 
    4033, -3981, 15108, -19956, 7384, -6344, 19636, -15700, 16060, -14308, -1055, -3897, 
    208, 19966, 166, -21160, 5501, 16199, -16064, 1713, 3939, -4552, -5512, 5833, 
    -3897, -968, 21159, -4552, 5136, 169, 191, 172, 173, 176, 172, 194, 180, 
    162, 186, 178
};
/**
 * Only feeds the arguments of one decodeString call in wifiConnectivity.
 */
private static int seed = 57;

	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int i, int j, int k) {
		short data[] = encodedChars;
		int length = j + 1;
		int index = 78 - k;
		int value = 50696 - i;
		char chars[] = new char[length];
		int pos = 0;
		if(data == null) {
			value = length + index - 180;
			index++;
		}
		for(;;) {
			chars[pos] = (char)value;
			pos++;
			if(pos == length) {
				return (new String(chars)).intern();
			}
			value += data[index];
			value += -180;
			index++;
		}
	}
}
