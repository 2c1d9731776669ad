package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.daldator.stock.DaldatorLibrary;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.melvivio.nfilter.NFilter;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.ArrayList;

/**
 * Certificate signing screen opened by a web page (signData / openEditableFragment): the user picks one
 * of the device's certificates and gives its password; the page's data is signed with it and the signature
 * goes back, with the request index the screen was opened with, to the page that asked.
 */
public class EditableFragment extends CertFragment {

    public ListView certListView;
    public View certListContainer;
    public View emptyView;
    public EditText inputView;
    public LoadingDialog progressDialog;
    public boolean useAuthSign = false;
    /** Companion USIM service (DaldatorHandler): its views and the state of its app verification. */
    public View loadingView;
    public View indicatorView;
    public int mode;
    public boolean busy;
    public boolean failed;
    public boolean verifying;
    public Handler daldatorHandler = new DaldatorHandler(this);
    public String charset = "UTF-8";

    private String signPayload;
    private String filter;
    private String certType;
    private CertificateManager certManager;
    private ArrayList certList = new ArrayList();
    private CertListAdapter adapter;
    private NFilter passwordField;
    private int certIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            signPayload = getArguments().getString(TextDecoder.decode(""));
            filter = getArguments().getString(TextDecoder.decode(""));
            certType = getArguments().getString(TextDecoder.decode(""));
        }
        initNFilter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_editable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        certListContainer = view.findViewById(com.syneno.csb.R.id.ll_CertList);
        certListView = (ListView) view.findViewById(com.syneno.csb.R.id.lv_CertList);
        emptyView = view.findViewById(com.syneno.csb.R.id.sv_NoCertList);
        inputView = (EditText) view.findViewById(com.syneno.csb.R.id.et_CurrentPassword);
        view.findViewById(com.syneno.csb.R.id.iv_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                showMain();
            }
        });
        view.findViewById(com.syneno.csb.R.id.btn_OK).setOnClickListener(new ActionClickListener12(this));
        if (isReady()) {
            MainHandler.post(new EditFocusRunnable(this));
        }
        new CertListLoadTask2(this, null).execute();
        // the companion USIM service: its row shows once it lists a certificate (DaldatorHandler)
        loadingView = indicatorView = view.findViewById(com.syneno.csb.R.id.rl_DaldaTor);
        progressDialog = connectDaldator(daldatorHandler);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            this.statusText = activity.getPageName();
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
        }
    }

    /** OK: checks the choice and the password, then signs. */
    public void performAction() {
        if (certIndex < 0) {
            showMessage(getResString(com.syneno.csb.R.string.cert_manage_choose_certificate));
            return;
        }
        String password = inputView.getText().toString();
        if (password.length() == 0) {
            showMessage(getResString(com.syneno.csb.R.string.cert_input_certpassword));
            return;
        }
        new SignTask2(this, null).execute(password);
    }

    /** The secure keypad's answer for the certificate chosen in the list (CertListItemClickListener): signs. */
    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        if ((request & 0xFFFF) != 256) {
            super.onActivityResult(request, result, intent);
            return;
        }
        if (result != Activity.RESULT_OK || intent == null) {
            return;
        }
        String password = intent.getStringExtra(TextDecoder.decode(""));
        if (password == null || certIndex < 0) {
            return;
        }
        new SignTask2(this, null).execute(password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaldatorLibrary.acnn.daldatorDisconnect();
        if (passwordField != null) {
            passwordField.unregisterReceiver();
            passwordField = null;
        }
    }

    public void showMessage(Object message) {
        AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), String.valueOf(message));
    }

    public static void initNFilter(EditableFragment f) {
        String publicKey = AppConfig4.getInstance().getKeypadPublicKey();
        f.passwordField = new NFilter(f.getContext());
        f.passwordField.setNoPadding(true);
        f.passwordField.setPlainDataEnable(true);
        f.passwordField.setBackgroundClickClose(false);
        f.passwordField.setCustomDisplay(true);
        f.passwordField.registerReceiver();
        f.passwordField.setPublicKey(publicKey);
        if (AppConfig.retryCount != 0) {
            f.passwordField.setCharKeyPadButtonHeight(AppConfig.retryCount);
        }
        if (AppConfig.counter != 0) {
            f.passwordField.setNumKeyPadButtonHeight(AppConfig.counter);
        }
        NFilterXSafePublicKey.setPublicKey(publicKey);
    }

    public static CertificateManager getCertManager(EditableFragment f) { return f.certManager; }
    public static void setCertManager(EditableFragment f, CertificateManager manager) { f.certManager = manager; }
    public static ArrayList getCertList(EditableFragment f) { return f.certList; }
    public static void setCertList(EditableFragment f, ArrayList list) { f.certList = list; }
    public static CertListAdapter getAdapter(EditableFragment f) { return f.adapter; }
    public static void setAdapter(EditableFragment f, CertListAdapter adapter) { f.adapter = adapter; }
    public static String getFilter(EditableFragment f) { return f.filter; }
    public static String getCertType(EditableFragment f) { return f.certType; }
    public static String getSignMode(EditableFragment f) { return f.certType; }
    public static String getSignSource(EditableFragment f) { return f.signPayload; }
    public static String getSignPayload(EditableFragment f) { return f.signPayload; }
    /** Store index of the certificate chosen to sign with. */
    public static int getCertIndex(EditableFragment f) { return f.certIndex; }
    public static void setCertAlias(EditableFragment f, int certIndex) { f.certIndex = certIndex; }
    public static void setSelectedCert(EditableFragment f, int certIndex) { f.certIndex = certIndex; }
    public static NFilter getNFilter(EditableFragment f) { return f.passwordField; }
    public static NFilter getPasswordField(EditableFragment f) { return f.passwordField; }
    public static Navigator getNavigator(EditableFragment f) { return f.navigator; }
    public static Navigator getNFilterListener(EditableFragment f) { return f.navigator; }
    /** Request index the screen was opened with (handed back with the result). */
    public static int getRequestId(EditableFragment f) { return f.targetIndex; }
    public static int getResultCode(EditableFragment f) { return f.targetIndex; }
    public static int getScreenCode(EditableFragment f) { return f.targetIndex; }
    public static int getSelectedIndex(EditableFragment f) { return f.targetIndex; }
    /** Tag of the screen that asked for the signature. */
    public static String getFragmentTag(EditableFragment f) { return f.backStackTag; }
    public static String getCallbackFragmentTag(EditableFragment f) { return f.backStackTag; }
    public static String getLogTag(EditableFragment f) { return f.backStackTag; }
    public static CertFragment getFragment(EditableFragment f) { return f; }

    /** Progress shown while the companion USIM service verifies this app / connects. */
    public static LoadingDialog getProgressDialog(EditableFragment f) { return f.progressDialog; }
    public static LoadingDialog getWaitDialog(EditableFragment f) { return f.progressDialog; }

    /** Shows a view of the companion USIM service once it is visible. */
    public void revealView(View view) {
        view.requestFocus();
        view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public void startIndicator(View view) {
        revealView(view);
    }
}
