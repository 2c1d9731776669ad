package com.syneno.smart.ui.cert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.melvivio.nfilter.NFilter;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import app.ui.AlertHelper2;
import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.CertFragment;
import app.ui.CertImportCancelListener;
import app.ui.CertImportClickListener3;
import app.ui.CertImportRequestListener;
import app.ui.CertImportTask;
import app.ui.CertImportTask2;
import app.ui.DeviceAuthHelper;
import app.ui.FocusRunnable5;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.Navigator;
import app.ui.StringCodec;

/**
 * 인증서 가져오기 (PC 에서 휴대폰으로 복사) 화면.
 * PC 화면의 인증번호를 입력하면 중계 서버에서 인증서를 받고 (CertImportTask2),
 * 보안 키패드로 인증서 비밀번호를 받아 저장한다 (CertImportTask).
 */
public class CertImportFragment extends CertFragment {
    public final int requestPassword = 256;

    private CertificateManager certManager;
    private String importCode;
    private String importResult;
    private boolean importReady = false;
    private NFilter nFilter;
    private int mode = -1;
    private String authNumber;

    public EditText inputField;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            authNumber = getArguments().getString(StringCodec.decode(""));
            mode = getArguments().getInt(StringCodec.decode(""), -1);
        }

        String publicKey = AppConfig4.getInstance().getKeypadPublicKey();
        nFilter = new NFilter(getContext());
        nFilter.setNoPadding(true);
        nFilter.setPlainDataEnable(true);
        nFilter.setBackgroundClickClose(false);
        nFilter.setCustomDisplay(true);
        nFilter.registerReceiver();
        nFilter.setPublicKey(publicKey);
        if (AppConfig.retryCount != 0) {
            nFilter.setCharKeyPadButtonHeight(AppConfig.retryCount);
        }
        if (AppConfig.counter != 0) {
            nFilter.setNumKeyPadButtonHeight(AppConfig.counter);
        }
        NFilterXSafePublicKey.setPublicKey(publicKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cert_import, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        titleView.setText(getResString(mode == 513 ? R.string.cert_import_title_ps : R.string.cert_import_title_ss));

        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new CertImportCancelListener(this));
        ImageView siteMap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        siteMap.setOnClickListener(new CertImportClickListener3(this));
        if (AppConfig.showDialog) {
            siteMap.setVisibility(View.INVISIBLE);
        }

        inputField = (EditText) view.findViewById(R.id.et_AuthNum);
        if (authNumber != null) {
            inputField.setText(authNumber);
        }
        if (isReady()) {
            MainHandler.post(new FocusRunnable5(this));
        }

        ((Button) view.findViewById(R.id.btn_OK)).setOnClickListener(new CertImportRequestListener(this));
        ((Button) view.findViewById(R.id.btn_Cancel)).setOnClickListener(new CertImportCancelListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            statusText = activity.getPageName();
            activity.setPageName(StringCodec.decode(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
        }
    }

    /** 입력한 인증번호로 중계 서버에 인증서를 요청한다. */
    public void requestImport() {
        String number = inputField.getText().toString().trim();
        if (number.length() == 0) {
            AlertHelper2.showMessage(getContext(), getResString(R.string.default_alert_title), getResString(R.string.cert_export_wrong_auth_number));
            return;
        }
        new CertImportTask2(this, null).execute(number);
    }

    /** 보안 키패드에서 받은 비밀번호로 받은 인증서를 저장한다. */
    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        if ((request & 0xFFFF) != requestPassword) {
            super.onActivityResult(request, result, intent);
            return;
        }
        if (result != Activity.RESULT_OK || intent == null) {
            return;
        }
        String password = intent.getStringExtra(StringCodec.decode(""));
        if (!importReady || importResult == null || password == null) {
            return;
        }
        Logger2.logDebug(getClass().getSimpleName());
        new CertImportTask(this, null).execute(importResult, password);
    }

    public void cancelImport() {
        importReady = false;
        importResult = null;
        showMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nFilter != null) {
            nFilter.unregisterReceiver();
            nFilter = null;
        }
    }

    public static CertificateManager getCertManager(CertImportFragment f) { return f.certManager; }
    public static void setCertManager(CertImportFragment f, CertificateManager manager) { f.certManager = manager; }
    public static CertificateManager getCertificateManager(CertImportFragment f) { return f.certManager; }
    public static void setCertificateManager(CertImportFragment f, CertificateManager manager) { f.certManager = manager; }
    public static String getImportKey(CertImportFragment f) { return f.importCode; }
    public static void setImportCode(CertImportFragment f, String code) { f.importCode = code; }
    public static void setImportResult(CertImportFragment f, String result) { f.importResult = result; }
    public static void setImportReady(CertImportFragment f, boolean ready) { f.importReady = ready; }
    public static int getMode(CertImportFragment f) { return f.mode; }
    public static NFilter getPasswordInput(CertImportFragment f) { return f.nFilter; }
    public static Navigator getKeypadController(CertImportFragment f) { return f.navigator; }
    public static Navigator getKeypad(CertImportFragment f) { return f.navigator; }
}
