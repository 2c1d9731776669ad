/*
 * Listens for the first global layout of a view and then captures that screen. On its first
 * callback the listener attaches new listeners to zero-sized descendants, removes itself and
 * decrements its own pending counter. Capture proceeds only when that counter reaches zero, the
 * view is not a UICWebView, and a snapshot or layout-logging setting is on. A short-lived thread
 * posts the screenshot and layout-log tasks back to the UI thread and then releases an optional
 * latch.
 */
package com.tl.uic.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.eo.EOCore;
import com.tl.uic.Tealeaf;
import com.tl.uic.TealeafEOLifecycleObject;
import com.tl.uic.app.UICActivity;
import com.tl.uic.webkit.UICWebView;

import java.util.concurrent.CountDownLatch;

@SuppressLint("NewApi")
public class UICOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private Activity activity;
	private View view;
	private String logicalPageName;
	private int delayMS = 1;
	private Boolean takeLogScreenLayout;
	/**
	 * Starts at 1 for this listener itself and counts only listeners this instance attached; child
	 * listeners keep their own counters. For example, attaching two children gives 1+2-1 = 2 after
	 * the callback, so no capture happens here.
	 */
	private int numOnGlobalLayoutListener = 1;
	private CountDownLatch countDownLatch;

	public UICOnGlobalLayoutListener(Activity activity, View view, String logicalPageName) {
		init(activity, view, logicalPageName, 1, true);
	}

	public UICOnGlobalLayoutListener(Activity activity, View view, String
	  logicalPageName, int delayMS) {
		init(activity, view, logicalPageName, delayMS, true);
	}

	public UICOnGlobalLayoutListener(Activity activity, View view, String
	  logicalPageName, int delayMS, Boolean takeLogScreenLayout) {
		init(activity, view, logicalPageName, delayMS, takeLogScreenLayout);
	}

	private void init(Activity activity, View view, String logicalPageName, int delayMS, Boolean takeLogScreenLayout) {
		this.activity = activity;
		this.view = view;
		this.logicalPageName = logicalPageName;
		this.delayMS = delayMS;
		this.takeLogScreenLayout = takeLogScreenLayout;
	}

	/**
	 * The latch must be set before the posted runnable runs, or it will not be counted down.
	 */
	public final CountDownLatch getCountDownLatch() {
		return countDownLatch;
	}

	public final void setCountDownLatch(CountDownLatch countDownLatch) {
		this.countDownLatch = countDownLatch;
	}

	@Override
	public final void onGlobalLayout() {
		//set global layout listeners to all children
		if (view instanceof ViewGroup) {
			// Each direct child is passed in, but setListenersOnChildren looks at that child's own
			// children, so listeners land on grandchildren.
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setListenersOnChildren(((ViewGroup) view).getChildAt(i));
			}
		}

		// remove to prevent many times call back
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// Android versions after 4.0.3 (API 15) use removeOnGlobalLayoutListener, and older
			// ones use the earlier removeGlobalOnLayoutListener.
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		numOnGlobalLayoutListener--;

		// take screen shot and send
		if(!(view instanceof UICWebView)) {
			if((activity instanceof UICActivity && ((UICActivity)activity).getTakeSnapshotAfterCreate()) || EOCore.getConfigItemBoolean("LogViewLayoutOnScreenTransition", TealeafEOLifecycleObject.getInstance())) {
				// Skips capture if a UICActivity already took its image.
				if((!(activity instanceof UICActivity) || !((UICActivity)activity).getTookImage()) && numOnGlobalLayoutListener == 0) {
					final String currentLogicalPageName = logicalPageName;
					// The thread only posts back to the UI thread, so the capture runs on a later
					// UI turn instead of inside this layout callback.
					Thread t = new Thread() {
						public void run() {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									if (activity instanceof UICActivity && ((UICActivity)activity).getTakeSnapshotAfterCreate()) {
										// Takes the simple class name, for example
										// "com.example.MainActivity" becomes "MainActivity".
										String activityName = activity.getClass().getName().substring(activity.getClass().getName().lastIndexOf('.') + 1);
										String screenName = activityName;
										if (logicalPageName != null) {
											screenName = logicalPageName;
										}
										// Marking the image as taken makes the check above block
										// any repeat screenshot for this activity.
										CustomAsyncTaskCompatUtil.executeParallel(new ScreenShotTask(view, screenName, logicalPageName, activityName, delayMS));
										((UICActivity)activity).setTookImage(true);
									}

									// Logging the layout needs both this instance's flag and the
									// global configuration setting.
									if(takeLogScreenLayout && EOCore.getConfigItemBoolean("LogViewLayoutOnScreenTransition", TealeafEOLifecycleObject.getInstance())) {
										CustomAsyncTaskCompatUtil.executeParallel(new LogScreenTask(Tealeaf.getCurrentSessionId(), activity, currentLogicalPageName, delayMS));
									}

									if (getCountDownLatch() != null) {
										getCountDownLatch().countDown();
									}
								}
							});
						}
					};
					t.start();
				}
			}
		}
	}

	public final void setListenersOnChildren(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (!(child instanceof ListView || child instanceof ImageView || child instanceof LinearLayout
				  || child instanceof TextView)) {
					// Children that already have a width and a height are skipped. Only unmeasured
					// ones get a listener, so they can report once they are laid out.
					if (child.getHeight() != 0 && child.getWidth() != 0) {
						continue;
					}
					child.getViewTreeObserver().addOnGlobalLayoutListener(new UICOnGlobalLayoutListener(this.activity, child,
					  this.logicalPageName, this.delayMS, this.takeLogScreenLayout));
					numOnGlobalLayoutListener++;
				}
			}
		}
	}
}
