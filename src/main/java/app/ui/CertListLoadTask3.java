/*
 * Loads the certificate list for a CertFragment2. doInBackground only creates a CertificateManager
 * for the fragment's activity. onPostExecute then builds the list on the main thread: it picks a
 * filter, turns each entry into a CertInfo2, binds the list to a CertListAdapter and shows either
 * the list or the empty view. When exactly one certificate is listed, it is selected at once and
 * the password input and secure keypad are prepared.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;

import androidx.customview.R;

import com.lordara.xsafe.cert.CertificateManager;

import java.util.ArrayList;

public class CertListLoadTask3 extends AsyncTask<String, Void, Integer> {
   public LoadingDialog progressDialog;
   public final CertFragment2 owner;

   @Override
   public Integer doInBackground(String... params) {
      Logger2.logDebug(AppUtils.xorDecode(""));
      Logger2.logDebug(R.m(""));
      // The manager is stored on the fragment, where onPostExecute reads it to get the filters.
      CertFragment2.setCertManager(this.owner, new CertificateManager(this.owner.getActivity()));
      Logger2.logDebug(AppUtils.xorDecode(""));
      return null;
   }

   @Override
   public void onPostExecute(Integer result) {
      super.onPostExecute(result);
      LoadingDialog dialog = this.progressDialog;
      if (dialog != null && dialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      // The list is created on the first run and cleared on later ones, so entries from an earlier
      // load do not pile up. The adapter keeps this same list object.
      if (CertFragment2.getCertList(this.owner) == null) {
         CertFragment2.setCertList(this.owner, new ArrayList());
      }

      CertFragment2.getCertList(this.owner).clear();
      String certIssuers = AppConfig4.getInstance().getCertIssuers();
      String certPolicyOids = AppConfig4.getInstance().getCertPolicyOids();
      String[] certFilter;
      // The user filter is used only in default mode while AppConfig.inProgress is set and
      // currentScreen is non-empty; it is built from a prefix plus currentScreen. Every other case
      // uses the CA filter from the configured issuers and policy OIDs.
      if (!AppConfig.isDefaultMode()) {
         certFilter = CertFragment2.getCertManager(this.owner).getCACertFilter(certIssuers, certPolicyOids);
      } else if (AppConfig.inProgress && AppConfig.currentScreen != null && !AppConfig.currentScreen.equals("")) {
         String userFilter = new StringBuilder().insert(0, R.m("")).append(AppConfig.currentScreen).toString();
         certFilter = CertFragment2.getCertManager(this.owner).getUserCertListFilter(userFilter);
      } else {
         certFilter = CertFragment2.getCertManager(this.owner).getCACertFilter(certIssuers, certPolicyOids);
      }

      // A null filter leaves the list empty, which leads to the empty view below.
      if (certFilter != null) {
         int length = certFilter.length;

         for(int i = 0; i < length; ++i) {
            ParamParser parser = new ParamParser(certFilter[i]);
            // Each entry is parsed by ParamParser and added only when isEnabled returns false.
            if (!parser.isEnabled()) {
               CertFragment2.getCertList(this.owner).add(new CertInfo2(parser));
            }
         }
      }

      // The adapter is created once and reused, so a later load shows the refreshed contents of
      // the same list.
      if (CertFragment2.getAdapter(this.owner) == null) {
         CertFragment2.setAdapter(this.owner, new CertListAdapter(this.owner.getContext(), com.syneno.csb.R.layout.row_cert_list, CertFragment2.getCertList(this.owner)));
      }

      this.owner.certListView.setAdapter(CertFragment2.getAdapter(this.owner));
      this.owner.certListView.setOnItemClickListener(new CertItemClickListener2(this));
      if (CertFragment2.getCertList(this.owner).size() == 0) {
         this.owner.certContentView.setVisibility(View.GONE);
         this.owner.emptyView.setVisibility(View.VISIBLE);
      } else {
         this.owner.emptyView.setVisibility(View.GONE);
         this.owner.certContentView.setVisibility(View.VISIBLE);
         // With one certificate the selection step is skipped. Its status code becomes the cert
         // number, the password input loses its click listener and gets a description and the
         // configured maximum length, and the secure keypad is pushed and started.
         if (CertFragment2.getCertList(this.owner).size() == 1) {
            CertFragment2.setCertNo(this.owner, ((CertInfo2)CertFragment2.getCertList(this.owner).get(0)).getStatusCode());
            CertFragment2.getPasswordInput(this.owner).setOnClickListener(null);
            CertFragment2.getPasswordInput(this.owner).setDesc(this.owner.getResString(com.syneno.csb.R.string.cert_input_certpassword));
            CertFragment2.getPasswordInput(this.owner).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
            CertFragment2.getSecureKeypad(this.owner).pushFragment(this.owner);
            CertFragment2.getPasswordInput(this.owner).onNFilter(null, 6868156910171058480L, 256);
            CertFragment2 fragment = this.owner;
            fragment.checkAndRun(fragment.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
         }
      }

   }

   @Override
   public void onPreExecute() {
      super.onPreExecute();
      LoadingDialog dialog = this.progressDialog;
      if (dialog != null && dialog.isShowing()) {
         this.progressDialog.cancel();
      }

      // Same dialog setup as in CertIssueTask: any dialog still showing is cancelled, then a
      // transparent, non-cancelable one is shown.
      this.progressDialog = new LoadingDialog(this.owner.getContext());
      this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
   }

   private CertListLoadTask3(CertFragment2 fragment) {
      this.owner = fragment;
   }

   public CertListLoadTask3(CertFragment2 fragment, CertVerifyHandler verifyHandler) {
      this(fragment);
   }
}
