package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 로그인 화면(LoginFragment)의 탭 페이지들: 인증서, 간편 비밀번호, 바이오(FIDO), 아이디 로그인 ...
 * 각 페이지의 뷰를 만들고 버튼 리스너를 연결한다.
 */
public class BaseFragment extends PagerAdapter {
    /** The authenticator app's login page (request 261). */
    public static final int PAGE_APP = 4;

    public final LoginFragment loginFragment;
    public final LoginFragment activity;
    public final LoginFragment fragment;
    public final LoginFragment host;
    public final LoginFragment certFragment;
    public final LoginFragment filterHost;
    private int primaryPage = -1;

    public BaseFragment(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
        this.activity = loginFragment;
        this.fragment = loginFragment;
        this.host = loginFragment;
        this.certFragment = loginFragment;
        this.filterHost = loginFragment;
    }

    @Override
    public int getCount() {
        return LoginFragment.PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View page;
        if (position == LoginFragment.PAGE_ID) {
            page = inflater.inflate(com.syneno.csb.R.layout.page_login_id, container, false);
            loginFragment.idInput = (EditText) page.findViewById(com.syneno.csb.R.id.et_LoginId);
            loginFragment.certPasswordInput = (EditText) page.findViewById(com.syneno.csb.R.id.et_LoginPassword);
            page.findViewById(com.syneno.csb.R.id.btn_OK).setOnClickListener(new LoginClickListener(this));
            loginFragment.certPasswordInput.setOnTouchListener(new SecureKeyboardTouchListener(this));
            loginFragment.idInput.setOnFocusChangeListener(new FocusLostListener(this));
        } else {
            page = inflater.inflate(com.syneno.csb.R.layout.page_login_text, container, false);
            TextView description = (TextView) page.findViewById(com.syneno.csb.R.id.tv_Description);
            description.setText(loginFragment.getResString(LoginFragment.pageText(position)));
            if (position == LoginFragment.PAGE_CERT) {
                loginFragment.certDescription = description;
                View importButton = page.findViewById(com.syneno.csb.R.id.btn_CertImport);
                importButton.setVisibility(View.VISIBLE);
                importButton.setOnClickListener(new CertImportClickListener2(this));
                View registerButton = page.findViewById(com.syneno.csb.R.id.btn_CertRegist);
                registerButton.setVisibility(View.VISIBLE);
                registerButton.setOnClickListener(new CertRegisterClickListener3(this));
                // the device's certificates, a row each (LoginFragment.refreshCertStatus); the page's scroll is logged when it rests
                ScrollView certList = (ScrollView) page.findViewById(com.syneno.csb.R.id.sv_CertList);
                certList.setVisibility(View.VISIBLE);
                certList.setOnTouchListener(new ScrollIdleTouchListener(this));
                loginFragment.scrollView = certList;
                loginFragment.certRows = (ViewGroup) page.findViewById(com.syneno.csb.R.id.ll_CertList);
                // the companion USIM service's certificate row, shown once the service lists one (ShowViewRunnable)
                View usimRow = page.findViewById(com.syneno.csb.R.id.rl_DaldaTor);
                usimRow.setTag(0);
                usimRow.setOnClickListener(new SecureKeyboardClickListener2(loginFragment));
                loginFragment.daldatorCertLayout = usimRow;
            } else if (position == LoginFragment.PAGE_SIMPLE) {
                loginFragment.simplePinInput = description;
                description.setOnTouchListener(new SecureKeyboardTouchListener2(this));
                // goes to the simple password's menu
                View menuButton = page.findViewById(com.syneno.csb.R.id.btn_GotoMenu);
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setOnClickListener(new MenuAlertClickListener(this));
            } else if (position == LoginFragment.PAGE_FIDO) {
                View loginButton = page.findViewById(com.syneno.csb.R.id.btn_OK);
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setOnClickListener(new LoginButtonClickListener(loginFragment));
                // goes to FIDO's menu, or shows the update notice on a model that needs one
                View menuButton = page.findViewById(com.syneno.csb.R.id.btn_GotoMenu);
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setOnClickListener(new FidoMenuClickListener2(this));
            } else if (position == PAGE_APP) {
                // opens the authenticator app, or offers its install
                View appButton = page.findViewById(com.syneno.csb.R.id.btn_OK);
                appButton.setVisibility(View.VISIBLE);
                appButton.setOnClickListener(new LaunchAppClickListener(this));
            }
        }
        page.setTag(position);
        container.addView(page);
        if (position == LoginFragment.PAGE_CERT) {
            loginFragment.refreshCertStatus();
        }
        return page;
    }

    /** The simple-password page opens its keypad when it becomes the page shown. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != primaryPage) {
            primaryPage = position;
            if (position == LoginFragment.PAGE_SIMPLE) {
                MainHandler.post(new PasswordResetRunnable(this));
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
