package net.melvivio.droidx3.manager;

import java.util.Map;

/** Stand-in for the DroidX SDK's app callback contract (outside code), as IntroUpdateCallback implements it. */
public interface DroidXCallbackListenerV2 {
    void updateProgress(int progress, String msg);

    void callbackDetailMalware(int resultCode);

    void callbackUpdate(int err);

    void callbackRoot(int result);

    void callbackRoot(boolean result);

    void callbackMalware(int result);

    void callbackInit(int err);

    void measureUpdateEngine(String version);

    void callbackMalwareResult(int num, int what, Map map);

    void callbackRealTimeMalware(int type);

    void callbackEngineVersion(String[] mainVersion, String[] subVersion);
}
