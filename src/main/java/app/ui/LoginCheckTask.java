/*
 * Background task that requests the login-extend page before the activity closes. onPreExecute
 * shows a loading dialog that can't be cancelled and stores it in the activity's extendHelper.
 * doInBackground fetches the configured URL through HttpClient2. onPostExecute dismisses the
 * dialog, starts the AppConfig timer on success and finishes the activity without animation.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.syneno.smart.ui.login.LoginExtendActivity;

import net.melvivio.droidx3.library_serviceR.R;

public class LoginCheckTask extends AsyncTask<String, Void, Integer> {
    public final LoginExtendActivity activity;
    /**
     * doInBackground returns only okCode 0 or errorCode -1.
     */
    public final int okCode;
    public final int errorCode;

    private LoginCheckTask(LoginExtendActivity activity) {
        this.activity = activity;
        okCode = 0;
        errorCode = -1;
    }

    // Entry point for the owning activity; the marker argument is not used
    public LoginCheckTask(LoginExtendActivity activity, LoginCheckTaskKey key) {
        this(activity);
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if(this.activity.extendHelper != null && this.activity.extendHelper.isShowing()) {
            this.activity.extendHelper.dismiss();
            this.activity.extendHelper = null;
        }

        // Only success starts the timer; the activity finishes with RESULT_CANCELED either way.
        if (result == okCode) {
            AppConfig.startTimer();
        }
        this.activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        // Zero animation ids turn off the closing transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public Integer doInBackground(String... args) {
        String loginExtendUrl = AppConfig4.getInstance().getLoginExtendUrl();
        // A missing URL, a blank URL or a URL with the marked prefix skips the request and counts
        // as success.
        if (loginExtendUrl == null || loginExtendUrl.trim().length() == 0 || loginExtendUrl.startsWith(R.decodeString(""))) {
            return okCode;
        }

        String origin = new StringBuilder().insert(0, AppConfig.serverUrl).append(loginExtendUrl).toString();
        String pageContent = HttpClient2.getInstance().getCookie(origin, HttpClient2.CookieSyncType.GET);
        // The server URL is joined with the extend path, and a null or blank response counts as
        // failure.
        if (pageContent == null || pageContent.trim().length() == 0) {
            return errorCode;
        }
        return okCode;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if(this.activity.extendHelper != null && this.activity.extendHelper.isShowing()) {// dialog가 켜있으면 끄고 다시 킴.
            this.activity.extendHelper.cancel();
        }
        // Dialog 만드는 것.
        this.activity.extendHelper = new LoadingDialog(this.activity);
        this.activity.extendHelper.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity.extendHelper.setCancelable(false); // 뒤로가기 버튼 막아놓음
        this.activity.extendHelper.show();
    }
}
