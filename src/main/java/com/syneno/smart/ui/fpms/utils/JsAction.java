package com.syneno.smart.ui.fpms.utils;

import android.app.Activity;

/**
 * Script interface object of the push pages (AlramDetailActivity), with the page's count-down
 * timer state (see app.ui.JsActionCountDownTimer).
 */
public class JsAction {
    private final Activity activity;
    private boolean timerActive = false;

    public JsAction(Activity activity) {
        this.activity = activity;
    }

    public boolean isTimerActive() {
        return timerActive;
    }

    public static void setTimerActive(JsAction action, boolean active) {
        action.timerActive = active;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String decodePermissions(String value) {
        return value;
    }
}
