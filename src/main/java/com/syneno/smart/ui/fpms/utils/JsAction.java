package com.syneno.smart.ui.fpms.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneno.smart.ui.fpms.FPMSWebActivity;

import app.ui.AlertHelper;
import app.ui.DialogDismissListener;
import app.ui.HttpClientHelper;
import app.ui.JsActionCountDownTimer;
import app.ui.PopupDismissListener;

/**
 * Script interface object of the push pages (FPMSWebActivity, AlramDetailActivity): the date filter
 * (SelectDateActivity, answered in FPMSWebActivity.onActivityResult), a pop-up, a dialog and a
 * count-down whose state the page can ask for.
 */
public class JsAction {
    private final Activity activity;
    private boolean timerActive = false;

    public JsAction(Activity activity) {
        this.activity = activity;
    }

    /** Opens the month calendar; the day picked comes back to the push box page. */
    @JavascriptInterface
    public void selectDate(String param, String yearMonth) {
        Intent intent = new Intent(activity, SelectDateActivity.class);
        intent.putExtra(HttpClientHelper.decode(""), param);
        intent.putExtra(AlertHelper.decodeString(""), yearMonth);
        activity.startActivityForResult(intent, FPMSWebActivity.RESULT_SELECT_DATE);
    }

    @JavascriptInterface
    public void showPopup(String message) {
        activity.runOnUiThread(() -> {
            TextView view = new TextView(activity);
            view.setText(message);
            PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.setOnClickListener(new PopupDismissListener(this, window));
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        });
    }

    @JavascriptInterface
    public void showDialog(String message) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(activity.getString(com.syneno.csb.R.string.default_alert_title))
                .setMessage(message)
                .setPositiveButton(activity.getString(com.syneno.csb.R.string.default_alert_ok), new DialogDismissListener(this))
                .show());
    }

    @JavascriptInterface
    public void startTimer(String seconds) {
        timerActive = true;
        activity.runOnUiThread(() -> new JsActionCountDownTimer(this, Long.parseLong(seconds) * 1000, 1000).start());
    }

    @JavascriptInterface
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
