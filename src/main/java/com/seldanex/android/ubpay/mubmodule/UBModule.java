package com.seldanex.android.ubpay.mubmodule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Parcelable;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seldanex.android.ubpay.dao.MocaDAO;
import com.seldanex.android.ubpay.module.RequestHandler;
import com.seldanex.android.ubpay.module.UserSyncModule;
import com.seldanex.android.ubpay.module.process.MocaMessageCallback;
import com.seldanex.android.ubpay.module.process.MocaModuleCallback;
import com.seldanex.android.ubpay.util.MocaUtil;
import com.seldanex.mesg.MessageContainer;
import com.seldanex.request.RequestOPCode13;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import app.cert.DialogHelper;
import app.cert.RuntimeFlags;
import app.cert.TokenTable;
import app.cert.UrlConstants;
import app.cert.UserStateCallback;
import app.ui.PushUtils;

/**
 * Entry of the UBPay payment module: set up for the app's package, keeps the push token in step with
 * the UBPay server, tells the user's registration state and opens the UBPay screen
 * ({@link UBMainActivity}) for a menu, the QR reader or a payment passed in by another app.
 * The push token goes to the UBPay message server with the device id (telegram 13). A device the server gave no user number is
 * {@link #AUTH_NOT_REGISTERED}; the user-state check talks to the UBPay message server
 * (UrlConstants.messageServerUrl) through UserSyncModule.
 * While the screen is open the module drives its web view: the page to load for each launch mode,
 * push details, the QR reader (a page, after the camera permission), NFC and scheme payments,
 * the page's alert and the screen's end. Page paths are the module's hidden names.
 */
public class UBModule {
    public static final int AUTH_REGISTERED = 0;
    public static final int AUTH_NOT_REGISTERED = 1;
    /** Launch modes of the screen: scheme (app-to-app) payment, QR reader. */
    public static final int MODE_SCHEME_PAYMENT = 4;
    public static final int MODE_QR_READER = 5;

    static final String MAIN_ACTIVITY = "com.seldanex.android.ubpay.mubmodule.UBMainActivity";

    /** Launch mode of the next UBMainActivity start (-1 when none). */
    public static int launchMode = -1;

    private static UBModule instance;

    private String packageName;
    private Context context;
    private String pushToken;
    private String startData;
    private Activity activity;
    private WebView webView;
    private String currentUrl = "";
    private JsResult jsResult;
    private AlertDialog alertDialog;

    public static synchronized UBModule getUBModule() {
        if (instance == null) {
            instance = new UBModule();
        }
        return instance;
    }

    public static String lookup(String s) {
        return s;
    }

    /** The module itself: it also checks the user's state and gives the page its script interface. */
    public static UBModule getUBpayModuleInstance() {
        return getUBModule();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        RuntimeFlags.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void initModule(Context context) {
        this.context = context;
        String appPackage = context.getPackageName();
        RuntimeFlags.buildFlavor = appPackage.substring(appPackage.lastIndexOf('.') + 1);
    }

    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Sends the push token with the device id to the UBPay message server (telegram 13); the handler
     * gets the answer's result code (0 = done, RequestHandler.ERROR_NETWORK when unreachable) as Message.what.
     */
    public void syncPushToken(Context context, String token, final Handler handler) {
        if (this.context == null) {
            initModule(context);
        }
        this.pushToken = token;
        RequestOPCode13 request = new RequestOPCode13();
        request.setpDid(MocaUtil.getUniqueID(context));
        request.setpUniqueId(token);
        new RequestHandler(context).messageRequest(request, new MocaMessageCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {
                if (handler != null) {
                    handler.sendEmptyMessage(errorCode);
                }
            }
        });
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Tells the user's UBPay registration state to the handler (Message.what). */
    public void getAuthState(Context context, Handler handler) {
        if (this.context == null) {
            initModule(context);
        }
        if (handler != null) {
            handler.sendEmptyMessage(MocaUtil.isRegisted(context) ? AUTH_REGISTERED : AUTH_NOT_REGISTERED);
        }
    }

    /** Opens the UBPay screen on the given menu, with the page's data. */
    public void startUBpay(Activity activity, int requestCode, int menu, String data, String url) {
        start(activity, requestCode, menu, data, url);
    }

    /** Opens the UBPay screen without a menu, on its QR reader. */
    public void startUBpayQrReader(Activity activity, int requestCode, String data, String url) {
        start(activity, requestCode, MODE_QR_READER, data, url);
    }

    /** Opens the UBPay screen for a payment another app passed in. */
    public void startUBpayWithIntent(Activity activity, int requestCode, int menu, String intentData) {
        start(activity, requestCode, MODE_SCHEME_PAYMENT, intentData, null);
    }

    private void start(Activity activity, int requestCode, int mode, String data, String url) {
        if (activity == null) {
            return;
        }
        setLaunchMode(mode);
        startData = data;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, MAIN_ACTIVITY));
        intent.putExtra(lookup(""), mode);
        if (data != null) {
            intent.putExtra(lookup(""), data);
        }
        if (url != null) {
            intent.putExtra(lookup(""), url);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** True when the push data came from the UBPay server. */
    public boolean checkUBpayPush(Map data) {
        return data != null && data.containsKey(lookup(""));
    }

    /** The UBPay push data as the JSON text the notification carries. */
    public String convertUBpayPushData(Map data) {
        return data == null ? "" : new JSONObject(data).toString();
    }

    public void setLaunchMode(int mode) {
        launchMode = mode;
        MocaDAO.getInstance().setLaunchMode(mode);
    }

    /** The screen hands over its web view; state 0 is a fresh start. */
    public void load(Activity activity, WebView webView, int state) {
        this.activity = activity;
        this.webView = webView;
        if (state == 0) {
            currentUrl = "";
        }
    }

    public void loadURL(String url) {
        loadURL(url, 0L);
    }

    public void loadURL(final String url, long delayMs) {
        final WebView view = webView;
        if (view == null || url == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(url);
            }
        }, delayMs);
    }

    public void setCurrentUrl(String url) {
        currentUrl = url == null ? "" : url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setJsResult(JsResult result) {
        jsResult = result;
    }

    public void setAlertDialog(AlertDialog dialog) {
        alertDialog = dialog;
    }

    /** Detail page of the push with the stored transaction id. */
    public void pushwaitDetailInfo() {
        pushwaitDetailInfo(MocaDAO.getInstance().getTID());
    }

    public void pushwaitDetailInfo(String tid) {
        loadURL(TokenTable.lookup("") + tid);
    }

    /** Tells when a test build of the module's app is installed next to this one. */
    public void checkTestVersionPackage(Activity activity) {
        String testPackage = TokenTable.lookup("");
        if (testPackage.length() > 0
                && activity.getPackageManager().getLaunchIntentForPackage(testPackage) != null) {
            DialogHelper.showToast(activity, TokenTable.lookup(""), android.widget.Toast.LENGTH_LONG);
        }
    }

    /** A screen opened by an NFC tag pays with the tag's data. */
    public void checkNFCStart(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            processNfcPayment(activity, app.cert.IntentHelper.parse(intent));
        }
    }

    /** The text of the tag's first record is the payment's data; a tag without records pays nothing. */
    public void processNfcPayment(Activity activity, Parcelable[] messages) {
        if (messages == null || messages.length == 0 || !(messages[0] instanceof NdefMessage)) {
            return;
        }
        NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
        if (records.length == 0) {
            return;
        }
        startData = readRecordText(records[0]);
        setLaunchMode(MODE_SCHEME_PAYMENT);
        processSchemePayment();
    }

    /** The record's text: for an NDEF text record without its status byte and language code. */
    private static String readRecordText(NdefRecord record) {
        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                && payload.length > 0 && 1 + (payload[0] & 0x3F) <= payload.length) {
            int start = 1 + (payload[0] & 0x3F);
            Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
            return new String(payload, start, payload.length - start, charset);
        }
        return new String(payload, StandardCharsets.UTF_8);
    }

    /** Payment page for the data another app (or a tag) passed in. */
    public void processSchemePayment() {
        if (startData != null) {
            loadURL(TokenTable.lookup("") + startData);
        }
    }

    /** Withdrawal authorisation page. */
    public void checkWithdrawAuth() {
        loadURL(TokenTable.lookup(""));
    }

    /** The QR reader is a page that uses the camera: ask for the camera first. */
    @JavascriptInterface
    public void launchQrCodeReader() {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            goQrCode();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    UBMainActivity.permissionRequestCodeCamera);
        }
    }

    public void goQrCode() {
        loadURL(TokenTable.lookup(""));
    }

    /** Back to the page's normal screen brightness (the barcode page raises it). */
    public void setOffLight() {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(params);
        }
    }

    /** The phone (ARS) authentication's answer: on success the page is loaded again to read it. */
    public void onArsActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && currentUrl.length() > 0) {
            loadURL(currentUrl);
        }
    }

    /** Back on the page, or close the screen from its first page. */
    @JavascriptInterface
    public void backPress() {
        final WebView view = webView;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.canGoBack()) {
                    view.goBack();
                } else {
                    finishAct(Activity.RESULT_CANCELED, false);
                }
            }
        });
    }

    /** Closes the screen with the result code for the app. */
    @JavascriptInterface
    public void finishAct(int resultCode, boolean animate) {
        Activity screen = activity;
        if (screen != null) {
            screen.setResult(resultCode);
            screen.finish();
        }
    }

    /** The screen closes: a pending page dialog is answered and closed, the web view let go. */
    public void finish() {
        if (jsResult != null) {
            jsResult.cancel();
            jsResult = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        activity = null;
        webView = null;
        currentUrl = "";
    }

    /** Gives the page the module's script interface. */
    public void setJavascriptInterface(WebView view) {
        view.addJavascriptInterface(this, TokenTable.lookup(""));
    }

    /**
     * Checks the signed-up user with the UBPay server (telegrams 13, then 11 or 63); when the user
     * is in step the callback runs, otherwise the page for an unregistered user is loaded.
     */
    public void checkUserState(final UserStateCallback callback) {
        Context ctx = activity != null ? activity : context;
        UserSyncModule.getInstance(ctx).checkUserAuthentication(MocaUtil.getUniqueID(ctx),
                PushUtils.getPushToken(ctx), TokenTable.lookup(""), new MocaModuleCallback() {
                    @Override
                    public void onEndEvent(MessageContainer container, int errorCode) {
                        if (errorCode == 0) {
                            callback.execute();
                        } else {
                            loadURL(UrlConstants.url07);
                        }
                    }
                });
    }
}
