/*
 * Runs the screen for issuing a certificate with a new password. onCreate starts loading the
 * CertificateManager on a background thread, sets up the NFilter secure keypad, and reads the
 * certificate number, user ID, service type and page mode from the arguments. onViewCreated
 * attaches listener objects to the toolbar icons, the two password fields and the Cancel and Next
 * buttons. Keypad results come back through onActivityResult, which stores the password, its hash
 * and the confirmation in private fields. The static accessors at the end let other classes in the
 * package read and set those fields.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.gridlayout.R;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.melvivio.nfilter.NFilter;

/**
 * 公认认证发行
 */
public class CertIssueFragment extends CertFragment {

    /**
     * The new-password and confirm-password request codes are this base plus 1 and plus 2.
     */
    public final int baseRequestCode = 0x0100;

    // 신규비밀번호 입력 창
    public final int newPasswordRequestCode = 0x0101;

    // 신규비밀번호확인 입력 창
    public final int confirmPasswordRequestCode = 0x0102;

    // 제목
    public TextView titleView;

    // 신규비밀번호
    public TextView newPasswordView;

    // 신규비밀번호 확인
    public TextView confirmPasswordView;

    // 서비스타입
    private String serviceType;

    // 증서번호
    private String certNo;

    // 서비스ID
    private String userId;

    // 신규비밀번호
    private String newPassword;

    /**
     * Comes from the same keypad result as newPassword and is cleared along with it when that
     * entry is cancelled.
     */
    private String newPasswordHash;

    // 신규비밀번호 확인
    private String confirmPassword;

    // 안심클릭 입력 Cache
    public NFilter secureKeypad = null;

    // 인증서 매니저
    private CertificateManager certManager;

    /**
     * Filled from the CA host for the chosen page mode. certAlias gets the matching CA port.
     */
    private String certPath;
    private String certAlias;
    /**
     * Holds the page mode as a string, "1" or "5". It stays null for any other mode.
     */
    private String requestType;
    private CertIssueTask pageListener;

    public CertIssueFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create CertificateManager asynchronously
        Thread certManagerInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // certManager is assigned only once this thread runs, and onCreate does not wait
                // for it. Until then the field, and getCertManager, return null.
                certManager = CertificateManager.getInstance(getActivity());
            }
        });
        certManagerInitThread.start();

        // setting the secure keypad
        String publicKey = AppConfig4.getInstance().getKeypadPublicKey();
        // The keypad registers a receiver here. onDestroy unregisters it.
        secureKeypad = new NFilter(getContext());
        secureKeypad.setNoPadding(true);
        secureKeypad.setPlainDataEnable(true);
        secureKeypad.setBackgroundClickClose(false);
        secureKeypad.setCustomDisplay(true);
        secureKeypad.registerReceiver();
        secureKeypad.setPublicKey(publicKey);
        // Each height override is applied only when its config value is nonzero. Otherwise the
        // keypad keeps its default button height.
        if (AppConfig.retryCount != 0)
            secureKeypad.setCharKeyPadButtonHeight(AppConfig.retryCount);
        if (AppConfig.counter != 0)
            secureKeypad.setNumKeyPadButtonHeight(AppConfig.counter);

        // The same public key is given to both the keypad and NFilterXSafePublicKey, so both use
        // one key.
        NFilterXSafePublicKey.setPublicKey(publicKey);

        // Clears any callback code left over from an earlier screen before this one starts.
        AppConfig.callbackCode = null;
        /*************************************************************************/
        /* 주입된 데이타 사용 */
        /*************************************************************************/
        // inject data

        if (getArguments() != null) {
            certNo = getArguments().getString(R.m(""));
            userId = getArguments().getString(androidx.interpolator.R.m(""));
            serviceType = getArguments().getString(R.m(""), androidx.interpolator.R.m(""));
            // The mode defaults to 1 when the argument is missing. Mode 1 uses the primary CA host
            // and port, and mode 5 uses the second ones. Any other value matches neither case, so
            // certPath, certAlias and requestType stay null.
            int pageMode = getArguments().getInt(R.m(""), 1);
            switch (pageMode) {
                case 1:
                    certPath = AppConfig4.getInstance().getCaHost();
                    certAlias = AppConfig4.getInstance().getCaPort();
                    requestType = String.valueOf(1);
                    break;
                case 5:
                    certPath = AppConfig4.getInstance().getSecondCaHost();
                    certAlias = AppConfig4.getInstance().getSecondCaPort();
                    requestType = String.valueOf(5);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        super.onViewCreated(view, savedInstanceState);
        
        checkAndRun(androidx.interpolator.R.m(""));
        // 강제 포커스 요청
        if (isReady()) {
            // The focus request is posted to the main handler, so it runs after the current layout
            // pass and not during view setup.
            MainHandler.post(new ViewFocusRunnable(CertIssueFragment.this));       
        }
        // 제목
        titleView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        titleView.setText(getResString(com.syneno.csb.R.string.cert_issue_title));

        // 2-1) 툴바
        // 2-1-1) 이전 클릭
        ImageView ivBack = view.findViewById(com.syneno.csb.R.id.iv_Back);
        ivBack.setOnClickListener(new DismissClickListener2(CertIssueFragment.this));

        // 2-1-2) 사이트맵 클릭
        ImageView ivSitemap = view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        ivSitemap.setOnClickListener(new CertActionClickListener(CertIssueFragment.this));

        // INVISIBLE hides the sitemap icon but keeps its space in the toolbar layout.
        if (AppConfig.showDialog) {
            ivSitemap.setVisibility(View.INVISIBLE);
        }

        // 신규비밀번호
        newPasswordView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_NewPassword);
        // Tapping either password field opens the secure keypad through its listener. The result
        // returns to onActivityResult under the matching request code.
        newPasswordView.setOnClickListener(new NewPasswordClickListener(CertIssueFragment.this));

        // 신규비밀번호확인
        confirmPasswordView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_ConfirmPassword);
        confirmPasswordView.setOnClickListener(new CertPasswordClickListener4(CertIssueFragment.this));

        Button btnCancel = (Button) view.findViewById(com.syneno.csb.R.id.btn_Cancel);
        btnCancel.setOnClickListener(new CpClickListener(CertIssueFragment.this));

        Button btnNext = (Button) view.findViewById(com.syneno.csb.R.id.btn_Next);
        // Next is handled by CertPasswordSubmitListener, which can read the stored passwords
        // through the static accessors below.
        btnNext.setOnClickListener(new CertPasswordSubmitListener(CertIssueFragment.this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(com.syneno.csb.R.layout.fragment_cert_issue, container, false);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared. Request codes routed through a fragment can carry
        // extra bits above them: for example, 0x10101 & 0xFFFF gives 0x0101, the new-password
        // code.
        switch (requestCode & 0xFFFF) {
            case newPasswordRequestCode: // 신규비밀번호인 경우
                if (resultCode == Activity.RESULT_OK) {
                    // The intent gives only the typed length. The loop appends one fixed mask
                    // string per character, so a length of 4 shows four copies and 0 shows empty
                    // text.
                    int length = data.getIntExtra(R.m(""), 0);

                    String value = "";
                    for (int i = 0; i < length; i++)
                        value += androidx.interpolator.R.m("");

                    newPasswordView.setText(value);
                    newPassword = data.getStringExtra(R.m(""));
                    newPasswordHash = data.getStringExtra(androidx.interpolator.R.m(""));

                } else {
                    // On cancel, both the password and its hash are cleared, so a stale hash
                    // cannot be left with an empty field.
                    newPasswordView.setText("");

                    newPassword = null;
                    newPasswordHash = null;
                }

                // The page name is updated and the screen layout logged on return from the keypad,
                // whether the result was OK or cancelled.
                if (getActivity() instanceof BaseMainActivity) {
                    BaseMainActivity activity = (BaseMainActivity) getActivity();
                    activity.setPageName(R.m(""));
                    DeviceAuthHelper
                            .logScreenLayout(activity, activity.getPageName(), 200);

                    Logger2.logDebug(androidx.interpolator.R.m(""));
                } else {
                    Logger2.logDebug(R.m(""));
                }
                break;
            case confirmPasswordRequestCode: // 신규비밀번호 확인인 경우
                if (resultCode == Activity.RESULT_OK) {
                    int length = data.getIntExtra(androidx.interpolator.R.m(""), 0);

                    String value = "";
                    for (int i = 0; i < length; i++)
                        value += R.m("");

                    confirmPasswordView.setText(value);
                    confirmPassword = data.getStringExtra(androidx.interpolator.R.m(""));
                } else {
                    confirmPasswordView.setText("");
                    // Cancelling the confirmation clears only confirmPassword. The new password
                    // and its hash stay.
                    confirmPassword = null;
                }

                if (getActivity() instanceof BaseMainActivity) {
                    BaseMainActivity activity = (BaseMainActivity) getActivity();
                    activity.setPageName(R.m(""));
                    DeviceAuthHelper
                            .logScreenLayout(activity, activity.getPageName(), 200);

                    Logger2.logDebug(androidx.interpolator.R.m(""));
                } else {
                    Logger2.logDebug(R.m(""));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            // The previous page name is saved into statusText before it is overwritten with this
            // screen's name.
            statusText = activity.getPageName();
            activity.setPageName(androidx.interpolator.R.m(""));
            DeviceAuthHelper
                    .logScreenLayout(activity, activity.getPageName(), 200);

            Logger2.logDebug(R.m(""));
        } else {
            Logger2.logDebug(androidx.interpolator.R.m(""));
        }
    }

    @Override
    public void showMain() {
        Bundle savedState = new Bundle();
        // The target index and the value 1027 are bundled and handed either to the fragment found
        // under backStackTag or to the host.
        savedState.putInt(androidx.interpolator.R.m(""), targetIndex);

        savedState.putInt(R.m(""), 1027);

        // If no fragment is registered under backStackTag, the bundle goes to host.sendMessage
        // instead.
        CertFragment fragment = (CertFragment) getFragmentManager().findFragmentByTag(backStackTag);
        if (fragment != null) {
            fragment.setSavedState(savedState);
        } else {
            host.sendMessage(savedState);
        }
        // Back navigation runs after the bundle is delivered in either branch.
        onBackState(272);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (secureKeypad != null) {
            secureKeypad.unregisterReceiver();
            // Setting the field to null makes a second onDestroy skip the unregister call.
            secureKeypad = null;
        }
    }

    private void showSecureKeypad(View textView, int descriptionIDs, int type) {
        // Clears any click listener left from an earlier keypad use before opening it again.
        secureKeypad.setOnClickListener(null);


        secureKeypad.setDesc(getResString(descriptionIDs));
        // Both the description text and the maximum length are set before the keypad opens, so
        // they apply to this entry.
        secureKeypad.setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());

        // This fragment is pushed onto the host before the keypad is shown over textView.
        host.pushFragment(this);

        secureKeypad.onNFilter(textView, 6868156910171058480L, type);
        checkAndRun(getResString(com.syneno.csb.R.string.execute_secure_keyboard));
        checkAndRun(getResString(com.syneno.csb.R.string.execute_secure_keyboard));
    }

    /**
     * The last argument is passed to showSecureKeypad as its keypad type.
     */
    public static void callShowKeypad(CertIssueFragment f, View view, int description, int requestCode) { f.showSecureKeypad(view, description, requestCode); }
    public static CertificateManager getCertManager(CertIssueFragment f) { return f.certManager; }
    public static void setCertManager(CertIssueFragment f, CertificateManager manager) { f.certManager = manager; }
    public static String getCertNo(CertIssueFragment f) { return f.certNo; }
    public static String getUserId(CertIssueFragment f) { return f.userId; }
    public static String getServiceType(CertIssueFragment f) { return f.serviceType; }
    public static String getNewPassword(CertIssueFragment f) { return f.newPassword; }
    public static void setNewPassword(CertIssueFragment f, String password) { f.newPassword = password; }
    public static String getNewPasswordHash(CertIssueFragment f) { return f.newPasswordHash; }
    public static void setNewPasswordHash(CertIssueFragment f, String hash) { f.newPasswordHash = hash; }
    public static String getConfirmPassword(CertIssueFragment f) { return f.confirmPassword; }
    public static void setConfirmPassword(CertIssueFragment f, String password) { f.confirmPassword = password; }
    public static String getCertPath(CertIssueFragment f) { return f.certPath; }
    public static String getCertAlias(CertIssueFragment f) { return f.certAlias; }
    public static String getRequestType(CertIssueFragment f) { return f.requestType; }
    public static CertIssueTask getPageListener(CertIssueFragment f) { return f.pageListener; }
    public static void setPageListener(CertIssueFragment f, CertIssueTask task) { f.pageListener = task; }
    /**
     * getPageCount and getRequestCount both return the inherited targetIndex.
     */
    public static int getPageCount(CertIssueFragment f) { return f.targetIndex; }
    public static int getRequestCount(CertIssueFragment f) { return f.targetIndex; }
    /**
     * Both this accessor and getUserIdValue return the inherited backStackTag.
     */
    public static String getSecureKeypadRef(CertIssueFragment f) { return f.backStackTag; }
    public static String getUserIdValue(CertIssueFragment f) { return f.backStackTag; }
    /**
     * All three navigator accessors return the same inherited navigator field.
     */
    public static Navigator getController(CertIssueFragment f) { return f.navigator; }
    public static Navigator getNavigator(CertIssueFragment f) { return f.navigator; }
    public static Navigator getNavigatorRef(CertIssueFragment f) { return f.navigator; }
}
