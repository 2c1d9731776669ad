/*
 * Object exposed to a WebView's JavaScript. Each @JavascriptInterface method turns a page call
 * into native work for the owning WebWorkFragment. Most open* methods pack their string arguments,
 * fixed strings, page keys read from the fragment and a fixed integer code into a Bundle, then
 * push a new screen through fragment.addFragment. postWork, postTask and postAction instead queue
 * Runnables on MainHandler. The bridge also holds one LoadingDialog that showProgress replaces and
 * hideProgress clears. It can also stamp load timing, delete matching certificates and show a date
 * picker.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.smart.ui.cert.CertCopyIntroFragment;
import com.syneno.smart.ui.cert.CertImportFragment;
import com.syneno.smart.ui.cert.CertManageFragment;
import com.syneno.smart.ui.cert.CertRegisterLoginFragment;
import com.syneno.smart.ui.web.WebSubFragment;
import com.syneno.smart.ui.web.WebWorkFragment;

import kr.co.cynenia.fpms.R;

public class WebWorkJsBridge {

    public final WebWorkFragment fragment;
    /**
     * Holds the dialog shown by the last showProgress, or null after hideProgress or before any
     * progress call.
     */
    private LoadingDialog loadingDialog;
    /**
     * Used only to build the LoadingDialog; other methods take their context from the fragment
     * instead.
     */
    private Context context;

    public WebWorkJsBridge(WebWorkFragment webWorkFragment, Context context) {
        fragment = webWorkFragment;
        this.context = context;
    }

    @JavascriptInterface
    public void doNothing(String p) {

    }

    /**
     * Forwards p1 through p4, in order, to fragment.requestEncryptedData after logging a fixed
     * message.
     */
    @JavascriptInterface
    public void forwardOpenFragment(String p1, String p2, String p3, String p4, String p5) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        fragment.requestEncryptedData(p1, p2, p3, p4);
    }

    /**
     * Logs the raw JSON, then queues a WorkRunnable holding this bridge and the JSON on
     * MainHandler, so the work runs later rather than inside the JavaScript call.
     */
    @JavascriptInterface
    public void postWork(final String jsonString) {
        Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(jsonString).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        MainHandler.post(new WorkRunnable(this, jsonString));
    }

    /**
     * The Bundle carries the fragment's baseUrl, the requested url, a fixed string, a page key and
     * the code 2570. The WebSubFragment is then pushed under a further page key, with true passed
     * to addFragment as every opener here does.
     */
    @JavascriptInterface
    public void openWebSubFragment(String url) {
        Bundle b = new Bundle();
        b.putString(R.m(""), fragment.baseUrl);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), url);
        b.putString(R.m(""), kr.or.kftc.api.bankpay.R.m(""));
        b.putString(R.m(""), WebWorkFragment.getPageKey32(fragment));

        b.putInt(kr.or.kftc.api.bankpay.R.m(""), 2570);
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(WebWorkFragment.getPageKey23(fragment)).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        fragment.addFragment(WebSubFragment.class, b, WebWorkFragment.getPageKey29(fragment), true);
    }

    /**
     * Queues a DeviceInfoRunnable bound to this bridge on MainHandler; formName is not placed in
     * it.
     */
    @JavascriptInterface
    public void postTask(String formName) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        MainHandler.post(new DeviceInfoRunnable(this));
    }

    /**
     * xpageName is only logged. onGoBack(null) runs on the object from getSessionInfo7 only when
     * getSessionInfo8 returns non-null.
     */
    @JavascriptInterface
    public void closeFragment(String xpageName) {
        Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(xpageName).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        if (WebWorkFragment.getSessionInfo8(fragment) != null) {
            WebWorkFragment.getSessionInfo7(fragment).onGoBack(null);
        }
    }

    /**
     * Unlike the other openers, this passes NoticeActivity as the class to addFragment, and its
     * Bundle holds only the JSON and the code 2571.
     */
    @JavascriptInterface
    public void openDetailFragment(String jsonString) {
        Logger2.logInfo(R.m(""));
        Bundle b = new Bundle();
        b.putString(kr.or.kftc.api.bankpay.R.m(""), jsonString);

        b.putInt(R.m(""), 2571);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey2(fragment)).append(R.m("")).toString());
        fragment.addFragment(NoticeActivity.class, b, WebWorkFragment.getPageKey5(fragment), true);
    }

    /**
     * The three caller strings go in under their own keys, followed by a fixed string, a page key
     * and the code 2563, before EditableFragment is pushed.
     */
    @JavascriptInterface
    public void openEditableFragment(String jsonString, String searchKeyword, String sendDescription) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        Bundle b = new Bundle();
        b.putString(R.m(""), jsonString);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), searchKeyword);
        b.putString(R.m(""), sendDescription);

        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey26(fragment));

        b.putInt(R.m(""), 2563);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey6(fragment)).append(R.m("")).toString());
        fragment.addFragment(EditableFragment.class, b, WebWorkFragment.getPageKey19(fragment), true);
    }

    /**
     * Same pattern as openEditableFragment, with pushParam in the third slot and the code 2561.
     * searchKeyword is also written to the debug log before the page key is.
     */
    @JavascriptInterface
    public void openLoginFragment(String jsonString, String searchKeyword, String pushParam) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        Bundle b = new Bundle();
        b.putString(R.m(""), jsonString);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), searchKeyword);
        b.putString(R.m(""), pushParam);

        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey20(fragment));

        b.putInt(R.m(""), 2561);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(searchKeyword).append(R.m("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey10(fragment)).append(R.m("")).toString());
        fragment.addFragment(LoginFragment.class, b, WebWorkFragment.getPageKey25(fragment), true);
    }

    /**
     * pushParam is stored as an int rather than a string. sendDescription goes in under the third
     * key, and the code 2562 follows.
     */
    @JavascriptInterface
    public void openCertIssueFragment(String jsonString, String searchKeyword, String pushParam, String sendDescription) {
        Logger2.logInfo(R.m(""));
        Bundle b = new Bundle();
        b.putString(kr.or.kftc.api.bankpay.R.m(""), jsonString);
        b.putString(R.m(""), searchKeyword);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), sendDescription);

        // Integer.parseInt throws NumberFormatException on a null or non-numeric pushParam, so no
        // fragment is added in that case. A pushParam of "7" stores 7.
        b.putInt(R.m(""), Integer.parseInt(pushParam));

        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));

        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey1(fragment));

        b.putInt(R.m(""), 2562);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey18(fragment)).append(R.m("")).toString());
        fragment.addFragment(CertIssueFragment.class, b, WebWorkFragment.getPageKey13(fragment), true);
    }

    /**
     * The Bundle holds only the JSON, a fixed string and a page key, plus the code 2564, for
     * CertIssueFragment2.
     */
    @JavascriptInterface
    public void openCertIssueFragment2(String jsonString) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        Bundle b = new Bundle();
        b.putString(R.m(""), jsonString);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey11(fragment));

        b.putInt(R.m(""), 2564);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey27(fragment)).append(R.m("")).toString());
        fragment.addFragment(CertIssueFragment2.class, b, WebWorkFragment.getPageKey28(fragment), true);
    }

    /**
     * The tag comes from getSessionInfo4Key rather than a page-key getter. The code 2566 is the
     * same one openCertImport uses.
     */
    @JavascriptInterface
    public void openCertExportFragment(String jsonString) {
        Logger2.logInfo(R.m(""));
        Bundle b = new Bundle();
        b.putString(kr.or.kftc.api.bankpay.R.m(""), jsonString);
        b.putString(R.m(""), kr.or.kftc.api.bankpay.R.m(""));

        b.putString(R.m(""), WebWorkFragment.getPageKey4(fragment));

        b.putInt(kr.or.kftc.api.bankpay.R.m(""), 2566);
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(WebWorkFragment.getPageKey15(fragment)).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        fragment.addFragment(CertExportFragment.class, b, WebWorkFragment.getSessionInfo4Key(fragment), true);
    }

    /**
     * Builds the same Bundle shape and code as openCertExportFragment, but pushes
     * CertImportFragment under its own page keys.
     */
    @JavascriptInterface
    public void openCertImport(String jsonString) {
        Logger2.logInfo(R.m(""));
        Bundle b = new Bundle();
        b.putString(kr.or.kftc.api.bankpay.R.m(""), jsonString);
        b.putString(R.m(""), kr.or.kftc.api.bankpay.R.m(""));
        b.putString(R.m(""), WebWorkFragment.getPageKey24(fragment));

        b.putInt(kr.or.kftc.api.bankpay.R.m(""), 2566);
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(WebWorkFragment.getPageKey30(fragment)).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        fragment.addFragment(CertImportFragment.class, b, WebWorkFragment.getPageKey3(fragment), true);
    }

    /**
     * Logs the full JSON, then pushes CertManageFragment with the code 2565, which
     * openCertRegisterLogin also uses.
     */
    @JavascriptInterface
    public void openCertManage(String jsonString) {
        Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(jsonString).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        Bundle b = new Bundle();
        b.putString(R.m(""), jsonString);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey12(fragment));

        b.putInt(R.m(""), 2565);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey14(fragment)).append(R.m("")).toString());
        fragment.addFragment(CertManageFragment.class, b, WebWorkFragment.getPageKey8(fragment), true);
    }

    /**
     * Mirrors openCertManage, including the code 2565, but targets CertRegisterLoginFragment with
     * different page keys.
     */
    @JavascriptInterface
    public void openCertRegisterLogin(String jsonString) {
        Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(jsonString).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        Bundle b = new Bundle();
        b.putString(R.m(""), jsonString);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey21(fragment));

        b.putInt(R.m(""), 2565);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey22(fragment)).append(R.m("")).toString());
        fragment.addFragment(CertRegisterLoginFragment.class, b, WebWorkFragment.getPageKey17(fragment), true);
    }

    /**
     * Same Bundle shape as the other certificate openers, with the code 2567, for
     * CertCopyIntroFragment.
     */
    @JavascriptInterface
    public void openCertCopyIntro(String jsonString) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        Bundle b = new Bundle();
        b.putString(R.m(""), jsonString);
        b.putString(kr.or.kftc.api.bankpay.R.m(""), R.m(""));
        b.putString(kr.or.kftc.api.bankpay.R.m(""), WebWorkFragment.getPageKey9(fragment));

        b.putInt(R.m(""), 2567);
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(WebWorkFragment.getPageKey7(fragment)).append(R.m("")).toString());
        fragment.addFragment(CertCopyIntroFragment.class, b, WebWorkFragment.getPageKey16(fragment), true);
    }

    /**
     * Logs the JSON, then queues a PackageLaunchRunnable holding this bridge and the JSON on
     * MainHandler.
     */
    @JavascriptInterface
    public void postAction(final String jsonString) {
        Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(jsonString).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        MainHandler.post(new PackageLaunchRunnable(this, jsonString));
    }

    /**
     * Only logs the value, wrapped in fixed text; nothing else is changed.
     */
    @JavascriptInterface
    public void logOnly(String value) {
        Logger2.logInfo(new StringBuilder().insert(0, R.m("")).append(value).append(kr.or.kftc.api.bankpay.R.m("")).toString());
    }

    /**
     * Writes one fixed info line, then one debug line for each of the five arguments, in argument
     * order, each wrapped in the same prefix and suffix.
     */
    @JavascriptInterface
    public void logValues(String xpageName, String value, String wasCode, String wasMessage, String certPwExpireDate) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(xpageName).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(value).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(wasCode).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(wasMessage).append(kr.or.kftc.api.bankpay.R.m("")).toString());
        Logger2.logDebug(new StringBuilder().insert(0, R.m("")).append(certPwExpireDate).append(kr.or.kftc.api.bankpay.R.m("")).toString());
    }

    /**
     * Writes a fixed info message; xpageName is not included in it.
     */
    @JavascriptInterface
    public void logDebug(String xpageName) {
        Logger2.logInfo(kr.or.kftc.api.bankpay.R.m(""));
    }

    /**
     * Records the current wall-clock time in milliseconds on fragment.loadStartTime, logs it and
     * starts AppConfig's timer, so later readings measure from this call.
     */
    @JavascriptInterface
    public void updateTimestamp() {
        Logger2.logInfo(R.m(""));
        fragment.loadStartTime = System.currentTimeMillis();
        Logger2.logDebug(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(fragment.loadStartTime).append(R.m("")).toString());
        AppConfig.startTimer();
    }

    /**
     * Any earlier dialog is dismissed if still visible and dropped first, so at most one is
     * referenced. The new one gets a transparent window background and cannot be dismissed with
     * the back key. xpageName is not used.
     */
    @JavascriptInterface
    public void showProgress(String xpageName) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is held. Otherwise it dismisses the dialog if it is still
     * showing and clears the field, so the next showProgress starts fresh.
     */
    @JavascriptInterface
    public void hideProgress(String xpageName) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Logs the received text, wrapped in fixed text.
     */
    @JavascriptInterface
    public void checkBlank(String jsonText) {
        Logger2.logInfo(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(jsonText).append(R.m("")).toString());
        if (jsonText != null) {
            if (jsonText.trim().length() == 0) {

            }
        }
    }

    /**
     * A null or empty filter does nothing. Otherwise a fixed prefix plus stringExtra is passed to
     * getUserCertListFilter, and each returned entry is parsed by ParamParser into the index
     * handed to deleteUserCert.
     */
    @JavascriptInterface
    public void deleteUserCerts(String stringExtra) {
        Logger2.logInfo(R.m(""));
        if (stringExtra != null && stringExtra.length() != 0) {
            CertificateManager certificateManager = new CertificateManager(this.fragment.getActivity());
            String[] userCertListFilter = certificateManager.getUserCertListFilter(new StringBuilder().insert(0, kr.or.kftc.api.bankpay.R.m("")).append(stringExtra).toString());
            if (userCertListFilter != null && userCertListFilter.length > 0) {
                // Remove every stored user certificate that matched the filter; failures are ignored.
                for (String certEntry : userCertListFilter) {
                    String certInfo = certEntry;
                    ParamParser serialRequest = new ParamParser(certInfo);
                    try {
                        int index = serialRequest.getIndex();
                        certificateManager.deleteUserCert(index);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }

    /**
     * performer, requesterType and requesterId are parsed in that order as the initial year, month
     * and day. Android's month is zero-based, so a requesterType of "0" opens on the first month.
     * A value that won't parse throws before any dialog is shown. The chosen date goes to
     * DateSetListener2.
     */
    @JavascriptInterface
    public void showDatePicker(String jsonString, String performer, String requesterType, String requesterId) {
        DatePickerDialog mDatePicker = new DatePickerDialog(fragment.getContext(), new DateSetListener2(this), Integer.parseInt(performer), Integer.parseInt(requesterType), Integer.parseInt(requesterId));
        // Only a non-empty jsonString replaces the dialog's default title.
        if (jsonString != null && jsonString.length() != 0) {
            mDatePicker.setTitle(jsonString);
        }
        mDatePicker.show();
    }
}
