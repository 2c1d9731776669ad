/*
 * Loads the device's certificates into a certificate manager off the main thread, then rebuilds
 * the fragment's selectable certificate list on the main thread. onPreExecute shows a
 * non-cancelable loading dialog, doInBackground creates the manager on the fragment, and
 * onPostExecute dismisses the dialog, filters certificates by the issuers and policy OIDs from
 * AppConfig4, and inflates one row per match. The fragment's certificate list and image-view list
 * are shared state that is cleared and refilled in step, and the row whose formatted token equals
 * the saved token becomes the preselected one.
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

/**
 * 메모리에 올라온 인증서 리스트를 확인하여 존재하는 경우에만 후처리
 */
public class CertListLoadTask4 extends AsyncTask<String, Void, Integer> {
    /**
     * Kept on the task so onPreExecute can cancel a dialog still showing and onPostExecute can
     * dismiss it.
     */
    public LoadingDialog progressDialog;
    public final CertListFragment fragment;

    @Override
    public Integer doInBackground(String... params) {
        // This is the only work done off the main thread; the null result is passed to
        // onPostExecute but never read there.
        fragment.certManager = new CertificateManager(fragment.getActivity());
        return null;
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        //  인증서 리스트 갱신
        if (fragment.getCertList() == null) {
            fragment.setCertList(new ArrayList<CertInfo2>());
        }
        // Both lists are cleared together so that the image at index i in the image list stays the
        // selector of row i.
        fragment.getCertList().clear();
        fragment.getImageViews().clear();

        String certIssuers = AppConfig4.getInstance().getCertIssuers();
        String certPolicyOids = AppConfig4.getInstance().getCertPolicyOids();

        String[] caCerts = fragment.getCertManager().getCACertFilter(certIssuers, certPolicyOids);

        if (caCerts != null) {
            for (String caCert : caCerts) {
                fragment.getCertList().add(new CertInfo2(new ParamParser(caCert)));
            }
        }

        // With no matching certificates the list is hidden and the empty-state scroll shown; rows
        // from an earlier load stay in the hidden layout.
        if (fragment.getCertList().size() == 0) {
            fragment.getCertListView().setVisibility(View.GONE);
            fragment.getNoCertListScroll().setVisibility(View.VISIBLE);
            return;
        }

        //  인증서 리스트 생성
        fragment.getCertListLayout().removeAllViews();

        String previousToken = SecurePrefs.readToken(fragment.getContext(), "");
        // -1 means no row is preselected; if several rows match the saved token, the last one wins
        // because the loop keeps overwriting it.
        int previousIndex = -1;

        int len_cert_list = fragment.getCertList().size();
        int checked_obj_weight = 0;

        // For example, with 3 certificates the scroll gets height 0 and weight 1, while with 1 or
        // 2 its layout params are left as they were.
        if (len_cert_list > 2) {   // 인증서가 3개 이상이면 스크롤 영역이 남은 높이를 채우도록 설정
            checked_obj_weight = 1;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, checked_obj_weight);
            fragment.certListScroll.setLayoutParams(param);
        }

        for (int i = 0; i < fragment.getCertList().size(); ++i) {
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.row_cert_list_with_select, fragment.getCertListLayout(), false);

            ImageView ivCertStatus = view.findViewById(R.id.iv_CertStatus);
            ImageView ivRowSelect = view.findViewById(R.id.iv_RowSelect);

            TextView tvCertInfo1 = view.findViewById(R.id.tv_CertInfo1);
            TextView tvCertInfo2 = view.findViewById(R.id.tv_CertInfo2);
            TextView tvCertInfo3 = view.findViewById(R.id.tv_CertInfo3);
            TextView tvCertInfo4 = view.findViewById(R.id.tv_CertInfo4);

            CertInfo2 certInfo = fragment.getCertList().get(i);

            String formattedToken = DeviceAuthHelper.formatCertificate(fragment.getContext(), certInfo.getShortName(false), certInfo.getOwner(), certInfo.getSerial(), certInfo.getSubject());

            if (previousToken.equals(formattedToken)) {
                previousIndex = i;
            }

            ivCertStatus.setImageResource(certInfo.getStatusIconRes());
            ivCertStatus.setContentDescription(fragment.getResString(certInfo.getStatusTextRes()));

            tvCertInfo1.setText(certInfo.getDisplayName());
            tvCertInfo2.setText(certInfo.getOwner());
            tvCertInfo3.setText(certInfo.getOwnerName(fragment.getContext()));
            tvCertInfo4.setText(certInfo.getSubject());

            // The row index is stored as the tag and the selector image is appended at the same
            // index, so a row's position maps to its checkmark.
            view.setTag(i);
            view.setOnClickListener(new SelectionToggleListener(this));

            fragment.getImageViews().add(ivRowSelect);

            fragment.getCertListLayout().addView(view);
        }

        //  인증서 이미지 표시
        fragment.setSelectedIndex(previousIndex);
        // The selected index and the image selection are given the same value, which is -1 when no
        // row matched the saved token.
        fragment.selectImage(previousIndex);

        fragment.getNoCertListScroll().setVisibility(View.GONE);
        fragment.getCertListView().setVisibility(View.VISIBLE);
    }

    private CertListLoadTask4(CertListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The access argument is not used; construction only binds the fragment.
     */
    public CertListLoadTask4(CertListFragment fragment, CertListLoadTaskAccess access) {
        this(fragment);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Cancels a dialog this task instance is already showing, so it never stacks a second
        // loading dialog of its own.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        progressDialog = new LoadingDialog(fragment.getContext());
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
