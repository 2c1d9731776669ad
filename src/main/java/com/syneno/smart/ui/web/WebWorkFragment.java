/*
 * Hosts a JavaScript-enabled web page in a fragment and passes results from native screens back
 * into that page as scripts. onCreate reads the base URL and page path from the fragment
 * arguments. onViewCreated wires the view client, chrome client and JavaScript bridge, then loads
 * the joined URL with device-info headers. Results from setSavedState, onActivityResult and
 * i3GProcessFinish become script strings run through runScript, apart from one branch that reloads
 * the page. The static accessors let the separate listener, client and bridge classes reach this
 * fragment's navigator, tag, keypad and loading-time label.
 */
package com.syneno.smart.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradevan.mobile.android.I3GAsyncResponse;
import com.bradevan.mobile.android.I3GServiceProc;
import com.bradevan.mobile.android.info.DeviceResult;
import com.syneno.csb.R;
import com.syneno.smart.comm.etc.RealPathUtil;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.melvivio.nfilter.NFilter;
import com.tl.uic.webkit.UICWebView;

import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.DeviceInfo;
import app.ui.Logger2;
import app.ui.Navigator;
import app.ui.WebLongClickListener;
import app.ui.WebWorkChromeClient;
import app.ui.WebWorkClickListener;
import app.ui.WebWorkClickListener2;
import app.ui.WebWorkClickListener3;
import app.ui.WebWorkJsBridge;
import app.ui.WebWorkViewClient;

@Deprecated
public class WebWorkFragment extends CertFragment
    implements I3GAsyncResponse{

  /**
   * Set in onViewCreated, so it is null before the view exists; showMain checks for that case and
   * falls back to the superclass.
   */
  public UICWebView webView;
  public LinearLayout headerLayout;
  public TextView titleView;
  /**
   * Shows elapsed load time; it is made visible only when AppConfig.cancelled is set, but update()
   * writes to it whenever it is non-null.
   */
  private TextView loadingTimeView;

  private static final int REQUEST_UNIT = 1;
  /**
   * 1 << 8 gives 256; onActivityResult matches it after masking the incoming code to its low 16
   * bits.
   */
  public final int fileRequestCode = REQUEST_UNIT << 8;
  /**
   * Shift binds tighter than OR, so this is (1 << 8) | 1 = 257, one above fileRequestCode, which
   * keeps the two switch cases distinct.
   */
  public final int secureRequestCode = REQUEST_UNIT << 8 | REQUEST_UNIT;

  /**
   * Read from the arguments in onCreate and replaced when setSavedState receives result code 1028;
   * the page URL is always baseUrl followed by pagePath.
   */
  public String baseUrl;
  public String pagePath;
  /**
   * While true, showMain returns without acting; suspendLoading and resumeLoading flip it together
   * with the loading overlay, and onViewCreated clears it.
   */
  public boolean suspended;
  /**
   * Stamped just before the first loadUrl; update() measures elapsed seconds from it.
   */
  public long loadStartTime = 0L;

  private ValueCallback<Uri> filePathCallback;
  /**
   * Built in onCreate and handed out through getNFilter, so any caller that runs before onCreate
   * gets null.
   */
  private NFilter keypad = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_webview, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The page-name bookkeeping needs the concrete host type; any other host only gets a debug
    // log.
    if (getActivity() instanceof BaseMainActivity) {
      BaseMainActivity activity = (BaseMainActivity) getActivity();
      // Saves the host's current page name into statusText before replacing it, so the earlier
      // name stays available to this fragment.
      this.statusText = activity.getPageName();
      activity.setPageName( DeviceInfo.unscramble(""));
      DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

      Logger2.logDebug(RealPathUtil.decodeXor(""));
    }
    else {
      Logger2.logDebug(DeviceInfo.unscramble(""));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resize mode lets the web view shrink when the soft keyboard opens instead of being covered
    // by it.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    keypad = new NFilter(getContext());
    keypad.setNoPadding(true);
    keypad.setBackgroundClickClose(false);
    keypad.setPlainDataEnable(true);
    keypad.setCustomDisplay(true);
    // A zero in AppConfig.retryCount or AppConfig.counter leaves the keypad's default button
    // height; any other value is used as the height.
    if(AppConfig.retryCount != 0){
      keypad.setCharKeyPadButtonHeight(AppConfig.retryCount);
    }
    if(AppConfig.counter != 0){
      keypad.setNumKeyPadButtonHeight(AppConfig.counter);
    }

    // 웹뷰를 로드할 URL 정보가 포함되어 있어야 한다.
    Bundle args = getArguments();
    // Without arguments, baseUrl and pagePath stay null, and onViewCreated still joins them into
    // the URL it loads.
    if (args == null) {
      return;
    }

    baseUrl = args.getString(RealPathUtil.decodeXor(""));
    pagePath = args.getString(DeviceInfo.unscramble(""));
  }

  @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceStat) {
    super.onViewCreated(view, savedInstanceStat);
    // Resets the flag each time a view is created, so a recreated view is never left suspended.
    this.suspended = false;

    ImageView iv = view.findViewById(R.id.iv_SiteMap);
    iv.setOnClickListener(new WebWorkClickListener3(this));
    // With showDialog set, the site-map icon is hidden but still has its listener attached.
    if(AppConfig.showDialog)
      iv.setVisibility(View.INVISIBLE);

    headerLayout = view.findViewById(R.id.ll_MainHeader2);
    // The second header starts hidden; only its site-map button is configured here.
    headerLayout.setVisibility(View.GONE);

    LinearLayout linearLayout = headerLayout;
    if (linearLayout != null) {
      View ivSitemap = linearLayout.findViewById(R.id.iv_SiteMap2);
      if(AppConfig.showDialog)
        ivSitemap.setVisibility(View.INVISIBLE);
      else
        ivSitemap.setOnClickListener(new WebWorkClickListener(this));
    }

    ImageView iv_Back = view.findViewById(R.id.iv_Back);
    iv_Back.setOnClickListener(new WebWorkClickListener2(this));

    titleView = view.findViewById(R.id.tv_MainTitle);

    initLoadingView(view);

    webView = view.findViewById(R.id.webviewMain);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setScrollbarFadingEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebWorkViewClient(this));
    webView.setWebChromeClient(new WebWorkChromeClient(this));
    // Exposes WebWorkJsBridge to page scripts under a name from RealPathUtil.decodeXor; the page
    // calls into native code through this object, and results come back through runScript.
    webView.addJavascriptInterface(new WebWorkJsBridge(this, getContext()), RealPathUtil.decodeXor(""));

    // setSavePassword is applied only below API 18.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      webView.getSettings().setSavePassword(false);
    }

    // Software rendering is set for the whole web view; it is not tied to an API level.
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

    webView.getSettings().setSaveFormData(false);

    webView.getSettings().setBuiltInZoomControls(false);
    // The user agent is replaced entirely by AppConfig.getConfigText(false).
    webView.getSettings().setUserAgentString(AppConfig.getConfigText(false));
    webView.getSettings().setGeolocationEnabled(true);
    // DOM storage is off, so page scripts get no localStorage or sessionStorage.
    webView.getSettings().setDomStorageEnabled(false);
    webView.getSettings().setTextZoom(100);

    // setOnLongClickListener makes the view long-clickable, so setLongClickable(false) must come
    // after it to turn that back off; on Froyo the long-clickable state is left on.
    if(AppConfig.forceLogout){
      webView.setOnLongClickListener(new WebLongClickListener(this));
      if(Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO){
        webView.setLongClickable(false);
      }
    }

    loadingTimeView = view.findViewById(R.id.tv_LoadingTime);

    // The elapsed-time label is shown only in this mode; its text is filled by update().
    if(AppConfig.cancelled)
      loadingTimeView.setVisibility(View.VISIBLE);

    String url = baseUrl + pagePath;
    Logger2.logDebug(DeviceInfo.unscramble("") + pagePath + RealPathUtil.decodeXor(""));

    // Recorded right before loadUrl, so update() counts from the start of the request.
    loadStartTime = System.currentTimeMillis();
    Logger2.logDebug(DeviceInfo.unscramble("") + loadStartTime + RealPathUtil.decodeXor(""));

    // The map from DeviceAuthHelper.collectDeviceInfo is sent as extra HTTP headers on this
    // request only; later navigations inside the page do not get them.
    webView.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(getContext(), false));
  }

  @Override
  public void setSavedState(Bundle bundle) {

    super.setSavedState(bundle);

    Logger2.logDebug(RealPathUtil.decodeXor("") + bundle.toString());

    // A missing message type gives -1, which matches no case, so the bundle is only logged.
    int messageType = bundle.getInt(DeviceInfo.unscramble(""), -1);
    switch (messageType) {
      // Runs the script only when the type check equals 1537 and the user ID is non-empty and the
      // signed data is non-null; otherwise nothing reaches the page.
      case 2570: {

        if (bundle.getInt(DeviceInfo.unscramble("")) == 1537) {
          String userID = bundle.getString(RealPathUtil.decodeXor(""));
          String signedData = bundle.getString(DeviceInfo.unscramble(""));
          if (userID != null && userID.length() != 0 && signedData != null) {
            String script = RealPathUtil.decodeXor("") + userID + DeviceInfo.unscramble("") + signedData + RealPathUtil.decodeXor("");
            Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.decodeXor(""));
            runScript(script);
          }
        }
        break;
      }
      case 2562: {

        String resultCode;
        // The result code defaults to 1027, so a missing code takes the else branch; only 1025
        // selects the first script.
        if (bundle.getInt(DeviceInfo.unscramble(""), 1027) == 1025)
          resultCode = RealPathUtil.decodeXor("");
        else
          resultCode = DeviceInfo.unscramble("");

        Logger2.logDebug(RealPathUtil.decodeXor("") + resultCode + DeviceInfo.unscramble(""));
        runScript(resultCode);
        break;
      }
      case 2571: {

        // Acts only on result code 1025; the trimmed user ID defaults to an empty string, so a
        // missing ID still produces a script.
        if (bundle.getInt(DeviceInfo.unscramble(""), 1027) == 1025) {

          String userID = bundle.getString(RealPathUtil.decodeXor(""), "");

          String script = DeviceInfo.unscramble("") + userID.trim() + RealPathUtil.decodeXor("");

          Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.decodeXor(""));

          runScript(script);
        }
        break;
      }
      case 2564: {

        // Same 1025 test as case 2562, but the key names and the two scripts are taken from the
        // opposite decoders.
        String resultCode;
        if (bundle.getInt(RealPathUtil.decodeXor(""), 1027) == 1025)
          resultCode = DeviceInfo.unscramble("");
        else
          resultCode = RealPathUtil.decodeXor("");

        Logger2.logDebug(DeviceInfo.unscramble("") + resultCode + RealPathUtil.decodeXor(""));
        runScript(resultCode);
        break;
      }
      case 2563: {

        // Any code other than 1025 sends nothing; a missing key defaults to an empty string and is
        // inserted as is.
        if (bundle.getInt(RealPathUtil.decodeXor(""), 1027) == 1025) {

          String pkey = bundle.getString(DeviceInfo.unscramble(""), "");
          String script = RealPathUtil.decodeXor("") + pkey + DeviceInfo.unscramble("");

          Logger2.logDebug(RealPathUtil.decodeXor("") + script + DeviceInfo.unscramble(""));
          runScript(script);
        }
        break;
      }
      case 2561:{

        String script;
        // Three outcomes: 1025 builds a script with arguments, 1028 reloads the page with a new
        // URL, and any other value sends a fixed script.
        int resultCode = bundle.getInt(RealPathUtil.decodeXor(""), 1027);
        if (resultCode == 1025) {
          // A sub-type of 257 gives the two-argument form with user ID and encrypted data; any
          // other sub-type, including a missing one (-1), gives the three-argument form.
          if (bundle.getInt(DeviceInfo.unscramble(""), -1) == 257) {
            String userID = bundle.getString(RealPathUtil.decodeXor(""), "");
            String encData = bundle.getString(DeviceInfo.unscramble(""), "");
            script = RealPathUtil.decodeXor("") + userID + DeviceInfo.unscramble("") + encData + RealPathUtil.decodeXor("");
          } else {
            String firstArg = bundle.getString(DeviceInfo.unscramble(""), "");
            String secondArg = bundle.getString(RealPathUtil.decodeXor(""), "");
            String thirdArg = bundle.getString(DeviceInfo.unscramble(""), "");
            script = RealPathUtil.decodeXor("") + firstArg + DeviceInfo.unscramble("") + secondArg
                + RealPathUtil.decodeXor("") + thirdArg + DeviceInfo.unscramble("");
          }
        } else if (resultCode == 1028) {
          // 새 URL 정보로 페이지를 다시 로드한다.
          baseUrl = bundle.getString(RealPathUtil.decodeXor(""));
          // Both parts are replaced before loading, so later reloads and logs use the new URL.
          pagePath = bundle.getString(DeviceInfo.unscramble(""));
          Logger2.logDebug(RealPathUtil.decodeXor("") + pagePath + DeviceInfo.unscramble(""));
          webView.loadUrl(baseUrl + pagePath, DeviceAuthHelper.collectDeviceInfo(getContext(), false));
          // Leaves the switch early, so the log and runScript below are skipped for a reload.
          break;
        } else {
          script = RealPathUtil.decodeXor("");
        }
        Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.decodeXor(""));
        runScript(script);
        break;
      }

    }
  }

  public void runScript(String script) {

    // Null, empty and whitespace-only scripts are dropped, so callers can pass an unset result
    // without a check.
    if (script == null || script.trim().length() == 0) {
      return;
    }

    // Below API 19 the script is passed to loadUrl, so it has to be in a form loadUrl accepts;
    // from API 19 on, evaluateJavascript runs it and its return value is ignored.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      // 'evaluateJavascript'는 KitKat (API 19) 부터 지원.
      webView.loadUrl(script);
    }

    else
      webView.evaluateJavascript(script, null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    // The mask keeps only the low 16 bits, so a request code with upper bits set still matches 256
    // or 257.
    switch (requestCode & 0xffff) {

      case fileRequestCode: {

        // A result with no Intent sends nothing to the page, whether or not it succeeded.
        if (data == null) break;

        String filePath = data.getStringExtra(RealPathUtil.decodeXor(""));
        String hash = data.getStringExtra(DeviceInfo.unscramble(""));
        String fileName = data.getStringExtra(RealPathUtil.decodeXor(""));
        int attachedIndex = data.getIntExtra(DeviceInfo.unscramble(""), 0);

        String script;
        if (resultCode == Activity.RESULT_OK) {

          // Without a file name, one is built by repeating a decoded piece attachedIndex times:
          // index 3 gives three copies, and 0 or a missing index gives an empty string.
          if (fileName == null) {
            fileName = "";
            for (int i = 0; i < attachedIndex; ++i) fileName += RealPathUtil.decodeXor("");
          }

          script = DeviceInfo.unscramble("") + filePath + RealPathUtil.decodeXor("")
              + fileName + DeviceInfo.unscramble("") + hash + RealPathUtil.decodeXor("");
        } else {

          // On cancel or failure only filePath goes to the page; the name and hash are left out.
          script = DeviceInfo.unscramble("") + filePath + RealPathUtil.decodeXor("");
        }

        Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.decodeXor(""));
        runScript(script);
        break;
      }
      case secureRequestCode: {

        if (resultCode == Activity.RESULT_OK) {

          // A missing type extra defaults to 1537, so the signed-data script is built unless the
          // extra holds some other value.
          if (data.getIntExtra(DeviceInfo.unscramble(""), 1537) == 1537) {

            String userID = data.getStringExtra(RealPathUtil.decodeXor(""));
            String signedData = data.getStringExtra(DeviceInfo.unscramble(""));
            if (userID != null && userID.length() != 0 && signedData != null) {
              String script = RealPathUtil.decodeXor("") + userID + DeviceInfo.unscramble("") + signedData + RealPathUtil.decodeXor("");
              Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.decodeXor(""));
              runScript(script);
            }
          }
        }
        break;
      }
    }

    // Runs after every result, matched or not, so returning from any screen resets the host's page
    // name and logs the screen layout.
    if (getActivity() instanceof BaseMainActivity) {
      BaseMainActivity activity = (BaseMainActivity) getActivity();
      activity.setPageName(DeviceInfo.unscramble(""));
      DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

      Logger2.logDebug(RealPathUtil.decodeXor(""));
    } else {
      Logger2.logDebug(DeviceInfo.unscramble(""));
    }
  }

  /**
   * The result arrives asynchronously through i3GProcessFinish, because this fragment is set as
   * the delegate.
   */
  public void requestEncryptedData(String userId, String natIp, String rds, String service) {
    I3GServiceProc proc = new I3GServiceProc();
    proc.delegate = this;
    proc.i3GGetEXData(getContext(), AppConfig4.getInstance().getI3gServerUrl(), AppConfig4.getInstance().getRetryCount(), AppConfig4.getInstance().getRequestDelayMs(), userId, 1000, AppConfig.versionName, rds, natIp, service);
  }

  @Override
  public void i3GProcessFinish(DeviceResult deviceResult) {

    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getResult()+ RealPathUtil.decodeXor(""));
    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getNatip()+ RealPathUtil.decodeXor(""));
    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getResultStr()+ RealPathUtil.decodeXor(""));
    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getsDeviceInfo()+ RealPathUtil.decodeXor(""));

    // MDU info comes from a separate I3GServiceProc; its numeric arguments are passed unchanged.
    String mdu = new I3GServiceProc().GetMDUInfo(getContext(), 400, 1000, 41);

    Logger2.logDebug(DeviceInfo.unscramble("")+ mdu+ RealPathUtil.decodeXor(""));

    // The script joins NAT IP, result string and MDU info; the device-info string is only logged.
    String script = DeviceInfo.unscramble("") + deviceResult.getNatip() + RealPathUtil.decodeXor("") + deviceResult.getResultStr() + DeviceInfo.unscramble("") + mdu + RealPathUtil.decodeXor("");

    runScript(script);
  }

  /**
   * Suspension and the loading overlay always change together; showMain does nothing until
   * resumeLoading runs.
   */
  public void suspendLoading() {
    this.suspended = true;
    setLoadingVisible(true);
  }

  public void resumeLoading() {
    this.suspended = false;
    setLoadingVisible(false);
  }

  /**
   * With a live web view, showMain hands control to the page by running a script instead of
   * changing the native screen.
   */
  @Override
  public void showMain() {
    if (this.suspended) {
      return;
    }
    if (this.webView != null) {
      Logger2.logDebug(DeviceInfo.unscramble(""));
      runScript(RealPathUtil.decodeXor(""));
    } else {
      super.showMain();
    }
  }

  /**
   * Static setter so the chrome client class can store the file-chooser callback on the fragment.
   */
  public static void setFilePathCallback(WebWorkFragment fragment, ValueCallback<Uri> callback) {
    fragment.filePathCallback = callback;
  }

  /** Host screen, for the header buttons. */
  public static Navigator getSessionInfo5(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  /**
   * Like the other getSessionInfo variants, returns the same navigator inherited from
   * CertFragment; they differ only in name.
   */
  public static Navigator getSessionInfo10(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  /**
   * Same overlay as suspendLoading, but it leaves the suspended flag as it is.
   */
  public void showProgress() {
    setLoadingVisible(true);
  }

  public void hideProgress() {
    setLoadingVisible(false);
  }

  /** Shows how long the page has been loading (seconds). */
  public void update() {
    if (loadingTimeView != null) {
      // Elapsed milliseconds are divided by 1000.0, so 2500 ms shows as "2.5".
      loadingTimeView.setText(String.valueOf((System.currentTimeMillis() - loadStartTime) / 1000.0));
    }
  }

  /** Hands a script (the answer to the page) to the page. */
  public void sendToWebView(String script) {
    runScript(script);
  }

  /**
   * Returns the argument itself; this method and getFinishHandler are identical.
   */
  public static WebWorkFragment getStartHandler(WebWorkFragment fragment) {
    return fragment;
  }

  public static WebWorkFragment getFinishHandler(WebWorkFragment fragment) {
    return fragment;
  }

  /**
   * Gives the view client the label that update() writes to; it is null before onViewCreated.
   */
  public static TextView getLoadTimeText(WebWorkFragment fragment) {
    return fragment.loadingTimeView;
  }

  /**
   * Shared keypad instance for the bridge and listeners; the options set in onCreate apply to
   * every user.
   */
  public static NFilter getNFilter(WebWorkFragment fragment) {
    return fragment.keypad;
  }

  /**
   * Returns the navigator, not a keypad listener object.
   */
  public static Navigator getNFilterListener(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  /** Host screen: closes this page, or leaves it after a failed load. */
  public static Navigator getSessionInfo1(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  public static Navigator getSessionInfo7(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  public static Navigator getSessionInfo8(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  public static Navigator getSessionInfo9(WebWorkFragment fragment) {
    return fragment.navigator;
  }

  /** This page's tag: the screens it opens come back to it. */
  public static String getSessionInfo4Key(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  /**
   * All getPageKey variants return getTag(), so screens opened under any of these keys report back
   * to this fragment.
   */
  public static String getPageKey1(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey2(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey3(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey4(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey5(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey6(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey7(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey8(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey9(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey10(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey11(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey12(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey13(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey14(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey15(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey16(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey17(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey18(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey19(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey20(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey21(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey22(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey23(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey24(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey25(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey26(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey27(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey28(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey29(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  public static String getPageKey30(WebWorkFragment fragment) {
    return fragment.getTag();
  }

  /**
   * Same tag as the other getPageKey variants; there is no getPageKey31, so the numbering skips
   * from 30 to 32.
   */
  public static String getPageKey32(WebWorkFragment fragment) {
    return fragment.getTag();
  }
}
