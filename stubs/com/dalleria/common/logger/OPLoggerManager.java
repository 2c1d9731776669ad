// Stand-in for the vendor's common logging library (com.dalleria.common, not in the tree): log-file
// writing and collecting are off, no log file exists and none is sent to the vendor's log server.
package com.dalleria.common.logger;

import android.content.Context;
import android.os.Handler;

public class OPLoggerManager {
    private static final OPLoggerManager instance = new OPLoggerManager();

    public static boolean GetIsWritableLog() {
        return false;
    }

    public static boolean GetIsCollectLog() {
        return false;
    }

    public static OPLoggerManager getInstance(String module) {
        return instance;
    }

    public static OPLoggerManager getInstance(Context context, String module) {
        return instance;
    }

    public void release() {
    }

    public boolean getIsSendLog() {
        return false;
    }

    public boolean getIsConfirmDialog() {
        return false;
    }

    public boolean getIsFileExist() {
        return false;
    }

    public boolean isLogSendSucceed() {
        return false;
    }

    public String getSendMode() {
        return "";
    }

    public String getAgreeMsg() {
        return "";
    }

    public String getPositiveString() {
        return "";
    }

    public String getNegativeString() {
        return "";
    }

    public void setDeviceId(String deviceId) {
    }

    public void setModuleName(String moduleName) {
    }

    public void setSendSvcInfo(String url, String userName) {
    }

    /** no log server: the callback is told at once that nothing was sent */
    public void sendLogFileWhihServer(Handler callback) {
        callback.sendEmptyMessage(-1);
    }
}
