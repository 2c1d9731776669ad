package dorlato.codeguard;

import android.os.Build;

/**
 * Collects the facts about this device that go with a code-guard check.
 */
public class DeviceInfoChecker {
    private volatile String deviceInfo = "";

    public void runCheck() {
        deviceInfo = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT + "/" + Build.TAGS;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }
}
