/*
 * Shows a login-extension prompt with the remaining time and an environment description, then
 * starts a countdown timer that ticks once per second. Button listeners and the timer receive this
 * activity, and they reach its private timer, remaining-time view and extended flag through the
 * static accessors. The screen closes through finishWithResult, which always reports RESULT_OK and
 * puts the user's choice in an extra. Every lifecycle and touch hook also forwards to Tealeaf when
 * DeviceAuthHelper reports it active.
 */
package com.syneno.smart.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syneno.csb.R;
import com.tl.uic.Tealeaf;

import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.DeviceAuthHelper;
import app.ui.ExtendClickListener;
import app.ui.LoadingDialog;
import app.ui.Logger2;
import app.ui.LoginCancelClickListener;
import app.ui.LoginExtendTimer;
import app.ui.StringResolver;

/**
 * 로그인 연장
 */

public class LoginExtendActivity extends AppCompatActivity {
    private CountDownTimer timer = null;
    private TextView remainingView = null;
    /**
     * Cleared in onCreate and changed through setExtended.
     */
    private boolean extended = false;
    public LoadingDialog extendHelper = null;
    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_extend);

        remainingView = findViewById(R.id.tv_RemaingTime);
        // The current step is multiplied by 60 before formatting, so a step of 10 is shown as 600.
        String remaingTimeString = String.format(getString(R.string.login_extend_time_form), AppConfig.getCurrentStep() * 60);
        remainingView.setText(remaingTimeString);

        String text01 = String.format(getString(R.string.login_extend_description_01), AppConfig4.getInstance().getEnvironmentType());
        TextView desView = findViewById(R.id.tv_Description1);
        if(desView != null)
            desView.setText(text01);

        extended = false;

        Button cancelButton = findViewById(R.id.btn_Logout);
        if(cancelButton!=null)
            cancelButton.setOnClickListener(new LoginCancelClickListener(this));

        Button okButton =  findViewById(R.id.btn_LoginExtend);
        if(okButton != null)
            okButton.setOnClickListener(new ExtendClickListener(this));

        DeviceAuthHelper.logScreenLayout(this, getTag(), 200);
        Logger2.logDebug(com.google.firebase.iid.internal.R.decode(""));
        // The countdown length is in milliseconds: 5 extend minutes give 5 * 60 * 1000 = 300,000
        // ms, with a tick every 1000 ms.
        timer = new LoginExtendTimer(this, AppConfig4.getInstance().getLoginExtendMinutes() * 60 * 1000, 1000L);
        timer.start();
    }

    /**
     * Left empty so the back key does not close this screen.
     */
    @Override
    public void onBackPressed()
    {

    }

    /**
     * 로그인 연장
     * @param isExtend 로그인 연장 여부
     */
    public void finishWithResult(boolean isExtend)
    {
        Intent intent = getIntent();
        // Both outcomes return RESULT_OK, so the caller must read the extra to tell them apart: 1
        // for extend and 2 otherwise.
        if(isExtend == true)
            intent.putExtra(androidx.documentfile.R.m(""), 1);
        else
            intent.putExtra(com.google.firebase.iid.internal.R.decode(""), 2);
        setResult(RESULT_OK, intent);
        finish();
        // Passing 0 and 0 right after finish suppresses the exit animation.
        overridePendingTransition(0,0);
    }

    public final String getTag() {
        // Sets the tag lazily to the class's simple name when it is unset or empty, so the Tealeaf
        // hooks and screen logging get a non-empty tag.
        if (tag == null || tag.equals("")) setTag(this.getClass().getSimpleName());
        return this.tag;
    }

    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {

        // Tealeaf sees the touch before normal dispatch, and the return value is always the
        // framework's own result.
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.dispatchTouchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.onResume(this, this.getTag());
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.onDestroy(this, this.getTag());
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (DeviceAuthHelper.isTealeafActive()) {
            // Pending Tealeaf data is flushed before the pause is reported.
            Tealeaf.flushAll(true);
            Tealeaf.onPause(this, this.getTag());
        }
        super.onPause();
    }

    /**
     * These static accessors let the listener and timer objects read and change the activity's
     * private state.
     */
    public static CountDownTimer getTimer(LoginExtendActivity activity) {
        return activity.timer;
    }

    public static TextView getRemainingView(LoginExtendActivity activity) {
        return activity.remainingView;
    }

    public static boolean isExtended(LoginExtendActivity activity) {
        return activity.extended;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setExtended(LoginExtendActivity activity, boolean extended) {
        activity.extended = extended;
        return extended;
    }

    public String getLocalizedString(int stringResourceId) {
        return StringResolver.resolve(this, stringResourceId);
    }
}
