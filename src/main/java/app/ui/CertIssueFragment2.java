/*
 * Fragment screen for setting a new certificate password and its confirmation through a secure
 * keypad instead of the system keyboard. onCreate configures the keypad with a public key from
 * AppConfig4 and queues a CertLookupRunnable. onViewCreated wires the title, back, site map, both
 * password fields and the cancel and next buttons, each to its own listener class. Those listeners
 * and tasks reach this fragment's private state through the static get/set helpers. Keypad results
 * return through onActivityResult, where codes 0x0101 and 0x0102 fill masked text and store
 * returned values for later use; onDestroy unregisters the keypad.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.melvivio.nfilter.NFilter;

public class CertIssueFragment2 extends CertFragment {


    /**
     * certData and certSerial are always written together: both come from a 0x0101 result and both
     * become null when that result is not OK.
     */
    private String certData;
    private String certSerial;
    private String certPassword;

    /**
     * Filled only from a 0x0102 result, and null when that keypad session was not confirmed.
     */
    private String confirmValue;

    /**
     * pendingCode and savedPassword are never used inside this class except through their static
     * accessors.
     */
    private int pendingCode;
    private String savedPassword;

    public TextView titleView;

    public TextView newPasswordView;
    public TextView confirmPasswordView;

    /**
     * Exists only between onCreate and onDestroy; showSecureKeyboard dereferences it, so it must
     * only run inside that window.
     */
    private NFilter secureKeyboard;
    private CertificateManager certManager;

    private CertRenewTask renewTask;

    /**
     * Compared against requestCode after masking to its low 16 bits in onActivityResult.
     */
    public final int requestCodeCert = 0x0101;
    public final int requestCodeOther = 0x0102;

    private String issuerName;
    /**
     * Starts at -1, so getCertNo and getUserId return "-1" until setCertIndex is called.
     */
    private int certIndex = -1;
    private String certUrl;
    private String certVersion;
    private String certType;

    public CertIssueFragment2() {
        secureKeyboard = null;
    }

    // Static accessors used by the listeners and tasks of this fragment.

    public static String getCertData(CertIssueFragment2 fragment) {
        return fragment.certData;
    }

    public static String getCertSerial(CertIssueFragment2 fragment) {
        return fragment.certSerial;
    }

    /**
     * Like every setter in this group, it returns the value it stored, so a call can be used
     * inside an expression.
     */
    public static String setCertPassword(CertIssueFragment2 fragment, String certPassword) {
        fragment.certPassword = certPassword;
        return certPassword;
    }

    /**
     * getBackStackTag and getFragmentTag are two names for the same backStackTag value.
     */
    public static String getBackStackTag(CertIssueFragment2 fragment) {
        return fragment.backStackTag;
    }

    public static String getFragmentTag(CertIssueFragment2 fragment) {
        return fragment.backStackTag;
    }

    public static String setConfirmValue(CertIssueFragment2 fragment, String confirmValue) {
        fragment.confirmValue = confirmValue;
        return confirmValue;
    }

    /**
     * getTargetIndex, getSelectedTargetIndex and getRequestCode all return targetIndex.
     */
    public static int getTargetIndex(CertIssueFragment2 fragment) {
        return fragment.targetIndex;
    }

    public static String getIssuerName(CertIssueFragment2 fragment) {
        return fragment.issuerName;
    }

    public static String setCertSerial(CertIssueFragment2 fragment, String certSerial) {
        fragment.certSerial = certSerial;
        return certSerial;
    }

    /**
     * getHost, getFragmentHost and getHostController all return the same host object.
     */
    public static Navigator getHost(CertIssueFragment2 fragment) {
        return fragment.host;
    }

    public static String getCertPassword(CertIssueFragment2 fragment) {
        return fragment.certPassword;
    }

    public static String setSavedPassword(CertIssueFragment2 fragment, String savedPassword) {
        fragment.savedPassword = savedPassword;
        return savedPassword;
    }

    public static int getSelectedTargetIndex(CertIssueFragment2 fragment) {
        return fragment.targetIndex;
    }

    public static String getSavedPassword(CertIssueFragment2 fragment) {
        return fragment.savedPassword;
    }

    public static String setCertData(CertIssueFragment2 fragment, String certData) {
        fragment.certData = certData;
        return certData;
    }

    public static Navigator getFragmentHost(CertIssueFragment2 fragment) {
        return fragment.host;
    }

    public static int getPendingCode(CertIssueFragment2 fragment) {
        return fragment.pendingCode;
    }

    public static int setPendingCode(CertIssueFragment2 fragment, int pendingCode) {
        fragment.pendingCode = pendingCode;
        return pendingCode;
    }

    public static CertificateManager getCertManager(CertIssueFragment2 fragment) {
        return fragment.certManager;
    }

    public static CertificateManager setCertManager(CertIssueFragment2 fragment, CertificateManager certManager) {
        fragment.certManager = certManager;
        return certManager;
    }

    public static String getConfirmValue(CertIssueFragment2 fragment) {
        return fragment.confirmValue;
    }

    public static String setIssuerName(CertIssueFragment2 fragment, String issuerName) {
        fragment.issuerName = issuerName;
        return issuerName;
    }

    public static CertRenewTask getRenewTask(CertIssueFragment2 fragment) {
        return fragment.renewTask;
    }

    public static CertRenewTask setRenewTask(CertIssueFragment2 fragment, CertRenewTask renewTask) {
        fragment.renewTask = renewTask;
        return renewTask;
    }

    public static Navigator getHostController(CertIssueFragment2 fragment) {
        return fragment.host;
    }

    /**
     * Gives outside listeners a way into the private showSecureKeyboard; it has the same
     * precondition that the keypad has been created.
     */
    public static void openSecureKeyboard(CertIssueFragment2 fragment, View target, int descId, int number) {
        fragment.showSecureKeyboard(target, descId, number);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup is queued through MainHandler rather than run inline in onCreate.
        MainHandler.post(new CertLookupRunnable(this));

        // The same key goes to the keypad and, at the end of this method, to the static key
        // holder, so both use one key.
        String keyPublic = AppConfig4.getInstance().getKeypadPublicKey();

        // The keypad is configured for no padding, plain data, custom display, and no closing on a
        // background tap. Its receiver is registered here and unregistered in onDestroy.
        secureKeyboard = new NFilter(getContext());
        secureKeyboard.setNoPadding(true);
        secureKeyboard.setPlainDataEnable(true);
        secureKeyboard.setBackgroundClickClose(false);
        secureKeyboard.setCustomDisplay(true);
        secureKeyboard.registerReceiver();
        secureKeyboard.setPublicKey(keyPublic);

        // A zero config value leaves the keypad's own button height. Only nonzero values override
        // the character and number pad heights.
        if (AppConfig.retryCount != 0)
            secureKeyboard.setCharKeyPadButtonHeight(AppConfig.retryCount);
        if (AppConfig.counter != 0)
            secureKeyboard.setNumKeyPadButtonHeight(AppConfig.counter);

        NFilterXSafePublicKey.setPublicKey(keyPublic);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        titleView.setText(this.getResString(R.string.cert_renew_title));

        // Accessibility focus is requested only once isReady reports true, and is queued rather
        // than set immediately.
        if (isReady()) {
            MainHandler.post(new AccessibilityFocusRunnable(this));
        }

        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new ButtonClickListener2(this));

        ImageView mapView = (ImageView) view.findViewById(R.id.iv_SiteMap);
        mapView.setOnClickListener(new CvClickListener(this));

        // INVISIBLE hides the site map button but keeps its space, so the title bar layout does
        // not shift.
        if (AppConfig.showDialog)
            mapView.setVisibility(View.INVISIBLE);

        newPasswordView = (TextView) view.findViewById(R.id.tv_NewPassword);
        // The new and confirm fields use separate listeners, because their keypad results are told
        // apart by request code.
        newPasswordView.setOnClickListener(new CertPasswordClickListener3(this));

        confirmPasswordView = (TextView) view.findViewById(R.id.tv_ConfirmPassword);
        confirmPasswordView.setOnClickListener(new CertPasswordClickListener2(this));

        ((Button) view.findViewById(R.id.btn_Cancel)).setOnClickListener(new ActionClickListener8(this));
        ((Button) view.findViewById(R.id.btn_Next)).setOnClickListener(new PasswordChangeClickListener2(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_cert_issue, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inside a BaseMainActivity, the previous page name is saved in statusText before a new
        // one is set and the layout is logged. Any other host only gets a debug log.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            this.statusText = activity.getPageName();
            activity.setPageName(androidx.recyclerview.R.m(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(TextUnscrambler.unscrambleText(""));
        } else {
            Logger2.logDebug(androidx.recyclerview.R.m(""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (secureKeyboard != null) {
            secureKeyboard.unregisterReceiver();
            secureKeyboard = null;
        }
    }

    /**
     * Returns to the previous screen with targetIndex and code 1027 in a bundle. The bundle goes
     * straight to the fragment under backStackTag when it still exists, otherwise through host.
     * After either path, onBackState(272) runs.
     */
    @Override
    public void showMain() {
        Bundle paramBundle = new Bundle();
        paramBundle.putInt(androidx.recyclerview.R.m(""), this.targetIndex);
        paramBundle.putInt(TextUnscrambler.unscrambleText(""), 1027);
        CertFragment fragment = (CertFragment) getFragmentManager().findFragmentByTag(backStackTag);
        if (fragment != null) {
            fragment.setSavedState(paramBundle);
        } else {
            host.sendMessage(paramBundle);
        }
        onBackState(272);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared, so a request code of 0x10101 is masked to 0x0101 and
        // handled as requestCodeCert.
        int code = requestCode & 65535;
        int length;
        String s = "";

        switch (code) {
            case requestCodeCert:
                if (resultCode == Activity.RESULT_OK) {
                    // The keypad returns only a length for display. The loop builds one mask
                    // string per character, so a length of 6 shows six copies rather than the
                    // entered text. When the result is OK, data is assumed to be non-null.
                    length = data.getIntExtra(TextUnscrambler.unscrambleText(""), 0);

                    for (int i = 0; i < length; ++i) {
                        s += androidx.recyclerview.R.m("");
                    }
                    newPasswordView.setText(s);

                    certData = data.getStringExtra(TextUnscrambler.unscrambleText(""));
                    certSerial = data.getStringExtra(androidx.recyclerview.R.m(""));
                } else {
                    newPasswordView.setText("");

                    certData = null;
                    certSerial = null;
                }

                // Each result branch ends by updating the page name and logging the layout, in the
                // same way as onActivityResult's sibling in onActivityCreated.
                if (this.getActivity() instanceof BaseMainActivity) {
                    BaseMainActivity activity = (BaseMainActivity) getActivity();
                    activity.setPageName(TextUnscrambler.unscrambleText(""));
                    DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
                    Logger2.logDebug(androidx.recyclerview.R.m(""));
                } else
                    Logger2.logDebug(TextUnscrambler.unscrambleText(""));
                // Handled codes return early; only unmatched codes reach super.onActivityResult.
                return;

            case requestCodeOther:
                if (resultCode == Activity.RESULT_OK) {
                    // The confirm branch builds its mask in the same way but keeps a single
                    // returned value, confirmValue.
                    length = data.getIntExtra(androidx.recyclerview.R.m(""), 0);

                    for (int i = 0; i < length; ++i) {
                        s += TextUnscrambler.unscrambleText("");
                    }
                    confirmPasswordView.setText(s);

                    confirmValue = data.getStringExtra(androidx.recyclerview.R.m(""));
                } else {
                    confirmPasswordView.setText("");

                    confirmValue = null;
                }

                if (this.getActivity() instanceof BaseMainActivity) {
                    BaseMainActivity activity = (BaseMainActivity) this.getActivity();
                    activity.setPageName(TextUnscrambler.unscrambleText(""));
                    DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
                    Logger2.logDebug(androidx.recyclerview.R.m(""));
                } else {
                    Logger2.logDebug(TextUnscrambler.unscrambleText(""));
                }
                return;

        }

        // Reached only for request codes other than the two handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Clears any earlier keypad click listener, then sets the prompt from descId and the maximum
     * length from AppConfig4. The host pushes this fragment before the keypad opens on target with
     * the given number, and checkAndRun is then called with the execute_secure_keyboard string.
     */
    private void showSecureKeyboard(View target, int descId, int number) {
        secureKeyboard.setOnClickListener(null);
        secureKeyboard.setDesc(getResString(descId));
        secureKeyboard.setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());

        host.pushFragment(this);
        secureKeyboard.onNFilter(target, 6868156910171058480L, number);
        checkAndRun(getResString(R.string.execute_secure_keyboard));
    }

    /**
     * Built when the fragment instance is constructed, so it always refers to this fragment.
     */
    public DialogInterface.OnClickListener dialogClickListener = new RenewDialogClickListener(this);


    /**
     * Second set of accessors, several of them aliases: getPassword and getNewPassword read
     * certData, while getNewPasswordInput and setPasswordInput use certSerial.
     */
    public static CertificateManager getCertificateManager(CertIssueFragment2 f) { return f.certManager; }
    public static void setCertificateManager(CertIssueFragment2 f, CertificateManager manager) { f.certManager = manager; }
    public static void setCertIndex(CertIssueFragment2 f, int index) { f.certIndex = index; }
    public static void setCertUrl(CertIssueFragment2 f, String url) { f.certUrl = url; }
    public static void setCertVersion(CertIssueFragment2 f, String version) { f.certVersion = version; }
    /**
     * The int overload stores the decimal text, so 30 becomes "30", which getDays later returns.
     */
    public static void setCertVersion(CertIssueFragment2 f, int version) { f.certVersion = String.valueOf(version); }
    public static void setCertType(CertIssueFragment2 f, String type) { f.certType = type; }
    /**
     * getCertNo and getUserId both return certIndex as text.
     */
    public static String getCertNo(CertIssueFragment2 f) { return String.valueOf(f.certIndex); }
    public static String getUserId(CertIssueFragment2 f) { return String.valueOf(f.certIndex); }
    public static String getCertType(CertIssueFragment2 f) { return f.certType; }
    public static String getDays(CertIssueFragment2 f) { return f.certVersion; }
    public static String getPassword(CertIssueFragment2 f) { return f.certData; }
    public static int getRequestCode(CertIssueFragment2 f) { return f.targetIndex; }
    /**
     * These return navigator, a field separate from host.
     */
    public static Navigator getNavigatorRef(CertIssueFragment2 f) { return f.navigator; }
    public static Navigator getNavigator(CertIssueFragment2 f) { return f.navigator; }
    public static String getNewPassword(CertIssueFragment2 f) { return f.certData; }
    public static String getNewPasswordInput(CertIssueFragment2 f) { return f.certSerial; }
    public static String getConfirmPasswordInput(CertIssueFragment2 f) { return f.confirmValue; }
    /**
     * setNewPassword writes certData, the same field the 0x0101 keypad result fills.
     */
    public static void setNewPassword(CertIssueFragment2 f, String value) { f.certData = value; }
    public static void setConfirmPassword(CertIssueFragment2 f, String value) { f.confirmValue = value; }
    public static void setPasswordInput(CertIssueFragment2 f, String value) { f.certSerial = value; }
}
