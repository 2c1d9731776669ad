package com.tl.uic;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;


/**
 * Stand-in for the Tealeaf session-replay / analytics SDK (outside code, not served by any registry).
 * No analytics service exists here: the SDK reports itself disabled and every capture call is a no-op.
 */
public final class Tealeaf {
    private Tealeaf() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean flushAll(boolean immediately) {
        return false;
    }

    public static boolean onPause(Activity activity, String logicalPageName) {
        return false;
    }

    public static boolean onResume(Activity activity, String logicalPageName) {
        return false;
    }

    public static boolean onDestroy(Activity activity, String logicalPageName) {
        return false;
    }

    public static boolean dispatchTouchEvent(Activity activity, MotionEvent event) {
        return false;
    }
    /** Without an analytics service the id is the view's own resource id, or its class name. */
    public static com.tl.uic.model.PropertyName getPropertyName(android.view.View view) {
        String id = view.getId() != android.view.View.NO_ID ? String.valueOf(view.getId()) : view.getClass().getSimpleName();
        return new com.tl.uic.model.PropertyName(id);
    }

    public static boolean onResumeFragment(Activity activity, String logicalPageName, Object fragment) {
        return false;
    }

    public static boolean onPauseFragment(Activity activity, String logicalPageName, Object fragment) {
        return false;
    }

    /** No session is recorded here: there is no session id. */
    public static String getCurrentSessionId() {
        return "";
    }

    public static boolean logScreenLayout(Activity activity, String logicalPageName, int delayMS) {
        return false;
    }

    public static boolean logEvent(View view) {
        return false;
    }

    public static boolean logEvent(View view, String eventType) {
        return false;
    }

    public static boolean logDialogEvent(DialogInterface dialog, int which) {
        return false;
    }

    public static boolean logDialogEvent(DialogInterface dialog, int which, String text) {
        return false;
    }
}
