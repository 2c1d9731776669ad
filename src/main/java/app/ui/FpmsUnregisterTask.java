/*
 * Calls FPMSApiHelper.unregisterFPMS when run and, on success, clears the locally stored FPMS ids,
 * preferences and push box data. The request carries the phone number, the user id and the push
 * token. The app code comes from the parsed parameter string, or falls back to
 * FPMSConstants.APP_CODE when that is missing. Any exception in the sequence is caught and logged,
 * so run does not throw to its caller.
 */
package app.ui;

import androidx.lifecycle.livedata.core.R;

import com.syneno.smart.ui.fpms.pushbox.PushBoxDao;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.util.HashMap;
import java.util.Map;

import kr.co.cynenia.fpms.FPMSApiHelper;
import kr.co.cynenia.fpms.FPMSCommander;
import kr.co.cynenia.fpms.FPMSConstants;
import kr.co.cynenia.fpms.FPMSSdk;
import kr.co.cynenia.fpms.util.FPMSUtil;

public class FpmsUnregisterTask implements Runnable {
    public final KNBJSInterface jsInterface;
    public final String appCode;
    
    public FpmsUnregisterTask(KNBJSInterface jsInterface, String appCode) {
        this.jsInterface = jsInterface;
        this.appCode = appCode;
    }
    
    @Override
    public void run() {
        try {
            // Parse parameters
            Map<String, String> paramMap = AppUtils.parseParams(appCode, CertInfo2.xorMask(""), false);
            
            // May be null or empty; the check below then substitutes the default app code.
            String appCodeStr = paramMap.get(R.m(""));
            
            // Get user id and phone number
            String cno = FPMSCommander.getUserId(jsInterface.context, FPMSConstants.APP_CODE);
            // The user id is read under FPMSConstants.APP_CODE, before the parsed app code is
            // resolved.
            String phoneNum = FPMSUtil.getPhoneNum(jsInterface.context);
            
            // Build request
            Map<String, String> fpmsKeyParam = new HashMap<>();
            fpmsKeyParam.put(CertInfo2.xorMask(""), phoneNum);
            fpmsKeyParam.put(R.m(""), phoneNum);
            fpmsKeyParam.put(CertInfo2.xorMask(""), cno);
            fpmsKeyParam.put(R.m(""), PushUtils.getPushToken(jsInterface.context));
            
            if (appCodeStr == null || appCodeStr.length() == 0) {
                appCodeStr = FPMSConstants.APP_CODE;
            }
            
            FPMSApiHelper apiHelper = FPMSApiHelper.getInstance(jsInterface.context);
            int result = apiHelper.unregisterFPMS(appCodeStr, fpmsKeyParam);
            
            // Only a result of 1 triggers the cleanup; any other value just logs and leaves the
            // stored ids and preferences untouched.
            if (result == 1) {
                Logger2.logDebug(CertInfo2.xorMask(""));
                // On success the service is stopped and the cno and user id for this app code are
                // set to empty strings before four preference entries are removed.
                FPMSSdk.stopService();
                FPMSCommander.setCno(jsInterface.context, appCodeStr, "");
                FPMSCommander.setUserId(jsInterface.context, appCodeStr, "");
                PrefManager.getInstance(jsInterface.context).remove(R.m(""));
                PrefManager.getInstance(jsInterface.context).remove(CertInfo2.xorMask(""));
                PrefManager.getInstance(jsInterface.context).remove(R.m(""));
                PrefManager.getInstance(jsInterface.context).remove(CertInfo2.xorMask(""));
                
                // Deleting the push box data has its own catch, so a failure there is logged
                // without undoing the cleanup above.
                try {
                    PushBoxDao.getInstance(jsInterface.context)
                              .deleteData(R.m(""));
                } catch (Exception e) {
                    Logger2.logErrorTag(CertInfo2.xorMask("") + e.getLocalizedMessage());
                }
            } else {
                Logger2.logDebug(R.m(""));
            }
        } catch (Exception e) {
            Logger2.logErrorTag(CertInfo2.xorMask("") + e.getLocalizedMessage());
        }
    }
}
