package com.kt.ollehusimmanager.otaclient;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.kt.ollehusimmanager.aidl.IUsimService;
import com.kt.ollehusimmanager.aidl.UsimCallback;
import com.kt.ollehusimmanager.aidl.UsimRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UFinClientBase {
    // 앱에서 Client를 생성할때 등록하는 ID
    protected String appId;

    // 서비스 등록 시 전달하는 값
    protected boolean forceConnect;

    // bind 여부
    private boolean bound;

    private boolean connecting;

    // Bind Service Connection 정보
    private ServiceConnection serviceConnection = new ClientServiceConnection(this);

    // 서비스 등록 객체
    protected UsimRegistry usimRegistry;

    // USIM 서비스 객체
    protected IUsimService usimService;

    // 서비스로 메시지를 보내는 Messenger
    protected Messenger outMessenger;

    // listener
    protected UFinConnection connection;

    // 내부 메세지 처리 callback
    UsimCallback serviceCallback = new ClientCallbackImpl(this);

    // Message Serial
    private int messageSerial;

    // Message를 처리할 Handler
    private ReplyHandler replyHandler = new ReplyHandler(this);

    // 응답을 받을 Messenger
    private Messenger replyMessenger = new Messenger(replyHandler);

    protected String serviceName = null;

    protected Map pendingCallbacks = new HashMap();

    // context
    protected Context context;

    public UFinClientBase() {}

    /**
     * 클라이언트 라이브러리 Context 할당 및 lib 초기화
     *
     * @param context      : 라이브러리가 호출되는 앱의 context
     * @param appId        : 라이브러리를 호출하는 앱 고유의 ID
     * @param forceConnect : 서비스 등록 시 전달하는 값
     * @param connection   : 실행 결과를 전달하기 위한 interface
     */
    public void UFIN_Initialize(Context context, String appId, boolean forceConnect, UFinConnection connection) {
        this.connecting = false;
        this.context = context;
        this.appId = appId;
        this.forceConnect = forceConnect;
        this.connection = connection;

        if (!isServiceRunning()) {    // UIM 앱 서비스가 실행되어 있지 않을경우 서비스 시작

            // 서비스 실행
            Intent intent = new Intent();
            intent.setClassName("com.kt.ollehusimmanager", "com.kt.ollehusimmanager.KTClientService");
            int versionCode = 0;
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.kt.ollehusimmanager", 0);
                if (pInfo != null) {
                    versionCode = pInfo.versionCode;
                }
            } catch (Exception e) {
                Log.e("", "", e);
            }

            // Foreground 여부 결정
            if (versionCode > 20 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        if (!bound) {
            // KTClientService bind
            Intent service = new Intent();
            service.setClassName("com.kt.ollehusimmanager", "com.kt.ollehusimmanager.KTClientService");
            bound = context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                // bindService에 실패 했다면 unbind를 시도
                context.unbindService(serviceConnection);

                //에러인 경우 콜백으로 이벤트 전달
                connection.onServiceConnectFail("7000");
            }
        }
    }

    public void UFIN_Finalize() {
        // unbind
        if (usimRegistry != null) {
            usimService = null;
            outMessenger = null;
        }

        if (bound) {
            context.unbindService(serviceConnection);
        }

        bound = false;
    }

    /**
     * Client 라이브러리를 실행중인지 확인
     *
     * @return 실행중이면 :: true :: , 미 실행중이면 :: false ::
     */
    private boolean isServiceRunning() {
        boolean result = false;

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);

            if (list != null && list.size() > 0) {
                for (ActivityManager.RunningServiceInfo serviceInfo : list) {
                    if ("com.kt.ollehusimmanager".equals(serviceInfo.service.getPackageName())) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 메시지 전송
     */
    protected final synchronized void sendMessage(int what, Bundle data, final ClientCallback callback) {
        try {
            if (outMessenger == null) {
                callback.onError("7007");
                return;
            }

            Message msg = Message.obtain(null, what, data);
            msg.replyTo = replyMessenger;
            msg.arg2 = ++messageSerial;
            outMessenger.send(msg);
            pendingCallbacks.put(msg.arg2, callback);
        } catch (RemoteException e) {
            Log.e("", "", e);
            callback.onError("7005");
        }
    }
}
