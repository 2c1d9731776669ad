package app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.XSafeSign;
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
    public String charset = "UTF-8";

    private String signPayload;
    private CertificateManager certManager;
    private ArrayList<CertInfo> certList = new ArrayList<CertInfo>();
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            signPayload = getArguments().getString(TextDecoder.decode(""));
        }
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
        view.findViewById(com.syneno.csb.R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                performAction();
            }
        });
        loadCertList();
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

    /** Lists the device's certificates that are still valid. */
    public void loadCertList() {
        certManager = new CertificateManager(getActivity());
        certList.clear();
        ArrayList<CertInfo> all = certManager.getCertList();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (!all.get(i).expired) {
                certList.add(all.get(i));
            }
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (CertInfo info : certList) {
            rows.add(info.user + " " + info.issuer + " " + info.expireDate);
        }
        certListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, rows));
        certListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        certListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }
        });
        if (certList.size() == 1) {
            selectedIndex = 0;
            certListView.setItemChecked(0, true);
        }
        certListContainer.setVisibility(certList.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(certList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** OK: checks the choice and the password, then signs. */
    public void performAction() {
        if (selectedIndex < 0 || selectedIndex >= certList.size()) {
            showMessage(getResString(com.syneno.csb.R.string.cert_manage_choose_certificate));
            return;
        }
        String password = inputView.getText().toString();
        if (password.length() == 0) {
            showMessage(getResString(com.syneno.csb.R.string.cert_input_certpassword));
            return;
        }
        new SignDataTask(this, certManager.getSeletedUserKey(certList.get(selectedIndex).index), password.toCharArray())
                .execute();
    }

    public void showMessage(Object message) {
        AlertHelper2.showMessage(getContext(), getResString(com.syneno.csb.R.string.default_alert_title), String.valueOf(message));
    }

    /** Hands the signature back (1025 = done) and closes this screen. */
    public void sendResult(String signature) {
        Bundle bundle = new Bundle();
        bundle.putInt(TextDecoder.decode(""), targetIndex);
        bundle.putInt(TextDecoder.decode(""), 257);
        bundle.putString(TextDecoder.decode(""), signature);
        bundle.putInt(TextDecoder.decode(""), 1025);
        CertFragment caller = getFragmentManager() == null || backStackTag == null ? null
                : (CertFragment) getFragmentManager().findFragmentByTag(backStackTag);
        if (caller != null) {
            caller.setSavedState(bundle);
        } else if (navigator != null) {
            navigator.sendMessage(bundle);
        }
        onBackState(272);
    }

    /** Signs the page's data (its parts, one signature each) in the background. */
    static class SignDataTask extends AsyncTask<Void, Void, String> {
        private final EditableFragment host;
        private final String[] keyPaths;
        private final char[] password;
        private String error;

        SignDataTask(EditableFragment host, String[] keyPaths, char[] password) {
            this.host = host;
            this.keyPaths = keyPaths;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            host.progressDialog = new LoadingDialog(host.getContext());
            host.progressDialog.setCancelable(false);
            host.progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (keyPaths == null) {
                error = host.getResString(com.syneno.csb.R.string.cert_sign_fail_get_cert_by_serial);
                return null;
            }
            String payload = host.signPayload == null ? "" : host.signPayload;
            try {
                StringBuilder signatures = new StringBuilder();
                for (String part : payload.split(TextDecoder.decode(""), -1)) {
                    byte[] data = part.getBytes(host.charset);
                    byte[] sign = host.useAuthSign
                            ? XSafeSign.authSign(keyPaths[0], keyPaths[1], password, data, true, 1)
                            : XSafeSign.sign(keyPaths[0], keyPaths[1], password, data, null, true, 1);
                    if (signatures.length() != 0) {
                        signatures.append(TextDecoder.decode(""));
                    }
                    signatures.append(new String(sign));
                }
                return signatures.toString();
            } catch (INIXSAFEException e) {
                error = host.getResString(com.syneno.csb.R.string.cert_wrong_cert_password);
            } catch (Exception e) {
                error = host.getResString(com.syneno.csb.R.string.common_error_occurrence);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String signature) {
            if (host.progressDialog != null && host.progressDialog.isShowing()) {
                host.progressDialog.dismiss();
            }
            if (signature == null) {
                host.showMessage(error);
                return;
            }
            host.sendResult(signature);
        }
    }
}
