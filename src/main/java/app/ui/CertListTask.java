/*
 * AsyncTask that builds the certificate selection list shown by FrequentCertFragment. onPreExecute
 * shows a non-cancelable LoadingDialog, doInBackground creates a CertificateManager off the UI
 * thread and stores it in the fragment, and onPostExecute dismisses the dialog and rebuilds the
 * rows from the CA-filtered certificates, using issuer and policy settings from AppConfig4. The
 * fragment's cert list and row select list are cleared and refilled together, so cert i, select
 * image i and row view i always line up. A token read from SecurePrefs decides which row starts
 * selected.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;

import java.util.ArrayList;

// 개인사설 공인 인증서 로딩 Task
public class CertListTask extends AsyncTask<String, Void, Integer> {
    /**
     * Held in a field so onPostExecute can dismiss the dialog that onPreExecute showed.
     */
    public LoadingDialog progressDialog = null;

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // A dialog still held here is cancelled before a new one replaces it.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        progressDialog = new LoadingDialog(host.getContext());
        // Transparent window background so only the progress layout itself is visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user can't back out while the certificate manager is being
        // created.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final FrequentCertFragment host;

    private CertListTask(FrequentCertFragment host)  {
        this.host = host;
    }

    /**
     * The access argument is not used; construction goes to the private constructor.
     */
    public CertListTask(FrequentCertFragment host, CertListLoadTaskAccess access) {
        this(host);
    }

    @Override
    public Integer doInBackground(String... params) {
        // Creating the CertificateManager happens here on the background thread; null is returned
        // because onPostExecute reads everything it needs from the fragment.
        FrequentCertFragment.setCertManager(host, new CertificateManager(host.getActivity()));
        return null;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Creates the list on the first run so the clear and add calls below have a target.
        if(FrequentCertFragment.getCerts(host) == null) {
            FrequentCertFragment.setCerts(host, new ArrayList<CertInfo2>());
        }

        // Both lists are cleared together so they stay index-aligned with the rows added below.
        FrequentCertFragment.getCerts(host).clear();
        FrequentCertFragment.getRowSelectList(host).clear();

        String certIssuers = AppConfig4.getInstance().getCertIssuers();
        String certPolicyOids = AppConfig4.getInstance().getCertPolicyOids();
        // Certificates come back as parameter strings, each parsed by ParamParser into one
        // CertInfo2; a null or empty array leaves the list empty and leads to the no-certificate
        // view.
        String[] arrCert = FrequentCertFragment.getCertManager(host).getCACertFilter(certIssuers, certPolicyOids);

        if(arrCert != null && arrCert.length > 0) {
            for (String param : arrCert) {
                ParamParser nvc = new ParamParser(param);
                FrequentCertFragment.getCerts(host).add(new CertInfo2(nvc));
            }
        }

        // Old rows are removed before rebuilding so running the task again doesn't stack duplicate
        // rows.
        FrequentCertFragment.getCertListLayout(host).removeAllViews();

        // Cert List 의 Visibility 상태 설정 시작
        if (FrequentCertFragment.getCerts(host).size() == 0x00) {
            // With no certificates the list scroll is hidden and the empty-state scroll shown
            // instead.
            FrequentCertFragment.getCertListScroll(host).setVisibility(View.GONE);
            FrequentCertFragment.getNoCertListScroll(host).setVisibility(View.VISIBLE);
        } else {
            // 자주 사용하는 인증서 Select 를 위한 토큰 확인 시작 ( 최초는 빈토큰이다 )
            String token = SecurePrefs.readToken(host.getContext(), "");
            // -1 means no row matched; it stays -1 when no token has been saved yet or no
            // certificate formats to the saved token.
            int selectedIndex = -0x01;

            // Cert List Height 제한
            if(FrequentCertFragment.getCerts(host).size() > 0x02) {
                // With three or more certificates the scroll gets height 0 and weight 1, so it
                // fills the space left in its LinearLayout parent instead of growing with its
                // rows; with one or two it keeps its existing params.
                LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0x00, 0x01);
                host.certListScroll.setLayoutParams(scrollParams);
            }

            for (int i = 0; i < FrequentCertFragment.getCerts(host).size(); i++) {
                // Inflated with the container as parent but not attached, so the row's layout
                // params fit the container; addView attaches it at the end of the loop body.
                View v = LayoutInflater.from(host.getContext()).inflate(R.layout.row_cert_list_with_select, FrequentCertFragment.getCertListLayout(host), false);

                ImageView ivStatus = (ImageView) v.findViewById(R.id.iv_CertStatus);
                ImageView ivSelect = (ImageView) v.findViewById(R.id.iv_RowSelect);
                TextView tvName = (TextView) v.findViewById(R.id.tv_CertInfo1);
                TextView tvOwner = (TextView) v.findViewById(R.id.tv_CertInfo2);
                TextView tvOwnerName = (TextView) v.findViewById(R.id.tv_CertInfo3);
                TextView tvSubject = (TextView) v.findViewById(R.id.tv_CertInfo4);

                CertInfo2 info = FrequentCertFragment.getCerts(host).get(i);

                //현재 토큰을 통해 등록된 인증서인지 확인
                String compareToken = DeviceAuthHelper.formatCertificate(host.getContext(), info.getShortName(false), info.getOwner(), info.getSerial(), info.getSubject());
                // Each certificate is formatted with the same call and arguments
                // RegisterCertDialogListener uses when saving the token, so equality marks the
                // registered certificate; if several match, the last one wins.
                if(token.equals(compareToken))
                    selectedIndex = i;


                ivStatus.setImageResource(info.getStatusIconRes());
                ivStatus.setContentDescription(host.getResString(info.getStatusTextRes()));
                tvName.setText(info.getDisplayName());
                tvOwner.setText(info.getOwner());
                tvOwnerName.setText(info.getOwnerName(host.getContext()));
                tvSubject.setText(info.getSubject());

                // The row index is stored as the view tag, and every row's listener is bound to
                // this task.
                v.setTag(i);
                v.setOnClickListener(new TagToggleClickListener(this));

                // Select image i is stored at index i, so selection can be shown purely by index.
                FrequentCertFragment.getRowSelectList(host).add(ivSelect);

                FrequentCertFragment.getCertListLayout(host).addView(v);
            }
            // 선택 표시 및 selectedIndex 설정
            FrequentCertFragment.setSelectedIndex(host, selectedIndex);
            // Receives -1 when no row matched the saved token.
            FrequentCertFragment.selectItem(host, selectedIndex);
            // 자주 사용하는 인증서 Select 를 위한 토큰 확인 완료

            FrequentCertFragment.getNoCertListScroll(host).setVisibility(View.GONE);
            // The list becomes visible only after every row has been added.
            FrequentCertFragment.getCertListScroll(host).setVisibility(View.VISIBLE);
        }
    }
}
