/*
 * Hosts one web page inside a fragment and connects it to native features. onCreate reads the base
 * URL and page URL from the arguments; onViewCreated then configures the UICWebView, registers two
 * JavaScript interfaces, picks one of four header layouts from the URL and loads the page with
 * extra request headers. Native results reach the page as script strings through executeScript,
 * from three places: an activity result, a result bundle passed to setSavedState, and the service
 * callback i3GProcessFinish that follows requestEXData. Most page calls into KNBSubJSInterface
 * post task objects to the main handler, and those tasks receive the interface itself. The secure
 * keypad is built once per view and its receiver is released in onDestroy.
 */
package com.syneno.smart.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevan.mobile.android.I3GAsyncResponse;
import com.bradevan.mobile.android.I3GServiceProc;
import com.bradevan.mobile.android.info.DeviceResult;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.melvivio.nfilter.NFilter;
import com.tl.uic.Tealeaf;
import com.tl.uic.webkit.UICWebView;

import java.util.Random;

import app.ui.WebLogRunnable;
import app.ui.AppConfig;
import app.ui.SubPageLaunchTask;
import app.ui.PermissionRequester;
import app.ui.MainHandler;
import app.ui.KnbSubDateSetListener;
import app.ui.DeliverResultTask;
import app.ui.SubFragmentRunnable;
import app.ui.CertRecordParser;
import app.ui.PushBoxLaunchTask;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.AppConfig4;
import app.ui.WebChromeHandler;
import app.ui.Logger2;
import app.ui.HttpClientHelper;
import app.ui.Navigator;
import app.ui.LaunchFragmentRunnable;
import app.ui.WebSubFragmentReloadListener;
import app.ui.KnbSubJsRunnable;
import app.ui.SubFragmentRefreshTask;
import app.ui.FragmentWebViewClient;
import app.ui.WebSubFragmentClickListener;
import app.ui.WebSubFragmentLongClickListener;
import app.ui.PushReceiveConfirmTask;

public class WebSubFragment extends CertFragment implements I3GAsyncResponse {
    
    /**
     * Request code 0x900 (2304) for the screen whose result onActivityResult turns into a script
     * call. That method compares against this.requestCode because its parameter of the same name
     * shadows this field.
     */
    public final int requestCode = 0x900;
    
    /**
     * Created in onViewCreated, so executeScript and reload can only do their work after the view
     * exists.
     */
    public UICWebView webView;
    /**
     * Filled from the arguments in onCreate. It is prepended to url when url is relative.
     */
    public String baseUrl;
    public String url;
    
    public RelativeLayout rootView;
    
    public TextView titleView;
    
    /**
     * Lives from onViewCreated until onDestroy. Between those points its broadcast receiver is
     * registered.
     */
    private NFilter secureKeypad = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_web_sub, container, false);
    }
    
    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        ImageView ivLeftMenu = view.findViewById(R.id.iv_LeftMenu);
        // The left header button reloads the page through reload().
        ivLeftMenu.setOnClickListener(new WebSubFragmentReloadListener(this));
        
        rootView = view.findViewById(R.id.root_view);
        titleView = view.findViewById(R.id.tv_MainTitle);
        
        // Runs after titleView is assigned on the line above, so the null check inside initHeader
        // passes here.
        initHeader(view);
        
        // A forced collection runs before the page is loaded. The loadUrl call at the end then
        // uses the non-forced variant, which gets the headers from this fresh collection.
        requestDeviceInfoForced();
        
        webView = view.findViewById(R.id.webviewSubFragment);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        
        webView.getSettings().setJavaScriptEnabled(true);
        
        // nextInt(50) + 1 gives a value from 1 to 50. For example, a draw of 0 yields 1. The same
        // number becomes both the view id and the suffix of the tag.
        int randomId = new Random().nextInt(50) + 1;
        Logger2.logDebug(androidx.core.R.m("") + randomId);
        
        webView.setTag(HttpClientHelper.decode("") + randomId);
        webView.setId(randomId);
        
        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        
        // Both interfaces are registered before loadUrl, so the first page load can already see
        // them.
        webView.addJavascriptInterface(new KNBSubJSInterface(getContext()), androidx.core.R.m(""));
        
        // The web view id must be set before the second interface is built, because its
        // constructor reads webView.getWebViewId().
        webView.setWebViewId(Tealeaf.getPropertyName(webView));
        webView.addJavascriptInterface(new CustomTLJSInterface(getActivity(), webView.getWebViewId().getId()), HttpClientHelper.decode(""));
        
        // setSavePassword is only called on API levels below 18.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            webView.getSettings().setSavePassword(false);
        
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUserAgentString(AppConfig.getConfigText(false));
        // A fixed 100% text zoom keeps the page layout independent of the system font-size
        // setting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            webView.getSettings().setTextZoom(100);
        
        //Block Mixed Content Mode
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // With MIXED_CONTENT_NEVER_ALLOW, HTTP resources are not loaded into a page that is
            // served over HTTPS.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        
        if(AppConfig.forceLogout == true)
        {
            // These long-click changes apply only while AppConfig.forceLogout is set. In that mode
            // long clicks are also switched off, except on Froyo.
            webView.setOnLongClickListener(new WebSubFragmentLongClickListener(this));

            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO)
            {
                webView.setLongClickable(false);
            }
        }
        
        // The null check means a view that is created again reuses the existing keypad, so
        // registerReceiver runs only once per keypad instance.
        if(secureKeypad == null)
        {
            secureKeypad = new NFilter(getContext());
            secureKeypad.setNoPadding(true);
            secureKeypad.setBackgroundClickClose(false);
            secureKeypad.setPlainDataEnable(true);
            secureKeypad.setCustomDisplay(true);
            secureKeypad.registerReceiver();//broadcast receiver
            
            // A value of 0 in these config fields keeps the keypad's default button height.
            if(AppConfig.retryCount != 0)
                secureKeypad.setCharKeyPadButtonHeight(AppConfig.retryCount);
            
            if(AppConfig.counter != 0)
                secureKeypad.setNumKeyPadButtonHeight(AppConfig.counter);
        }
        
        // A url that does not start with the prefix is treated as relative and joined to baseUrl.
        // The header branches below call contains on formattedUrl, so the fragment needs a url
        // argument.
        String formattedUrl = url;
        if(formattedUrl != null && !formattedUrl.startsWith(androidx.core.R.m("")))
            formattedUrl = baseUrl + formattedUrl;
        
        LinearLayout header = view.findViewById(R.id.ll_MainHeader);
        ImageView closeBtn = view.findViewById(R.id.iv_close_btn);
        // The branches are checked in order, so a URL that matches both the first and the third
        // substring gets the white header with a close button. Branch one keeps a white header
        // with a close button. Branch two hides the header and pads the sides. Branch three hides
        // the header. Branch four restores the default colored header.
        if(AppConfig.canUseFeature() && !DeviceAuthHelper.isNonDefaultServer() && formattedUrl.contains(HttpClientHelper.decode("")))
        {
            header.setBackgroundColor(Color.WHITE);
            ivLeftMenu.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new WebSubFragmentClickListener(this));
            titleView.setTextColor(Color.BLACK);
            
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
            // Switching the title from centered to left-aligned needs the old rule removed first.
            // Otherwise both rules would stay on the same params.
            param2.removeRule(RelativeLayout.CENTER_IN_PARENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(param);
        }
        else if(formattedUrl.contains(androidx.core.R.m("")))
        {
            header.setVisibility(View.GONE);
            // The side padding is one sixth of the dp_110px dimension. For example, 330 px gives
            // 55 px on the left and right.
            int rootPadding = (int)(getActivity().getResources().getDimension(R.dimen.dp_110px) / 6);
            rootView.setPadding(rootPadding, 0, rootPadding, 0);
        }
        else if(AppConfig.canUseFeature() && !DeviceAuthHelper.isNonDefaultServer() && (formattedUrl.contains(HttpClientHelper.decode("")) || (!AppConfig4.getInstance().getThemeName().equals("") && formattedUrl.contains(AppConfig4.getInstance().getThemeName()))))
        {
            header.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
            param2.removeRule(RelativeLayout.CENTER_IN_PARENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(param);
        }
        else
        {
            header.setBackgroundColor(Color.parseColor(androidx.core.R.m("")));
            ivLeftMenu.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
            titleView.setTextColor(Color.WHITE);
            
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(param);
            
            // The title is set back to centered here. That undoes the left alignment a previous
            // branch may have set on the same layout params.
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
            param2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        
        Logger2.logDebug(HttpClientHelper.decode("") + formattedUrl + androidx.core.R.m(""));
        // The map returned by collectDeviceInfo is sent as extra HTTP headers with this first
        // request only.
        webView.loadUrl(formattedUrl, DeviceAuthHelper.collectDeviceInfo(getContext(), false) );
    }
    
    @Override
    public void onStart(){
        super.onStart();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so baseUrl and url are set by the time onViewCreated builds
        // the address.
        super.onCreate(savedInstanceState);
        
        // resize the layout when the soft keyboard is shown
        if(getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        
        // Without arguments both URLs stay null.
        if( getArguments() == null ) {
            return;
        }
        
        baseUrl = getArguments().getString(androidx.core.R.m(""));
        url = getArguments().getString(HttpClientHelper.decode(""));
        
        Logger2.logDebug(getClass().getSimpleName() + androidx.core.R.m("") + baseUrl);
        Logger2.logDebug(getClass().getSimpleName() + HttpClientHelper.decode("") + url);
    }
    
    /**
     * Receives a result bundle from another screen, for example through openScreen of a fragment
     * opened from this page. The bundle must not be null. A missing request type reads as -1 and
     * matches no case, so nothing runs.
     */
    @Override
    public void setSavedState(Bundle savedInstanceState)
    {
        super.setSavedState(savedInstanceState);

        Logger2.logDebug(androidx.core.R.m("") + savedInstanceState.toString());
        
        int reqtype = savedInstanceState.getInt(HttpClientHelper.decode(""), -1);
        
        switch(reqtype)
        {
            case 2571: {
                // The status defaults to 1027, so only an explicit 1025 runs the script. A missing
                // result string becomes empty.
                if(savedInstanceState.getInt(androidx.core.R.m(""), 1027) == 1025)
                {
                    String result = savedInstanceState.getString(HttpClientHelper.decode(""), "");
                    // Only request type 2571 trims the result before wrapping it. Request type
                    // 2563 below passes it unchanged.
                    String javascriptSentence = androidx.core.R.m("") + result.trim() + HttpClientHelper.decode("");
                    
                    Logger2.logDebug(androidx.core.R.m("") + javascriptSentence + HttpClientHelper.decode(""));
                    
                    executeScript(javascriptSentence);
                }
                
                break;
            }
            
            case 2563: {
                if(savedInstanceState.getInt(androidx.core.R.m(""), 1027) == 1025)
                {
                    String result = savedInstanceState.getString(HttpClientHelper.decode(""), "");
                    String javascriptSentence = androidx.core.R.m("") + result + HttpClientHelper.decode("");
                    
                    Logger2.logDebug(androidx.core.R.m("") + javascriptSentence + HttpClientHelper.decode(""));
                    
                    executeScript(javascriptSentence);
                }
                
                break;
            }
        }
    }
    
    @Override
    public void i3GProcessFinish(final DeviceResult deviceResult) {
        Logger2.logDebug(androidx.core.R.m("") + deviceResult.getResult() + HttpClientHelper.decode(""));
        Logger2.logDebug(androidx.core.R.m("") + deviceResult.getNatip() + HttpClientHelper.decode(""));
        Logger2.logDebug(androidx.core.R.m("") + deviceResult.getResultStr() + HttpClientHelper.decode(""));
        Logger2.logDebug(androidx.core.R.m("") + deviceResult.getsDeviceInfo() + HttpClientHelper.decode(""));

        String uniq = new I3GServiceProc().GetMDUInfo(getContext(), 400, 1000, 41);
        
        Logger2.logDebug(androidx.core.R.m("") + uniq + HttpClientHelper.decode(""));
        
        String javascriptSentence = androidx.core.R.m("") + deviceResult.getNatip() + HttpClientHelper.decode("") + deviceResult.getResultStr() + androidx.core.R.m("") + uniq + HttpClientHelper.decode("");
        
        executeScript(javascriptSentence);
    }
    
    public void executeScript(String script) {
        // Null, empty and whitespace-only scripts are ignored. The webView must already exist.
        if(script == null || script.trim().length() == 0)
            return;
        
        // Below KitKat the script is run by loading it as a URL. From KitKat on,
        // evaluateJavascript runs it without a result callback.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            webView.loadUrl(script);
        }
        else
        {
            webView.evaluateJavascript(script, null);
        }
    }
    
    /**
     * Object that the page calls from JavaScript. WebView runs these methods on a background
     * thread, which is why most of them post a task to MainHandler rather than touch views
     * directly.
     */
    public class KNBSubJSInterface
    {
        public Context context;
        /**
         * All three fields refer to the same enclosing fragment.
         */
        public final WebSubFragment fragment = WebSubFragment.this;
        public final WebSubFragment outer = WebSubFragment.this;
        public final WebSubFragment webSubFragment = WebSubFragment.this;
        
        public KNBSubJSInterface(Context c) {
            context = c;
        }
        
        @JavascriptInterface
        public void closePopup(String port, String page) {
            Logger2.logInfo(CertRecordParser.decodeString(""));
            Logger2.logInfo(androidx.arch.core.R.m("") + port + CertRecordParser.decodeString(""));
            Logger2.logInfo(androidx.arch.core.R.m("") + page + CertRecordParser.decodeString(""));
            // The posted task gets this interface and the port and page values.
            MainHandler.post(new WebLogRunnable(this, port, page));
        }
        
        @JavascriptInterface
        public void getAppInstalled(String packages) {
            Logger2.logInfo(CertRecordParser.decodeString("") + packages + androidx.arch.core.R.m(""));
            MainHandler.post(new PushBoxLaunchTask(this, packages));
        }
        
        @JavascriptInterface
        public void getContactList(String str) {
            Logger2.logDebug(CertRecordParser.decodeString("") + str + androidx.arch.core.R.m(""));
            MainHandler.post(new PermissionRequester(this));
        }
        
        @JavascriptInterface
        public void getUniqDeviceID(String str) {
            Logger2.logInfo(androidx.arch.core.R.m(""));
            MainHandler.post(new KnbSubJsRunnable(this));
        }
        
        @JavascriptInterface
        public void hideProgressDialog(String str) {
            Logger2.logInfo(CertRecordParser.decodeString(""));
            MainHandler.post(new SubFragmentRunnable(this));
        }
        
        @JavascriptInterface
        public void makeIPInsideData(String IPInside, String VersionCode, String UserIP, String UniqID, String CallbackUrl) {
            Logger2.logInfo(CertRecordParser.decodeString(""));
            // Calls requestEXData directly on the calling thread, and CallbackUrl is not used. The
            // result arrives later through i3GProcessFinish.
            requestEXData(IPInside, VersionCode, UserIP, UniqID);
        }

        @JavascriptInterface
        public void viewDatePicker(String dateformat) {
            Logger2.logInfo(androidx.arch.core.R.m(""));
            MainHandler.post(new LaunchFragmentRunnable(this, dateformat));
        }
        
        @JavascriptInterface
        public void resetLogoutTimer(){
            Logger2.logInfo(CertRecordParser.decodeString(""));
            // Runs directly on the calling thread without posting.
            AppConfig.startTimer();
        }
        
        @JavascriptInterface
        public void resultFindID(String str) {
            Logger2.logInfo(androidx.arch.core.R.m(""));
            MainHandler.post(new DeliverResultTask(this, str));
        }
        
        @JavascriptInterface
        public void setPushReceiveConfirm(String xml) {
            Logger2.logInfo(androidx.arch.core.R.m("") + xml + CertRecordParser.decodeString(""));
            MainHandler.post(new PushReceiveConfirmTask(this, xml));
        }
        
        @JavascriptInterface
        public void showProgressDialog(String str) {
            Logger2.logInfo(androidx.arch.core.R.m(""));
            MainHandler.post(new SubFragmentRefreshTask(this));
        }
        
        @JavascriptInterface
        public void showDatePicker(final String title, final String year, final String month, final String dayOfMonth) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DatePickerDialog dpd;
                    try {
                        // DatePickerDialog expects a zero-based month, so the page must send "0"
                        // for January. If any of the three fields is not a number, no dialog is
                        // shown.
                        dpd = new DatePickerDialog(context, new KnbSubDateSetListener(KNBSubJSInterface.this), Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(dayOfMonth));
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // A null or empty title keeps the dialog's default title.
                    if(title != null && title.length() != 0)
                        dpd.setTitle(title);

                    dpd.show();
                }
            });
        }
        
        @JavascriptInterface
        public void signData(String jsondata, String key, String subject) {
            Logger2.logInfo(androidx.arch.core.R.m(""));
            Logger2.logDebug(CertRecordParser.decodeString("") + jsondata + androidx.arch.core.R.m(""));
            Logger2.logDebug(CertRecordParser.decodeString("") + key + androidx.arch.core.R.m(""));
            Logger2.logDebug(CertRecordParser.decodeString("") + subject + androidx.arch.core.R.m(""));
            // The three values are handed unchanged to the task that is posted.
            MainHandler.post(new SubPageLaunchTask(this, jsondata, key, subject));
        }

        @JavascriptInterface
        public void exitApp(String paramName) {
        }
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if(secureKeypad != null) {
            // Pairs with registerReceiver in onViewCreated. Nulling the field afterwards makes
            // getKeypadFilter return null.
            secureKeypad.unregisterReceiver();
            secureKeypad = null;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger2.logDebug(androidx.core.R.m("") + requestCode + HttpClientHelper.decode(""));
        super.onActivityResult(requestCode, resultCode, data);
        
        // A result without data, or one for another request code, skips the script step. The
        // page-name update below still runs.
        if(requestCode == this.requestCode && data != null)
        {
            String javascriptSentence;
            
            String JS_Func_Name = data.getStringExtra(androidx.core.R.m(""));
            String JS_Func_Args = data.getStringExtra(HttpClientHelper.decode(""));
            String maskedVal = data.getStringExtra(androidx.core.R.m(""));
            // A missing count reads as 0.
            int dataCnt = data.getIntExtra(HttpClientHelper.decode(""), 0);
            
            if(resultCode == Activity.RESULT_OK)
            {
                // no masked value delivered: build one placeholder per entered item
                if(maskedVal == null) {
                    maskedVal = "";
                    
                    // With no masked value, one placeholder piece is appended per entered item.
                    // For example, dataCnt 4 gives four pieces and dataCnt 0 gives an empty
                    // string.
                    for(int i = 0; i < dataCnt; i++)
                        maskedVal += androidx.core.R.m("");
                }
                
                javascriptSentence = HttpClientHelper.decode("") + JS_Func_Name + androidx.core.R.m("") + maskedVal + HttpClientHelper.decode("") + JS_Func_Args + androidx.core.R.m("");
            }
            else
            {
                // On any result other than RESULT_OK, the script is built from the function name
                // alone, without a value or arguments.
                javascriptSentence = HttpClientHelper.decode("") + JS_Func_Name + androidx.core.R.m("");
            }

            Logger2.logDebug(HttpClientHelper.decode("") + javascriptSentence + androidx.core.R.m(""));
            executeScript(javascriptSentence);
        }
        
        // Runs for every activity result, whatever its request code.
        if(getActivity() instanceof BaseMainActivity) {
            BaseMainActivity main = (BaseMainActivity) getActivity();
            
            main.setPageName(HttpClientHelper.decode(""));
            // Passes the page name that was set on the line above, together with the fixed value
            // 200.
            DeviceAuthHelper.logScreenLayout(main, main.getPageName(), 200);
            
            Logger2.logDebug(androidx.core.R.m(""));
        }
        else
        {
            Logger2.logDebug(HttpClientHelper.decode(""));
        }
    }
    
    public void requestEXData(String strIPInside, String strVersionCode, String strUserIP, String strUniqID)
    {
        I3GServiceProc i3G = new I3GServiceProc();
        // Setting the delegate is what routes the service result back to i3GProcessFinish. Retry
        // count and delay come from AppConfig4, the version from AppConfig.
        i3G.delegate = this;
        i3G.i3GGetEXData(getContext(), AppConfig4.getInstance().getI3gServerUrl(), AppConfig4.getInstance().getRetryCount(), AppConfig4.getInstance().getRequestDelayMs(), strIPInside, 1000, AppConfig.versionName, strUserIP, strVersionCode, strUniqID);
    }
    
    /** Collects the device information sent with each page again; forced drops what was collected before. */
    public void requestDeviceCheck(boolean forced) {
        // Collection is skipped while the fragment is not attached to a context.
        if (getContext() != null) {
            DeviceAuthHelper.collectDeviceInfo(getContext(), forced);
        }
    }

    /** Title bar: the title view starts empty (the page's title fills it) and is read out first by TalkBack. */
    public void initHeader(View view) {
        // The null check lets this method be called before titleView is assigned, in which case it
        // does nothing.
        if (titleView != null) {
            titleView.setText("");
            titleView.setFocusable(true);
        }
    }

    /** Close button of the full-screen header: back to the previous screen. */
    public void onButtonClicked() {
        showMain();
    }

    /** Left button of the header: loads the page again. */
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public String getStringRes(int resId) {
        return getResString(resId);
    }

    /** Hands a page's answer to the fragment that opened this page, or to the host screen when it is gone. */
    public void openScreen(Bundle result) {
        // The caller is looked up by backStackTag. The result goes to its setSavedState. If there
        // is no fragment manager, no tag or no fragment under that tag, it goes to the navigator
        // instead. If the navigator is also null, the result is dropped.
        CertFragment caller = null;
        if (getFragmentManager() != null && backStackTag != null) {
            caller = (CertFragment) getFragmentManager().findFragmentByTag(backStackTag);
        }
        if (caller != null) {
            caller.setSavedState(result);
        } else if (navigator != null) {
            navigator.sendMessage(result);
        }
    }

    /** Opens another screen fragment on top of this page. */
    public void openFragment(Class<? extends CertFragment> target, Bundle args, String tag, boolean addToBackStack) {
        addFragment(target, args, tag, addToBackStack);
    }

    /** Tag under which the screens this page opens find it again. */
    public static String getRequestTag(WebSubFragment fragment) {
        // Returns the fragment manager tag, which can be null when the fragment was added without
        // one.
        return fragment.getTag();
    }

    /**
     * Returns the same value as getRequestTag.
     */
    public static String getTargetId(WebSubFragment fragment) {
        return fragment.getTag();
    }

    /**
     * The non-forced variant keeps earlier collected information. The forced variant, which
     * onViewCreated uses, drops it.
     */
    public void requestDeviceInfo() { requestDeviceCheck(false); }
    public void requestDeviceInfoForced() { requestDeviceCheck(true); }
    
    public static String getPrimaryText(WebSubFragment fragment) {
        return fragment.getTag();
    }
    
    public static String getSecondaryText(WebSubFragment fragment) {
        return fragment.getTag();
    }
    
    public static Navigator getSessionHandle(WebSubFragment fragment) {
        // Returns the navigator field inherited from CertFragment, the same object openScreen
        // falls back to.
        return fragment.navigator;
    }
    
    public static String getTertiaryText(WebSubFragment fragment) {
        return fragment.getTag();
    }
    
    public static Navigator getChannelHandle(WebSubFragment fragment) {
        return fragment.navigator;
    }
    
    public static String getQuaternaryText(WebSubFragment fragment) {
        return fragment.getTag();
    }
    
    public static Navigator getSecondChannelHandle(WebSubFragment fragment) {
        return fragment.navigator;
    }
    
    public static String getBackupText(WebSubFragment fragment) {
        return fragment.getTag();
    }
    
    public static Navigator getBackupHandle(WebSubFragment fragment) {
        return fragment.navigator;
    }
    
    public static String getLabelText(WebSubFragment fragment) {
        // Returns the tag of the fragment that openScreen hands results to. This is not the
        // fragment's own tag.
        return fragment.backStackTag;
    }
    
    public static Navigator getLabelHandle(WebSubFragment fragment) {
        return fragment.navigator;
    }
    
    public static int getOffset(WebSubFragment fragment) {
        // Returns the targetIndex field inherited from CertFragment.
        return fragment.targetIndex;
    }
    
    public static String getTitleText(WebSubFragment fragment) {
        return fragment.backStackTag;
    }
    
    public static Navigator getRouteHandle(WebSubFragment fragment) {
        return fragment.navigator;
    }
    
    public static String getFooterText(WebSubFragment fragment) {
        return fragment.backStackTag;
    }
    
    public static int getIndex(WebSubFragment fragment) {
        return fragment.targetIndex;
    }
    
    public static NFilter getKeypadFilter(WebSubFragment fragment) {
        // Null before the first onViewCreated and after onDestroy.
        return fragment.secureKeypad;
    }
    
    public static String getHintText(WebSubFragment fragment) {
        return fragment.backStackTag;
    }
    
    public static Navigator getHintHandle(WebSubFragment fragment) {
        return fragment.navigator;
    }
    
}
