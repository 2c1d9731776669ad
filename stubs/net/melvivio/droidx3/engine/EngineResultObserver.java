package net.melvivio.droidx3.engine;

import java.util.List;

/** Stand-in for the DroidX SDK's engine observer contract (outside code), as ScanController implements it. */
public interface EngineResultObserver {
    void startEngineAction(int actionType);

    String getPackagename();

    void onMeasureEngineUpdateFilesize(int downSize, int totalSize);

    void onReceiveExtraIntArrayValue(int arg1, String arg2, int[] arg3);

    void onRootingScanComplete(List<RootingResult> result);

    void onRootingCheckComplete(List<RootingResult> result);

    void onProgressVirusScan(int nowValue, int maxValue, String path);

    void onScanComplete(List<ScanResult> result);

    void onSingleScanComplete(ScanResult result);

    void onUpdateComplete(int resultVal);

    void onInitializeComplete(int resultVal);
}
