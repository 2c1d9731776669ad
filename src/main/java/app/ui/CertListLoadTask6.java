/*
 * AsyncTask that rebuilds CertManageFragment's certificate list. A non-cancelable loading dialog
 * covers the work while a CertificateManager is created off the UI thread and stored on the
 * fragment. Back on the UI thread, the user certificates it reports are parsed into CertInfo2 rows
 * and inflated into the fragment's list layout, and either the list or the empty-state scroll view
 * is shown. All fragment state is read and written in place through CertManageFragment's static
 * accessors.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertManageFragment;

import java.util.ArrayList;

public class CertListLoadTask6 extends AsyncTask<String, Void, Integer> {
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A dialog already held in the field and still showing is cancelled before the field is
        // replaced, so two loading dialogs are not left on screen.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        this.progressDialog = new LoadingDialog(this.fragment.getContext());
        // ColorDrawable(0) is fully transparent, so only the dialog's own content is drawn over
        // the fragment.
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key cannot dismiss it; only onPostExecute closes it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    public Integer doInBackground(String... params) {
        // Building the CertificateManager is the only background step, and storing it on the
        // fragment lets onPostExecute query it for certificates.
        CertManageFragment.setCertManager(this.fragment, new CertificateManager(this.fragment.getActivity()));
        return null;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // The list is created on first use, then cleared together with the check icons, and the
        // selection is reset to -1. Each run therefore starts from empty, and index i means the
        // same certificate in certList and checkIcons.
        if (CertManageFragment.getCertList(this.fragment) == null) {
            CertManageFragment.setCertList(this.fragment, new ArrayList());
        }
        CertManageFragment.getCertList(this.fragment).clear();
        CertManageFragment.getCheckIcons(this.fragment).clear();
        CertManageFragment.setSelectedIndex(this.fragment, -1);
        String[] certStrings = CertManageFragment.getCertManager(this.fragment).getUserCertLists();
        // A null array from getUserCertLists is handled like an empty one and leads to the
        // empty-state branch below.
        if (certStrings != null) {
            for (String str : certStrings) {
                // Each string is parsed by ParamParser into a CertInfo2, keeping the array's
                // order.
                CertManageFragment.getCertList(this.fragment).add(new CertInfo2(new ParamParser(str)));
            }
        }
        // Old rows are removed before the size check, so the empty case also leaves no stale rows
        // behind.
        CertManageFragment.getCertListLayout(this.fragment).removeAllViews();
        if (CertManageFragment.getCertList(this.fragment).size() == 0) {
            CertManageFragment.getCertListView(this.fragment).setVisibility(View.GONE);
            CertManageFragment.getNoCertScroll(this.fragment).setVisibility(View.VISIBLE);
            return;
        }
        // With three or more certificates the scroll view gets height 0 and weight 1, so it fills
        // the remaining space instead of growing. With one or two, its existing layout params
        // stay.
        if (CertManageFragment.getCertList(this.fragment).size() > 2) {
            this.fragment.certScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        }
        for (int i = 0; i < CertManageFragment.getCertList(this.fragment).size(); i++) {
            // attachToRoot is false; the row is added explicitly at the end of the loop, after its
            // tag and listener are set.
            View view = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.row_cert_list_with_select, CertManageFragment.getCertListLayout(this.fragment), false);
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_CertStatus);
            ImageView checkIcon = (ImageView) view.findViewById(R.id.iv_RowSelect);
            TextView txt1 = (TextView) view.findViewById(R.id.tv_CertInfo1);
            TextView txt2 = (TextView) view.findViewById(R.id.tv_CertInfo2);
            TextView txt3 = (TextView) view.findViewById(R.id.tv_CertInfo3);
            TextView txt4 = (TextView) view.findViewById(R.id.tv_CertInfo4);
            CertInfo2 info = (CertInfo2) CertManageFragment.getCertList(this.fragment).get(i);
            iconView.setImageResource(info.getStatusIconRes());
            iconView.setContentDescription(this.fragment.getResString(info.getStatusTextRes()));
            txt1.setText(info.getDisplayName());
            txt2.setText(info.getOwner());
            txt3.setText(info.getOwnerName(this.fragment.getContext()));
            txt4.setText(info.getSubject());
            // The tag holds the row's position. For example, the third certificate gets Integer 2,
            // the same index its check icon gets in checkIcons, because both are appended in this
            // loop.
            view.setTag(Integer.valueOf(i));
            new StringBuilder().insert(0, com.dalleria.touchen.onepass.sdk.R.m("")).append(info.getDisplayName()).append(com.syneno.psb.R.m("")).append(this.fragment.getString(info.getStatusTextRes())).append(com.dalleria.touchen.onepass.sdk.R.m("")).append(info.getOwner()).append(com.syneno.psb.R.m("")).append(info.getOwnerName(this.fragment.getContext())).append(com.dalleria.touchen.onepass.sdk.R.m("")).append(info.getSubject()).toString();
            // The row's content description is the fragment's buildDescription text followed by an
            // R.m string.
            view.setContentDescription(new StringBuilder().insert(0, this.fragment.buildDescription(info)).append(com.syneno.psb.R.m("")).toString());
            view.setOnClickListener(new CertItemClickListener(this));
            CertManageFragment.getCheckIcons(this.fragment).add(checkIcon);
            CertManageFragment.getCertListLayout(this.fragment).addView(view);
        }
        // Visibility is swapped only after every row has been added.
        CertManageFragment.getNoCertScroll(this.fragment).setVisibility(View.GONE);
        CertManageFragment.getCertListView(this.fragment).setVisibility(View.VISIBLE);
    }

    public final CertManageFragment fragment;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    public LoadingDialog progressDialog;

    private CertListLoadTask6(CertManageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Public constructor; the CertManageFragmentAccess argument is not stored.
     */
    public CertListLoadTask6(CertManageFragment fragment, CertManageFragmentAccess access) {
        this(fragment);
    }
}
