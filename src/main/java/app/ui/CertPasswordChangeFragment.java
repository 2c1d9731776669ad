/*
 * Runs the screen where the user enters the current, new and confirmation passwords for a
 * certificate. Tapping a field opens the NFilter secure keypad with that field's request code.
 * onActivityResult takes the value back, shows a mask of the same length and keeps the value in a
 * field. The keypad is built and registered in onCreate and unregistered in onDestroy, so it
 * exists only between those calls. Static accessors let separate listener and task classes read
 * and set the private state, such as the passwords, the mode and the certificate manager.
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

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.melvivio.nfilter.NFilter;

/**
 * 인증서 비밀번호 변경 시작 시 화면
 */
public class CertPasswordChangeFragment extends CertFragment {
    /**
     * Each password field holds the value returned by the keypad, or null after the keypad closed
     * without RESULT_OK.
     */
    private String currentPassword;
    private String newPassword;
    /**
     * A second value read from the new-password result alongside newPassword, and always cleared
     * together with it.
     */
    private String newPasswordExtra;
    private String confirmPassword;

    private CertificateManager certificateManager;
    public TextView currentPasswordView;
    public TextView newPasswordView;
    public TextView confirmPasswordView;
    /**
     * showKeypad passes these request codes to the keypad, and onActivityResult matches them to
     * decide which field gets the result.
     */
    public final int requestCurrentPassword = 256;
    public final int requestNewPassword = 257;

    public final int requestConfirmPassword = 258;
    private NFilter nFilter = null;
    /**
     * Read from the arguments in onCreate; it stays -1 when there are no arguments or the key is
     * absent.
     */
    private int mode = -1;
    public TextView titleView;

    public CertPasswordChangeFragment() {
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        // Only the low 16 bits are compared, so a code that arrives with higher bits set, as
        // fragment requests routed through the activity can, still matches 256, 257 or 258. Any
        // other code goes to the superclass.
        switch (request & 0xFFFF) {
        case requestCurrentPassword:
            if (result == Activity.RESULT_OK) {
                // The field shows one repeated unit per entered character instead of the value. A
                // length of 8 gives eight units, and a missing length extra gives 0 and an empty
                // field.
                int passwordLength = intent.getIntExtra(androidx.viewpager.R.m(""), 0);
                String asterisk = "";
                for (int i = 0; i < passwordLength; i++) {
                    asterisk += StringCodec.decode("");
                }
                currentPasswordView.setText(asterisk);
                currentPassword = intent.getStringExtra(androidx.viewpager.R.m(""));
            } else {
                currentPassword = null;
                currentPasswordView.setText("");
            }
            // Whatever the result, each branch resets the page name and logs the screen layout
            // once the keypad returns. A host that is not a BaseMainActivity only gets a debug
            // log.
            if (getActivity() instanceof BaseMainActivity) {
                BaseMainActivity activity = (BaseMainActivity) getActivity();
                activity.setPageName(StringCodec.decode(""));
                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
                Logger2.logDebug(androidx.viewpager.R.m(""));
            }
            else {
                Logger2.logDebug(StringCodec.decode(""));
            }
            break;
        case requestNewPassword:
            if (result == Activity.RESULT_OK) {
                int passwordLength = intent.getIntExtra(androidx.viewpager.R.m(""), 0);
                String asterisk = "";
                for (int i = 0; i < passwordLength; i++) {
                    asterisk += StringCodec.decode("");
                }
                newPasswordView.setText(asterisk);
                newPassword = intent.getStringExtra(androidx.viewpager.R.m(""));
                // Only the new-password result carries this extra string; the other two fields
                // read just the length and the value.
                newPasswordExtra = intent.getStringExtra(StringCodec.decode(""));
            } else {
                newPasswordView.setText("");
                newPassword = null;
                newPasswordExtra = null;
            }
            if (getActivity() instanceof BaseMainActivity) {
                BaseMainActivity activity = (BaseMainActivity) getActivity();
                activity.setPageName(androidx.viewpager.R.m(""));
                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
                Logger2.logDebug(StringCodec.decode(""));
            }
            else {
                Logger2.logDebug(androidx.viewpager.R.m(""));
            }
            break;
        case requestConfirmPassword:
            if (result == Activity.RESULT_OK) {
                int passwordLength = intent.getIntExtra(StringCodec.decode(""), 0);
                String asterisk = "";
                for (int i = 0; i < passwordLength; i++) {
                    asterisk += androidx.viewpager.R.m("");
                }
                confirmPasswordView.setText(asterisk);
                confirmPassword = intent.getStringExtra(StringCodec.decode(""));
            } else {
                confirmPasswordView.setText("");
                confirmPassword = null;
            }
            if (getActivity() instanceof BaseMainActivity) {
                BaseMainActivity activity = (BaseMainActivity) getActivity();
                activity.setPageName(androidx.viewpager.R.m(""));
                DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
                Logger2.logDebug(StringCodec.decode(""));
            }
            else {
                Logger2.logDebug(androidx.viewpager.R.m(""));
            }
            break;

        default:
            super.onActivityResult(request, result, intent);
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cert_change_password, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            // The page name in effect before this screen is saved in statusText before it is
            // replaced with this screen's name.
            statusText = activity.getPageName();
            activity.setPageName(StringCodec.decode(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(androidx.viewpager.R.m(""));
        }
        else {
            Logger2.logDebug(StringCodec.decode(""));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        titleView.setText(getResString(R.string.cert_change_passsword_title));

        // Focus is requested through a posted task, so it runs after the view setup below has
        // finished. It is posted only when isReady() is true.
        if (isReady()) {
            MainHandler.post(new FocusRequester2(this));
        }

        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new BackClickListener(this));

        ImageView view_sitemap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        view_sitemap.setOnClickListener(new ControllerClickListener(this));
        // INVISIBLE hides the site map button but keeps its space in the layout.
        if (AppConfig.showDialog) {
            view_sitemap.setVisibility(View.INVISIBLE);
        }

        currentPasswordView = (TextView) view.findViewById(R.id.tv_CurrentPassword);
        currentPasswordView.setOnClickListener(new CurrentPasswordClickListener(this));

        newPasswordView = (TextView) view.findViewById(R.id.tv_NewPassword);
        newPasswordView.setOnClickListener(new PasswordClickListener(this));

        confirmPasswordView = (TextView) view.findViewById(R.id.tv_ConfirmPassword);
        confirmPasswordView.setOnClickListener(new ConfirmPasswordClickListener(this));

        ((Button) view.findViewById(R.id.btn_Cancel)).setOnClickListener(new OwnerClickListener(this));
        Button buttonNext = (Button) view.findViewById(R.id.btn_Next);
        buttonNext.setOnClickListener(new NextClickListener(this));

        // The long-press on Next is attached only when the app is not in default mode and appMode
        // is F; otherwise Next reacts to plain clicks only.
        if (!AppConfig.isDefaultMode()) {
            if (AppConfig2.appMode == AppModeConfig.AppMode.F) {
                buttonNext.setOnLongClickListener(new ChangePasswordLongClickListener(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAndRun(StringCodec.decode(""));
        MainHandler.post(new InitCertManagerTask(this));
        if (getArguments() != null) {
            mode = getArguments().getInt(androidx.viewpager.R.m(""), -1);
        }

        // The same keypad public key is given to NFilter and to NFilterXSafePublicKey below, so
        // both use one key.
        String publicKey = AppConfig4.getInstance().getKeypadPublicKey();
        nFilter = new NFilter(getContext());
        nFilter.setNoPadding(true);
        nFilter.setPlainDataEnable(true);
        nFilter.setBackgroundClickClose(false);
        nFilter.setCustomDisplay(true);
        // Paired with unregisterReceiver in onDestroy.
        nFilter.registerReceiver();
        nFilter.setPublicKey(publicKey);
        // A zero config value leaves the keypad's own button height in place; any nonzero value
        // overrides it.
        if (AppConfig.retryCount != 0) {
            nFilter.setCharKeyPadButtonHeight(AppConfig.retryCount);
        }
        if (AppConfig.counter != 0) {
            nFilter.setNumKeyPadButtonHeight(AppConfig.counter);
        }
        NFilterXSafePublicKey.setPublicKey(publicKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset mean a repeated onDestroy does not unregister a second time.
        if (nFilter != null) {
            nFilter.unregisterReceiver();
            nFilter = null;
        }
    }

    /**
     * Prepares the single shared keypad for one field and opens it. It clears any earlier click
     * listener, sets the prompt from the description resource and the maximum length from config,
     * pushes this fragment on the navigator, then opens with requestCode, which onActivityResult
     * later uses to pick the field.
     */
    private void showKeypad(View view, int description, int requestCode) {
        nFilter.setOnClickListener(null);
        nFilter.setDesc(getResString(description));
        nFilter.setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
        navigator.pushFragment(this);
        nFilter.onNFilter(view, 6868156910171058480L, requestCode);
    }

    /**
     * Static bridges to private members, for listener and task classes that hold a reference to
     * this fragment.
     */
    public static void showKeypadOf(CertPasswordChangeFragment f, View view, int description, int requestCode) { f.showKeypad(view, description, requestCode); }
    public static CertificateManager getCertificateManager(CertPasswordChangeFragment f) { return f.certificateManager; }
    public static void setCertificateManager(CertPasswordChangeFragment f, CertificateManager manager) { f.certificateManager = manager; }
    public static int getMode(CertPasswordChangeFragment f) { return f.mode; }
    public static String getCurrentPassword(CertPasswordChangeFragment f) { return f.currentPassword; }
    public static void setCurrentPassword(CertPasswordChangeFragment f, String password) { f.currentPassword = password; }
    public static String getNewPassword(CertPasswordChangeFragment f) { return f.newPassword; }
    public static String getNewPasswordExtra(CertPasswordChangeFragment f) { return f.newPasswordExtra; }
    public static String getConfirmPassword(CertPasswordChangeFragment f) { return f.confirmPassword; }
    public static Navigator getPresenter(CertPasswordChangeFragment f) { return f.navigator; }
}
