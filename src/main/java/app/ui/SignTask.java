/*
 * AsyncTask that signs each piece of the host's payload with a certificate and private key and
 * returns the joined signatures to the host. onPreExecute shows a non-cancelable loading dialog
 * and clears result. doInBackground splits the payload, reads an optional cookie for the SSO
 * indicator URL, signs each piece with authSign or sign, and stores the joined output in result.
 * onPostExecute dismisses the dialog and then delivers a Bundle when result is set, or otherwise
 * shows a generic error message.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.base.R;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.XSafeSign;

public class SignTask extends AsyncTask<byte[], Void, Integer> {

  /**
   * Signed output passed from doInBackground to onPostExecute; null signals failure.
   */
  public String result;
  public final EditableFragment host;

  private SignTask(EditableFragment fragment) {
    this.host = fragment;
  }

  /**
   * The marker argument is not read; it only selects this public constructor.
   */
  public SignTask(EditableFragment fragment, ConstructorMarker marker) {
    this(fragment);
  }

  @Override
  public void onPostExecute(Integer res) {
    super.onPostExecute(res);

    if ((host.progressDialog != null) && host.progressDialog.isShowing()) host.progressDialog.dismiss();

    if (result != null) {
      Logger2.logDebug(
          new StringBuilder()
              .insert(
                  0,
                  me.dm7.barcodescanner.core.R.m(
                      ""))
              .append(EditableFragment.getLogTag(host))
              .append(R.m(""))
              .toString());
      // The bundle carries the host's result code, two fixed integers and the joined signature
      // string.
      Bundle bundle = new Bundle();
      bundle.putInt(
          me.dm7.barcodescanner.core.R.m(""),
          EditableFragment.getResultCode(host));
      bundle.putInt(R.m(""), 257);
      bundle.putString(
          me.dm7.barcodescanner.core.R.m(""), result);
      bundle.putInt(R.m(""), 1025);

      // A CertFragment found under the host's fragment tag receives the bundle as saved state;
      // when none is found, the bundle goes back through the host's fragment via goBack.
      CertFragment certFragment =
          (CertFragment)
              host.getFragmentManager()
                  .findFragmentByTag(EditableFragment.getFragmentTag(host));
      if (certFragment != null) {
        certFragment.setSavedState(bundle);
      } else {
        EditableFragment.getFragment(host).goBack(bundle);
      }
      host.onBackState(272);
    } else {
      host.showMessage(host.getResString(com.syneno.csb.R.string.common_error_occurrence));
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();

    // A dialog still showing from earlier is cancelled before the field is replaced, so it is not
    // left on screen with no reference to it.
    if ((host.progressDialog != null) && host.progressDialog.isShowing()) host.progressDialog.cancel();
    host.progressDialog = new LoadingDialog(host.getContext());
    // ColorDrawable(0) is fully transparent, so only the dialog's content is visible.
    host.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Not cancelable, so the user cannot dismiss it while signing runs.
    host.progressDialog.setCancelable(false);
    host.progressDialog.show();
    // Cleared here so onPostExecute sees output only from this run.
    result = null;
  }

  @Override
  public Integer doInBackground(byte[]... params) {
    // With null params the method returns at once and result stays null, which onPostExecute
    // treats as an error. Otherwise at least three elements are required: certificate, private key
    // and password bytes.
    if (params == null) return null;
    byte[] cert = params[0];
    byte[] priKey = params[1];
    // The password bytes are decoded with the platform default charset.
    String enpwd = new String(params[2]);

    try {

      String[] signData = EditableFragment.getSignPayload(host).split(me.dm7.barcodescanner.core.R.m(""));


      Logger2.logDebug(
          new StringBuilder()
              .insert(0, R.m(""))
              .append(signData.length)
              .append(me.dm7.barcodescanner.core.R.m(""))
              .toString());

      String ssoIndicatorUrl = new StringBuilder()
              .insert(0, AppConfig.serverUrl)
              .append(AppConfig4.getInstance().getSsoIndicatorUrl())
              .toString();
      String cookieValue = HttpClient2.getInstance().getCookieValue(ssoIndicatorUrl, HttpClient2.CookieSyncType.F);
      String cookie = null;
      // The cookie is used only when it is non-blank, after a pattern is stripped from it;
      // otherwise null is passed to the signer.
      if ((cookieValue != null) && (cookieValue.trim().length() != 0)) {
        cookie = cookieValue.replaceAll(R.m(""), "");
      }
      StringBuilder stringBuilder = new StringBuilder();
      for (String temp : signData) {

        byte[] sign;
        // host.useAuthSign picks authSign or sign; both receive the same arguments, with each
        // piece encoded in host.charset.
        if (host.useAuthSign) {
          sign =
              XSafeSign.authSign(
                  cert,
                  priKey,
                  enpwd.toCharArray(),
                  temp.getBytes(host.charset),
                  cookie,
                  true,
                  1);
        } else {
          sign =
              XSafeSign.sign(
                  cert,
                  priKey,
                  enpwd.toCharArray(),
                  temp.getBytes(host.charset),
                  cookie,
                  true,
                  1);
        }
        Logger2.logDebug(
            new StringBuilder()
                .insert(
                    0, me.dm7.barcodescanner.core.R.m(""))
                .append(sign.length)
                .append(R.m(""))
                .toString());
        Logger2.logDebug(
            new StringBuilder()
                .insert(
                    0, me.dm7.barcodescanner.core.R.m(""))
                .append(new String(sign))
                .append(R.m(""))
                .toString());
        stringBuilder.append(new String(sign));
        stringBuilder.append(me.dm7.barcodescanner.core.R.m(""));
      }

      // Drops the final character, which was appended after the last signature. If the split gave
      // no pieces, the builder is empty, this call throws, and the generic handler below leaves
      // result null.
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);
      result = stringBuilder.toString();
      result = result.replaceAll(R.m(""), "");
    } catch (INIXSAFEException e) {

      // Failures are only logged; when one occurs before result is assigned, result stays null and
      // onPostExecute shows the error message.
      Logger2.logErrorTag(
          new StringBuilder()
              .insert(
                  0, me.dm7.barcodescanner.core.R.m(""))
              .append(e.getLocalizedMessage())
              .toString());
    } catch (Exception e) {

      Logger2.logErrorTag(
          new StringBuilder()
              .insert(0, R.m(""))
              .append(e.getLocalizedMessage())
              .toString());
    }

    // Every path returns null; the outcome travels through the result field instead.
    return null;
  }
}
