/*
 * Background task that signs login data with XSafeSign and hands the signature to the login flow.
 * onPreExecute replaces any showing progress dialog with a new non-cancelable LoadingDialog and
 * clears result. doInBackground fetches an indicator text from the server, signs three byte arrays
 * with it, and stores the text in result. onPostExecute dismisses the dialog and, when result is
 * set, builds pendingArgs on the fragment and then submits them or delivers them to a CertFragment
 * or the navigator. doInBackground returns null on every path, so result carries the outcome.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.documentfile.R;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.XSafeSign;

public class XSafeSignTask extends AsyncTask<byte[], Void, Integer> {
 public final LoginFragment fragment;
 /**
  * Written on the background thread and read in onPostExecute; it stays null when signing throws
  * before it is assigned.
  */
 public String result;

 private XSafeSignTask(LoginFragment fragment) {
  this.fragment = fragment;
 }

 public XSafeSignTask(LoginFragment fragment, ConstructorAccess access) {
  this(fragment);
 }

 @Override
 public void onPostExecute(Integer paramInteger) {
   super.onPostExecute(paramInteger);
   if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing())
     this.fragment.progressDialog.dismiss();
   if (this.result != null) {
     Logger2.logDebug(androidx.asynclayoutinflater.R.m("") + LoginFragment.getCertFragmentTag(this.fragment) + R.m(""));
     DeviceAuthHelper.writeLogFile(AppConfig.debugMode, androidx.asynclayoutinflater.R.m("") + LoginFragment.getCertFragmentTag(this.fragment) + R.m(""));
     this.fragment.pendingArgs = new Bundle();
     this.fragment.pendingArgs.putInt(androidx.asynclayoutinflater.R.m(""), LoginFragment.getUserId(this.fragment));
     this.fragment.pendingArgs.putInt(R.m(""), 257);
     this.fragment.pendingArgs.putString(androidx.asynclayoutinflater.R.m(""), this.result);

     // initTabLabels picks the int stored with the arguments: 1025 when set, 1029 otherwise.
     if (this.fragment.initTabLabels) {
       this.fragment.pendingArgs.putInt(R.m(""), 1025);
     } else {
       this.fragment.pendingArgs.putInt(androidx.asynclayoutinflater.R.m(""), 1029);
     }
     // With returnAfterLogin set, the arguments go straight to submitLogin and setResultCode is
     // not called.
     if (this.fragment.returnAfterLogin) {
         DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m(""));
         LoginFragment.submitLogin(this.fragment);
     } else {
       // The CertFragment is looked up by tag. If it exists it receives the arguments as saved
       // state, otherwise they go through the navigator, and result code 272 is set in both cases.
       CertFragment certFragment = (CertFragment) fragment.getFragmentManager().findFragmentByTag(LoginFragment.getFragmentTag(fragment));
       if (certFragment != null) {
         certFragment.setSavedState(this.fragment.pendingArgs);
       } else {
         LoginFragment.getNavigator(this.fragment).sendMessage(this.fragment.pendingArgs);
       }
       this.fragment.setResultCode(272);
     }
   }
 }

 @Override
 public Integer doInBackground(byte[]... paramVarArgs) {
   // A null varargs array returns at once. Otherwise three arrays are expected, and the third is
   // turned into a String with the platform default charset and later passed to the signer as a
   // char array.
   if (paramVarArgs == null)
     return null;
   byte[] arrayOfByte3 = paramVarArgs[0];
   byte[] arrayOfByte2 = paramVarArgs[1];
   String str = new String(paramVarArgs[2]);
   try {
     String url = AppConfig.serverUrl + AppConfig4.getInstance().getSsoIndicatorUrl();
     String passtext = HttpClient2.getInstance().fetch(url, HttpClient2.CookieSyncType.BEFORE_REQUEST);
     Logger2.logDebug(androidx.asynclayoutinflater.R.m("") + passtext + R.m(""));
     DeviceAuthHelper.writeLogFile(AppConfig.debugMode, androidx.asynclayoutinflater.R.m("") + passtext + R.m(""));

     // A blank reply becomes null before signing, and a non-blank reply has every match of a fixed
     // regex removed.
     if ((passtext == null || passtext.trim().length() == 0)) {
       passtext = null;
     } else {
       passtext = passtext.replaceAll(androidx.asynclayoutinflater.R.m(""), "");
     }

     // loginType is converted to bytes with the default charset, and the last two arguments are
     // fixed at true and 1.
     byte[] arrayOfByte4 = XSafeSign.authSign(arrayOfByte3, arrayOfByte2, str.toCharArray(), this.fragment.loginType.getBytes(), passtext, true, 1);
     this.result = new String(arrayOfByte4);
     // Every match of a fixed regex is removed from the signature text before it is kept.
     this.result = this.result.replaceAll(R.m(""), "");

   } catch (INIXSAFEException iNIXSAFEException) {

     // Both catch blocks only log the error, so result keeps its earlier value, null when signing
     // failed, and onPostExecute skips the login step.
     Logger2.logErrorTag(androidx.asynclayoutinflater.R.m("") + iNIXSAFEException.getLocalizedMessage());
     DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("") + iNIXSAFEException.getLocalizedMessage());

   } catch (Exception exception) {

     Logger2.logErrorTag(androidx.asynclayoutinflater.R.m("") + exception.getLocalizedMessage());
     DeviceAuthHelper.writeLogFile(AppConfig.debugMode, R.m("") + exception.getLocalizedMessage());
   }

   return null;
 }

 @Override
 public void onPreExecute() {
  super.onPreExecute();
  // A dialog that is already showing is cancelled before the field is replaced, so the old one
  // does not stay on screen.
  if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) this.fragment.progressDialog.cancel();
  this.fragment.progressDialog = new LoadingDialog(this.fragment.getContext());
  // A background color of 0 is fully transparent, so only the loading content shows.
  this.fragment.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
  this.fragment.progressDialog.setCancelable(false);
  this.fragment.progressDialog.show();
  // result is cleared on the UI thread before the background work starts, so a value from an
  // earlier run cannot reach onPostExecute.
  this.result = null;
 }
}
