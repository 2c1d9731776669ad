package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.daldator.stock.DaldatorLibrary;
import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.CertificateManager;
import com.melvivio.nfilter.NFilter;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.ArrayList;

/**
 * Native login screen: tabs (certificate, simple password, biometric, id, ...) over a pager whose pages
 * BaseFragment builds. A login's result goes back, with the request index it was opened with, to the
 * fragment that opened this one, or to the host screen.
 */
public class LoginFragment extends CertFragment {

    public static final int PAGE_CERT = 0;
    public static final int PAGE_SIMPLE = 1;
    public static final int PAGE_FIDO = 2;
    public static final int PAGE_ID = 3;
    public static final int PAGE_COUNT = 6;

    private static final int[] TAB_VIEWS = {
            com.syneno.csb.R.id.tv_LoginTab0, com.syneno.csb.R.id.tv_LoginTab1, com.syneno.csb.R.id.tv_LoginTab2,
            com.syneno.csb.R.id.tv_LoginTab3, com.syneno.csb.R.id.tv_LoginTab4, com.syneno.csb.R.id.tv_LoginTab5
    };

    public ViewPager loginPager;
    public View mainTitle;
    public EditText idInput;
    public EditText certPasswordInput;
    public TextView simplePinInput;
    public TextView certDescription;
    public String certPin;
    public Bundle pendingArgs;
    public Bundle resultBundle;
    public boolean initTabLabels = true;
    public boolean returnAfterLogin = false;
    public LoadingDialog progressDialog;
    public LoadingDialog loadingDialog;
    public CertificateManager certManager;
    public NFilter keypad;
    public int certIndex = -1;
    /** Data the certificate login signs (the page's login request). */
    public String loginType = "";
    public Integer daldatorCertIndex;
    /** Companion USIM service (DaldatorMessageHandler): its certificate list and the state of its app verification. */
    public View daldatorCertLayout;
    public int daldatorCertState;
    public boolean daldatorEnabled;
    public boolean daldatorVerifying;
    public boolean daldatorVerifyFailed;
    public Handler daldatorHandler = new DaldatorMessageHandler(this);
    public ArrayList<CertInfo> menuItems = new ArrayList<CertInfo>();
    /** Rows of the certificate page, one per certificate in menuItems (CertPasswordClickListener). */
    public ViewGroup certRows;
    private View[] tabs = new View[TAB_VIEWS.length];
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    public ScrollView scrollView;
    private int scrollPosition;
    private Runnable pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keypad = new NFilter(getContext());
        keypad.setNoPadding(true);
        keypad.setBackgroundClickClose(false);
        keypad.setPlainDataEnable(true);
        keypad.setCustomDisplay(true);
        if (getArguments() != null) {
            loginType = getArguments().getString(StringCodec.decode(""), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainTitle = view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        view.findViewById(com.syneno.csb.R.id.iv_Back).setOnClickListener(new CloseClickListener(this));
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            tabs[i] = view.findViewById(TAB_VIEWS[i]);
        }
        tabs[0].setOnClickListener(new ResetPagerClickListener(this));
        tabs[1].setOnClickListener(new TabSwitchClickListener2(this));
        tabs[2].setOnClickListener(new TabClickListener(this));
        tabs[3].setOnClickListener(new TabSwitchClickListener(this));
        tabs[4].setOnClickListener(new TabSelectClickListener(this));
        tabs[5].setOnClickListener(new TabFiveSelectListener(this));
        view.findViewById(com.syneno.csb.R.id.iv_LoginType).setOnClickListener(new LoginTypeClickListener3(this));
        loginPager = (ViewPager) view.findViewById(com.syneno.csb.R.id.vp_Login);
        loginPager.addOnPageChangeListener(new PageChangeListener(this));
        pendingTask = new DeferredCallRunnable2(this);
        selectTab(PAGE_CERT);
        new CertManagerInitTask(this, null).execute();
        // the companion USIM service: its row shows once it lists a certificate (DaldatorMessageHandler)
        loadingDialog = connectDaldator(daldatorHandler);
        if (isReady()) {
            MainHandler.post(new FieldFocusRunnable(this));
        }
        // the login asks the code guard for its integrity token (handleMessage: 4609 starts it, 4610 brings it)
        codeGuardHandler = new WeakFragmentHandler(this);
        codeGuardHandler.sendEmptyMessage(msgCodeGuardStart);
    }

    /** Back on the login screen (after a certificate import or registration): the certificate page is read again. */
    @Override
    public void onResume() {
        super.onResume();
        MainHandler.post(new LoginRefreshRunnable(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaldatorLibrary.acnn.daldatorDisconnect();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            this.statusText = activity.getPageName();
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 500);
        }
    }

    /**
     * Answer of the secure keypad: the masked text goes into the field, the encrypted value is kept
     * for the login (certificate password 256/257, simple password 260).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        String masked = data.getStringExtra(StringCodec.decode(""));
        String encrypted = data.getStringExtra(StringCodec.xorDecode(""));
        switch (requestCode) {
            case 256:
            case 257:
            case 258:
                certPin = encrypted;
                if (certPasswordInput != null) {
                    certPasswordInput.setText(masked);
                }
                if (requestCode == 256 && certIndex >= 0 && certManager != null) {
                    // password of the certificate chosen on the certificate page: log in with it
                    new CertificateSignTask(this, null).execute(masked);
                }
                break;
            case 260:
                certPin = encrypted;
                if (simplePinInput != null) {
                    simplePinInput.setText(masked);
                }
                break;
            default:
                break;
        }
    }

    /** Marks the tab of the page shown. */
    public void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setSelected(i == index);
            }
        }
    }

    /** Text of the pages that have no input of their own. */
    public static int pageText(int position) {
        switch (position) {
            case PAGE_CERT:
                return com.syneno.csb.R.string.cert_nocert_description1;
            case PAGE_SIMPLE:
                return com.syneno.csb.R.string.login_input_simple_password;
            case PAGE_FIDO:
                return com.syneno.csb.R.string.login_fido_alert_not_support_device;
            default:
                return com.syneno.csb.R.string.login_simple_alert_goto_menu2;
        }
    }

    /** Certificates on the device: the certificate page says how many there are and lists them, a row each. */
    public void refreshCertStatus() {
        if (certManager == null) {
            return;
        }
        certManager.reload();
        ArrayList<CertInfo> certs = certManager.getCertList();
        menuItems = certs == null ? new ArrayList<CertInfo>() : certs;
        if (certRows != null) {
            certRows.removeAllViews();
            for (int i = 0; i < menuItems.size(); i++) {
                CertInfo cert = menuItems.get(i);
                View row = LayoutInflater.from(getContext()).inflate(com.syneno.csb.R.layout.row_cert_list, certRows, false);
                ((TextView) row.findViewById(com.syneno.csb.R.id.tv_CertInfo1)).setText(cert.user);
                ((TextView) row.findViewById(com.syneno.csb.R.id.tv_CertInfo2)).setText(cert.issuer);
                ((TextView) row.findViewById(com.syneno.csb.R.id.tv_CertInfo3)).setText(cert.expireDate);
                row.setTag(i);
                row.setOnClickListener(new CertPasswordClickListener((BaseFragment) loginPager.getAdapter()));
                certRows.addView(row);
            }
        }
        if (certDescription != null) {
            certDescription.setText(menuItems.isEmpty()
                    ? getResString(com.syneno.csb.R.string.cert_nocert_description1)
                    : getResString(com.syneno.csb.R.string.cert_manage_choose_certificate) + " " + menuItems.size());
        }
    }

    /**
     * Login of the biometric page (LoginButtonClickListener): while the device's FIDO support is not known
     * it is checked first (FidoVerifyTask, answer in CertFragment.onResultMessage); a device without it is
     * told so; else the FIDO login token is asked for (FidoAuthTask → OnePassManager).
     */
    public void start() {
        if (AppConfig.errorCode == -1) {
            new FidoVerifyTask(this).execute();
        } else if (AppConfig.errorCode == 1) {
            AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title),
                    getResString(com.syneno.csb.R.string.login_fido_alert_not_support_device));
        } else {
            new FidoAuthTask(this).execute();
        }
    }

    /** Scroll-idle check (DeferredCallRunnable2): the screen is logged once the page stops scrolling. */
    public void runPendingTask() {
        if (scrollView == null) {
            return;
        }
        int scrollY = scrollView.getScrollY();
        if (scrollPosition - scrollY == 0) {
            if (getActivity() instanceof BaseMainActivity) {
                BaseMainActivity activity = (BaseMainActivity) getActivity();
                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            }
        } else {
            scrollPosition = scrollY;
            uiHandler.postDelayed(pendingTask, 200L);
        }
    }

    public void refreshState() {
        refreshCertStatus();
    }

    public void refresh() {
        refreshCertStatus();
    }

    /** Back button: leaves the login screen. */
    public void navigateToPending() {
        showMain();
    }

    /** Closes the login screen after a login (272 = back). */
    public void setResultCode(int code) {
        onBackState(code);
    }

    public void launchRequest(int code) {
        onBackState(code);
    }

    public void showScreen(int code) {
        onBackState(code);
    }

    public void startRequest(int code) {
        onBackState(code);
    }

    public void sendAction(int code) {
        onBackState(code);
    }

    public void requestState(int code) {
        onBackState(code);
    }

    public void openFragment(Class<? extends CertFragment> target, Bundle args, String tag, boolean addToBackStack) {
        addFragment(target, args, tag, addToBackStack);
    }

    public void showFragment(Class<? extends CertFragment> target, Bundle args, String tag, boolean addToBackStack) {
        addFragment(target, args, tag, addToBackStack);
    }

    public void finishWithCode(int code) {
        onBackState(code);
    }

    public void refreshList() {
        refreshCertStatus();
    }

    public String loadString(int resId) {
        return getResString(resId);
    }

    public String getStringRes(int resId) {
        return getResString(resId);
    }

    /** Shows the companion USIM service's certificate list once it is visible. */
    public void showCertList(View view) {
        view.requestFocus();
        view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /** Reads a message out with TalkBack. */
    public void logAndShowAlert(String message) {
        if (rootView != null) {
            rootView.announceForAccessibility(message);
        }
    }

    /** The host handles the login result itself (the page that asked is the main web page). */
    public static void submitLogin(LoginFragment fragment) {
        if (fragment.host != null) {
            fragment.host.sendMessage(fragment.pendingArgs);
        }
        fragment.onBackState(272);
    }

    public static void reloadArgs(LoginFragment fragment) {
        submitLogin(fragment);
    }

    /** Request index the login was opened with (handed back with the result). */
    public static int getUserId(LoginFragment fragment) {
        return fragment.targetIndex;
    }

    public static int getLoginMode(LoginFragment fragment) {
        return fragment.targetIndex;
    }

    public static int initTabLabels(LoginFragment fragment) {
        return fragment.targetIndex;
    }

    /** Tag of the fragment that opened the login screen. */
    public static String getCertFragmentTag(LoginFragment fragment) {
        return fragment.backStackTag;
    }

    public static String getFragmentTag(LoginFragment fragment) {
        return fragment.backStackTag;
    }

    /** This screen's own tag, for the screens it opens to come back to. */
    public static String getCertTag(LoginFragment fragment) {
        return fragment.getTag();
    }

    public static String accessLoginArgument(LoginFragment fragment) {
        return fragment.getTag();
    }

    public static String accessOpenOption(LoginFragment fragment) {
        return fragment.getTag();
    }

    public static Navigator getNavigator(LoginFragment fragment) {
        return fragment.host;
    }

    /** The host screen opens pages and takes results the login screen's links give. */
    public static Navigator getLoginFragment(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator findLoginFragment(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator getController(LoginFragment fragment) {
        return fragment.host;
    }

    /** The host hands the secure keypad's answer (an activity result) back to this screen. */
    public static Navigator getKeypadHelper(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator getKeypadController(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator getInputHelper(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator getHelper(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator getWebHandler(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator createInstance(LoginFragment fragment) {
        return fragment.host;
    }

    public static Navigator accessResultHandler(LoginFragment fragment) {
        return fragment.host;
    }

    public static int getPageIndex(LoginFragment fragment) {
        return fragment.targetIndex;
    }

    public static int accessRequestCode(LoginFragment fragment) {
        return fragment.targetIndex;
    }

    public static String accessResultTag(LoginFragment fragment) {
        return fragment.backStackTag;
    }

    public static String getCertImportArgument(LoginFragment fragment) {
        return fragment.getTag();
    }

    public static String getHostTag(LoginFragment fragment) {
        return fragment.getTag();
    }

    public static View getRootLayout(LoginFragment fragment) {
        return fragment.rootView;
    }

    public static LoginFragment fidoEnabled(LoginFragment fragment) {
        return fragment;
    }

    public static ScrollView getScrollView(LoginFragment fragment) {
        return fragment.scrollView;
    }

    public static void setScrollPosition(LoginFragment fragment, int position) {
        fragment.scrollPosition = position;
    }

    public static Handler getUiHandler(LoginFragment fragment) {
        return fragment.uiHandler;
    }

    public static Runnable getPendingTask(LoginFragment fragment) {
        return fragment.pendingTask;
    }

    /** Progress shown while the companion USIM service verifies this app / connects. */
    public static LoadingDialog getVerifyProgress(LoginFragment fragment) {
        return fragment.loadingDialog;
    }

    public static LoadingDialog getDeviceProgress(LoginFragment fragment) {
        return fragment.loadingDialog;
    }
}
