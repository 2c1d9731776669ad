/*
 * Android Handler that passes each message to an INFilterHandler it holds only weakly, so a queued
 * message does not keep that receiver alive. reset detaches the receiver, and later messages are
 * dropped.
 */
package com.melvivio.nfilter.handle;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NFilterHandler extends Handler {
	WeakReference<INFilterHandler> handlerRef = null;	
	
	public NFilterHandler(INFilterHandler handler) {
		this.handlerRef = new WeakReference<INFilterHandler>(handler);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Null after reset(). A receiver that has been garbage-collected also ends delivery
		// silently.
		if(handlerRef == null) {
			return ;
		}
		INFilterHandler handler = handlerRef.get();
		if(handler == null) {
			return ;
		}
		handler.handleMessage(msg);
	}
	
	public void reset() {
		handlerRef = null;
	}
}
