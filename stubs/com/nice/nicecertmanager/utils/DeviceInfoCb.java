package com.nice.nicecertmanager.utils;

/**
 * Stand-in for the callback interface of the device / security-agent check SDK (outside code that no
 * registry serves): the app implements it to hear the check's result.
 */
public interface DeviceInfoCb {
    void deviceInfo(boolean chkIpFileResultCode);

    void showInstallAgentDialog();
}
