package net.melvivio.droidx3.engine;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for the DroidX SDK's engine helper contract (outside code), as BEngineHelper implements it. */
public interface IEngineHelper {
    void passExtraIntArrayValueToObserver(int actionCode, String containerName, int[] extraIntValues);

    void registerObserver(Context context, EngineResultObserver observer);

    void removeObserver(String packageName);

    void removeObserver(EngineResultObserver observer);

    void scanOnePackage(String packageName, boolean isAggressive);

    void scanOnePackage(String ownerPackageName, String packageName, boolean isAggressive);

    void scanOneFile(String fileName);

    void scanOneFile(String ownerPackageName, String fileName);

    boolean scanInstalledPackages(boolean isAggressive);

    boolean scanInstalledPackages(String ownerPackageName, boolean isAggressive);

    boolean updateEngine();

    boolean updateEngine(String ownerPackageName);

    boolean scanDirectories(ArrayList<String> dirPaths);

    boolean scanDirectories(String ownerPackageName, ArrayList<String> dirPaths);

    boolean scanOneDirectory(String dirPath);

    boolean scanOneDirectory(String ownerPackageName, String dirPath);

    boolean scanAllFiles();

    boolean scanAllFiles(String ownerPackageName);

    String getCurrentLocalPatternVersion();

    String getCurrentServerPatternVersion();

    boolean actionStop();

    boolean checkRootingEx();

    boolean checkRootingEx(String ownerPackageName);

    boolean checkRooting();

    boolean checkRooting(String ownerPackageName);

    int getStateCurrentRunningAction();
}
