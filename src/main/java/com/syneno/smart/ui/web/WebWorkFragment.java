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

import app.AppConfig;
import app.ui.AppConfig4;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.DeviceInfo;
import app.Logger2;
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

  public UICWebView webView;
  public LinearLayout headerLayout;
  public TextView titleView;
  private TextView loadingTimeView;

  private static final int REQUEST_UNIT = 1;
  public final int fileRequestCode = REQUEST_UNIT << 8;
  public final int secureRequestCode = REQUEST_UNIT << 8 | REQUEST_UNIT;

  public String baseUrl;
  public String pagePath;
  public boolean suspended;
  public long loadStartTime = 0L;

  private ValueCallback<Uri> filePathCallback;
  private NFilter keypad = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_webview, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getActivity() instanceof BaseMainActivity) {
      BaseMainActivity activity = (BaseMainActivity) getActivity();
      this.pageName = activity.getPageName();
      activity.setPageName( DeviceInfo.unscramble(""));
      DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

      Logger2.logDebug(RealPathUtil.resolveText(""));
    }
    else {
      Logger2.logDebug(DeviceInfo.unscramble(""));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    keypad = new NFilter(getContext());
    keypad.setNoPadding(true);
    keypad.setBackgroundClickClose(false);
    keypad.setPlainDataEnable(true);
    keypad.setCustomDisplay(true);
    if(AppConfig.retryCount != 0){
      keypad.setCharKeyPadButtonHeight(AppConfig.retryCount);
    }
    if(AppConfig.counter != 0){
      keypad.setNumKeyPadButtonHeight(AppConfig.counter);
    }

    // 웹뷰를 로드할 URL 정보가 포함되어 있어야 한다.
    Bundle args = getArguments();
    if (args == null) {
      return;
    }

    baseUrl = args.getString(RealPathUtil.resolveText(""));
    pagePath = args.getString(DeviceInfo.unscramble(""));
  }

  @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceStat) {
    super.onViewCreated(view, savedInstanceStat);
    this.suspended = false;

    ImageView iv = view.findViewById(R.id.iv_SiteMap);
    iv.setOnClickListener(new WebWorkClickListener3(this));
    if(AppConfig.showDialog)
      iv.setVisibility(View.INVISIBLE);

    headerLayout = view.findViewById(R.id.ll_MainHeader2);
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
    webView.addJavascriptInterface(new WebWorkJsBridge(this, getContext()), RealPathUtil.resolveText(""));

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      webView.getSettings().setSavePassword(false);
    }

    webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

    webView.getSettings().setSaveFormData(false);

    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setUserAgentString(AppConfig.getConfigText(false));
    webView.getSettings().setGeolocationEnabled(true);
    webView.getSettings().setDomStorageEnabled(false);
    webView.getSettings().setTextZoom(100);

    if(AppConfig.forceLogout){
      webView.setOnLongClickListener(new WebLongClickListener(this));
      if(Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO){
        webView.setLongClickable(false);
      }
    }

    loadingTimeView = view.findViewById(R.id.tv_LoadingTime);

    if(AppConfig.cancelled)
      loadingTimeView.setVisibility(View.VISIBLE);

    String url = baseUrl + pagePath;
    Logger2.logDebug(DeviceInfo.unscramble("") + pagePath + RealPathUtil.resolveText(""));

    loadStartTime = System.currentTimeMillis();
    Logger2.logDebug(DeviceInfo.unscramble("") + loadStartTime + RealPathUtil.resolveText(""));

    webView.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(getContext(), false));
  }

  @Override
  public void setSavedState(Bundle bundle) {

    super.setSavedState(bundle);

    Logger2.logDebug(RealPathUtil.resolveText("") + bundle.toString());

    int messageType = bundle.getInt(DeviceInfo.unscramble(""), -1);
    switch (messageType) {
      case 2570: {

        if (bundle.getInt(DeviceInfo.unscramble("")) == 1537) {
          String userID = bundle.getString(RealPathUtil.resolveText(""));
          String signedData = bundle.getString(DeviceInfo.unscramble(""));
          if (userID != null && userID.length() != 0 && signedData != null) {
            String script = RealPathUtil.resolveText("") + userID + DeviceInfo.unscramble("") + signedData + RealPathUtil.resolveText("");
            Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.resolveText(""));
            runScript(script);
          }
        }
        break;
      }
      case 2562: {

        String resultCode;
        if (bundle.getInt(DeviceInfo.unscramble(""), 1027) == 1025)
          resultCode = RealPathUtil.resolveText("");
        else
          resultCode = DeviceInfo.unscramble("");

        Logger2.logDebug(RealPathUtil.resolveText("") + resultCode + DeviceInfo.unscramble(""));
        runScript(resultCode);
        break;
      }
      case 2571: {

        if (bundle.getInt(DeviceInfo.unscramble(""), 1027) == 1025) {

          String userID = bundle.getString(RealPathUtil.resolveText(""), "");

          String script = DeviceInfo.unscramble("") + userID.trim() + RealPathUtil.resolveText("");

          Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.resolveText(""));

          runScript(script);
        }
        break;
      }
      case 2564: {

        String resultCode;
        if (bundle.getInt(RealPathUtil.resolveText(""), 1027) == 1025)
          resultCode = DeviceInfo.unscramble("");
        else
          resultCode = RealPathUtil.resolveText("");

        Logger2.logDebug(DeviceInfo.unscramble("") + resultCode + RealPathUtil.resolveText(""));
        runScript(resultCode);
        break;
      }
      case 2563: {

        if (bundle.getInt(RealPathUtil.resolveText(""), 1027) == 1025) {

          String pkey = bundle.getString(DeviceInfo.unscramble(""), "");
          String script = RealPathUtil.resolveText("") + pkey + DeviceInfo.unscramble("");

          Logger2.logDebug(RealPathUtil.resolveText("") + script + DeviceInfo.unscramble(""));
          runScript(script);
        }
        break;
      }
      case 2561:{

        String script;
        int resultCode = bundle.getInt(RealPathUtil.resolveText(""), 1027);
        if (resultCode == 1025) {
          if (bundle.getInt(DeviceInfo.unscramble(""), -1) == 257) {
            String userID = bundle.getString(RealPathUtil.resolveText(""), "");
            String encData = bundle.getString(DeviceInfo.unscramble(""), "");
            script = RealPathUtil.resolveText("") + userID + DeviceInfo.unscramble("") + encData + RealPathUtil.resolveText("");
          } else {
            String firstArg = bundle.getString(DeviceInfo.unscramble(""), "");
            String secondArg = bundle.getString(RealPathUtil.resolveText(""), "");
            String thirdArg = bundle.getString(DeviceInfo.unscramble(""), "");
            script = RealPathUtil.resolveText("") + firstArg + DeviceInfo.unscramble("") + secondArg
                + RealPathUtil.resolveText("") + thirdArg + DeviceInfo.unscramble("");
          }
        } else if (resultCode == 1028) {
          // 새 URL 정보로 페이지를 다시 로드한다.
          baseUrl = bundle.getString(RealPathUtil.resolveText(""));
          pagePath = bundle.getString(DeviceInfo.unscramble(""));
          Logger2.logDebug(RealPathUtil.resolveText("") + pagePath + DeviceInfo.unscramble(""));
          webView.loadUrl(baseUrl + pagePath, DeviceAuthHelper.collectDeviceInfo(getContext(), false));
          break;
        } else {
          script = RealPathUtil.resolveText("");
        }
        Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.resolveText(""));
        runScript(script);
        break;
      }

    }
  }

  public void runScript(String script) {

    if (script == null || script.trim().length() == 0) {
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      // 'evaluateJavascript'는 KitKat (API 19) 부터 지원.
      webView.loadUrl(script);
    }

    else
      webView.evaluateJavascript(script, null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    switch (requestCode & 0xffff) {

      case fileRequestCode: {

        String filePath = data.getStringExtra(RealPathUtil.resolveText(""));
        String hash = data.getStringExtra(DeviceInfo.unscramble(""));
        String fileName = data.getStringExtra(RealPathUtil.resolveText(""));
        int attachedIndex = data.getIntExtra(DeviceInfo.unscramble(""), 0);

        String script;
        if (resultCode == Activity.RESULT_OK) {

          if (fileName == null) {
            fileName = "";
            for (int i = 0; i < attachedIndex; ++i) fileName += RealPathUtil.resolveText("");
          }

          script = DeviceInfo.unscramble("") + filePath + RealPathUtil.resolveText("")
              + fileName + DeviceInfo.unscramble("") + hash + RealPathUtil.resolveText("");
        } else {

          script = DeviceInfo.unscramble("") + filePath + RealPathUtil.resolveText("");
        }

        Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.resolveText(""));
        runScript(script);
        break;
      }
      case secureRequestCode: {

        if (resultCode == Activity.RESULT_OK) {

          if (data.getIntExtra(DeviceInfo.unscramble(""), 1537) == 1537) {

            String userID = data.getStringExtra(RealPathUtil.resolveText(""));
            String signedData = data.getStringExtra(DeviceInfo.unscramble(""));
            if (userID != null && userID.length() != 0 && signedData != null) {
              String script = RealPathUtil.resolveText("") + userID + DeviceInfo.unscramble("") + signedData + RealPathUtil.resolveText("");
              Logger2.logDebug(DeviceInfo.unscramble("") + script + RealPathUtil.resolveText(""));
              runScript(script);
            }
          }
        }
        break;
      }
    }

    if (getActivity() instanceof BaseMainActivity) {
      BaseMainActivity activity = (BaseMainActivity) getActivity();
      activity.setPageName(DeviceInfo.unscramble(""));
      DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

      Logger2.logDebug(RealPathUtil.resolveText(""));
    } else {
      Logger2.logDebug(DeviceInfo.unscramble(""));
    }
  }

  public void requestEncryptedData(String userId, String natIp, String rds, String service) {
    I3GServiceProc proc = new I3GServiceProc();
    proc.delegate = this;
    proc.i3GGetEXData(getContext(), AppConfig4.getInstance().getCallbackUrl(), AppConfig4.getInstance().getRetryCount(), AppConfig4.getInstance().getRequestDelayMs(), userId, 1000, AppConfig.versionName, rds, natIp, service);
  }

  @Override
  public void i3GProcessFinish(DeviceResult deviceResult) {

    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getResult()+ RealPathUtil.resolveText(""));
    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getNatip()+ RealPathUtil.resolveText(""));
    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getResultStr()+ RealPathUtil.resolveText(""));
    Logger2.logDebug(DeviceInfo.unscramble("")+deviceResult.getsDeviceInfo()+ RealPathUtil.resolveText(""));

    String mdu = new I3GServiceProc().GetMDUInfo(getContext(), 400, 1000, 41);

    Logger2.logDebug(DeviceInfo.unscramble("")+ mdu+ RealPathUtil.resolveText(""));

    String script = DeviceInfo.unscramble("") + deviceResult.getNatip() + RealPathUtil.resolveText("") + deviceResult.getResultStr() + DeviceInfo.unscramble("") + mdu + RealPathUtil.resolveText("");

    runScript(script);
  }

  public void suspendLoading() {
    this.suspended = true;
    setLoadingVisible(true);
  }

  public void resumeLoading() {
    this.suspended = false;
    setLoadingVisible(false);
  }

  @Override
  public void showMain() {
    if (this.suspended) {
      return;
    }
    if (this.webView != null) {
      Logger2.logDebug(DeviceInfo.unscramble(""));
      runScript(RealPathUtil.resolveText(""));
    } else {
      super.showMain();
    }
  }
}
