package com.syneno.smart.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.interpolator.R;

import app.ui.BadgeCountRunnable;
import app.ui.ClipboardCopyRunnable;
import app.ui.DeviceIdRunnable;
import app.ui.FpmsRegisterTask;
import app.ui.JsCallRunnable;
import app.ui.JsEvaluateTask;
import app.ui.JsLoginRunnable;
import app.ui.JsPayloadRunnable;
import app.ui.JsonParseRunnable;
import app.ui.LaunchAppRunnable2;
import app.ui.OnePassInitRunnable;
import app.ui.OpenUriRunnable;
import app.ui.ScriptCallTask;
import app.ui.SendResultRunnable;
import app.ui.SetBooleanRunnable;
import app.ui.WebCloseTask;
import app.ui.WebFragmentLauncher;
import app.ui.CertCopyIntroRunnable;
import app.ui.CertImportRunnable;
import app.ui.LaunchFragmentRunnable2;
import app.ui.LaunchActivityRunnable;
import app.ui.LaunchBundleRunnable;
import app.ui.CertRegisterRunnable;
import app.ui.OpenCertManageRunnable;
import app.ui.BundleSendRunnable;
import app.ui.SendBundleRunnable;
import app.ui.LaunchActivityTask;
import app.ui.LaunchFpmsWebRunnable;
import app.ui.FpmsUnregisterTask;
import app.ui.OnePassInfoRunnable;
import app.ui.JsBundleRunnable;
import app.ui.JsCallbackRunnable;
import app.ui.WebLoginTask;
import app.ui.JsCallTask;
import app.ui.ScreenshotRunnable;
import app.ui.BundleSender;
import app.ui.CallJsRunnable;
import app.ui.JsBridgeRunnable;
import app.ui.JsInterfaceArgsRunnable;
import app.ui.JsInterfaceCallRunnable;
import app.ui.JsMessageThread;
import app.ui.KeypadToggleRunnable;
import app.ui.KnbJsInterfaceHandler;
import app.ui.KnbJsInterfaceRunnable;
import app.ui.FragmentHost;
import app.ui.Logger2;
import app.ui.MainHandler;

/**
 * 메인 웹뷰의 자바스크립트 인터페이스: 각 메소드는 로그를 남기고 해당 작업을 UI 스레드에 넘긴다.
 */
public class KNBJSInterface
{
    /** 웹 페이지 요청을 처리하는 메인 화면 (appController / webHost / webHandler 는 같은 화면) */
    public static FragmentHost appController;
    public static FragmentHost webHost;
    public static FragmentHost webHandler;

    public Context context;
    /** UBPay module, set up by the UBPay bridge calls */
    public com.seldanex.android.ubpay.mubmodule.UBModule ubModule;
    /** 폼 전송(JsMessageThread)의 응답을 UI 스레드에서 받는다 */
    private final Handler handler;

    public KNBJSInterface(Context context, FragmentHost host)
    {
        this.context = context;
        appController = host;
        webHost = host;
        webHandler = host;
        handler = new KnbJsInterfaceHandler(this);
    }

    public static Handler getHandler(KNBJSInterface jsInterface)
    {
        return jsInterface.handler;
    }

    /** 단말 식별값을 페이지 콜백으로 돌려준다 */
    @JavascriptInterface
    public void getDeviceId()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new JsEvaluateTask(this));
    }

    /** 푸시 단말 ID */
    @JavascriptInterface
    public void getPushDeviceId()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new DeviceIdRunnable(this));
    }

    /** 유심 정보 */
    @JavascriptInterface
    public void getSimInfo()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new JsPayloadRunnable(this));
    }

    /** 푸시함 안 읽은 건수 */
    @JavascriptInterface
    public void getPushBadgeCount()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new BadgeCountRunnable(this));
    }

    /** 인증 요청값 */
    @JavascriptInterface
    public void getNonceRequest(String value)
    {
        Logger2.logInfo(R.m("") + value);
        MainHandler.post(new SendResultRunnable(this, value));
    }

    /** FIDO 지원 여부 */
    @JavascriptInterface
    public void checkFidoSupport(String script)
    {
        Logger2.logInfo(R.m("") + script);
        MainHandler.post(new ScriptCallTask(this, script));
    }

    /** OnePass 단말/앱 ID */
    @JavascriptInterface
    public void getOnePassInfo()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new OnePassInitRunnable(this));
    }

    /** 로그인 세션 정보 */
    @JavascriptInterface
    public void setSessionInfo(String json)
    {
        Logger2.logInfo(R.m("") + json);
        MainHandler.post(new JsonParseRunnable(this, json));
    }

    /** 로그인 상태 */
    @JavascriptInterface
    public void setLoginStatus(String value)
    {
        Logger2.logInfo(R.m("") + value);
        MainHandler.post(new SetBooleanRunnable(this, value));
    }

    /** 값 저장 */
    @JavascriptInterface
    public void saveValue(String key, String value)
    {
        Logger2.logInfo(R.m("") + key + value);
        MainHandler.post(new JsCallRunnable(this, key, value));
    }

    /** 로딩 표시 해제 */
    @JavascriptInterface
    public void endLoading(String url)
    {
        Logger2.logInfo(R.m("") + url);
        MainHandler.post(new JsLoginRunnable(this, url));
    }

    /** 클립보드 복사 */
    @JavascriptInterface
    public void copyToClipboard(String text)
    {
        Logger2.logInfo(R.m("") + text);
        MainHandler.post(new ClipboardCopyRunnable(this, text));
    }

    /** 외부 URI 열기 */
    @JavascriptInterface
    public void openUri(String uri, String title)
    {
        Logger2.logInfo(R.m("") + uri + title);
        MainHandler.post(new OpenUriRunnable(this, uri, title));
    }

    /** 푸시 등록 */
    @JavascriptInterface
    public void registerPush(String authData)
    {
        Logger2.logInfo(R.m("") + authData);
        MainHandler.post(new FpmsRegisterTask(this, authData));
    }

    /** 네이티브 화면 닫기 */
    @JavascriptInterface
    public void closeNativeScreen()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new WebCloseTask(this));
    }

    /** 다른 앱 실행 (설치되어 있지 않으면 스토어 페이지) */
    @JavascriptInterface
    public void launchApp(String extra, String secret)
    {
        Logger2.logInfo(R.m("") + extra);
        MainHandler.post(new LaunchAppRunnable2(this, extra, secret));
    }

    /** 뱅크페이 초기화 */
    @JavascriptInterface
    public void initBankPay(String tag)
    {
        Logger2.logInfo(R.m("") + tag);
        MainHandler.post(new app.ui.BankPayInitTask(this, tag));
    }

    /** 뱅크페이 결제 요청 */
    @JavascriptInterface
    public void requestBankPay(String requestKey, String transferId, String amountValue, String accountNo,
            String merchantId, String orderName, String mode, String pinValue, String sessionKey,
            String altAccount, String altName, String altCode, String altExtra)
    {
        Logger2.logInfo(R.m("") + mode);
        MainHandler.post(new app.ui.BankPayRequestTask(this, requestKey, transferId, amountValue, accountNo,
                merchantId, orderName, mode, pinValue, sessionKey, altAccount, altName, altCode, altExtra));
    }

    /** 뱅크페이 결제 화면 열기 또는 취소 */
    @JavascriptInterface
    public void openBankPay(String action, String orderId, String payerName, String bankCode, String accountNo,
            String transferAmount, String memo, String callbackUrl, String sessionKey)
    {
        Logger2.logInfo(R.m("") + action);
        MainHandler.post(new app.ui.BankPayRunnable(this, action, orderId, payerName, bankCode, accountNo,
                transferAmount, memo, callbackUrl, sessionKey));
    }

    /** UBPay 모듈 초기화 및 푸시 토큰 동기화 */
    @JavascriptInterface
    public void initUbPay(String url)
    {
        Logger2.logInfo(R.m("") + url);
        MainHandler.post(new app.ui.UbModuleInitRunnable(this, url));
    }

    /** UBPay 가입 상태 */
    @JavascriptInterface
    public void getUbPayAuthState(String url)
    {
        Logger2.logInfo(R.m("") + url);
        MainHandler.post(new app.ui.UbPayAuthRunnable(this, url));
    }

    /** UBPay 시작 (메뉴 번호, 없으면 QR 리더) */
    @JavascriptInterface
    public void startUbPay(String menu, String url)
    {
        Logger2.logInfo(R.m("") + menu + url);
        MainHandler.post(new app.ui.PushTokenSyncRunnable(this, menu, url));
    }

    /** SAS 스크립트 실행 */
    @JavascriptInterface
    public void runSasScript(String payload)
    {
        Logger2.logInfo(R.m("") + payload);
        MainHandler.post(new app.ui.JsonDecryptRunnable(this, payload));
    }

    /** 서브 웹 화면 */
    @JavascriptInterface
    public void openSubPage(String url)
    {
        Logger2.logInfo(R.m("") + url);
        MainHandler.post(new WebFragmentLauncher(this, url));
    }

    /** 인증서 복사 화면 */
    @JavascriptInterface
    public void openCertCopy(String content)
    {
        Logger2.logInfo(R.m("") + content);
        MainHandler.post(new CertCopyIntroRunnable(this, content));
    }

    /** 인증서 가져오기 화면 */
    @JavascriptInterface
    public void openCertImport(String data)
    {
        Logger2.logInfo(R.m("") + data);
        MainHandler.post(new CertImportRunnable(this, data));
    }

    /** 인증서 내보내기 화면 */
    @JavascriptInterface
    public void openCertExport(String message)
    {
        Logger2.logInfo(R.m("") + message);
        MainHandler.post(new LaunchFragmentRunnable2(this, message));
    }

    /** 인증서 발급 화면 */
    @JavascriptInterface
    public void openCertIssue(String type, String serial, String userId, String count)
    {
        Logger2.logInfo(R.m("") + type + serial + userId + count);
        MainHandler.post(new LaunchActivityRunnable(this, type, serial, userId, count));
    }

    /** 인증서 갱신 화면 */
    @JavascriptInterface
    public void openCertRenew(String url)
    {
        Logger2.logInfo(R.m("") + url);
        MainHandler.post(new LaunchBundleRunnable(this, url));
    }

    /** 빠른 로그인 인증서 등록 화면 */
    @JavascriptInterface
    public void openCertRegisterLogin(String data)
    {
        Logger2.logInfo(R.m("") + data);
        MainHandler.post(new CertRegisterRunnable(this, data));
    }

    /** 인증서 관리 화면 */
    @JavascriptInterface
    public void openCertManage(String certData)
    {
        Logger2.logInfo(R.m("") + certData);
        MainHandler.post(new OpenCertManageRunnable(this, certData));
    }

    /** 인증서 비밀번호 입력 화면 */
    @JavascriptInterface
    public void openCertInput(String first, String second, String third)
    {
        Logger2.logInfo(R.m("") + first + second + third);
        MainHandler.post(new BundleSendRunnable(this, first, second, third));
    }

    /** 나의 뱅킹 화면 */
    @JavascriptInterface
    public void openMyBanking(String message)
    {
        Logger2.logInfo(R.m("") + message);
        MainHandler.post(new SendBundleRunnable(this, message));
    }

    /** 공지사항 화면 */
    @JavascriptInterface
    public void openNotice(String value)
    {
        Logger2.logInfo(R.m("") + value);
        MainHandler.post(new LaunchActivityTask(this, value));
    }

    /** 푸시함 화면 */
    @JavascriptInterface
    public void openPushBox(String url, String name)
    {
        Logger2.logInfo(R.m("") + url + name);
        MainHandler.post(new LaunchFpmsWebRunnable(this, url, name));
    }

    /** 푸시 해지 */
    @JavascriptInterface
    public void unregisterPush(String appCode)
    {
        Logger2.logInfo(R.m("") + appCode);
        MainHandler.post(new FpmsUnregisterTask(this, appCode));
    }

    /** OnePass 앱 설치/버전 정보 */
    @JavascriptInterface
    public void getOnePassAppInfo()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new OnePassInfoRunnable(this));
    }

    /** 네이티브 로그인 화면 */
    @JavascriptInterface
    public void openLogin(String first, String second, String third)
    {
        Logger2.logInfo(R.m("") + first + second + third);
        MainHandler.post(new JsBundleRunnable(this, first, second, third));
    }

    /** 단말 정보 (i3G) 요청 */
    @JavascriptInterface
    public void requestDeviceData(String mdKey, String host, String redirect, String key)
    {
        Logger2.logInfo(R.m("") + mdKey + host + redirect + key);
        MainHandler.post(new JsCallbackRunnable(this, mdKey, host, redirect, key));
    }

    /** 간편 로그인 사용 설정 */
    @JavascriptInterface
    public void setSimpleLoginUse(String command)
    {
        Logger2.logInfo(R.m("") + command);
        MainHandler.post(new WebLoginTask(this, command));
    }

    /** 다른 인증 앱에서 받은 결과 */
    @JavascriptInterface
    public void getAppToAppResult()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new JsCallTask(this));
    }

    /** 화면 저장 */
    @JavascriptInterface
    public void saveScreenshot()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new ScreenshotRunnable(this));
    }

    /** 폼 전송: 페이지가 준 주소, 본문, 헤더로 POST 하고 응답 페이지를 웹뷰에 띄운다 */
    @JavascriptInterface
    public void postForm(String json)
    {
        Logger2.logInfo(R.m("") + json);
        new JsMessageThread(this, json).start();
    }

    /** 스마트 OTP 화면 */
    @JavascriptInterface
    public void openSmartOtp(String host, String url)
    {
        Logger2.logInfo(R.m("") + host + url);
        MainHandler.post(new BundleSender(this, host, url));
    }

    /** 사진 촬영 (파일 이름 앞부분, 항목 번호) */
    @JavascriptInterface
    public void takePhoto(String imagePrefix, String index)
    {
        Logger2.logInfo(R.m("") + imagePrefix + index);
        MainHandler.post(new CallJsRunnable(this, imagePrefix, index));
    }

    /** OnePass 앱으로 FIDO 로그인/등록 */
    @JavascriptInterface
    public void startOnePass(String userId, String reqType)
    {
        Logger2.logInfo(R.m("") + userId + reqType);
        MainHandler.post(new JsBridgeRunnable(this, userId, reqType));
    }

    /** 유심 인증서 복사 확인 */
    @JavascriptInterface
    public void checkDaldatorCert(String certSerial, String userId)
    {
        Logger2.logInfo(R.m("") + certSerial + userId);
        MainHandler.post(new JsInterfaceArgsRunnable(this, certSerial, userId));
    }

    /** 로그아웃 타이머 초기화 */
    @JavascriptInterface
    public void resetLogoutTimer()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new KnbJsInterfaceRunnable(this));
    }

    /** 로딩 표시 전환 */
    @JavascriptInterface
    public void toggleLoading()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new KeypadToggleRunnable(this));
    }

    /** 앱 종료 */
    @JavascriptInterface
    public void exitApp()
    {
        Logger2.logInfo(R.m(""));
        MainHandler.post(new JsInterfaceCallRunnable(this));
    }

    /** 인증서 서명/로그인 화면 (요청한 화면 이름) */
    @JavascriptInterface
    public void openCertSign(String data)
    {
        Logger2.logInfo(R.m("") + data);
        MainHandler.post(new app.ui.BundleDispatchTask(this, data));
    }

    /** 확인하면 설정 화면으로 가는 안내 */
    @JavascriptInterface
    public void confirmSettings(String message)
    {
        Logger2.logInfo(R.m("") + message);
        MainHandler.post(() -> app.ui.DialogUtil.showConfirm(context,
                context.getString(com.syneno.csb.R.string.default_alert_title), message,
                new app.ui.StartActivityOnConfirmListener(this)));
    }

    /** 확인하면 언어를 바꾸고 인트로부터 다시 시작하는 안내 (언어 코드, 안내 문구) */
    @JavascriptInterface
    public void confirmLanguage(String langCode, String message)
    {
        Logger2.logInfo(R.m("") + langCode + message);
        MainHandler.post(() -> app.ui.DialogUtil.showConfirm(context,
                context.getString(com.syneno.csb.R.string.default_alert_title), message,
                context instanceof com.syneno.smart.ui.main.MainActivity
                        ? new app.ui.ConfirmClickListener2((com.syneno.smart.ui.main.MainActivity) context, langCode)
                        : new app.ui.ConfirmClickListener((com.syneno.smart.ui.main.TabletMainActivity) context, langCode)));
    }

    /** 날짜 선택 (제목, 연, 월, 일) */
    @JavascriptInterface
    public void showDatePicker(String title, String year, String month, String day)
    {
        Logger2.logInfo(R.m("") + title + year + month + day);
        MainHandler.post(() -> {
            android.app.DatePickerDialog picker;
            try {
                picker = new android.app.DatePickerDialog(context,
                        new app.ui.NoOpDateSetListener(this), Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            } catch (NumberFormatException e) {
                return;
            }
            if (title != null && title.length() != 0) {
                picker.setTitle(title);
            }
            picker.show();
        });
    }

    /** 뱅크페이 QR·바코드 결제 코드 화면 */
    @JavascriptInterface
    public void openPaymentQr(String qrText, String barcodeNumber, String payAmount, String merchantName, String orderId)
    {
        Logger2.logInfo(R.m("") + qrText);
        Bundle bundle = new Bundle();
        bundle.putString(androidx.arch.core.R.m(""), qrText);
        bundle.putString(com.google.android.gms.base.R.m(""), barcodeNumber);
        bundle.putString(androidx.arch.core.R.m(""), payAmount);
        bundle.putString(com.google.android.gms.base.R.m(""), merchantName);
        bundle.putString(androidx.arch.core.R.m(""), orderId);
        launch(app.ui.PaymentQrFragment.class, bundle);
    }

    /** 카드 QR 결제 코드 화면 */
    @JavascriptInterface
    public void openBcQrCode(String qrContent, String sessionCode, String merchantName, String amount, String bcId,
            String payAmount, String tradeNo)
    {
        Logger2.logInfo(R.m("") + qrContent);
        Bundle bundle = new Bundle();
        bundle.putString(androidx.lifecycle.livedata.R.m(""), qrContent);
        bundle.putString(com.lordara.xsafe.R.m(""), sessionCode);
        bundle.putString(androidx.lifecycle.livedata.R.m(""), merchantName);
        bundle.putString(com.lordara.xsafe.R.m(""), amount);
        bundle.putString(androidx.lifecycle.livedata.R.m(""), bcId);
        bundle.putString(com.lordara.xsafe.R.m(""), payAmount);
        bundle.putString(androidx.lifecycle.livedata.R.m(""), tradeNo);
        launch(app.ui.BcQrCodeFragment.class, bundle);
    }

    /** 제로페이 QR 스캔 화면 */
    @JavascriptInterface
    public void openZeroPayScan(String merchantId, String merchantName, String amount)
    {
        Logger2.logInfo(R.m("") + merchantId);
        Bundle bundle = new Bundle();
        bundle.putString(androidx.lifecycle.viewmodel.R.m(""), merchantId);
        bundle.putString(androidx.percentlayout.R.m(""), merchantName);
        bundle.putString(androidx.lifecycle.viewmodel.R.m(""), amount);
        launch(app.ui.ZeroPayScanFragment.class, bundle);
    }

    /** PQ QR 결제 요청 (경로, 요청 JSON, 콜백 함수) */
    @JavascriptInterface
    public void requestPqPayment(String path, String json, String callback, String extra)
    {
        Logger2.logInfo(R.m("") + path + callback);
        MainHandler.post(() -> appController.startPqTask(path, json, callback, extra));
    }

    /** 자주 쓰는 인증서 화면 */
    @JavascriptInterface
    public void openFrequentCert()
    {
        Logger2.logInfo(R.m(""));
        launch(app.ui.FrequentCertFragment.class, new Bundle());
    }

    /** 빠른 로그인 인증서 목록 화면 */
    @JavascriptInterface
    public void openFastLoginCert()
    {
        Logger2.logInfo(R.m(""));
        launch(app.ui.CertListFragment.class, new Bundle());
    }

    /** 인증서 내보내기 안내 화면 */
    @JavascriptInterface
    public void openCertExportIntro()
    {
        Logger2.logInfo(R.m(""));
        launch(com.syneno.smart.ui.cert.CertExportIntroFragment.class, new Bundle());
    }

    /** 공지 팝업 페이지: 닫으며 돌려준 주소는 메인 화면이 띄운다 (REQUEST_CODE_PAGE) */
    @JavascriptInterface
    public void openNoticePopup(String url)
    {
        Logger2.logInfo(R.m("") + url);
        startPage(NoticePopupActivity.class, url);
    }

    /** 보안 키패드를 쓰는 서브 웹 페이지 (WebSubActivity) */
    @JavascriptInterface
    public void openSecurePage(String url)
    {
        Logger2.logInfo(R.m("") + url);
        startPage(WebSubActivity.class, url);
    }

    private void startPage(Class<? extends android.app.Activity> screen, String url)
    {
        MainHandler.post(() -> {
            com.syneno.smart.ui.comm.BaseMainActivity main = (com.syneno.smart.ui.comm.BaseMainActivity) context;
            main.startActivityForResult(new android.content.Intent(main, screen).setData(android.net.Uri.parse(url)), main.REQUEST_CODE_PAGE);
        });
    }

    private static void launch(Class<? extends app.ui.CertFragment> screen, Bundle bundle)
    {
        MainHandler.post(() -> appController.launchFragment(screen, bundle));
    }

    public static String decode(String s)
    {
        return s;
    }

    public static String decodeString(String s)
    {
        return s;
    }

    public static String xorDecode(String s)
    {
        return s;
    }
}
