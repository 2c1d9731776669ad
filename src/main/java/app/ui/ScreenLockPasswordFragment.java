/*
 * Screen-lock password screen that runs in one of four modes read from its arguments: set (1281),
 * change (1282), lock (1283) or release (1284), as named by the subtitle resources. The mode picks
 * which of three input layouts is visible, the subtitle, the checkAndRun argument, and which OK
 * listener receives the relevant EditTexts. onPause reads the same mode again to find those fields
 * and hide the soft keyboard, so the mode must stay unchanged after onViewCreated.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syneno.psb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class ScreenLockPasswordFragment extends CertFragment {
    /**
     * Stays 0 when the fragment has no arguments. In that case no switch case matches: the layouts
     * keep their inflated visibility, OK gets no listener and hideKeyboard hides nothing.
     */
    private int passwordMode;
    public LinearLayout newPasswordLayout, changePasswordLayout, currentPasswordLayout;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When arguments exist but lack the mode key, getInt falls back to 1281.
        if (getArguments() != null) {
            Bundle args = getArguments();

            // 1281: new password mode
            passwordMode = args.getInt(androidx.recyclerview.R.m(""), 1281);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.syneno.csb.R.layout.fragment_screen_lock_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_MainTitle);

        titleView.setText(getResString(com.syneno.csb.R.string.screen_lock_setting_title));

        // Focus is posted to the main handler only while isReady() holds.
        if (isReady()) {
            MainHandler.post(new FocusRunnable6(this));
        }

        ImageView ivBack = (ImageView) view.findViewById(com.syneno.csb.R.id.iv_Back);
        ivBack.setOnClickListener(new ActionClickListener4(this));
        ImageView ivTitle = (ImageView) view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        ivTitle.setOnClickListener(new ActionClickListener6(this));
        // While AppConfig.showDialog is set, the site-map icon is hidden but keeps its layout
        // space.
        if (AppConfig.showDialog) {
            ivTitle.setVisibility(View.INVISIBLE);
        }

        // OK gets its listener later in the switch, because both the listener type and the fields
        // it receives depend on the mode.
        Button btnOK = (Button) view.findViewById(com.syneno.csb.R.id.btn_OK);
        Button btnCancel = (Button) view.findViewById(com.syneno.csb.R.id.btn_Cancel);
        btnCancel.setOnClickListener(new ActionClickListener16(this));

        // These three layout fields are kept on the fragment because hideKeyboard looks up the
        // input fields inside them again.
        newPasswordLayout = (LinearLayout) view.findViewById(com.syneno.csb.R.id.ll_NewPassword);
        changePasswordLayout = (LinearLayout) view.findViewById(com.syneno.csb.R.id.ll_ChangePassword);
        currentPasswordLayout = (LinearLayout) view.findViewById(com.syneno.csb.R.id.ll_CurrentPassword);

        EditText etNewPassword1, etNewPassword2;
        EditText etChangePassword1, etChangePassword2, etChangePassword3;
        EditText etCurrentPassword;

        TextView tvSubTitle = (TextView) view.findViewById(com.syneno.csb.R.id.tv_SubTitle);

        // Each case shows exactly one of the three input layouts, hides the other two, and binds
        // OK to a listener holding only that layout's fields.
        switch (passwordMode) {
            case 1281:
                checkAndRun(R.decode(""));
                tvSubTitle.setText(getResString(com.syneno.csb.R.string.screen_lock_password_sub_title_set));
                newPasswordLayout.setVisibility(View.VISIBLE);
                changePasswordLayout.setVisibility(View.GONE);
                currentPasswordLayout.setVisibility(View.GONE);

                // Set mode passes both new-password fields to the confirm listener, which compares
                // or validates them on OK.
                etNewPassword1 = (EditText) newPasswordLayout.findViewById(com.syneno.csb.R.id.et_NewPassword1);
                etNewPassword2 = (EditText) newPasswordLayout.findViewById(com.syneno.csb.R.id.et_NewPassword2);

                btnOK.setOnClickListener(new PasswordConfirmClickListener(this, etNewPassword1, etNewPassword2));
                break;
            // Lock and release share the current-password layout and the same check listener. They
            // differ only in subtitle and checkAndRun argument.
            case 1283:
            case 1284:
                if (passwordMode == 1283) {
                    tvSubTitle.setText(getResString(com.syneno.csb.R.string.screen_lock_password_sub_title_lock));
                    checkAndRun(R.decode(""));
                } else {
                    tvSubTitle.setText(getResString(com.syneno.csb.R.string.screen_lock_password_sub_title_release));
                    checkAndRun(androidx.recyclerview.R.m(""));
                }
                newPasswordLayout.setVisibility(View.GONE);
                changePasswordLayout.setVisibility(View.GONE);
                currentPasswordLayout.setVisibility(View.VISIBLE);

                etCurrentPassword = (EditText) currentPasswordLayout.findViewById(com.syneno.csb.R.id.et_CurrentPassword);
                btnOK.setOnClickListener(new PasswordCheckClickListener(this, etCurrentPassword));
                break;
            // Change mode passes its three fields to the listener in layout order 1, 2, 3.
            case 1282:
                checkAndRun(androidx.recyclerview.R.m(""));
                tvSubTitle.setText(getResString(com.syneno.csb.R.string.screen_lock_password_sub_title_change));
                newPasswordLayout.setVisibility(View.GONE);
                changePasswordLayout.setVisibility(View.VISIBLE);
                currentPasswordLayout.setVisibility(View.GONE);

                etChangePassword1 = (EditText) changePasswordLayout.findViewById(com.syneno.csb.R.id.et_ChangePassword1);
                etChangePassword2 = (EditText) changePasswordLayout.findViewById(com.syneno.csb.R.id.et_ChangePassword2);
                etChangePassword3 = (EditText) changePasswordLayout.findViewById(com.syneno.csb.R.id.et_ChangePassword3);

                btnOK.setOnClickListener(new PasswordChangeClickListener3(this, etChangePassword1, etChangePassword2, etChangePassword3));
                break;
        }
    }

    /**
     * Saves the previous page name into statusText before replacing it, then logs the screen
     * layout under the new name.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any host other than BaseMainActivity only gets a debug log, and the page name is left
        // unchanged.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            statusText = activity.getPageName();
            activity.setPageName(R.decode(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

            Logger2.logDebug(androidx.recyclerview.R.m(""));
        } else {
            Logger2.logDebug(R.decode(""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Finds the current mode's fields again by id and hides the soft keyboard for each field's
     * window token. It relies on the layout fields assigned in onViewCreated and on getActivity()
     * returning non-null.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(R.decode(""));
        EditText etNewPassword1, etNewPassword2;
        EditText etChangePassword1, etChangePassword2, etChangePassword3;
        EditText etCurrentPassword;

        // The cases mirror onViewCreated's switch, so any field added to a mode there must also be
        // added here to be covered.
        switch (passwordMode) {
            case 1281:
                etNewPassword1 = (EditText) newPasswordLayout.findViewById(com.syneno.csb.R.id.et_NewPassword1);
                etNewPassword2 = (EditText) newPasswordLayout.findViewById(com.syneno.csb.R.id.et_NewPassword2);
                imm.hideSoftInputFromWindow(etNewPassword1.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etNewPassword2.getWindowToken(), 0);
                break;
            case 1283: case 1284:
                etCurrentPassword = (EditText) currentPasswordLayout.findViewById(com.syneno.csb.R.id.et_CurrentPassword);
                imm.hideSoftInputFromWindow(etCurrentPassword.getWindowToken(), 0);
                break;
            case 1282:
                etChangePassword1 = (EditText) changePasswordLayout.findViewById(com.syneno.csb.R.id.et_ChangePassword1);
                etChangePassword2 = (EditText) changePasswordLayout.findViewById(com.syneno.csb.R.id.et_ChangePassword2);
                etChangePassword3 = (EditText) changePasswordLayout.findViewById(com.syneno.csb.R.id.et_ChangePassword3);

                imm.hideSoftInputFromWindow(etChangePassword1.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etChangePassword2.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etChangePassword3.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Static accessors let classes outside the fragment read the mode and the inherited navigator.
     */
    public static int getPasswordMode(ScreenLockPasswordFragment fragment) {
        int i = fragment.passwordMode;

        return i;
    }

    public static Navigator getSession(ScreenLockPasswordFragment fragment) {
        Navigator easySession = fragment.host;

        return easySession;
    }
}
