/*
 * Runs the main screen around a WebView: it sets the view up with JavaScript bridges, loads pages
 * and native fragments, and passes results from native components back into the page as
 * JavaScript. onCreate builds the long-lived helpers (keypad filter, I3G service, security
 * monitor, SAS manager) and onDestroy releases them. Most native-to-web results end in
 * evaluateScript, which does nothing until setupWebView has stored a WebView. loadPage,
 * loadAuthUrl and the fragment methods share currentFragment and fragmentContainer, and
 * popFragmentAndHide waits until onResume if the activity state is already saved. Static AppConfig
 * fields such as errorCode, currentFlow, pendingAction and serverUrl decide many branches across
 * these methods.
 */
package com.syneno.smart.ui.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.R;

import dorlato.codeguard.agent.CodeGuardTask;

import com.crashlytics.android.Crashlytics;
import com.ibm.eo.EOCore;
import com.lordara.mobilepart.ui.extern.FloatingImageMenu;
import com.lordara.xsafe.cert.CertificateManager;
import com.bradevan.mobile.android.I3GAsyncResponse;
import com.bradevan.mobile.android.I3GServiceProc;
import com.bradevan.mobile.android.info.DeviceResult;
import com.syneno.smart.comm.etc.RealPathUtil;
import com.syneno.smart.ui.fpms.KNBPushService;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteDelegateForDDL;
import com.syneno.smart.ui.fpms.pushbox.DefaultSqliteTxListener;
import com.syneno.smart.ui.main.MainActivity;
import com.syneno.smart.ui.web.CustomTLJSInterface;
import com.syneno.smart.ui.web.KNBJSInterface;
import com.netfunnel.api.Netfunnel;
import com.melvivio.nfilter.NFilter;
import com.dalleria.touchen.onepass.lib.OnePassManager;
import com.tl.uic.Tealeaf;
import com.tl.uic.TealeafEOLifecycleObject;
import com.tl.uic.webkit.UICWebView;
import com.daldator.stock.DaldatorLibrary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.cynenia.fpms.FPMSCommander;
import kr.co.cynenia.fpms.FPMSConstants;
import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.smart.sqlite.SqliteTxService;
import kr.co.soluvis.seedcipher.Crypto;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.FileDownloadListener;
import app.ui.AppConfig;
import app.ui.DaldatorJoinDialogListener;
import app.ViewCallback;
import app.ui.NetfunnelListener;
import app.ui.LongClickConsumer;
import app.ui.MainHandler;
import app.ui.AppUtils;
import app.ui.DaldatorCertSaveDialogClickListener;
import app.ui.SecurePrefs;
import app.ui.CustomWebViewClient;
import app.ui.PushUtils;
import app.ui.StringResolver;
import app.ui.ExitDialogClickListener;
import app.ui.CameraIntentHelper;
import app.ui.ReloadTask;
import app.ui.SasRunListener;
import app.ui.DaldatorMessageHandler2;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.AppConfig4;
import app.ui.LoadingDialog;
import app.ui.Logger2;
import app.ui.ActivityDialogClickListener;
import app.ui.PrefManager;
import app.ui.PaymentRequestTask;
import app.ui.ToastRunnable3;
import app.ui.FidoCheckTask;
import app.ui.WebFileChooser;
import app.ui.ActivityMessageHandler;
import app.ui.AppConfigTask2;
import app.ui.MenuNode;
import app.ui.OnePassInstallClickListener;
import app.ui.AppConfig5;
import app.ui.DaldatorInstallListener;
import app.ui.HttpClient2;
import app.ui.NetfunnelHelper;
import app.ui.SessionTimeoutTask;
import app.ui.SmartOtpFragment;
import app.ui.AlertHelper2;
import app.ui.TimeoutTimer;
import app.ui.SecurityMonitor;
import app.ui.AesCrypto;
import app.ui.FragmentHost;

/**
 * 메인 액티비티
 */

public class BaseMainActivity extends FragmentActivity implements FragmentHost, I3GAsyncResponse
{

    /**
     * Set to this in onCreate, before any helper that takes it is built. It stays null between
     * construction and onCreate, so field initializers must not rely on it.
     */
    public Context context = null;

    /**
     * Assigned in onCreate after SASManager.initInstance and setContext succeed. If a SASException
     * is thrown before getInstance, it keeps whatever value it held before, which is null on a
     * first launch.
     */
    public static SASManager sasManager;

    public static AesCrypto sharedState;

    private static int instanceCounter = 0;

    private static final String defaultKey = R.m("");

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Each is final with a
     * constant initializer, so it is a compile-time constant and can be a case label even though
     * it is an instance field. REQUEST_CODE_WEB is also handed to CustomWebViewClient in
     * setupWebView.
     */
    public final int REQUEST_CODE_MAIN = 4096;
    public final int REQUEST_CODE_WEB = 4097;
    public final int REQUEST_CODE_DOWNLOAD = 4098;
    public final int REQUEST_CODE_QR = 4099;
    public final int REQUEST_CODE_PAGE = 4100;

    /**
     * Message codes for the second branch of handleOnePassResult. sendResultCode also passes
     * MSG_ACK_FAIL to FidoCheckTask when the device check has not run yet.
     */
    public final int MSG_ACK_OK = 4353;
    public final int MSG_ACK_FAIL = 4354;

    /**
     * Request kinds for OnePassManager. startOnePass picks one from the reqType text and
     * handleOnePassResult switches on the same values, so any new kind must be added in both
     * places.
     */
    public final int MSG_ONEPASS_REQUEST = 4368;
    public final int MSG_ONEPASS_REGISTER = 4369;
    public final int MSG_ONEPASS_AUTH = 4370;
    public final int MSG_ONEPASS_CHANGE = 4371;

    /**
     * Private request codes for the WebView file chooser and the camera. In decimal they are 4372
     * and 4373, above the public 4096..4100 range, so the onActivityResult cases do not overlap.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x1114;
    private static final int REQUEST_IMAGE_CAPTURE = 0x1115;

    /**
     * Created and set up in onCreate and passed to CustomWebViewClient in setupWebView, so
     * setupWebView must run after onCreate. closeKeypadView closes it and onDestroy unregisters
     * its receiver and drops it.
     */
    public NFilter nFilter = null;

    // 화면 제어
    public LinearLayout rootLayout;
    /**
     * Set through setFragmentContainer. showFragment returns early while it is null,
     * popFragmentAndHide and replaceFragment skip hiding it, and showFragmentByClass uses it
     * without a check.
     */
    public ViewGroup fragmentContainer;
    /**
     * Stored by setupWebView even when the WebView argument is null. showWebContainer and
     * hideWebContainer toggle it together with floatingMenu.
     */
    public ViewGroup webContainer = null;
    public FloatingImageMenu floatingMenu;

    /**
     * Written only through setCurrentUrl; nothing in this class reads it.
     */
    public String currentUrl;

    /**
     * currentFragment is the native screen on top, cleared by popFragmentAndHide and the load
     * methods. onNewIntent checks it to route tag intents to SmartOtpFragment. resultFragment is
     * set by pushFragment and gets exactly one forwarded onActivityResult, then is cleared.
     */
    public Fragment currentFragment = null;
    public Fragment resultFragment = null;

    // TextView
    public TextView titleLabel;
    /**
     * Null until setupWebView receives a non-null view. evaluateScript, loadHtmlData, refresh and
     * clearHistory check for null. loadPage and loadAuthUrl call loadUrl directly, so they need
     * setupWebView to have run first.
     */
    private WebView webView = null;
    /**
     * Set only through setStatusTextView, which ignores null. setStatusText writes to it when
     * present.
     */
    public TextView statusTextView = null;

    // Loading Layer
    public ViewGroup loadingView = null;
    /**
     * The loading overlay, either given to initLoadingView or found on demand in
     * setLoadingVisible. waitingTextView carries the repeating fade animation while the overlay
     * shows.
     */
    public TextView waitingTextView = null;
    /**
     * Created once by showLoading(true) and then reused. Every showLoading call dismisses it, and
     * onDestroy dismisses it and sets it to null.
     */
    public LoadingDialog progressDialog = null;
    /**
     * Returned by isLoading. setBusy and setEnabledState write it, and showLoading(true) resets it
     * to false.
     */
    public boolean busy = false;
    /**
     * Loaded in initLoadingView with INFINITE repeat. setLoadingVisible(true) starts it on
     * waitingTextView and setLoadingVisible(false) clears it.
     */
    public Animation loadingAnimation = null;
    /**
     * Set when popFragmentAndHide is called after the state is saved. onResume clears it and
     * repeats the pop, so fragment transactions do not run while the state is saved.
     */
    public boolean pendingPop = false;
    /**
     * flag from callback
     */
    public boolean resultPending = false;

    /**
     * Daemon timer built on the first startSessionTimer call, cancelled and cleared in onDestroy.
     * While it is non-null, later startSessionTimer calls schedule nothing.
     */
    private Timer timer;
    /**
     * Read through getPageName, which falls back to the simple class name when this is null or
     * empty. It is the page name given to the Tealeaf lifecycle calls and to CustomWebViewClient.
     */
    private String pageName;
    /**
     * Built once as a TimeoutTimer of 60000 ms with 1000 ms ticks. It is cancelled on every
     * showLoading call and restarted on every showLoading(true), so the 60 s count starts again
     * each time the dialog is shown.
     */
    private CountDownTimer timeoutTimer = null;

    /**
     * Built in the field initializer, so the ViewCallback gets this before onCreate has run and
     * context is still null at that point.
     */
    public DialogInterface.OnClickListener dialogClickListener = new ViewCallback(this);

    /**
     * what-codes for handleCodeGuardMessage. startCodeGuard registers MSG_TOKEN_REQUEST with the
     * CodeGuard task, and MSG_CLOSE_SESSION triggers reloadApp.
     */
    public final int MSG_CLOSE_SESSION = 4609;
    public final int MSG_TOKEN_REQUEST = 4610;

    /**
     * codeGuardTask is the CodeGuardTask singleton, configured in startCodeGuard. securityMonitor
     * is created in onCreate only when AppConfig.retryAllowed is true, so it stays null otherwise.
     */
    public CodeGuardTask codeGuardTask = null;
    public SecurityMonitor securityMonitor = null;

    /**
     * Created in onCreate with delegate set to this, which makes i3GProcessFinish the receiver of
     * its results. requestI3GExData returns quietly while it is null.
     */
    public I3GServiceProc i3gService;
    /**
     * Both are created on first use in startOnePass and reused after that. onDestroy releases the
     * manager but keeps the callback handler.
     */
    public OnePassManager onePassManager = null;
    public ActivityMessageHandler onePassCallback = null;

    // DALDATOR
    public boolean daldatorConnected = false;
    /**
     * Integrity-check state read by startDaldatorCertCheck and confirmCertCopy once connected. A
     * daldatorResultCode of 100 leads to the join dialog, verifyFailed to a failure message, and
     * verifyPending to a wait message.
     */
    public boolean verifyPending = false;
    public boolean verifyFailed = false;
    public int daldatorResultCode = 0;
    /**
     * Set to the requested serial after the certificate and install checks pass, before connecting
     * or confirming.
     */
    public String pendingCertSerial = null;
    /**
     * Passed to DaldatorLibrary.acnn.setHandler just before daldatorConnect, so connection results
     * are delivered through this handler.
     */
    public Handler daldatorHandler = new DaldatorMessageHandler2(this);

    /**
     * Pending WebView file-chooser callbacks: fileCallback takes one Uri (before Lollipop),
     * filePathCallback an array (Lollipop and later). onActivityResult completes each one once and
     * clears it.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallback;

    private File tempFile;

    /**
     * Set by launchFileChooser to a prefix plus the new photo file's absolute path.
     * getUriFromIntent falls back to it when the result intent has no data string, as happens
     * after a camera capture.
     */
    private String cameraImagePath;

    private Uri pendingUri;

    /**
     * Static accessors that let helper classes reach the private file callbacks. Each setter
     * returns the value it stored, so a caller can assign and use the callback in one expression.
     */
    public static ValueCallback getFileCallback(BaseMainActivity activity)
    {
        return activity.fileCallback;
    }

    public static ValueCallback setFilePathCallback(BaseMainActivity activity, ValueCallback callback)
    {
        activity.filePathCallback = callback;
        return callback;
    }

    public static ValueCallback getFilePathCallback(BaseMainActivity activity)
    {
        return activity.filePathCallback;
    }

    public static ValueCallback setFileCallback(BaseMainActivity activity, ValueCallback callback)
    {
        activity.fileCallback = callback;
        return callback;
    }

    /**
     * Static entry to the private chooser method, so code outside the class can open the chooser
     * with its own request code.
     */
    public static void launchFileChooser(BaseMainActivity activity, int requestCode)
    {
        activity.launchFileChooser(requestCode);
    }

    /**
     * Tealeaf is told first, then the framework. The dialog dismissal is wrapped in try/finally so
     * a failing dismiss still leaves progressDialog null. If AppConfig.loaded is true the method
     * returns after releasing the keypad, timer, Daldator link and OnePass, and skips stopping the
     * DroidX service, AppConfig.reset and the HTTP client close.
     */
    @Override
    public void onDestroy()
    {
        if (DeviceAuthHelper.isTealeafActive())
        {
            Tealeaf.onDestroy(this, getPageName());
            Logger2.logDebug(R.m(""));
        }
        super.onDestroy();
        Logger2.logDebug(com.lordara.xsafe.R.m(""));
        try
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
        catch (Exception err)
        {
            // Only the dismissal can fail here. The finally block below clears the reference on
            // both the normal and the error path.
            Logger2.logDebug(R.m("") + err.getLocalizedMessage());
        }
        finally
        {
            progressDialog = null;
        }
        if (nFilter != null)
        {
            // Unregisters the receiver added by registerReceiver in onCreate before dropping the
            // reference, so the broadcast registration does not outlive the activity.
            nFilter.unregisterReceiver();
            nFilter = null;
        }
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        // START DALDATOR

        if (DaldatorLibrary.acnn.isDaldatorConnectReturned)
        {
            // Disconnects only when the library reports that a connect call returned, so no
            // disconnect is sent without a prior connect.
            DaldatorLibrary.acnn.daldatorDisconnect();
        }
        // END DALDATOR

        if (onePassManager != null)
        {
            onePassManager.release();
            onePassManager = null;
        }

        // With AppConfig.loaded true the shared services stay up. The reset and close below run
        // only when it is false.
        if (AppConfig.loaded)
        {
            return;
        }
        if (DroidXLibraryManager.getInstance(this.getApplicationContext()).chkProc())
        {
            DroidXLibraryManager.getInstance(this.getApplicationContext()).stopService();
        }

        AppConfig.reset();
        HttpClient2.getInstance().close();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // context is assigned before anything else because the keypad, SAS manager, security
        // monitor and dialog helpers all take it.
        super.onCreate(savedInstanceState);
        Logger2.logDebug(com.lordara.xsafe.R.m(""));

        context = this;
        AppConfig.firstRun = true;
        // Before Lollipop the CookieSyncManager must exist before onPause and onResume call
        // getInstance to stop and start syncing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            CookieSyncManager.createInstance(context);
        }

        MainHandler.ensureHandler();

        // When AppConfig.verified is true DeviceAuthHelper.setSecureFlag is applied to the window,
        // otherwise clearSecureFlag.
        if (AppConfig.verified)
        {
            DeviceAuthHelper.setSecureFlag(this);
        }
        else
        {
            DeviceAuthHelper.clearSecureFlag(this);
        }

        announceAccessibility(getStringRes(com.syneno.csb.R.string.talk_back_main_oncreate));

        /**
         * NFilter 초기화
         */
        nFilter = new NFilter(this);
        // NFilter 객체 속성 설정
        nFilter.setNoPadding(true);
        // Keypad options are set before registerReceiver. A stored height of 0 in
        // AppConfig.retryCount or AppConfig.counter leaves the library's default button height, so
        // only non-zero values override it.
        nFilter.setBackgroundClickClose(false);
        nFilter.setPlainDataEnable(true);
        nFilter.setCustomDisplay(true);
        nFilter.registerReceiver();
        if (AppConfig.retryCount != 0)
        {
            nFilter.setCharKeyPadButtonHeight(AppConfig.retryCount);
        }
        if (AppConfig.counter != 0)
        {
            nFilter.setNumKeyPadButtonHeight(AppConfig.counter);
        }

        // Setting delegate to this makes this activity the I3GAsyncResponse target for
        // i3GProcessFinish.
        i3gService = new I3GServiceProc();
        i3gService.delegate = this;

        // CodeGuard starts only on a fresh launch (savedInstanceState null). After a recreation
        // the monitor is rebuilt but no second check is started.
        if (AppConfig.retryAllowed)
        {
            securityMonitor = new SecurityMonitor(this);
            if (savedInstanceState == null)
            {
                startCodeGuard();
            }
        }

        // The argument-free getInstance may return null; the scan runs only when it does not.
        DroidXLibraryManager libraryManager = DroidXLibraryManager.getInstance();
        if (libraryManager != null)
        {
            Logger2.logInfo(R.m(""));
            libraryManager.runMalwareScan();
        }

        try
        {
            SASManager.initInstance();
            SASManager.setContext(context);
            // Debug mode is the opposite of AppConfig.isDefaultMode(): false in default mode, true
            // otherwise. The run-completed listener is added only when no SASException was thrown
            // earlier in the block.
            if (AppConfig.isDefaultMode())
            {
                SASManager.setDebugMode(false);
            }
            else
            {
                SASManager.setDebugMode(true);
            }
            sasManager = SASManager.getInstance();
            sasManager.addSASRunCompletedListener(new SasRunListener(this));
        }
        catch (SASException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles intents sent to the already running activity, in this order: a boolean extra that
     * finishes the activity, tag actions passed to an open SmartOtpFragment, a menu-id extra, a
     * link extra with an optional query, and an encrypted script extra. Only the first matching
     * extra is handled because they form an else-if chain.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Logger2.logDebug(R.m(""));

        if(intent != null && intent.getBooleanExtra(com.lordara.xsafe.R.m(""), false))
        {
            finish();
        }
        else
        {
            // Only an open SmartOtpFragment gets the two matching actions. It then handles the
            // whole intent and none of the extra checks below run.
            if(currentFragment != null && currentFragment instanceof SmartOtpFragment)
            {
                String action = intent.getAction();
                Logger2.logDebug(R.m("") + action + com.lordara.xsafe.R.m(""));
                if(R.m("").equals(action) || com.lordara.xsafe.R.m("").equals(action))
                {
                    ((SmartOtpFragment) currentFragment).handleTagIntent(intent);
                    return;
                }
            }

            Logger2.logDebug(R.m(""));

            if (intent != null)
            {
                if(intent.hasExtra(com.lordara.xsafe.R.m("")))
                {
                    String menuId = intent.getStringExtra(R.m(""));
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + menuId + R.m(""));
                    // inHash false makes loadPage put its prefix before the menu id.
                    loadPage(menuId, null, false);
                }
                else if(intent.hasExtra(com.lordara.xsafe.R.m("")))
                {
                    String link = intent.getStringExtra(R.m(""));
                    String query = intent.getStringExtra(com.lordara.xsafe.R.m(""));
                    Logger2.logDebug(R.m("") + link + com.lordara.xsafe.R.m(""));
                    if (query != null)
                    {
                        try
                        {
                            // The query is parsed into a map. When baseUrl and both parameters are
                            // present, a new URL is built from them, the link (or the mail value
                            // when the link is empty) and the mail value. The separator before the
                            // parameters depends on whether baseUrl already contains a given
                            // marker. The result is loaded with inHash true.
                            HashMap<String, String> params = AppUtils.parseParamsWithCharset(query, R.m(""));
                            String ia = params.get(com.lordara.xsafe.R.m(""));
                            String dt = params.get(R.m(""));
                            String baseUrl = AppConfig4.getInstance().getRegionName();
                            if (baseUrl != null && ia != null && dt != null)
                            {
                                String mail = AppConfig4.getInstance().getEmail().replace(com.lordara.xsafe.R.m(""), "");
                                if (link != null && link.length() != 0)
                                {
                                    link = link + R.m("") + query;
                                }
                                else
                                {
                                    link = mail;
                                }
                                HashMap<String, String> mpo = new HashMap<String, String>();
                                mpo.put(com.lordara.xsafe.R.m(""), ia);
                                mpo.put(R.m(""), dt);
                                mpo.put(com.lordara.xsafe.R.m(""), link);
                                mpo.put(R.m(""), mail);
                                String urlParam = AppUtils.buildQuery(mpo, com.lordara.xsafe.R.m(""));
                                String newUrl = baseUrl.contains(R.m("")) ? baseUrl + com.lordara.xsafe.R.m("") + urlParam : baseUrl + R.m("") + urlParam;
                                Logger2.logDebug(com.lordara.xsafe.R.m("") + newUrl + R.m(""));
                                loadPage(newUrl, null, true);
                                return;
                            }
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            Logger2.logErrorTag(getClass().getSimpleName() + com.lordara.xsafe.R.m("") + e.getLocalizedMessage());
                        }
                    }
                    // Reached when the query is null, cannot be parsed, or lacks baseUrl or either
                    // parameter. The raw link is then loaded with the query as urlParam, and an
                    // empty or null link loads nothing.
                    if (link != null && link.length() != 0)
                    {
                        loadPage(link, query, false);
                    }
                }
                else if(intent.hasExtra(R.m("")))
                {
                    String jscmd = intent.getStringExtra(com.lordara.xsafe.R.m(""));
                    String svce = intent.getStringExtra(R.m(""));
                    String isdc = intent.getStringExtra(com.lordara.xsafe.R.m(""));
                    Logger2.logInfo(R.m("") + jscmd + com.lordara.xsafe.R.m("") + svce + R.m("") + isdc + com.lordara.xsafe.R.m(""));
                    // The extra holds an encrypted script. It is decrypted with the seed cipher,
                    // wrapped with the two other extras, and run in the page.
                    Crypto crypto = new Crypto();
                    crypto.setKey(R.m(""));
                    String js = crypto.decryption(jscmd);
                    String jsc = com.lordara.xsafe.R.m("") + js + R.m("") + svce + com.lordara.xsafe.R.m("") + isdc + R.m("");
                    evaluateScript(jsc);
                }
            }
        }
    }

    /**
     * Builds a chooser with a content picker plus, when an app can take the capture action and a
     * photo file can be created, a camera intent that writes to that file. If the file cannot be
     * created the camera option is dropped and intentArray is empty. The result comes back to
     * onActivityResult under the given request code.
     */
    private void launchFileChooser(int requestCode)
    {
        Intent captureIntent = new Intent(com.lordara.xsafe.R.m(""));
        if (captureIntent.resolveActivity(getPackageManager()) != null)
        {
            File photoFile = null;
            try
            {
                photoFile = createImageFile();
                captureIntent.putExtra(R.m(""), cameraImagePath);
            }
            catch (IOException ex)
            {
                Log.e(getClass().getName(), com.lordara.xsafe.R.m(""), ex);
            }

            if (photoFile != null)
            {
                // Stored after the file exists so getUriFromIntent can rebuild the photo Uri when
                // the camera returns no data string.
                cameraImagePath = R.m("") + photoFile.getAbsolutePath();
                captureIntent.putExtra(com.lordara.xsafe.R.m(""), Uri.fromFile(photoFile));
            }
            else
            {
                captureIntent = null;
            }
        }

        Intent getContentIntent = new Intent(R.m(""));
        getContentIntent.addCategory(com.lordara.xsafe.R.m(""));
        getContentIntent.setType(R.m(""));

        Intent[] intentArray = captureIntent != null ? new Intent[] { captureIntent } : new Intent[0];

        Intent chooserIntent = new Intent(com.lordara.xsafe.R.m(""));
        chooserIntent.putExtra(R.m(""), getContentIntent);
        chooserIntent.putExtra(com.lordara.xsafe.R.m(""), R.m(""));
        chooserIntent.putExtra(com.lordara.xsafe.R.m(""), intentArray);
        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Sets up the push database, then chooses to stop, leave or start the push service based on
     * the stored registration. A blank or missing stored id returns before any push call.
     */
    public void initPushService()
    {
        Logger2.logDebug(R.m(""));

        // Opens the shared SQLite service with schema version 2 and the default DDL delegate and
        // transaction listener before the registration is checked.
        SqliteTxService.getSharedInstanceForInit(context, com.lordara.xsafe.R.m(""), 2,
                new DefaultSqliteDelegateForDDL(), null, null, new DefaultSqliteTxListener(), true);

        // 등록 상태 확인
        String cid = PrefManager.getInstance(context).getString(R.m(""));
        // Starts at 0, so an exception in the check below is treated like status 0 and leads to
        // stopping the service.
        int status = 0;
        Logger2.logDebug(com.lordara.xsafe.R.m("") + cid);

        if (cid == null || cid.trim().equals(""))
        {
            Logger2.logInfo(R.m(""));
            return;
        }

        String key = PrefManager.getInstance(context).getString(com.lordara.xsafe.R.m(""));
        AppConfig.userName = PrefManager.getInstance(context).getString(R.m(""));

        Logger2.logDebug(com.lordara.xsafe.R.m("") + AppConfig.userName + R.m(""));
        try
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(com.lordara.xsafe.R.m(""), cid);
            params.put(R.m(""), cid);
            params.put(com.lordara.xsafe.R.m(""), key);
            
            // FPMSConstants.APP_CODE 설정
            String setpc = PrefManager.getInstance(context).getString(R.m(""));
            if (setpc.isEmpty())
            {
                FPMSConstants.APP_CODE = FPMSConstants.APP_CODE;
            }
            else
            {
                FPMSConstants.APP_CODE = setpc;
            }
            Logger2.logDebug(com.lordara.xsafe.R.m("") + FPMSConstants.APP_CODE);
            
            status = PushUtils.isPushRegistered(context, params);
        }
        catch (Exception err)
        {
            Logger2.logErrorTag(getClass().getSimpleName() + R.m("") + err.getLocalizedMessage());
        }
        // Status 0 or 2 stops the service and clears cno and user id for the app code. Status 3
        // returns and changes nothing. Any other value, for example 1, starts the service with the
        // stored id and KNBPushService.
        if (status == 0 || status == 2)
        {
            Logger2.logInfo(com.lordara.xsafe.R.m(""));
            FPMSSdk.stopService();
            FPMSCommander.setCno(context, FPMSConstants.APP_CODE, "");
            FPMSCommander.setUserId(context, FPMSConstants.APP_CODE, "");
            Logger2.logDebug(R.m(""));
        }
        else if (status == 3)
        {
            return;
        }
        else
        {
            FPMSSdk.startService(cid, KNBPushService.class);
            Logger2.logDebug(com.lordara.xsafe.R.m(""));
        }
    }

    /**
     * Tealeaf events are flushed before super.onPause so they are sent while the activity is still
     * in the foreground.
     */
    @Override
    public void onPause()
    {
        if (DeviceAuthHelper.isTealeafActive())
        {
            Tealeaf.flushAll(true);
            Tealeaf.onPause(this, getPageName());
        }
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    /**
     * Attaches the clients, JavaScript bridges and download listener to the given WebView and sets
     * its settings. The containers are stored even when the view is null, but webView and its
     * setup are skipped then, so evaluateScript stays a no-op.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public void setupWebView(WebView webView, ViewGroup webContainer, FloatingImageMenu floatingMenu)
    {
        this.webContainer = webContainer;
        this.floatingMenu = floatingMenu;
        if (webView == null)
        {
            return;
        }
        Logger2.logDebug(com.lordara.xsafe.R.m(""));
        this.webView = webView;
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        // With AppConfig.forceLogout true, LongClickConsumer handles long presses, and on every
        // API except Froyo long clicks are also turned off.
        if (AppConfig.forceLogout)
        {
            this.webView.setOnLongClickListener(new LongClickConsumer(this));
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO)
            {
                this.webView.setLongClickable(false);
            }
        }
        // REQUEST_CODE_WEB and nFilter go to the client, so onActivityResult's REQUEST_CODE_WEB
        // case receives what that client starts. nFilter must already exist, which means onCreate
        // has run.
        this.webView.setWebViewClient(new CustomWebViewClient(this, nFilter, REQUEST_CODE_WEB, this, this, getPageName()));
        this.webView.setWebChromeClient(new WebFileChooser(this, this, this));

        this.webView.addJavascriptInterface(new KNBJSInterface(this, this), R.m(""));

        // When Tealeaf is active and the view is a UICWebView, the view gets a Tealeaf id first
        // and then a second bridge keyed by that id.
        if (DeviceAuthHelper.isTealeafActive())
        {
            if (webView instanceof UICWebView)
            {
                UICWebView tlWebView = (UICWebView) webView;
                tlWebView.setWebViewId(Tealeaf.getPropertyName(tlWebView));
                tlWebView.addJavascriptInterface(new CustomTLJSInterface(this, tlWebView.getWebViewId().getId()), com.lordara.xsafe.R.m(""));
            }
        }

        this.webView.setDownloadListener(new FileDownloadListener(this));

        WebSettings ws = this.webView.getSettings();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            ws.setSavePassword(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Fixing text zoom at 100 keeps page layout the same whatever the system font size.
            // Mixed content is never allowed from Lollipop on, and password saving is turned off
            // only on APIs that still support it.
            ws.setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setJavaScriptEnabled(true);
        ws.setSaveFormData(false);
        ws.setBuiltInZoomControls(false);
        // The user agent is replaced completely with AppConfig.getConfigText(false).
        ws.setUserAgentString(AppConfig.getConfigText(false));
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
    }

    /**
     * Title, confirm, cancel and message come from string resources, and ExitDialogClickListener
     * handles the buttons.
     */
    public void showExitDialog()
    {
        AlertHelper2.showDialogWithButtons(this, getStringRes(com.syneno.csb.R.string.default_alert_title), getStringRes(com.syneno.csb.R.string.button_app_exit),
                getStringRes(com.syneno.csb.R.string.default_alert_cancel), getStringRes(com.syneno.csb.R.string.confirm_app_exit),
                new ExitDialogClickListener(this));
    }

    /**
     * One PASS
     * 
     * @param sender
     * @param result
     */
    public void handleOnePassResult(Message sender, String result)
    {
        // Hides the loading dialog first so it closes even when sender is null. The result code
        // and message are read from the message bundle for all cases.
        showLoading(false);
        if (sender == null)
        {
            return;
        }
        Bundle data = sender.getData();
        int rcode = data.getInt(R.m(""));
        String msg = data.getString(com.lordara.xsafe.R.m("")).replaceAll(R.m(""), "");
        Logger2.logDebug(com.lordara.xsafe.R.m("") + data + R.m(""));
        Logger2.logDebug(com.lordara.xsafe.R.m("") + rcode + R.m(""));
        Logger2.logDebug(com.lordara.xsafe.R.m("") + msg + R.m(""));
        switch (sender.what)
        {
            case MSG_ONEPASS_REQUEST:
            case MSG_ONEPASS_REGISTER:
            case MSG_ONEPASS_AUTH:
            case MSG_ONEPASS_CHANGE:
            {
                // A successful auth (1200) with AppConfig.pendingAction 1 changes the current
                // page. A stored count of exactly 3 is reset to -1, so any other count is left as
                // it is.
                if (sender.what == MSG_ONEPASS_AUTH && rcode == 1200)
                {
                    // 인증 성공
                    if (AppConfig.pendingAction == 1)
                    {
                        AppConfig4.getInstance().setCurrentPage(com.lordara.xsafe.R.m(""));
                        Logger2.logDebug(R.m(""));
                    }
                    int count = SecurePrefs.readCount(context, -1);
                    if (count == 3)
                    {
                        SecurePrefs.saveCount(context, -1);
                    }
                }
                // A successful register (1200) with pendingAction 1 also changes the current page.
                // The dialog asking to switch login type appears only when the stored count is not
                // 3.
                if (sender.what == MSG_ONEPASS_REGISTER && rcode == 1200)
                {
                    // 등록 성공
                    if (AppConfig.pendingAction == 1)
                    {
                        Logger2.logDebug(com.lordara.xsafe.R.m(""));
                        AppConfig4.getInstance().setCurrentPage(R.m(""));
                    }
                    int count = SecurePrefs.readCount(context, -1);
                    if (count != 3)
                    {
                        AlertHelper2.showDialogWithButtons(context, getStringRes(com.syneno.csb.R.string.default_alert_title),
                                getStringRes(com.syneno.csb.R.string.ok_text), getStringRes(com.syneno.csb.R.string.cancel_text),
                                getStringRes(com.syneno.csb.R.string.login_fido_confirm_reg_logintype_fido), new ActivityDialogClickListener(this));
                    }
                }
                // Every OnePass kind, whether it succeeded or failed, reports result, rcode and
                // the cleaned message to the page.
                String script = com.lordara.xsafe.R.m("") + result + R.m("") + rcode
                        + com.lordara.xsafe.R.m("") + msg + R.m("");
                Logger2.logDebug(com.lordara.xsafe.R.m("") + script + R.m(""));
                this.evaluateScript(script);
                break;
            }
            case MSG_ACK_OK:
            case MSG_ACK_FAIL:
            {
                // Only rcode 1200 updates AppConfig.errorCode: 0 when the bundle's boolean is
                // true, 1 when it is false. Other codes keep the previous value.
                if (rcode == 1200)
                {
                    Object ret = data.get(R.m(""));
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + ret + com.lordara.xsafe.R.m(""));
                    if (data.getBoolean(R.m("")) == true)
                    {
                        AppConfig.errorCode = 0;
                    }
                    else
                    {
                        AppConfig.errorCode = 1;
                    }
                }
                // Only MSG_ACK_FAIL reports back, mapping errorCode 0 to 1200 and any other value
                // to 10001. For example, rcode 1200 with the boolean false gives errorCode 1 and a
                // script with 10001. MSG_ACK_OK updates errorCode silently.
                if (sender.what == MSG_ACK_FAIL)
                {
                    int rc = AppConfig.errorCode == 0 ? 1200 : 10001;
                    String script = com.lordara.xsafe.R.m("") + rc + R.m("");
                    Logger2.logDebug(script);
                    evaluateScript(script);
                }
                break;
            }
            default:
                break;
        }
    }

    public void hideKeyboard(View view)
    {
        if (view == null)
        {
            return;
        }
        // A null view returns earlier because its window token is needed. The 0 flag hides the
        // keyboard whether it was opened explicitly or implicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(R.m(""));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * CodeGuard 토큰을 설정하고 설정 정보를 재전송함
     * 
     * @param message
     */
    public void handleCodeGuardMessage(Message message)
    {
        switch (message.what)
        {
            case MSG_TOKEN_REQUEST:
                Logger2.logInfo(com.lordara.xsafe.R.m("") + message + R.m(""));
                // token stays null if startCodeGuard never ran, and AppConfigTask2 is then started
                // with a null token.
                String token = null;
                if (codeGuardTask != null)
                {
                    token = codeGuardTask.getToken();
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + codeGuardTask.getToken() + R.m(""));
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + codeGuardTask.getStatusCode() + R.m(""));
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + codeGuardTask.getStatusMsg() + R.m(""));
                }
                // Runs on the thread pool executor, so it does not queue behind tasks on the
                // default serial executor.
                new AppConfigTask2(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { token });
                break;
            case MSG_CLOSE_SESSION:
                Logger2.logInfo(com.lordara.xsafe.R.m("") + message + R.m(""));
                reloadApp();
                break;
            default:
                break;
        }
    }

    /**
     * CodeGuard 조회: 토큰은 MSG_TOKEN_REQUEST 로 securityMonitor 를 거쳐 handleCodeGuardMessage 에 온다
     */
    public void startCodeGuard()
    {
        // All setters run before executeOnExecutor, so the task starts with its server URL, the
        // 10000 ms limit and the monitor handler in place.
        codeGuardTask = CodeGuardTask.getInstance();
        codeGuardTask.setAppInfo(this, R.m(""), AppConfig.versionInfo);
        codeGuardTask.setServerUrl(AppConfig.serverUrl + com.lordara.xsafe.R.m(""));
        codeGuardTask.setMaxTimeout(10 * 1000);
        // The monitor is created in onCreate only when AppConfig.retryAllowed is true, and
        // onCreate calls this method only in that case.
        codeGuardTask.setHandler(securityMonitor, MSG_TOKEN_REQUEST);
        codeGuardTask.setEtcData(AppConfig.systemInfo);
        codeGuardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * cls needs a public no-argument constructor for newInstance; failures are only logged.
     * Arguments are set only for a non-empty bundle. The fragment is added over whatever is
     * already in the container, and the transaction is committed allowing state loss so it does
     * not throw after the state is saved.
     */
    public void showFragment(Class<? extends CertFragment> cls, Bundle args)
    {
        if (fragmentContainer == null)
        {
            return;
        }
        try
        {
            CertFragment cf = cls.newInstance();
            if (args != null && args.size() != 0)
            {
                cf.setArguments(args);
            }
            currentFragment = cf;
            Logger2.logDebug(R.m("") + cf.getClass().getSimpleName() + com.lordara.xsafe.R.m(""));
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // add, not replace, keeps earlier fragments in the container, and the back-stack entry
            // lets popFragmentAndHide remove them all at once.
            ft.add(fragmentContainer.getId(), cf, cf.getClass().getSimpleName());
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            if (fragmentContainer != null)
            {
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        }
        catch (InstantiationException e)
        {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
        }
        catch (IllegalAccessException e)
        {
            Logger2.logErrorTag(com.lordara.xsafe.R.m("") + e.getLocalizedMessage());
        }
    }

    public void popFragmentAndHide()
    {
        // After the state is saved a pop would throw, so it is put off with pendingPop and
        // onResume repeats it.
        if(DeviceAuthHelper.getStateHolder(this).isStateSaved())
        {
            this.pendingPop = true;
            Logger2.logDebug(com.lordara.xsafe.R.m(""));
            return;
        }

        this.pendingPop = false;

        try
        {

            FragmentManager fm = getSupportFragmentManager();
            if (fm != null)
            {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so all
                // fragments added by showFragment or showFragmentByClass are removed.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        catch(IllegalStateException e)
        {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
        }
        // Cleared and hidden even when the pop threw IllegalStateException, so the screen falls
        // back to the web content.
        currentFragment = null;
        if (fragmentContainer != null)
        {
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Any non-null resultFragment takes the result alone and is then cleared, so the request-code
     * cases below do not run for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger2.logDebug(R.m("") + requestCode + com.lordara.xsafe.R.m("") + resultCode + R.m(""));

        super.onActivityResult(requestCode, resultCode, data);
        if (resultFragment != null)
        {
            resultFragment.onActivityResult(requestCode, resultCode, data);
            resultFragment = null;
            return;
        }
        switch (requestCode)
        {
            case REQUEST_CODE_MAIN:
                resultPending = false;
                if (resultCode == RESULT_OK)
                {
                    Logger2.logInfo(R.m(""));
                    // Without a result intent or its extra, index 2 is used. The main page URL
                    // gets a marker added when it lacks one, then a separator and the index, and
                    // is loaded with inHash true after any fragment is popped.
                    int idx = 2;
                    if (data != null)
                    {
                        idx = data.getIntExtra(com.lordara.xsafe.R.m(""), 2);
                    }
                    popFragmentAndHide();
                    String bid = AppConfig4.getInstance().getMainPageUrl();
                    if (bid != null)
                    {
                        if (!bid.contains(R.m("")))
                        {
                            bid = bid + com.lordara.xsafe.R.m("");
                        }
                        bid = bid + R.m("") + idx;
                        loadPage(bid, null, true);
                    }
                    Logger2.logInfo(com.lordara.xsafe.R.m("") + bid + R.m(""));
                }
                break;
            case REQUEST_CODE_WEB:
            {
                // A keypad result. On RESULT_OK the code, encrypted value and seed go to the page.
                // Otherwise only the code is sent. RESULT_OK with no intent shows the no-data
                // alert instead.
                if (data != null)
                {
                    String codeStr = data.getStringExtra(com.lordara.xsafe.R.m(""));
                    String result = "";
                    if (resultCode == RESULT_OK)
                    {
                        String seed = data.getStringExtra(R.m(""));
                        String encr = data.getStringExtra(com.lordara.xsafe.R.m(""));
                        result = R.m("") + codeStr + com.lordara.xsafe.R.m("") + encr
                                + R.m("") + seed + com.lordara.xsafe.R.m("");
                    }
                    else
                    {
                        result = R.m("") + codeStr + com.lordara.xsafe.R.m("");
                    }
                    Logger2.logDebug(R.m("") + result + com.lordara.xsafe.R.m(""));
                    evaluateScript(result);
                }
                else
                {
                    if (resultCode == RESULT_OK)
                    {
                        AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title),
                                getStringRes(com.syneno.csb.R.string.fail_nfilter_no_data));
                    }
                }
                break;
            }
            case REQUEST_CODE_PAGE:
            {
                if (data != null)
                {
                    // The close flag calls finish, but the page load below can still start on the
                    // finishing activity.
                    boolean close = data.getBooleanExtra(com.lordara.xsafe.R.m(""), false);
                    if (close)
                    {
                        finish();
                    }
                    String script = data.getStringExtra(R.m(""));
                    if (script != null && !data.getStringExtra(com.lordara.xsafe.R.m("")).equals(""))
                    {
                        loadPage(data.getStringExtra(R.m("")), null, false);
                    }
                }
                break;
            }
            case REQUEST_FILE_CHOOSER:
            {
                if (resultCode == RESULT_OK)
                {
                    // From Lollipop on the array callback gets one Uri. Before that the single-Uri
                    // callback does. With no pending callback, the result goes only to the
                    // superclass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        if (filePathCallback == null)
                        {
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        }
                        Uri[] results = new Uri[] { getUriFromIntent(data) };

                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }
                    else
                    {
                        if (fileCallback == null)
                        {
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        }

                        Uri result = getUriFromIntent(data);
                        Log.d(getClass().getName(), com.lordara.xsafe.R.m("") + result);

                        fileCallback.onReceiveValue(result);
                        fileCallback = null;
                    }
                }
                else
                {
                    // A cancelled or failed pick completes any pending callback with null. The
                    // WebView needs a value for each request before it offers the chooser again.
                    if (filePathCallback != null)
                    {
                        filePathCallback.onReceiveValue(null);
                    }

                    if (fileCallback != null)
                    {
                        fileCallback.onReceiveValue(null);
                    }

                    filePathCallback = null;
                    fileCallback = null;
                    super.onActivityResult(requestCode, resultCode, data);
                }

                break;
            }
            case REQUEST_IMAGE_CAPTURE:
            {
                if (resultCode == RESULT_OK)
                {
                    // The captured bitmap is Base64-encoded, URL-encoded, and sent to the page
                    // together with the Uri's MIME type.
                    Bitmap resultBitmap = CameraIntentHelper.getBitmapFromResult(this, resultCode, data);
                    Uri resultUri = CameraIntentHelper.getResultUri(this, resultCode, data);

                    try
                    {
                        String mimeType = getMimeType(resultUri);

                        String encodedImage = URLEncoder.encode(CameraIntentHelper.bitmapToBase64(resultBitmap), R.m(""));

                        String script = com.lordara.xsafe.R.m("") + mimeType + R.m("") + encodedImage
                                + com.lordara.xsafe.R.m("");

                        Logger2.logDebug(R.m("") + script + com.lordara.xsafe.R.m(""));

                        evaluateScript(script);
                    }
                    catch(UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Queries a single column for the Uri and returns its value from the first row. The cursor
     * comes from the content resolver and is read right after moveToFirst.
     */
    public static String queryUriColumn(Context context, Uri uri)
    {
        String[] proj = { com.lordara.xsafe.R.m("") };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(R.m(""));
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    public void setFragmentContainer(ViewGroup fragmentContainer)
    {
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public void onResume()
    {
        // Tealeaf is told before super.onResume, and cookie syncing restarts before Lollipop to
        // match stopSync in onPause.
        if (DeviceAuthHelper.isTealeafActive())
        {
            Tealeaf.onResume(this, getPageName());
        }
        super.onResume();
        Logger2.logDebug(com.lordara.xsafe.R.m(""));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            CookieSyncManager.getInstance().startSync();
        }

        // Cleared before the pop so a second deferral inside popFragmentAndHide can set it again.
        if (pendingPop)
        {
            pendingPop = false;

            popFragmentAndHide();
        }
    }

    public void startSessionTimer()
    {
        // Only the first call, when timer is null, starts AppConfig.startTimer and schedules the
        // task with no delay and a 10000 ms period. The Timer is a daemon, so its thread does not
        // keep the process alive.
        KNBJSInterface jsi = new KNBJSInterface(this, this);
        SessionTimeoutTask stt = new SessionTimeoutTask(this);
        if (timer == null)
        {
            Logger2.logDebug(com.lordara.xsafe.R.m(""));
            AppConfig.startTimer();
            timer = new Timer(true);
            timer.schedule(stt, 0, 10000);
        }
    }

    public void initLoadingView(ViewGroup view)
    {
        // Returns on null without changing loadingView, so setLoadingVisible can still look the
        // overlay up by id.
        if (view == null)
        {
            return;
        }
        this.loadingView = view;
        ImageView tou = (ImageView) this.loadingView.findViewById(com.syneno.csb.R.id.iv_TOULogo);
        if (tou != null)
        {
            // The default language code, compared without case, gets the plain logo and any other
            // code gets the language logo.
            if (AppConfig5.LANG_CODE_DEFAULT.equalsIgnoreCase(AppConfig.currentFlow))
            {
                tou.setImageResource(com.syneno.csb.R.drawable.loading_logo);
            }
            else
            {
                tou.setImageResource(com.syneno.csb.R.drawable.loading_logo_lang);
            }
        }

        this.waitingTextView = (TextView) this.loadingView.findViewById(com.syneno.csb.R.id.tv_Waiting);

        loadingAnimation = AnimationUtils.loadAnimation(this, com.syneno.csb.R.anim.fade_out);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Ignores null or empty codes. It stores the code, applies the locale, updates the EO
     * configuration with values that depend on whether Tealeaf is active, and then reloads the
     * whole app when AppConfig.retryAllowed is true or reruns AppConfigTask2 with no token
     * otherwise.
     */
    public void changeLanguage(String langCode)
    {
        if (langCode == null || langCode.length() == 0)
        {
            return;
        }
        AppConfig.currentFlow = langCode;
        SecurePrefs.savePassword(this, langCode);
        DeviceAuthHelper.setLocale(this, langCode);

        if (DeviceAuthHelper.isTealeafActive())
        {
            Logger2.logInfo(R.m(""));
            EOCore.updateConfig(com.lordara.xsafe.R.m(""), R.m(""),
                    TealeafEOLifecycleObject.getInstance());
        }
        else
        {
            Logger2.logInfo(com.lordara.xsafe.R.m(""));
            EOCore.updateConfig(R.m(""), com.lordara.xsafe.R.m(""),
                    TealeafEOLifecycleObject.getInstance());
        }

        if (AppConfig.retryAllowed)
        {
            reloadApp();
        }
        else
        {
            new AppConfigTask2(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * Posts the announcement to the main handler only when isNetworkAvailable returns true.
     */
    public void announceAccessibility(String message)
    {
        if(!isNetworkAvailable())
        {
            return;
        }

        MainHandler.post(new ToastRunnable3(this, message));
    }

    public final String getPageName()
    {
        if (pageName == null || pageName.equals(""))
        {
            pageName = getClass().getSimpleName();
        }
        return pageName;
    }

    /**
     * Tealeaf sees each touch, but the event still goes through normal dispatch and its return
     * value is used.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (DeviceAuthHelper.isTealeafActive())
        {
            Tealeaf.dispatchTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setStatusTextView(TextView textView)
    {
        if (textView != null)
        {
            statusTextView = textView;
        }
    }

    /**
     * All string resources in this class are read through StringResolver rather than getString.
     */
    public String getStringRes(int resourceId)
    {
        return StringResolver.resolve(this, resourceId);
    }

    public final void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    /**
     * Maps native callback bundles to page scripts. The case is chosen by a code that defaults to
     * -1. In most cases a status read with default 1027 must equal 1025 to count as success, so a
     * bundle without the status takes the failure path.
     */
    public void handleCallbackBundle(Bundle bundle)
    {
        Logger2.logDebug(R.m("") + bundle.toString());
        int cbCode = bundle.getInt(com.lordara.xsafe.R.m(""), -1);
        String script = "";
        switch (cbCode)
        {
            case 2570:
            {
                // Needs status 1537, a non-empty result and a non-null cid; otherwise no script is
                // sent.
                if (bundle.getInt(com.lordara.xsafe.R.m("")) == 1537)
                {
                    String result = bundle.getString(R.m(""));
                    String cid = bundle.getString(com.lordara.xsafe.R.m(""));
                    if (result != null && result.length() != 0 && cid != null)
                    {
                        script = R.m("") + result + com.lordara.xsafe.R.m("") + cid + R.m("");
                        Logger2.logDebug(com.lordara.xsafe.R.m("") + script + R.m(""));
                        evaluateScript(script);
                    }
                }
                break;
            }
            case 2571:
            {
                // 2571 and 2573 both trim the returned value before putting it in their script. An
                // absent value becomes the empty string, not null.
                if (bundle.getInt(com.lordara.xsafe.R.m(""), 1027) == 1025)
                {
                    String pwd = bundle.getString(R.m(""), "");
                    script = com.lordara.xsafe.R.m("") + pwd.trim() + R.m("");
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + script + R.m(""));
                    evaluateScript(script);
                    return;
                }
                break;
            }
            case 2573:
            {
                if (bundle.getInt(com.lordara.xsafe.R.m(""), 1027) == 1025)
                {
                    String pwd = bundle.getString(R.m(""), "");
                    script = com.lordara.xsafe.R.m("") + pwd.trim() + R.m("");
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + script + R.m(""));
                    evaluateScript(script);
                    return;
                }
                break;
            }
            case 2575:
                // Any status other than 1025, including a missing one, closes the fragment.
                // Success falls through to break and does nothing.
                if (bundle.getInt(com.lordara.xsafe.R.m(""), 1027) != 1025)
                {
                    closeFragment();
                    return;
                }
                break;
            case 2577:
            {
                String errorJson = null;
                // On success, five fields are put into a JSON object. If put throws JSONException,
                // an error string is sent instead of the object. Any other status sends a fixed
                // failure code.
                if (bundle.getInt(com.lordara.xsafe.R.m(""), 1027) == 1025)
                {
                    String jsonCode = bundle.getString(R.m(""), "");
                    String jsonMessage = bundle.getString(com.lordara.xsafe.R.m(""), "");
                    String jsonData = bundle.getString(R.m(""), "");
                    String jsonExtra = bundle.getString(com.lordara.xsafe.R.m(""), "");
                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put(R.m(""), com.lordara.xsafe.R.m(""));
                        object.put(R.m(""), jsonCode);
                        object.put(com.lordara.xsafe.R.m(""), jsonMessage);
                        object.put(R.m(""), jsonData);
                        object.put(com.lordara.xsafe.R.m(""), jsonExtra);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
                        errorJson = com.lordara.xsafe.R.m("") + e.getLocalizedMessage() + R.m("");
                    }
                    String json = errorJson == null ? object.toString() : errorJson;
                    script = com.lordara.xsafe.R.m("") + json + R.m("");
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + script + R.m(""));
                    evaluateScript(script);
                    return;
                }
                String failCode = com.lordara.xsafe.R.m("");
                script = R.m("") + failCode + com.lordara.xsafe.R.m("");
                Logger2.logDebug(R.m("") + script + com.lordara.xsafe.R.m(""));
                evaluateScript(script);
                return;
            }
            case 2561:
            {
                // actionType 1025 builds a result script from actionCode 257 to 261, and each code
                // except 261 shows the loading overlay. An unknown actionCode leaves script empty,
                // and evaluateScript ignores it.
                int actionType = bundle.getInt(R.m(""), 1027);
                if (actionType == 1025)
                {
                    int actionCode = bundle.getInt(com.lordara.xsafe.R.m(""), -1);
                    if (actionCode == 257)
                    {
                        String result = bundle.getString(R.m(""), "");
                        String bid = bundle.getString(com.lordara.xsafe.R.m(""), "");
                        script = R.m("") + result + com.lordara.xsafe.R.m("") + bid + R.m("");
                        setLoadingVisible(true);
                    }
                    else if (actionCode == 258)
                    {
                        String result = bundle.getString(com.lordara.xsafe.R.m(""), "");
                        String userId = bundle.getString(R.m(""), "");
                        String bid = bundle.getString(com.lordara.xsafe.R.m(""), "");
                        script = R.m("") + result + com.lordara.xsafe.R.m("") + userId + R.m("") + bid
                                + com.lordara.xsafe.R.m("");
                        setLoadingVisible(true);
                    }
                    else if (actionCode == 260)
                    {
                        String result = bundle.getString(R.m(""), "");
                        String bid = bundle.getString(com.lordara.xsafe.R.m(""), "");
                        script = R.m("") + result + com.lordara.xsafe.R.m("") + bid + R.m("");
                        setLoadingVisible(true);
                    }
                    else if (actionCode == 259)
                    {
                        String result = bundle.getString(com.lordara.xsafe.R.m(""), "");
                        // The value read here is not used. Only result, remaining count and bid go
                        // into the script, in a form chosen by AppConfig.pendingAction.
                        bundle.getString(R.m(""), "");
                        int remainCount = bundle.getInt(com.lordara.xsafe.R.m(""));
                        String bid = bundle.getString(R.m(""), "");
                        script = AppConfig.pendingAction == 0
                                ? com.lordara.xsafe.R.m("") + result + R.m("") + remainCount
                                        + com.lordara.xsafe.R.m("") + bid + R.m("")
                                : com.lordara.xsafe.R.m("") + result + R.m("") + remainCount
                                        + com.lordara.xsafe.R.m("") + bid + R.m("");
                        setLoadingVisible(true);
                    }
                    else if (actionCode == 261)
                    {
                        bundle.getString(com.lordara.xsafe.R.m(""), "");
                        script = R.m("");
                    }
                }
                else
                {
                    // actionType 1029 collects device info and the fields for actionCode 257, 258
                    // or 259 into query parameters and loads the splash-image page with them.
                    // Fields that do not apply stay empty strings so every key is present.
                    if (actionType == 1029)
                    {
                        int actionCode = bundle.getInt(com.lordara.xsafe.R.m(""), -1);
                        String devInfo = DeviceAuthHelper.getPhoneNumber(this.context);
                        String authType;
                        String resultData;
                        String signedData;
                        String remainCount;
                        String signedExtra;
                        if (actionCode == 257)
                        {
                            authType = R.m("");
                            // Here script holds a bundle value that becomes a query parameter; it
                            // is not evaluated.
                            script = bundle.getString(com.lordara.xsafe.R.m(""), "");
                            resultData = "";
                            signedData = "";
                            remainCount = "";
                            signedExtra = "";
                        }
                        else if (actionCode == 258)
                        {
                            authType = R.m("");
                            signedData = bundle.getString(com.lordara.xsafe.R.m(""), "");
                            signedExtra = bundle.getString(R.m(""), "");
                            resultData = "";
                            remainCount = "";
                        }
                        else
                        {
                            if (actionCode == 259)
                            {
                                authType = com.lordara.xsafe.R.m("");
                                resultData = bundle.getString(R.m(""), "");
                                // The remaining count is an int in the bundle (default 0) and is
                                // sent as its decimal string.
                                remainCount = String.valueOf(bundle.getInt(com.lordara.xsafe.R.m(""), 0));
                            }
                            else
                            {
                                remainCount = "";
                                authType = "";
                                resultData = "";
                            }
                            signedExtra = "";
                            signedData = "";
                        }
                        setLoadingVisible(true);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(R.m(""), devInfo);
                        params.put(com.lordara.xsafe.R.m(""), authType);
                        params.put(R.m(""), script);
                        params.put(com.lordara.xsafe.R.m(""), signedData);
                        params.put(R.m(""), signedExtra);
                        params.put(com.lordara.xsafe.R.m(""), resultData);
                        params.put(R.m(""), remainCount);
                        Logger2.logDebug(com.lordara.xsafe.R.m("") + params + R.m(""));
                        try
                        {
                            String mPn = AppUtils.buildQuery(params, com.lordara.xsafe.R.m(""));
                            loadPage(AppConfig4.getInstance().getSplashImage(), mPn, true);
                            return;
                        }
                        catch (UnsupportedEncodingException err)
                        {
                            Logger2.logErrorTag(getClass().getSimpleName() + R.m("") + err.getLocalizedMessage());
                            return;
                        }
                    }
                    // 1028 loads the two values joined with inHash true; 1030 does nothing; any
                    // other type sends a fixed script.
                    if (actionType == 1028)
                    {
                        String fdoId = bundle.getString(com.lordara.xsafe.R.m(""));
                        String fdoData = bundle.getString(R.m(""));
                        Logger2.logDebug(com.lordara.xsafe.R.m("") + fdoData + R.m(""));
                        setLoadingVisible(true);
                        loadPage(fdoId + fdoData, null, true);
                        return;
                    }
                    if (actionType == 1030)
                    {
                        return;
                    }
                    script = com.lordara.xsafe.R.m("");
                }
                Logger2.logDebug(R.m("") + script + com.lordara.xsafe.R.m(""));
                evaluateScript(script);
                return;
            }
            case 2562:
            {
                String val;
                // 2562 and 2564 each choose between two fixed scripts by status, so they always
                // send one.
                if (bundle.getInt(R.m(""), 1027) == 1025)
                {
                    val = com.lordara.xsafe.R.m("");
                }
                else
                {
                    val = R.m("");
                }
                Logger2.logDebug(com.lordara.xsafe.R.m("") + val + R.m(""));
                evaluateScript(val);
                return;
            }
            case 2563:
            {
                if (bundle.getInt(com.lordara.xsafe.R.m(""), 1027) == 1025)
                {
                    String arg = bundle.getString(R.m(""), "");
                    script = com.lordara.xsafe.R.m("") + arg + R.m("");
                    Logger2.logDebug(com.lordara.xsafe.R.m("") + script + R.m(""));
                    evaluateScript(script);
                    return;
                }
                break;
            }
            case 2564:
            {
                String val;
                if (bundle.getInt(R.m(""), 1027) == 1025)
                {
                    val = com.lordara.xsafe.R.m("");
                }
                else
                {
                    val = R.m("");
                }
                Logger2.logDebug(com.lordara.xsafe.R.m("") + val + R.m(""));
                evaluateScript(val);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Passes AppConfig.active as next, so its value decides whether a menu with a parent goes
     * through the queue in openMenu.
     */
    public void openMenuItem(MenuNode item)
    {
        openMenu(item, AppConfig.active);
    }

    /**
     * Builds the final URL and loads it in the WebView with headers from
     * DeviceAuthHelper.collectDeviceInfo. inHash false adds a prefix. A non-empty urlParam is
     * joined with one of two separators, depending on whether a marker is already in the URL. A
     * further separator and AppConfig.currentFlow are then appended. AppConfig.serverUrl is put in
     * front unless the URL already starts with a given prefix.
     */
    public void loadPage(String bundlePath, String urlParam, boolean inHash)
    {
        Logger2.logInfo(R.m("") + bundlePath + com.lordara.xsafe.R.m(""));
        Log.d(R.m(""), com.lordara.xsafe.R.m("") + bundlePath);
        Log.d(R.m(""), com.lordara.xsafe.R.m("") + urlParam);
        Log.d(R.m(""), com.lordara.xsafe.R.m("") + inHash);
        popFragmentAndHide();
        // popFragmentAndHide leaves currentFragment set when it defers, so it is cleared here as
        // well.
        currentFragment = null;
        String url = bundlePath;
        if (inHash == false)
        {
            url = R.m("") + url;
        }
        if (urlParam != null && urlParam.length() != 0)
        {
            if (!url.contains(com.lordara.xsafe.R.m("")))
            {
                url = url + R.m("") + urlParam;
            }
            else
            {
                url = url + com.lordara.xsafe.R.m("") + urlParam;
            }
        }
        if (!url.contains(R.m("")))
        {
            url = url + com.lordara.xsafe.R.m("");
        }
        else
        {
            url = url + R.m("");
        }
        url = url + com.lordara.xsafe.R.m("") + R.m("");
        url = url + AppConfig.currentFlow;
        if (!url.startsWith(com.lordara.xsafe.R.m("")))
        {
            url = AppConfig.serverUrl + url;
        }
        webView.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(this, false));
    }

    /**
     * With a parent name and next true, the item waits in the Netfunnel queue under the loading
     * dialog and NetfunnelListener continues it. Otherwise an item without a label opens its
     * description as a URI intent, or loads its title when the description is blank, and a
     * labelled item is shown as a native class.
     */
    public void openMenu(final MenuNode item, final boolean next)
    {
        if (item == null)
        {
            return;
        }
        if (item.parentName != null && next)
        {
            Logger2.logInfo(com.lordara.xsafe.R.m("") + item.title + R.m("") + item.parentName
                    + com.lordara.xsafe.R.m(""));
            showLoading(true);
            Netfunnel.BEGIN(R.m(""), item.parentName, NetfunnelHelper.getNetfunnelKey(context),
                    new NetfunnelListener(this, item));
        }
        else
        {
            if (item.label == null)
            {
                if (item.description != null && item.description.trim().length() != 0)
                {
                    Intent intent = new Intent(com.lordara.xsafe.R.m(""), Uri.parse(item.description));
                    startActivity(intent);
                }
                else
                {
                    loadPage(item.title, null, false);
                }
            }
            else
            {
                showFragmentByClass(item.label, "");
            }
        }
    }

    /**
     * Builds the URL the same way as loadPage and then appends extra fixed parts after the
     * language code. Unlike loadPage it logs only the finished URL.
     */
    public void loadAuthUrl(String bundlePath, String urlParam, boolean inHash)
    {
        popFragmentAndHide();
        currentFragment = null;
        String url = bundlePath;
        if (inHash == false)
        {
            url = com.lordara.xsafe.R.m("") + url;
        }
        if (urlParam != null && urlParam.length() != 0)
        {
            if (!url.contains(R.m("")))
            {
                url = url + com.lordara.xsafe.R.m("") + urlParam;
            }
            else
            {
                url = url + R.m("") + urlParam;
            }
        }
        if (!url.contains(com.lordara.xsafe.R.m("")))
        {
            url = url + R.m("");
        }
        else
        {
            url = url + com.lordara.xsafe.R.m("");
        }
        url = url + R.m("") + com.lordara.xsafe.R.m("");
        url = url + AppConfig.currentFlow;
        url = url + R.m("");
        url = url + com.lordara.xsafe.R.m("");
        url = url + R.m("");
        if (!url.startsWith(com.lordara.xsafe.R.m("")))
        {
            url = AppConfig.serverUrl + url;
        }

        Log.d(R.m(""), com.lordara.xsafe.R.m("") + url);

        webView.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(this, false));
    }

    /**
     * Clears the whole back stack, then replaces the rl_MainFragment container with a new
     * instance, gives it data under one argument key, and makes the container visible and focused
     * for accessibility. Unlike showFragment this uses commit, not commitAllowingStateLoss, and
     * does not check fragmentContainer for null.
     */
    public void showFragmentByClass(String className, String data)
    {
        Logger2.logInfo(R.m("") + className + com.lordara.xsafe.R.m(""));
        if (className == null || className.length() == 0)
        {
            return;
        }
        try
        {
            Fragment fragment = Fragment.instantiate(this, className, null);
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Bundle args = new Bundle();
            args.putString(R.m(""), data);
            fragment.setArguments(args);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(com.syneno.csb.R.id.rl_MainFragment, fragment, fragment.getClass().getSimpleName());
            ft.addToBackStack(null);
            ft.commit();
            fragmentContainer.setVisibility(View.VISIBLE);
            fragmentContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            currentFragment = fragment;
        }
        catch (ClassCastException e)
        {
            try
            {
                Intent intent = new Intent(this, Class.forName(className));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            catch (ClassNotFoundException e1)
            {
                AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title), getStringRes(com.syneno.csb.R.string.fail_execute_native_menu));
            }
        }
    }

    /**
     * Drops the call when there is no WebView or the script is blank. Before KitKat the script
     * goes through loadUrl, so it must then be a javascript: URL. From KitKat on
     * evaluateJavascript runs it with no result callback.
     */
    public void evaluateScript(String script)
    {
        if (this.webView == null)
        {
            return;
        }
        if (script == null || script.trim().length() == 0)
        {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            this.webView.loadUrl(script);
            return;
        }
        this.webView.evaluateJavascript(script, null);
    }

    /**
     * Every call first dismisses any dialog and cancels the timeout. For true, the dialog is
     * created once, with a transparent background and not cancellable, shown again, and the 60000
     * ms timeout with 1000 ms ticks restarts. For false nothing new is shown.
     */
    @Override
    public void showLoading(boolean isLoading)
    {
        Logger2.logDebug(R.m("") + isLoading + com.lordara.xsafe.R.m(""));
        if(isLoading)
        {
            busy = false;
        }
        
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
        }
        if (isLoading)
        {
            if (this.progressDialog == null)
            {
                this.progressDialog = new LoadingDialog(context);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setCancelable(false);
            }
            this.progressDialog.show();

            if (this.timeoutTimer == null)
            {
                this.timeoutTimer = new TimeoutTimer(this, 60000L, 1000L);
            }
            this.timeoutTimer.start();
        }
    }

    @Override
    public void setLoadingVisible(boolean isVisible)
    {
        // Looks the overlay up by id on first use. If the layout has none, the call does nothing.
        if (loadingView == null)
        {
            loadingView = (ViewGroup) findViewById(com.syneno.csb.R.id.ll_LoadingView);
            if (loadingView == null)
            {
                return;
            }
        }
        if (isVisible)
        {
            loadingView.setVisibility(View.VISIBLE);
            if (waitingTextView != null && loadingAnimation != null)
            {
                waitingTextView.startAnimation(loadingAnimation);
            }
        }
        else
        {
            loadingView.setVisibility(View.GONE);
            if (waitingTextView != null)
            {
                waitingTextView.clearAnimation();
            }
        }
    }

    /**
     * Returns AppUtils.isAccessibilityEnabled(context); announceAccessibility depends on this
     * value.
     */
    public boolean isNetworkAvailable()
    {
        return AppUtils.isAccessibilityEnabled(context);
    }

    public void setTraversalBefore(View view, int id)
    {
        if (view == null)
        {
            return;
        }
        // Accessibility traversal order exists only from API 22 (LOLLIPOP_MR1), so on older
        // devices both setters do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            view.setAccessibilityTraversalBefore(id);
        }
    }

    public void setTraversalAfter(View view, int id)
    {
        if (view == null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            view.setAccessibilityTraversalAfter(id);
        }
    }

    /**
     * AppConfig.errorCode -1 starts FidoCheckTask and returns, 1 shows the unsupported-device
     * alert, and 0 continues. It then checks that the helper app is installed and recent enough,
     * creates the manager and handler on first use, and sends the request.
     */
    @Override
    public void startOnePass(String userId, String reqType)
    {

        Logger2.logDebug(com.lordara.xsafe.R.m("") + userId + R.m("") + reqType
                + com.lordara.xsafe.R.m(""));

        if (AppConfig.errorCode == -1)
        {
            new FidoCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
            return;
        }
        if (AppConfig.errorCode == 1)
        {
            AlertHelper2.showMessage(context, getStringRes(com.syneno.csb.R.string.default_alert_title),
                    getStringRes(com.syneno.csb.R.string.login_fido_alert_not_support_device));
            return;
        }

        // Log output is turned on in both SDK classes only outside default mode, and a different
        // info string is set in each mode.
        if (!AppConfig.isDefaultMode())
        {
            OnePassManager.SetWriteableLog(true);
            com.dalleria.touchen.onepass.sdk.OnePassManager.SetWriteableLog(true);
            OnePassManager.setInfoSamsungPass(R.m(""));
        }
        else
        {
            OnePassManager.setInfoSamsungPass(com.lordara.xsafe.R.m(""));
        }
        OnePassManager.SetOnePassPackageName(R.m(""));
        if (!OnePassManager.isInstalled(context))
        {
            AlertHelper2.showConfirm(context, getStringRes(com.syneno.csb.R.string.default_alert_title), getStringRes(com.syneno.csb.R.string.one_pass_not_install_app),
                    new OnePassInstallClickListener(this));
            return;
        }
        if (!DeviceAuthHelper.checkMinimumAppVersion(context))
        {
            return;
        }
        if (onePassCallback == null)
        {
            onePassCallback = new ActivityMessageHandler(this);
        }
        if (onePassManager == null)
        {
            onePassManager = new OnePassManager(context, onePassCallback);
        }
        onePassManager.setTopsUrl(AppConfig4.getInstance().getOnePassServerUrl());
        onePassManager.setInitInfo(com.lordara.xsafe.R.m(""), R.m(""));
        // The user id is stored on the handler before the request so it is there when the reply
        // arrives.
        onePassCallback.setPendingData(userId);
        int requestType = MSG_ONEPASS_REQUEST;
        // The lower-cased reqType is matched by substring in a fixed order (auth, then register,
        // then change), so the first match wins. A blank or unmatched value keeps
        // MSG_ONEPASS_REQUEST.
        if (reqType != null && reqType.trim().length() != 0)
        {
            String req = reqType.toLowerCase();
            if (req.contains(com.lordara.xsafe.R.m("")))
            {
                requestType = MSG_ONEPASS_AUTH;
            }
            else if (req.contains(R.m("")))
            {
                requestType = MSG_ONEPASS_REGISTER;
            }
            else if (req.contains(com.lordara.xsafe.R.m("")))
            {
                requestType = MSG_ONEPASS_CHANGE;
            }
        }
        int resultCode = onePassManager.request(userId, requestType);
        // Any code other than 1200 at request time is sent to the page at once with the user id
        // and the failure message, and no reply should be waited for.
        if (resultCode != 1200)
        {
            String msg = getStringRes(com.syneno.csb.R.string.one_pass_fail_request);
            String script = R.m("") + userId + com.lordara.xsafe.R.m("") + resultCode
                    + R.m("") + msg + com.lordara.xsafe.R.m("");
            Logger2.logDebug(R.m("") + script + com.lordara.xsafe.R.m(""));
            evaluateScript(script);
        }
    }

    /**
     * Of the seven values, only bundlePath and COLR are kept, in AppConfig.referrer and
     * AppConfig.sessionKey. bundlePath is also set as a Crashlytics key.
     */
    @Override
    public void recordDeviceInfo(String appURL, String ssoToken, String firstURL, String deviceKey, String bundlePath, String COLR, String FDOP) {
        AppConfig.referrer = bundlePath;
        AppConfig.sessionKey = COLR;
        Crashlytics.setString(R.m(""), bundlePath);
    }

    /**
     * <pre>
     * DaldaTor 개인인증서 복사 기능
     * </pre>
     * 
     * @param certSerial
     * @param userId
     */
    @Override
    public void startDaldatorCertCheck(String certSerial, String userId)
    {

        /* 태블릿 체크 */
        if (AppConfig.showDialog)
        {
            // Checks run in a fixed order: AppConfig.showDialog, an empty serial, no stored
            // certificate matching the prefixed serial, the library not installed. Each shows its
            // own message and stops.
            AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title),
                    getStringRes(com.syneno.csb.R.string.daldator_common_not_support_tablet));
            return;
        }

        /* 인증서 체크 */
        if (certSerial == null || certSerial.length() == 0)
        {
            Logger2.logErrorTag(com.lordara.xsafe.R.m(""));
            AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title),
                    getStringRes(com.syneno.csb.R.string.daldator_common_no_cert_serial));
            return;
        }
        CertificateManager cmM = new CertificateManager(context);
        String[] certList = cmM.getUserCertListFilter(R.m("") + certSerial);
        if (certList == null || certList.length == 0)
        {
            Logger2.logErrorTag(com.lordara.xsafe.R.m("") + certSerial + R.m(""));
            AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title),
                    getStringRes(com.syneno.csb.R.string.daldator_common_no_cert_serial));
            return;
        }

        /* 유비키 설치 체크 */

        if (DaldatorLibrary.isDaldatorInstalled(this) == false)
        {
            AlertHelper2.showConfirm(this, getStringRes(com.syneno.csb.R.string.default_alert_title), getStringRes(com.syneno.csb.R.string.daldator_common_not_install),
                    new DaldatorInstallListener(this));
            return;
        }

        pendingCertSerial = certSerial;
        Logger2.logDebug(com.lordara.xsafe.R.m(""));

        // 유비키 서비스 바인딩
        if (daldatorConnected == false)
        {
            // When not connected yet, it shows the loading dialog, sets the handler and then
            // connects. The handler must be set before daldatorConnect so no result is lost.
            showLoading(true);
            DaldatorLibrary.acnn.setHandler(daldatorHandler);
            DaldatorLibrary.acnn.daldatorConnect(context);

        }
        else
        {
            /* 유비키 회원 체크 */

            if (daldatorResultCode == 100)
            {
                // Once connected, the join dialog, a failed check and a running check each block
                // the copy, in that order.
                AlertHelper2.showConfirm(context, getStringRes(com.syneno.csb.R.string.default_alert_title),
                        getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_unuser), new DaldatorJoinDialogListener(this));

                return;
            }
            Logger2.logDebug(R.m(""));
            /* 유비키 이전 무결성 검증 실패 */
            if (verifyFailed)
            {
                AlertHelper2.showMessage(context, getStringRes(com.syneno.csb.R.string.default_alert_title),
                        getStringRes(com.syneno.csb.R.string.daldator_common_result_fail_verify));
                return;
            }
            Logger2.logDebug(com.lordara.xsafe.R.m(""));
            /* 현재 유비키 무결성 검증 진행중인지 체크 */

            if (verifyPending)
            {
                AlertHelper2.showMessage(context, getStringRes(com.syneno.csb.R.string.default_alert_title),
                        getStringRes(com.syneno.csb.R.string.daldator_common_result_wait_verify));
                return;
            }

            confirmCertCopy(certSerial);

        }

    }

    /* 복사 진행 컨펌 창 */
    public void confirmCertCopy(String certSerial)
    {
        // The pending check is tested again because this method can be called on its own, not only
        // from startDaldatorCertCheck. The certificate serial goes to the confirm listener.
        if (verifyPending)
        {
            AlertHelper2.showMessage(context, getStringRes(com.syneno.csb.R.string.default_alert_title),
                    getStringRes(com.syneno.csb.R.string.daldator_common_result_wait_verify));
            return;
        }
        AlertHelper2.showConfirm(context, getStringRes(com.syneno.csb.R.string.default_alert_title), getStringRes(com.syneno.csb.R.string.daldator_common_confirm_copy_cert),
                new DaldatorCertSaveDialogClickListener(this, certSerial));
    }

    @Override
    public void setStatusText(String text)
    {
        if (statusTextView != null)
        {
            statusTextView.setText(text);
        }
    }

    /**
     * Returns busy as set by setBusy, setEnabledState or showLoading(true), not whether the dialog
     * is showing; isProgressShowing answers that.
     */
    @Override
    public boolean isLoading()
    {
        Logger2.logDebug(R.m("") + busy + com.lordara.xsafe.R.m(""));
        return busy;
    }

    /**
     * With errorCode -1 it starts FidoCheckTask with MSG_ACK_FAIL as argument and returns.
     * Otherwise 0 is reported as 1200 and any other value as 10001, the same mapping as the
     * MSG_ACK_FAIL branch of handleOnePassResult.
     */
    @Override
    public void sendResultCode(String funcName) {
        if (AppConfig.errorCode == -1)
        {
            new FidoCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { MSG_ACK_FAIL });
            return;
        }
        
        int rc = AppConfig.errorCode == 0 ? 1200 : 10001;
        String script = com.lordara.xsafe.R.m("") + rc + R.m("");
        Logger2.logDebug(script);
        evaluateScript(script);
    }

    /**
     * busy and the dialog are cleared before the fragment is shown, so the dialog never stays over
     * the new fragment.
     */
    @Override
    public void launchFragment(Class<? extends CertFragment> cls, Bundle args) {
        setBusy(false);
        showLoading(false);
        showFragment(cls, args);
    }

    /**
     * Checks length only. Whitespace-only scripts still reach evaluateScript, which drops them.
     */
    @Override
    public void runScriptIfNotEmpty(String script) {
        if (script == null || script.length() == 0) {
            return;
        }
        evaluateScript(script);
    }

    @Override
    public void setBusy(boolean b) {
        Logger2.logDebug(com.lordara.xsafe.R.m("") + b + R.m(""));
        busy = b;
    }

    /**
     * Uses plain execute, which runs on the default serial executor, unlike the thread-pool tasks
     * elsewhere in this class. The four values go through in order.
     */
    @Override
    public void startPqTask(String encKey, String key, String iv, String data) {
        PaymentRequestTask task = new PaymentRequestTask(this, null);
        task.execute(new String[] { encKey, key, iv, data });
    }

    /**
     * The server URL and retry count come from AppConfig4, with fixed values 100 and 1000 and the
     * app version. The reply arrives later in i3GProcessFinish through the delegate set in
     * onCreate.
     */
    @Override
    public void requestI3GExData(String md_key, String host, String redit, String frdkey) {
        Logger2.logDebug(R.m(""));
        if (i3gService == null)
        {
            return;
        }
        Logger2.logDebug(com.lordara.xsafe.R.m("") + AppConfig4.getInstance().getI3gServerUrl() + R.m("")
                + AppConfig4.getInstance().getRetryCount() + com.lordara.xsafe.R.m("") + AppConfig4.getInstance().getRequestDelayMs()
                + R.m(""));

        i3gService.i3GGetEXData(context, AppConfig4.getInstance().getI3gServerUrl(), AppConfig4.getInstance().getRetryCount(),
                100, md_key, 1000, AppConfig.versionName, redit, host, frdkey);
    }

    /**
     * Push starts only when AppConfig.logEnabled is true.
     */
    @Override
    public void onPushReady() {
        Logger2.logDebug(R.m(""));
        if (AppConfig.logEnabled)
        {
            initPushService();
        }
    }

    @Override
    public void closeFragment() {
        popFragmentAndHide();
    }

    @Override
    public void exitApp() {
        Logger2.logDebug(com.lordara.xsafe.R.m(""));
        finish();
    }

    @Override
    public void ignoreMessage(String methodName) {

    }

    @Override
    public void onValueChanged(double val) {

    }

    @Override
    public boolean isLoadingViewVisible() {
        return loadingView!=null&&loadingView.getVisibility()==View.VISIBLE;
    }

    /**
     * Only calls AppConfig.startTimer.
     */
    @Override
    public void clearSession() {
        AppConfig.startTimer();
    }

    @Override
    public boolean isProgressShowing() {
        return progressDialog!=null&&progressDialog.isShowing();
    }

    @Override
    public void setCurrentUrl(String url) { this.currentUrl = url; }

    /**
     * The argument is stored as AppConfig.inProgress; no window flag is changed here.
     */
    @Override
    public void setSecureFlag(boolean isDisabled)
    {
        AppConfig.inProgress = isDisabled;
    }

    /**
     * The static MainActivity.webContainerHidden flag changes only together with floatingMenu, so
     * without a menu it keeps its old value.
     */
    @Override
    public void showWebContainer()
    {
        if (webContainer != null)
        {
            webContainer.setVisibility(View.VISIBLE);
        }

        if(floatingMenu != null)
        {
            floatingMenu.setVisibility(View.VISIBLE);
            MainActivity.webContainerHidden = false;
        }
    }

    @Override
    public void hideWebContainer()
    {
        if (webContainer != null)
        {
            webContainer.setVisibility(View.GONE);
        }

        if(floatingMenu != null)
        {
            floatingMenu.setVisibility(View.GONE);
            MainActivity.webContainerHidden = true;
        }
    }

    /**
     * A new I3GServiceProc, separate from i3gService, gets the device info with fixed arguments.
     * That info, the NAT IP and the result string go to the page in one script.
     */
    @Override
    public void i3GProcessFinish(DeviceResult output) {
        Logger2.logDebug(com.lordara.xsafe.R.m("") + output.getResult() + R.m(""));
        Logger2.logDebug(com.lordara.xsafe.R.m("") + output.getResult() + R.m(""));
        I3GServiceProc objService = new I3GServiceProc();
        String temp_mout = objService.GetMDUInfo(this, 400, 1000, 41);
        String script = com.lordara.xsafe.R.m("") + output.getNatip() + R.m("")
                + output.getResultStr() + com.lordara.xsafe.R.m("") + temp_mout + R.m("");
        Logger2.logDebug(com.lordara.xsafe.R.m("") + script);
        evaluateScript(script);
    }

    /**
     * ReloadTask is posted to the main handler, not run directly, so this method can be called
     * from handler callbacks such as the CodeGuard close message. Exceptions are only logged.
     */
    public void reloadApp() {
        try
        {
            Logger2.logDebug(R.m(""));
            ReloadTask task = new ReloadTask(this);
            MainHandler.post(task);
        }
        catch(Exception e)
        {
            Logger2.logDebug(com.lordara.xsafe.R.m("") + e.getLocalizedMessage());
        }
    }

    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat(com.lordara.xsafe.R.m("")).format(new Date());
        // File.createTempFile puts random digits between the prefix and suffix, so two captures in
        // the same timestamp unit still get separate files. It throws IOException when the public
        // Pictures directory cannot be written.
        String imageFileName = R.m("") + timeStamp + com.lordara.xsafe.R.m("");
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, R.m(""), storageDir);
        return imageFile;
    }

    /**
     * A Uri with one scheme is resolved through the content resolver from the first row's column.
     * Any other scheme uses the Uri path. An empty result gives a File with an empty path.
     */
    private File resolveFileFromUri(Uri uri)
    {
        String[] filePathColumn = { com.lordara.xsafe.R.m("") };

        String result = "";

        if (uri.getScheme().equalsIgnoreCase(R.m("")))
        {
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor.moveToFirst())
            {
                int idx = cursor.getColumnIndex(com.lordara.xsafe.R.m(""));
                result = cursor.getString(idx);
            }
        }
        else
        {
            result = uri.getPath();
        }

        File fileToUpload = new File(result);

        return fileToUpload;
    }

    /**
     * Both parameters are ignored. The chooser comes from CameraIntentHelper and its result
     * arrives under REQUEST_IMAGE_CAPTURE.
     */
    @Override
    public void launchCamera(String imgegPrefix, String idx) {
        Intent chooserIntent = CameraIntentHelper.createChooserIntent(this);
        startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Reads the file in 1024-byte chunks, for example 1024, 1024 and 952 bytes for a 3000-byte
     * file, then Base64-encodes the whole buffer. DEFAULT adds line breaks to the output. An
     * IOException returns the empty string.
     */
    public String readFileBase64(File file)
    {
        byte[] tmpBuff = new byte[1024];
        String fileTextData = "";

        try
        {
            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream buf = new ByteArrayOutputStream();

            int len;
            while ((len = fis.read(tmpBuff)) != -1)
                buf.write(tmpBuff, 0, len);

            byte[] bytes = buf.toByteArray();

            fileTextData = new String(Base64.encodeToString(bytes,Base64.DEFAULT));

            fis.close();
            buf.close();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return fileTextData;
    }

    /**
     * The content resolver returns null when it knows no type for the Uri, and that null is put
     * into the camera script as it is.
     */
    public String getMimeType(Uri uri)
    {
        return getContentResolver().getType(uri);
    }

    /**
     * JavaScript is turned on again before loading the markup. A null history URL is passed, and
     * the two other arguments give the MIME type and encoding.
     */
    @Override
    public void loadHtmlData(String baseUrl, String data) {
        if(webView==null){
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(baseUrl, data, R.m(""), com.lordara.xsafe.R.m(""), null);
    }

    /**
     * With a data string, Lollipop and later use it as it is; older versions build it from a
     * prefix plus the real path. Without one, the camera path saved by launchFileChooser is used,
     * and when neither exists the result is null.
     */
    private Uri getUriFromIntent(Intent data)
    {
        Uri result = null;

        if(data != null && !TextUtils.isEmpty(data.getDataString()))
        {
            StringBuilder path = new StringBuilder();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                path.append(data.getDataString());
            }
            else
            {
                path.append(R.m("")).append(RealPathUtil.getRealPath(this, data.getData()));
            }

            result = Uri.parse(path.toString());
        }
        else if(cameraImagePath != null)
        {
            result = Uri.parse(cameraImagePath);
        }

        return result;
    }

    // Screen changes the native screens ask for (Navigator, which MainActivity and TabletMainActivity implement)

    public void pushFragment(Fragment fragment)
    {
        // Also becomes resultFragment, so the next onActivityResult goes only to this fragment.
        currentFragment = fragment;
        resultFragment = fragment;
    }

    public void replaceFragment(Fragment fragment)
    {
        currentFragment = fragment;
        // A null fragment hides the container and shows the web view; a non-null one only updates
        // currentFragment.
        if (fragment == null && fragmentContainer != null)
        {
            fragmentContainer.setVisibility(View.GONE);
            showWebContainer();
        }
    }

    public void onGoBack(Bundle args)
    {
        // After the fragment closes and the web view is shown again, any returned bundle goes
        // through handleCallbackBundle like a native callback.
        closeFragment();
        showWebContainer();
        if (args != null)
        {
            handleCallbackBundle(args);
        }
    }

    public void onNavigationFailed()
    {
        closeFragment();
        showWebContainer();
    }

    public void showProgress()
    {
        showLoading(true);
    }

    public void hideProgress()
    {
        showLoading(false);
    }

    public void closeKeypadView()
    {
        if (nFilter != null)
        {
            // Closes the keypad with GONE; nothing happens when onCreate has not created nFilter.
            nFilter.nFilterClose(View.GONE);
        }
    }

    public void sendMessage(Bundle message)
    {
        handleCallbackBundle(message);
    }

    public void refresh()
    {
        if (webView != null)
        {
            webView.reload();
        }
    }

    public void clearHistory()
    {
        if (webView != null)
        {
            webView.clearHistory();
        }
    }

    public void openExternalUrl(String url)
    {
        // Loads inside this WebView through loadPage with inHash true. No prefix is added, but the
        // language parameter is appended and serverUrl is put in front unless the URL starts with
        // the given prefix.
        loadPage(url, null, true);
    }

    public void setEnabledState(boolean enabled)
    {
        // Enabled means not busy, so true clears busy and false sets it.
        setBusy(!enabled);
    }

    public void hideKeyboard()
    {
        // getCurrentFocus may be null, and hideKeyboard(View) then does nothing.
        hideKeyboard(getCurrentFocus());
    }

    public void errorReset(String message)
    {
        closeFragment();
        showWebContainer();
        // A null or empty message only closes and shows the web view, with no alert.
        if (message != null && message.length() != 0)
        {
            AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title), message);
        }
    }

    public void onBackPressedAction()
    {
        onBackPressed();
    }
}
