package com.syneno.smart.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import app.ui.AlertHelper2;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.Logger2;
import app.ui.LoginTypeClickListener;
import app.ui.LoginTypeClickListener2;
import app.ui.LoginTypeDialogListener;
import app.ui.Navigator;

/**
 * Login-type setting (opened from the login screen): the user picks how to log in (certificate, simple
 * password, biometric/FIDO, id); after a confirmation the choice goes back to the login screen that asked.
 */
public class SetLoginTypeFragment extends CertFragment {

    private static final int[] TYPE_VIEWS = {
            R.id.rb_LoginTypeCert, R.id.rb_LoginTypeSimple, R.id.rb_LoginTypeFido, R.id.rb_LoginTypeId
    };

    private String fragmentTag;
    private int requestCode;
    private int loginType;
    private RadioGroup typeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.fragmentTag = args.getString(androidx.cursoradapter.R.m(""));
            this.requestCode = args.getInt(androidx.cursoradapter.R.m(""), 0);
            this.loginType = args.getInt(androidx.cursoradapter.R.m(""), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_login_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_Back).setOnClickListener(new LoginTypeClickListener(this));
        view.findViewById(R.id.btn_OK).setOnClickListener(new LoginTypeClickListener2(this));
        this.typeGroup = (RadioGroup) view.findViewById(R.id.rg_LoginType);
        if (this.loginType < 0 || this.loginType >= TYPE_VIEWS.length) {
            this.loginType = 0;
        }
        this.typeGroup.check(TYPE_VIEWS[this.loginType]);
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

    /** Asks to confirm the checked login type; the confirmation hands it back (LoginTypeDialogListener). */
    public void start() {
        int checked = this.typeGroup.getCheckedRadioButtonId();
        for (int i = 0; i < TYPE_VIEWS.length; i++) {
            if (TYPE_VIEWS[i] == checked) {
                this.loginType = i;
            }
        }
        Logger2.logDebug(androidx.cursoradapter.R.m("") + this.loginType);
        String label = ((RadioButton) this.typeGroup.findViewById(TYPE_VIEWS[this.loginType])).getText().toString();
        AlertHelper2.showConfirm(getContext(), getResString(R.string.default_alert_title), label,
                new LoginTypeDialogListener(this));
    }

    public void close() {
        navigateBack();
    }

    public static String getFragmentTag(SetLoginTypeFragment fragment) {
        return fragment.fragmentTag;
    }

    public static int getLoginType(SetLoginTypeFragment fragment) {
        return fragment.loginType;
    }

    public static int getRequestCode(SetLoginTypeFragment fragment) {
        return fragment.requestCode;
    }

    public static Navigator getLoginHandler(SetLoginTypeFragment fragment) {
        return fragment.host;
    }

    public static SetLoginTypeFragment getController(SetLoginTypeFragment fragment) {
        return fragment;
    }

    public static TextView getTitleView(SetLoginTypeFragment fragment) {
        return (TextView) fragment.rootView.findViewById(R.id.tv_MainTitle);
    }
}
