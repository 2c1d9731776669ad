/*
 * Issues or reissues a certificate off the main thread for a CertIssueFragment. onPreExecute shows
 * a non-cancelable loading dialog. doInBackground parses six string parameters and calls
 * IssueCertificate or ReIssueCertificate on an INIPluginCertHandler, chosen by the fragment's
 * service type, then saves the returned certificate and key through the fragment's certificate
 * manager. onPostExecute dismisses the dialog and either shows errorMessage in an alert or hands a
 * result bundle onward before calling onBackState. errorMessage is written in the background and
 * read on the main thread once the task completes.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lordara.xsafe.iniplugin.CMPResult;
import com.lordara.xsafe.iniplugin.INIPluginCertHandler;
import com.syneno.csb.R;

public class CertIssueTask extends AsyncTask<String, Void, Integer> {
   /**
    * Status codes set by the private constructor: statusOk 0, statusCancel -1 and statusError -2.
    * onPostExecute treats any nonzero value as a failure.
    */
   public final int statusCancel;
   public final int statusError;
   public final int statusOk;
   /**
    * Set on each failure path of doInBackground and shown by onPostExecute; it stays null on
    * success.
    */
   public String errorMessage;
   public LoadingDialog progressDialog;
   public final CertIssueFragment owner;

   @Override
   public Integer doInBackground(String... params) {
      // Starts at 0, the success code; only the failure branches change it.
      int status = 0;
      // Expected order of params is CA host, CA port, key length, reference number, auth code and
      // password. Fewer than six entries, or a port or key length that is not a number, throws
      // here, before the try block, so no errorMessage is set for it.
      String caHost = params[0];
      int caPort = Integer.parseInt(params[1]);
      int keyLength = Integer.parseInt(params[2]);
      String refNumber = params[3];
      String authCode = params[4];
      String password = params[5];
      INIPluginCertHandler handler = new INIPluginCertHandler();

      try {
         Logger2.logDebug(new StringBuilder().insert(0, androidx.core.R.m("")).append(caHost).toString());
         Logger2.logDebug(new StringBuilder().insert(0, androidx.recyclerview.R.m("")).append(caPort).toString());
         Logger2.logDebug(new StringBuilder().insert(0, androidx.core.R.m("")).append(refNumber).toString());
         Logger2.logDebug(new StringBuilder().insert(0, androidx.recyclerview.R.m("")).append(authCode).toString());
         Logger2.logDebug(new StringBuilder().insert(0, androidx.core.R.m("")).append(keyLength).toString());
         Logger2.logDebug(new StringBuilder().insert(0, androidx.recyclerview.R.m("")).append(CertIssueFragment.getServiceType(this.owner)).toString());

         CMPResult result;
         // The inner catch returns statusError at once, so an exception from the issue call skips
         // the result checks. The outer catch covers failures while saving or reading the result.
         try {
            // The service type is compared with a string constant; a match issues a new
            // certificate, anything else reissues.
            if (androidx.core.R.m("").equals(CertIssueFragment.getServiceType(this.owner))) {
               result = handler.IssueCertificate(caHost, caPort, refNumber, authCode, password.toCharArray(), keyLength, 1);
            } else {
               result = handler.ReIssueCertificate(caHost, caPort, refNumber, authCode, password.toCharArray(), keyLength, 1);
            }
         } catch (Exception e) {
            Logger2.logErrorTag(new StringBuilder().insert(0, androidx.recyclerview.R.m("")).append(e.getMessage()).append(androidx.core.R.m("")).toString());
            this.errorMessage = new StringBuilder().insert(0, this.owner.getResString(R.string.cert_issue_occuer_exception_issue_cert)).append(androidx.recyclerview.R.m("")).append(e.toString()).toString();
            return this.statusError;
         }

         if (result != null) {
            Logger2.logDebug(new StringBuilder().insert(0, androidx.core.R.m("")).append(result.isSuccess()).toString());
            if (result.isSuccess()) {
               // The user certificate and its encrypted private key are saved first. The
               // certificate serial number, as a string, then becomes AppConfig.callbackCode.
               CertIssueFragment.getCertManager(this.owner).saveCertificate(result.getX509UserCert(), result.getEncPrivateKey());
               AppConfig.callbackCode = result.getX509UserCert().getSerialNumber().toString();
               Logger2.logDebug(new StringBuilder().insert(0, androidx.recyclerview.R.m("")).append(AppConfig.callbackCode).append(androidx.core.R.m("")).toString());
               // The second, key-management pair is saved only when getUserKmCert is non-null.
               if (result.getUserKmCert() != null) {
                  Logger2.logDebug(androidx.recyclerview.R.m(""));
                  CertIssueFragment.getCertManager(this.owner).saveCertificate(result.getX509UserKmCert(), result.getKmEncPrivateKey());
               }
            } else {
               this.errorMessage = new StringBuilder().insert(0, this.owner.getResString(R.string.cert_issue_fail_issue_cert)).append(androidx.core.R.m("")).append(result.getErrorMsg()).toString();
               // Both -1 here and statusError elsewhere count as failure, because onPostExecute
               // only tests for nonzero.
               status = -1;
            }
         } else {
            Logger2.logErrorTag(androidx.recyclerview.R.m(""));
            // A null result counts as failure and gets the plain failure message with no detail.
            this.errorMessage = this.owner.getResString(R.string.cert_issue_fail_issue_cert);
            status = -1;
         }
      } catch (Exception e) {
         Logger2.logErrorTag(new StringBuilder().insert(0, androidx.core.R.m("")).append(e.getMessage()).append(androidx.recyclerview.R.m("")).toString());
         this.errorMessage = new StringBuilder().insert(0, this.owner.getResString(R.string.cert_issue_occuer_exception_issue_cert)).append(androidx.core.R.m("")).append(e.toString()).toString();
         status = this.statusError;
      }

      return status;
   }

   @Override
   public void onPostExecute(Integer integer) {
      super.onPostExecute(integer);
      LoadingDialog progressDialog = this.progressDialog;
      if (progressDialog != null && progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      if (integer != 0) {
         // The alert's click listener is a CertDialogClickListener built from this task.
         AlertHelper2.showNotice(this.owner.getContext(), this.owner.getResString(R.string.default_alert_title), this.errorMessage, new CertDialogClickListener(this));
      } else {
         // On success the bundle carries the fragment's page count and the code 1025 under two
         // string keys.
         Bundle bundle = new Bundle();
         bundle.putInt(androidx.core.R.m(""), CertIssueFragment.getPageCount(this.owner));
         bundle.putInt(androidx.recyclerview.R.m(""), 1025);
         // If a CertFragment is found under the tag from getSecureKeypadRef, it gets the bundle as
         // saved state. Otherwise the bundle goes out through the fragment's controller.
         CertFragment certFragment = (CertFragment) this.owner.getFragmentManager().findFragmentByTag(CertIssueFragment.getSecureKeypadRef(this.owner));
         if (certFragment != null) {
            certFragment.setSavedState(bundle);
         } else {
            CertIssueFragment.getController(this.owner).sendMessage(bundle);
         }

         // Runs on both success paths, after the bundle has been delivered.
         this.owner.onBackState(272);
      }
   }

   @Override
   public void onPreExecute() {
      super.onPreExecute();
      // A dialog still showing from an earlier run is cancelled before a new one replaces it.
      LoadingDialog progressDialog = this.progressDialog;
      if (progressDialog != null && progressDialog.isShowing()) {
         this.progressDialog.cancel();
      }

      this.progressDialog = new LoadingDialog(this.owner.getContext());
      // ColorDrawable(0) is fully transparent, so only the dialog's own content is visible.
      this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
   }

   /**
    * Sets the three status codes and clears errorMessage; the public constructor delegates here.
    */
   private CertIssueTask(CertIssueFragment fragment) {
      this.owner = fragment;
      this.statusOk = 0;
      this.statusCancel = -1;
      this.statusError = -2;
      this.errorMessage = null;
   }

   public CertIssueTask(CertIssueFragment fragment, CertificateManagerInitTask initTask) {
      this(fragment);
   }
}
