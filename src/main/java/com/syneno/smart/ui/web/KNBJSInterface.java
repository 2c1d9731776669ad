package com.syneno.smart.ui.web;

import android.content.Context;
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

    public KNBJSInterface(Context context, FragmentHost host)
    {
        this.context = context;
        appController = host;
        webHost = host;
        webHandler = host;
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
