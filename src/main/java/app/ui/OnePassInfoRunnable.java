/*
 * Initializes the pass SDK through DeviceAuthHelper, then collects the device ID, app ID, phone
 * number and authenticator names into a JSONObject. Its text is wrapped between two strings and
 * given to the app controller to run as a script.
 */
package app.ui;

import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.web.RequestFromWebview;
import com.syneno.smart.ui.web.KNBJSInterface;
import com.dalleria.touchen.onepass.lib.OnePassManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePassInfoRunnable implements Runnable{
    /**
     * OnePass 로 부터 필요정보 조회하여 웹에 리턴 값을 전달한다.
     *
     */
    @Override
    public void run() {
        int initRet = DeviceAuthHelper.initPassSdk(jsInterface.context);

        // An init result of 2 shows a notice with the update-required message and a
        // PassUpdateClickListener. The method does not stop there: the data is still sent, with
        // initRet 2.
        if(initRet == 2){
            String appName = jsInterface.context.getString(R.string.default_alert_title);
            String msg = jsInterface.context.getString(R.string.login_fido_alert_need_ss_update);
            DialogUtil.showNotice(jsInterface.context, appName, msg, new PassUpdateClickListener(this));
        }

        // Outside default mode, both OnePassManager classes (lib and sdk) turn on log writing, and
        // the info value comes from RequestFromWebview.unscrambleText instead of R.m.
        if(!AppConfig.isDefaultMode()){
            com.dalleria.touchen.onepass.lib.OnePassManager.SetWriteableLog(true);
            com.dalleria.touchen.onepass.sdk.OnePassManager.SetWriteableLog(true);

            OnePassManager.setInfoSamsungPass(RequestFromWebview.unscrambleText(""));
        }else {
            OnePassManager.setInfoSamsungPass(androidx.cardview.R.m(""));
        }


        OnePassManager.SetOnePassPackageName(RequestFromWebview.unscrambleText(""));


        // auth_choose and suuid stay empty unless init returned 0. In that case they hold
        // getPassAuthenticatorName results for index 0 and index 1.
        String suuid = "";
        String auth_choose = "";
        String deviceId = com.dalleria.touchen.onepass.sdk.OnePassManager.GetDeviceID(jsInterface.context);
        String appKey =  OnePassManager.GetAppID(jsInterface.context);

        if(initRet == 0){
            auth_choose = DeviceAuthHelper.getPassAuthenticatorName(jsInterface.context, 0);
            suuid = DeviceAuthHelper.getPassAuthenticatorName(jsInterface.context, 1);
        }

        JSONObject result = new JSONObject();
        // A JSONException is only printed, and whatever was put before it is still sent.
        try {
            result.put(androidx.cardview.R.m(""), initRet);
            result.put(RequestFromWebview.unscrambleText(""), deviceId);

            result.put(androidx.cardview.R.m(""), appKey);
            result.put(RequestFromWebview.unscrambleText(""), DeviceAuthHelper.getPhoneNumber(jsInterface.context));
            result.put(androidx.cardview.R.m(""), auth_choose);
            result.put(RequestFromWebview.unscrambleText(""), suuid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For initRet 1 the object carries empty auth_choose and suuid values. The script is the
        // first string, the JSON text, then the second string.
        String resultJson = androidx.cardview.R.m("") + result.toString() +  RequestFromWebview.unscrambleText("");
        Logger2.logDebug(resultJson);
        KNBJSInterface.appController.runScriptIfNotEmpty(resultJson);
    }

    public final KNBJSInterface jsInterface;

    public OnePassInfoRunnable(KNBJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

}
