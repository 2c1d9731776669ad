/*
 * Background task that loads the user's certificates for the export screen and switches its
 * layout. onPreExecute shows a loading dialog that can't be cancelled, doInBackground only creates
 * the fragment's CertificateManager, and onPostExecute dismisses the dialog, reads the
 * certificates from that manager and fills the fragment's list and views. The task writes straight
 * into the fragment's fields, so the views must exist before it runs.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;

import java.util.ArrayList;

public class CertListLoadTask5 extends AsyncTask<String, Void, Integer> {
    public final CertExportFragment fragment;
    public LoadingDialog progressDialog;

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The list is reused and cleared, so each run starts empty instead of appending
        // duplicates; a null list is created first.
        if (this.fragment.certList == null)
            this.fragment.certList = new ArrayList<>();

        this.fragment.certList.clear();

        // Relies on doInBackground having set certificateManager; each string becomes one
        // CertInfo2, and a null array leaves the list empty.
        String[] userCertLists = this.fragment.certificateManager.getUserCertLists();
        if (userCertLists != null) {
            for (String certInfo : userCertLists) {
                this.fragment.certList.add(new CertInfo2(new ParamParser(certInfo)));
            }
        }

        // With no certificates, only the empty-state scroll stays visible.
        if (this.fragment.certList.size() == 0) {
            this.fragment.certListView.setVisibility(View.GONE);
            this.fragment.certExportScroll.setVisibility(View.GONE);
            this.fragment.noCertScroll.setVisibility(View.VISIBLE);
        } else {
            // Export type 513 shows the Sp icon and description layouts; any other type shows the
            // Ss ones.
            if (this.fragment.exportType == 513) {
                this.fragment.copyIconSpLayout.setVisibility(View.VISIBLE);
                this.fragment.copyIconSsLayout.setVisibility(View.GONE);
                this.fragment.descriptionSpLayout.setVisibility(View.VISIBLE);
                this.fragment.descriptionSsLayout.setVisibility(View.GONE);
            } else {
                this.fragment.copyIconSpLayout.setVisibility(View.GONE);
                this.fragment.copyIconSsLayout.setVisibility(View.VISIBLE);
                this.fragment.descriptionSpLayout.setVisibility(View.GONE);
                this.fragment.descriptionSsLayout.setVisibility(View.VISIBLE);
            }
            this.fragment.certExportScroll.setVisibility(View.GONE);
            this.fragment.noCertScroll.setVisibility(View.GONE);
            this.fragment.certListView.setVisibility(View.VISIBLE);

            // Each run builds a new adapter over the refreshed list and stores it as the
            // fragment's exportHelper.
            this.fragment.exportHelper = new CertListAdapter(this.fragment.getContext(), R.layout.row_cert_list, this.fragment.certList);
            this.fragment.certListView.setAdapter(this.fragment.exportHelper);

            this.fragment.certListView.setOnItemClickListener(new CertExportItemClickListener(this));
            this.fragment.certListView.setOnScrollListener(new ListScrollListener(this));
        }
    }



    @Override
    public Integer doInBackground(String... args) {
        Logger2.logDebug(com.google.android.gms.tasks.R.m(""));
        Logger2.logDebug(androidx.drawerlayout.R.m(""));

        // The manager is built here, off the UI thread; the null return is not read by
        // onPostExecute.
        this.fragment.certificateManager = new CertificateManager(this.fragment.getActivity());
        Logger2.logDebug(com.google.android.gms.tasks.R.m(""));

        return null;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        // A dialog still showing from an earlier run is cancelled before the new one replaces it.
        progressDialog = new LoadingDialog(fragment.getContext());
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false); // 뒤로가기 버튼 막아놓음
        progressDialog.show();
    }

    private CertListLoadTask5(CertExportFragment fragment) {
        this.fragment = fragment;
    }

    // Entry point for the owning fragment; the marker argument is not used
    public CertListLoadTask5(CertExportFragment fragment, CertExportTaskKey key) {
        this(fragment);
    }
}
