/*
 * Receives DroidX library callbacks on the intro screen and chains them in order. A successful
 * init starts the update. The update callback, whatever its error code, shows the rooting-check
 * status and starts the rooting check. The integer root result then sets AppConfig.flagged. A
 * failed init instead shows an alert whose OK button is handled by TalkBackFinishClickListener,
 * and the chain stops there. Most other callbacks only log their arguments.
 */
package app.ui;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.R;

import com.syneno.smart.ui.main.IntroActivity;

import java.util.Map;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

/**
 * Intro - DroidX update 결과에 따른 작업을 진행하기 위한 callback 리스너
 *
 */
public class IntroUpdateCallback implements DroidXCallbackListenerV2 {
    public final IntroActivity activity;

    public IntroUpdateCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateProgress(int progress, String msg) {
        Logger2.logInfo(R.m("") + msg + StringCodec.decode("") + progress + R.m(""));
    }

    @Override
    public void callbackDetailMalware(int resultCode) {

    }

    @Override
    public void callbackUpdate(int err) {
        Logger2.logInfo(StringCodec.decode("") + err + R.m(""));
        activity.showStatus(com.syneno.csb.R.string.check_rooting);
        IntroActivity.getChecker(activity).runRootingCheck();
    }

    @Override
    public void callbackRoot(int result) {
        Logger2.logInfo(StringCodec.decode("") + result + R.m(""));
        // Only a result of exactly 0 clears flagged; any other value, such as 1 or -1, sets it.
        if (result == 0) {
            AppConfig.flagged = false;
        } else {
            AppConfig.flagged = true;
        }
    }

    @Override
    public void callbackRoot(boolean result) {
    }

    @Override
    public void callbackMalware(int result) {
        Logger2.logInfo(StringCodec.decode("") + result + R.m(""));
    }

    @Override
    public void callbackInit(int err) {
        Logger2.logInfo(StringCodec.decode("") + err + R.m(""));
        boolean everythingFineEhh = false;
        // Error 0 is success. Error 4 is also accepted, but only on Android 6.0 (API 23) and
        // later. Every other code, and 4 on older versions, leads to the permission alert.
        if (err == 0) {
            everythingFineEhh = true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && err == 4) {
                everythingFineEhh = true;
            }
        }
        if (everythingFineEhh) {
            IntroActivity.getChecker(activity).runUpdate();

        } else {
            // The builder uses the activity as its context, while the texts are read through the
            // application context.
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(StringResolver.getString(activity.getApplicationContext(), com.syneno.csb.R.string.default_alert_title));
            builder.setMessage(StringResolver.getString(activity.getApplicationContext(), com.syneno.csb.R.string.cannot_get_permission_vaccine));
            builder.setPositiveButton(android.R.string.ok, new TalkBackFinishClickListener(this));
            builder.show();
        }
    }

    @Override
    public void measureUpdateEngine(String version) {
        Logger2.logInfo(StringCodec.decode("") + version + R.m(""));
    }

    @Override
    public void callbackMalwareResult(int num, int what, Map map) {
        Logger2.logInfo(StringCodec.decode("") + num + R.m("") + what + StringCodec.decode(""));
    }

    @Override
    public void callbackRealTimeMalware(int type) {
        Logger2.logInfo(StringCodec.decode("") + type + R.m(""));
    }

    @Override
    public void callbackEngineVersion(String[] mainVersion, String[] subVersion) {

    }
}
