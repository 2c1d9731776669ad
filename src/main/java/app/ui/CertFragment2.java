package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daldator.stock.DaldatorLibrary;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.melvivio.nfilter.NFilter;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.ArrayList;

/**
 * 웹 페이지의 인증서 로그인/서명 요청 화면: 인증서 목록에서 고르고 보안 키패드로 비밀번호를 받아
 * 서명한 결과를 요청한 화면(웹 페이지)에 돌려준다 (CertListLoadTask3, CertSignTask3).
 */
public class CertFragment2 extends CertFragment {
    public final int requestPassword = 256;
    public final int requestPasswordField = 257;

    private CertificateManager certManager;
    private ArrayList<CertInfo2> certList = new ArrayList<>();
    private CertListAdapter adapter;
    private NFilter nFilter;
    private int selectedStatus = -1;

    public int selectedIndex = -1;
    public LoadingDialog loadingDialog;
    public ListView certListView;
    public View certContentView;
    public View emptyView;
    public View popupView;
    public TextView titleView;
    /** Companion USIM service (CertVerifyHandler): its certificate views and the state of its app verification. */
    public View progressView;
    public View view;
    public int requestType;
    public boolean showingProgress;
    public boolean verifyPending;
    public boolean verifyFailed;
    public Handler daldatorHandler = new CertVerifyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNFilter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cert_sign, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        if (isReady()) {
            MainHandler.post(new FocusRunnable2(this));
        }

        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new CertFragmentClickListener(this));
        ImageView siteMap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        siteMap.setOnClickListener(new ShowDialogClickListener(this));
        if (AppConfig.showDialog) {
            siteMap.setVisibility(View.INVISIBLE);
        }

        certListView = (ListView) view.findViewById(R.id.lv_CertList);
        certContentView = view.findViewById(R.id.ll_CertListView);
        emptyView = view.findViewById(R.id.sv_NoCertList);
        setupCertOptionsDefault(view, className);
        certContentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        new CertListLoadTask3(this, null).execute();
        // the companion USIM service: its row shows once it lists a certificate (CertVerifyHandler)
        progressView = this.view = view.findViewById(R.id.rl_DaldaTor);
        loadingDialog = connectDaldator(daldatorHandler);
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

    /** 보안 키패드에서 받은 비밀번호로 선택한 인증서로 서명한다. */
    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        int code = request & 0xFFFF;
        if (code != requestPassword && code != requestPasswordField) {
            super.onActivityResult(request, result, intent);
            return;
        }
        if (result != Activity.RESULT_OK || intent == null) {
            return;
        }
        String password = intent.getStringExtra(StringCodec.decode(""));
        if (password == null || selectedStatus < 0) {
            return;
        }
        new CertSignTask3(this, null).execute(password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaldatorLibrary.acnn.daldatorDisconnect();
        if (nFilter != null) {
            nFilter.unregisterReceiver();
            nFilter = null;
        }
    }

    public static void initNFilter(CertFragment2 f) {
        String publicKey = AppConfig4.getInstance().getKeypadPublicKey();
        f.nFilter = new NFilter(f.getContext());
        f.nFilter.setNoPadding(true);
        f.nFilter.setPlainDataEnable(true);
        f.nFilter.setBackgroundClickClose(false);
        f.nFilter.setCustomDisplay(true);
        f.nFilter.registerReceiver();
        f.nFilter.setPublicKey(publicKey);
        if (AppConfig.retryCount != 0) {
            f.nFilter.setCharKeyPadButtonHeight(AppConfig.retryCount);
        }
        if (AppConfig.counter != 0) {
            f.nFilter.setNumKeyPadButtonHeight(AppConfig.counter);
        }
        NFilterXSafePublicKey.setPublicKey(publicKey);
    }

    public static CertificateManager getCertManager(CertFragment2 f) { return f.certManager; }
    public static void setCertManager(CertFragment2 f, CertificateManager manager) { f.certManager = manager; }
    public static ArrayList getCertList(CertFragment2 f) { return f.certList; }
    public static void setCertList(CertFragment2 f, ArrayList list) { f.certList = list; }
    public static CertListAdapter getAdapter(CertFragment2 f) { return f.adapter; }
    public static void setAdapter(CertFragment2 f, CertListAdapter adapter) { f.adapter = adapter; }
    public static void setSelectedIndex(CertFragment2 f, int index) { f.selectedIndex = index; }
    public static void setSelectedStatus(CertFragment2 f, int certIndex) { f.selectedStatus = certIndex; }
    public static void setCertNo(CertFragment2 f, int certIndex) { f.selectedStatus = certIndex; }
    public static int getSelectedCertIndex(CertFragment2 f) { return f.selectedStatus; }
    public static NFilter getNFilter(CertFragment2 f) { return f.nFilter; }
    public static NFilter getPasswordInput(CertFragment2 f) { return f.nFilter; }
    public static NFilter getSecureInput(CertFragment2 f) { return f.nFilter; }
    public static Navigator getNFilterHelper(CertFragment2 f) { return f.navigator; }
    public static Navigator getSecureKeypad(CertFragment2 f) { return f.navigator; }
    public static Navigator getKeypadHelper(CertFragment2 f) { return f.navigator; }
    public static Navigator getNavigator(CertFragment2 f) { return f.navigator; }
    public static int getPageCode(CertFragment2 f) { return f.targetIndex; }
    public static String getResultTag(CertFragment2 f) { return f.backStackTag; }
    public static String getBackTag(CertFragment2 f) { return f.backStackTag; }
    public static CertFragment getHostFragment(CertFragment2 f) { return f; }
    /** Progress shown while the companion USIM service verifies this app / connects. */
    public static LoadingDialog getProgressView(CertFragment2 f) { return f.loadingDialog; }
    public static LoadingDialog getLoadingView(CertFragment2 f) { return f.loadingDialog; }

    /** Shows a view of the companion USIM service once it is visible. */
    public void showView(View view) {
        view.requestFocus();
        view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
