/*
 * Screen for exporting a stored certificate. onCreate sets up the secure keypad with a public key
 * from app config and reads the export type from the arguments. onViewCreated binds the views,
 * picks title and explanation texts by export type, hides all three content panels and starts a
 * task that loads the certificate list. When the password screen returns a result under request
 * code 256, the password is checked against the certificate at certIndex. A correct password
 * exports the certificate, shows the export panel and starts a task with the exported data; a
 * wrong one raises the attempt counter in AppConfig and shows an alert. onDestroy cancels a
 * running exportTask and unregisters the keypad receiver.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gun0912.tedpermission.R;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.melvivio.nfilter.NFilter;

import java.util.ArrayList;

public class CertExportFragment extends CertFragment {

    public TextView authNum1;
    public TextView authNum2;
    public TextView authNum3;

    public LinearLayout copyIconSpLayout, copyIconSsLayout;
    public ListView certListView;
    public CertListAdapter exportHelper;

    public ScrollView certExportScroll;
    public ScrollView noCertScroll;

    public CertificateManager certificateManager;

    /**
     * Built in onViewCreated as a ScrollIdleRunnable and handed out through getPendingTask.
     */
    private Runnable pendingTask;

    /**
     * Compared in onActivityResult after the request code is masked to its low 16 bits; any other
     * code goes to the superclass.
     */
    public final int passwordRequestCode = 256;
    private int retryCount;

    public final int timeoutMillis = 5000;

    public final int lockoutSeconds = 120;

    public ArrayList<CertInfo2> certList = new ArrayList<>();
    /**
     * Starts at -1 and is the index passed to both checkSignCertPassword and
     * exportCertificate_v12.
     */
    public int certIndex = -1;

    private NFilter secureKeypad = null;

    /**
     * Set to the result of exportCertificate_v12 after a correct password, then passed to
     * CertExportTask.
     */
    public String exportedCertData = null;
    public String selectedCertName = null;

    /**
     * If its status is RUNNING in onDestroy it is cancelled, and the field is cleared either way.
     */
    public PollingTask exportTask = null;

    /**
     * 513 selects the sp title and explanation strings; any other value selects the ss ones. Stays
     * 513 unless the arguments supply another value.
     */
    public int exportType = 513;
    private Handler handler = new Handler();

    public TextView titleView;

    private int pollCount = 0;

    public LinearLayout descriptionSpLayout, descriptionSsLayout;
    private int stateCode = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkAndRun(R.m(""));

        titleView = view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        // Title follows the same 513 test as bindExplainTexts, so title and explanations always
        // match.
        if(exportType == 513) {
            titleView.setText(getResString(com.syneno.csb.R.string.cert_export_title_sp));
        } else {
            titleView.setText(getResString(com.syneno.csb.R.string.cert_export_title_ss));
        }

        // The focus runnable is posted only when isReady is true, so it runs after this method
        // returns rather than inline.
        if (isReady())
            MainHandler.post(new EditFieldFocusRunnable(this));

        ImageView btnBack = view.findViewById(com.syneno.csb.R.id.iv_Back);
        btnBack.setOnClickListener(new RefreshClickListener(this));

        ImageView siteClick = view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        siteClick.setOnClickListener(new CertSettingsClickListener(this));
        // INVISIBLE hides the site-map icon but keeps its layout space.
        if(AppConfig.showDialog) siteClick.setVisibility(View.INVISIBLE);

        bindExplainTexts(view);

        certExportScroll = view.findViewById(com.syneno.csb.R.id.sv_CertExport);
        certListView = view.findViewById(com.syneno.csb.R.id.lv_CertList);
        noCertScroll = view.findViewById(com.syneno.csb.R.id.sv_NoCertList);

        setupCertOptionsDefault(view, androidx.vectordrawable.R.m(""));

        // All three content panels start GONE, so nothing shows until later code makes one of them
        // visible.
        certExportScroll.setVisibility(View.GONE);
        noCertScroll.setVisibility(View.GONE);
        certListView.setVisibility(View.GONE);

        copyIconSpLayout = view.findViewById(com.syneno.csb.R.id.ll_CopyIconSP);
        copyIconSsLayout = view.findViewById(com.syneno.csb.R.id.ll_CopyIconSS);
        descriptionSpLayout = view.findViewById(com.syneno.csb.R.id.ll_DescriptionSP);
        descriptionSsLayout = view.findViewById(com.syneno.csb.R.id.ll_DescriptionSS);

        // getView() returns the same view passed in here, because onCreateView has already run.
        authNum1 = getView().findViewById(com.syneno.csb.R.id.tv_AuthNum1);
        authNum2 = getView().findViewById(com.syneno.csb.R.id.tv_AuthNum2);
        authNum3 = getView().findViewById(com.syneno.csb.R.id.tv_AuthNum3);

        // The runnable exists before the touch listener is attached, so getPendingTask never
        // returns null while touches can arrive.
        pendingTask = new ScrollIdleRunnable(this);
        certExportScroll.setOnTouchListener(new ScrollTouchListener(this));

        checkAndRun(R.m(""));
        // The list load starts only after the panels are hidden; it is given an empty argument
        // array.
        new CertListLoadTask5(this, null).execute(new String[]{});

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The same key goes to the keypad and to NFilterXSafePublicKey, so both use one key.
        String publicKey = AppConfig4.getInstance().getKeypadPublicKey();

        secureKeypad = new NFilter(getContext());
        secureKeypad.setNoPadding(true);
        secureKeypad.setPlainDataEnable(true);      // 입력한 값을 평문 값 출력할지 여부 ( 보안상 주의 필요 )
        secureKeypad.setBackgroundClickClose(false);
        secureKeypad.setCustomDisplay(true);
        secureKeypad.registerReceiver();
        secureKeypad.setPublicKey(publicKey);

        // Button heights are applied only when the config value is nonzero; zero leaves the keypad
        // default.
        if(AppConfig.retryCount != 0) secureKeypad.setCharKeyPadButtonHeight(AppConfig.retryCount);
        if(AppConfig.counter != 0) secureKeypad.setNumKeyPadButtonHeight(AppConfig.counter);

        NFilterXSafePublicKey.setPublicKey(publicKey);

        // With no arguments exportType stays 513. With arguments that lack the key, getInt also
        // falls back to 513.
        if (getArguments() == null) {
            return;
        }

        exportType = getArguments().getInt(androidx.vectordrawable.R.m(""), 513);

    }

    /**
     * Static accessors let code outside this class read and write private fields; each setter
     * returns the value it stored.
     */
    public static int getRetryCount(CertExportFragment fragment) {
        return fragment.retryCount;
    }

    public static int setRetryCount(CertExportFragment fragment, int retryCount) {
        fragment.retryCount = retryCount;
        return retryCount;
    }

    public static Navigator getNavigator(CertExportFragment fragment) {
        return fragment.navigator;
    }

    public static int getStateCode(CertExportFragment fragment) {
        return fragment.stateCode;
    }

    public static int setStateCode(CertExportFragment fragment, int stateCode) {
        fragment.stateCode = stateCode;
        return stateCode;
    }

    public static Handler getHandler(CertExportFragment fragment) {
        return fragment.handler;
    }

    public static NFilter getSecureKeypad(CertExportFragment fragment) {
        return fragment.secureKeypad;
    }

    public static Runnable getPendingTask(CertExportFragment fragment) {
        return fragment.pendingTask;
    }

    public static String setStatusText(CertExportFragment fragment, String statusText) {
        fragment.statusText = statusText;
        return statusText;
    }

    /**
     * Returns the same navigator field as getNavigator.
     */
    public static Navigator navigatorOf(CertExportFragment fragment) {
        return fragment.navigator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_cert_export, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Keeps the low 16 bits so that higher bits in the code do not affect the match, e.g.
        // 65792 (0x10100) & 65535 = 256.
        int requestKey = requestCode & 65535;
        // The page name is set and the screen logged for every result, before the request code is
        // examined.
        if(getActivity() instanceof BaseMainActivity){
            BaseMainActivity baseMainActivity = ((BaseMainActivity)getActivity());
            baseMainActivity.setPageName(androidx.vectordrawable.R.m(""));
            DeviceAuthHelper.logScreenLayout(baseMainActivity, baseMainActivity.getPageName(), 200);
           Logger2.logDebug(R.m(""));
        }else{
           Logger2.logDebug(androidx.vectordrawable.R.m(""));
        }
        switch(requestKey) {
            case passwordRequestCode:
                // Results other than RESULT_OK fall through to break without checking anything or
                // showing an alert.
                if(responseCode == Activity.RESULT_OK){
                    String certPassword = data.getStringExtra(R.m(""));
                    try {
                        // Flag 1 is passed both here and to the export call below.
                        boolean nRet = certificateManager.checkSignCertPassword(certIndex, certPassword.toCharArray(), 1);
                        if (nRet == false) {
                            AppConfig.incrementAttempts();
                            String message;
                            // The count is read after it is incremented: the first failure gives
                            // cnt 1, so the message shows 5 and 4 remaining. From cnt 5 upward the
                            // close message is shown with only the 5.
                            int cnt = AppConfig.getAttemptCount();

                            if (cnt >= 5) {
                                // 오류 5회 이상 => 인증센터 창 닫기
                                message = String.format(getString(com.syneno.csb.R.string.cert_wrong_cert_password_close), 5);
                                AlertHelper.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                            } else {
                                // 오류 5회 이하 => 몇 회 오류인지 표시
                                message = String.format(getString(com.syneno.csb.R.string.cert_wrong_cert_password), 5, 5 - cnt);
                                AlertHelper.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), message);
                            }
                            return;
                        } else {
                            // 내보내기 실행
                            exportedCertData = certificateManager.exportCertificate_v12(certIndex, certPassword.toCharArray(), 1);

                            // Switches to the export panel before the task starts, so it is
                            // visible while the task runs.
                            certListView.setVisibility(View.GONE);
                            noCertScroll.setVisibility(View.GONE);
                            certExportScroll.setVisibility(View.VISIBLE);

                            new CertExportTask(this, null).execute(exportedCertData);
                            return;
                        }
                    } catch (INIXSAFEException e) {
                       // Exceptions are only logged: no alert is shown and the panels stay as they
                       // were.
                       Logger2.logErrorTag(androidx.vectordrawable.R.m("") + e.getLocalizedMessage());
                    } catch (Exception e) {
                       Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
                    }
                }
                break;
            default:
                // Passes the original unmasked requestCode to the superclass.
                super.onActivityResult(requestCode, responseCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Accessibility importance is set only when isReady and the device runs KitKat or later.
        if(isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() instanceof BaseMainActivity){
            BaseMainActivity baseMainActivity = ((BaseMainActivity)getActivity());
            // The previous page name is saved into statusText before being overwritten.
            statusText = baseMainActivity.getPageName();
            baseMainActivity.setPageName(R.m(""));
            DeviceAuthHelper.logScreenLayout(baseMainActivity, baseMainActivity.getPageName(), 200);
           Logger2.logDebug(androidx.vectordrawable.R.m(""));
        }else{
           Logger2.logDebug(R.m(""));
        }
    }

    @Override
    public void showMain() {

        CertFragment prevPage;
        // Passes null to setSavedState on the fragment tagged backStackTag; nothing happens if the
        // tag is null or no fragment is found.
        if (backStackTag != null) {
            prevPage = (CertFragment) getFragmentManager().findFragmentByTag(backStackTag);
            if (prevPage != null)
                prevPage.setSavedState(null);
        }

        if(getActivity() instanceof BaseMainActivity){
            BaseMainActivity baseMainActivity = ((BaseMainActivity)getActivity());
            baseMainActivity.setPageName(androidx.vectordrawable.R.m(""));
            DeviceAuthHelper.logScreenLayout(baseMainActivity, baseMainActivity.getPageName(), 200);
           Logger2.logDebug(R.m(""));
        }else{
           Logger2.logDebug(androidx.vectordrawable.R.m(""));
        }

        // Leaves through onBackState with state 272 after the page name has been logged.
        onBackState(272);
    }

    @Override
    public void onDestroy() {

        if (exportTask != null) {
           Logger2.logDebug(R.m("") + exportTask.getStatus().toString());
            if (exportTask.getStatus() == AsyncTask.Status.RUNNING) {
               Logger2.logDebug(androidx.vectordrawable.R.m(""));
                // cancel(false) does not interrupt the background work; AsyncTask then calls
                // onCancelled instead of onPostExecute.
                exportTask.cancel(false);
            }
        }
        exportTask = null;

        super.onDestroy();

        if (secureKeypad != null) {
            // The receiver is unregistered after super.onDestroy, and nulling the field makes the
            // null check skip a second unregister.
            secureKeypad.unregisterReceiver();
            secureKeypad = null;
        }

    }

    /**
     * The first explanation is parsed as HTML and the other two are set as plain text; exportType
     * chooses the same way as for the title.
     */
    private void bindExplainTexts(View view) {
        TextView explainTextView01 = view.findViewById(com.syneno.csb.R.id.tv_Explain01);
        TextView explainTextView02 = view.findViewById(com.syneno.csb.R.id.tv_Explain02);
        TextView explainTextView03 = view.findViewById(com.syneno.csb.R.id.tv_Explain03);
        if (exportType == 513) {
            explainTextView01.setText(Html.fromHtml(getResString(com.syneno.csb.R.string.cert_export_explain_01)));
            explainTextView02.setText(getResString(com.syneno.csb.R.string.cert_export_explain_02));
            explainTextView03.setText(getResString(com.syneno.csb.R.string.cert_export_explain_03));
        } else {
            explainTextView01.setText(Html.fromHtml(getResString(com.syneno.csb.R.string.cert_export_ss_explain_01)));
            explainTextView02.setText(getResString(com.syneno.csb.R.string.cert_export_ss_explain_02));
            explainTextView03.setText(getResString(com.syneno.csb.R.string.cert_export_ss_explain_03));
        }
    }

}
