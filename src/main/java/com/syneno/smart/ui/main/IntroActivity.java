package com.syneno.smart.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nice.nicecertmanager.utils.DeviceInfoManager;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseActivity;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import java.util.ArrayList;

import app.ui.AddItemClickListener;
import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.AppConfig5;
import app.ui.AppConfigTask;
import app.ui.AppTypeSpinnerListener;
import app.ui.AppUtils;
import app.ui.DeviceAuthHelper;
import app.ui.DeviceInfo;
import app.ui.DeviceInfoHandler;
import app.ui.ExitOnClickListener;
import app.ui.IntroAnimationRunnable;
import app.ui.IntroCheckedListener;
import app.ui.IntroCheckedListener2;
import app.ui.IntroClearTextListener;
import app.ui.IntroLaunchTask;
import app.ui.IntroMenuListener;
import app.ui.IntroSwitchListener;
import app.ui.IntroTagClickListener;
import app.ui.IntroTextUpdater;
import app.ui.IntroUpdateCallback;
import app.ui.ItemClickListener2;
import app.ui.MainHandler;
import app.ui.MenuEntry;
import app.ui.SecurePrefs;
import app.ui.ServerAddressClickListener;
import app.ui.ToastRunnable4;

/**
 * The launcher screen: runs the start checks (anti-malware engine and rooting check, device check),
 * downloads the app configuration, asks for an update when one is due, then opens the main screen.
 * Outside the default mode it first offers the start options (server address, app type, switches,
 * saved addresses).
 */
public class IntroActivity extends BaseActivity {

    private static final long LAUNCH_DELAY_MILLIS = 1000L;
    private static final int REQUEST_COACH_MARK = 500;

    public Context activityContext;
    public View animationView;
    public Animation introAnimation;
    public View loadingView;
    public TextView statusText;
    public DeviceInfoManager deviceInfoManager;
    public DialogInterface.OnClickListener okListener;

    public EditText serverAddressInput;
    public EditText serverAddressLayout;
    public TextView inputView;
    public EditText input;
    public EditText inputLayout;
    public ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();

    private DroidXLibraryManager checker;
    private LinearLayout menuListView;
    private boolean launched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        activityContext = this;
        okListener = new ExitOnClickListener(this);

        statusText = findViewById(R.id.tv_IntroStatus);
        animationView = findViewById(R.id.iv_IntroLogo);
        introAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        MainHandler.ensureHandler();
        MainHandler.post(new IntroAnimationRunnable(this));

        AppConfig.initialize(getBaseContext(), DeviceInfo.getUserAgent(getBaseContext()));

        deviceInfoManager = new DeviceInfoManager(this, new DeviceInfoHandler(this));
        deviceInfoManager.check();

        checker = DroidXLibraryManager.getInstance(getApplicationContext());
        checker.init(getApplicationContext(), new IntroUpdateCallback(this));

        if (AppConfig.isDefaultMode()) {
            MainHandler.postDelayed(new IntroLaunchTask(this), LAUNCH_DELAY_MILLIS);
        } else {
            showOptions();
        }
    }

    /** The start options of the non-default mode. */
    private void showOptions() {
        Toolbar toolbar = findViewById(R.id.tb_Intro);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setOnMenuItemClickListener(new IntroMenuListener(this));
        loadingView = findViewById(R.id.ll_IntroOptions);
        loadingView.setVisibility(View.VISIBLE);

        serverAddressInput = findViewById(R.id.et_ServerAddress);
        serverAddressLayout = serverAddressInput;
        inputView = serverAddressInput;
        serverAddressInput.setText(AppConfig.serverUrl);
        findViewById(R.id.btn_ServerStart).setOnClickListener(new ServerAddressClickListener(this));
        findViewById(R.id.btn_ServerClear).setOnClickListener(new IntroClearTextListener(this));

        Spinner appType = findViewById(R.id.sp_AppType);
        appType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{AppConfig5.AppType.DEFAULT.name(), AppConfig5.AppType.ALTERNATE.name()}));
        appType.setOnItemSelectedListener(new AppTypeSpinnerListener(this));

        CompoundButton verified = findViewById(R.id.sw_Verified);
        verified.setChecked(AppConfig.verified);
        verified.setOnCheckedChangeListener(new IntroCheckedListener(this));
        ((CompoundButton) findViewById(R.id.sw_SessionTag)).setOnCheckedChangeListener(new IntroCheckedListener2(this));
        CompoundButton cancelled = findViewById(R.id.sw_Cancelled);
        cancelled.setChecked(AppConfig.cancelled);
        cancelled.setOnCheckedChangeListener(new IntroSwitchListener(this));

        input = findViewById(R.id.et_MenuUrl);
        inputLayout = input;
        menuListView = findViewById(R.id.ll_MenuList);
        findViewById(R.id.btn_MenuAdd).setOnClickListener(new AddItemClickListener(this));
        refreshList();
    }

    /** Shows the saved addresses: a tap opens one, the button next to it removes it. */
    public void refreshList() {
        if (menuListView == null) {
            return;
        }
        menuListView.removeAllViews();
        for (MenuEntry entry : menuList) {
            LinearLayout row = new LinearLayout(this);
            TextView title = new TextView(this);
            title.setText(entry.getTitle());
            title.setTag(entry.getUrl());
            title.setOnClickListener(new IntroTagClickListener(this));
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button remove = new Button(this);
            remove.setText(R.string.common_cancel);
            remove.setTag(entry);
            remove.setOnClickListener(new ItemClickListener2(this));
            row.addView(remove);
            menuListView.addView(row);
        }
    }

    public static DroidXLibraryManager getChecker(IntroActivity activity) {
        return activity.checker;
    }

    /** Posted from the intro's start: downloads the app configuration. */
    public void proceed() {
        if (launched || isFinishing()) {
            return;
        }
        launched = true;
        new AppConfigTask(this, null).execute();
    }

    public static void openMainScreen(IntroActivity activity) {
        activity.launched = false;
        activity.proceed();
    }

    public static void openPage(IntroActivity activity, String url, Object unused1, Object unused2) {
        AppConfig.serverUrl = url;
        openMainScreen(activity);
    }

    public static void removeEntry(IntroActivity activity, String url, Object unused1, Object unused2) {
        for (int i = activity.menuList.size() - 1; i >= 0; i--) {
            if (url.equals(activity.menuList.get(i).getUrl())) {
                activity.menuList.remove(i);
            }
        }
    }

    /** The configuration is in and no update is due. */
    public static void finishSetup(IntroActivity activity) {
        activity.dismissIntro();
        activity.startMain();
    }

    /** The optional update was accepted. */
    public static void onDialogConfirmed(IntroActivity activity) {
        openPlayStore(activity);
    }

    /** The optional update was put off. */
    public static void onDialogCancelled(IntroActivity activity) {
        finishSetup(activity);
    }

    /** Opens the app's store page (the download address of the configuration) and ends the app. */
    public static void openPlayStore(IntroActivity activity) {
        String url = AppConfig4.getInstance().getDownloadUrl();
        if (url != null && url.length() != 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        activity.exitApp();
    }

    /** Shows the coach marks first, unless they were turned off; the main screen follows. */
    public void startMain() {
        boolean hidden = DeviceAuthHelper.isNonDefaultServer() ? SecurePrefs.isAutoCheck(this, false)
                : SecurePrefs.isLocked(this, false);
        if (hidden) {
            openMain();
        } else {
            startActivityForResult(new Intent(this, CoachMarkActivity.class), REQUEST_COACH_MARK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COACH_MARK) {
            openMain();
        }
    }

    private void openMain() {
        // a main screen reloaded from (ReloadTask) is gone by now: the new one ends the engine again on closing
        AppConfig.loaded = false;
        Intent intent = new Intent(this, AppConfig.showDialog ? TabletMainActivity.class : MainActivity.class);
        intent.setData(getIntent().getData());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    public void dismissIntro() {
        if (animationView != null) {
            animationView.clearAnimation();
        }
    }

    public void exitApp() {
        finishAffinity();
    }

    public static void exitApp(IntroActivity activity) {
        activity.exitApp();
    }

    /** Status text under the logo; callable from any thread. */
    public void showStatus(int resId) {
        runOnUiThread(new IntroTextUpdater(this, getResourceString(resId)));
    }

    /** A passing progress message; callable from any thread. */
    public void showProgress(String text) {
        runOnUiThread(new ToastRunnable4(this, text));
    }

    public void announce(String text) {
        if (AppUtils.isAccessibilityEnabled(this)) {
            getWindow().getDecorView().announceForAccessibility(text);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
