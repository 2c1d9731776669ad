/*
 * Callback contract to which NFilterHandler forwards each delivered Android Message.
 */
package com.melvivio.nfilter.handle;

import android.os.Message;

public interface INFilterHandler {
	public void handleMessage(Message msg);
}
