package net.melvivio.droidx3.engine.bengine;

import android.content.Context;

import net.melvivio.ap.AppCommonUtils;
import net.melvivio.ap.SharedLibCompare;
import net.melvivio.d3o.co.EngineCore;

/**
 * Bridge to the scan engine. The engine's native library is loaded by LoadLibrary, after the
 * installed native libraries have been compared with the ones packed in the APK; a mismatch refuses
 * the engine. Where the library is not present, the calls go to the engine core that ships without it.
 */
public class BEngineJNI {
    private static boolean nativeLoaded = false;
    private static boolean engineLoaded = false;

    private static native void nSetDataDirPreFix(String prefix);

    private static native String nGetVersion(String dataDir, int mode);

    private static native int nMeasurePatternSize(int mode);

    private static native String nUpdateEngine(Object helper, String packageName, String url, int port, String dataDir, int maxSec, String customerId);

    private static native String nRootingCheck(Context context, int mode);

    private static native String nScanPackage(String packageName, String sourceDir);

    private static native String nScanFile(String path);

    public static synchronized boolean LoadLibrary(Context context) {
        if (engineLoaded) {
            return true;
        }
        if (SharedLibCompare.integrityCheckSo(context) == 1) {
            return false;
        }
        try {
            System.load(AppCommonUtils.getLibraryPath(context));
            nativeLoaded = true;
        } catch (LinkageError | SecurityException e) {
            nativeLoaded = false;
        }
        engineLoaded = nativeLoaded || EngineCore.load(context);
        return engineLoaded;
    }

    public static void SetDataDirPreFix(String prefix) {
        if (nativeLoaded) {
            nSetDataDirPreFix(prefix);
        }
    }

    public static String GetVersion(String dataDir, int mode) {
        String version = nativeLoaded ? nGetVersion(dataDir, mode) : EngineCore.getVersion();
        return version != null ? version : "";
    }

    public static int MeasurePatternSize(int mode) {
        return nativeLoaded ? nMeasurePatternSize(mode) : 0;
    }

    public static String UpdateEngine(BEngineHelper helper, String packageName, String url, int port, String dataDir, int maxSec, String customerId) {
        return nativeLoaded ? nUpdateEngine(helper, packageName, url, port, dataDir, maxSec, customerId) : EngineCore.update();
    }

    public static String RootingCheck(Context context, int mode) {
        return nativeLoaded ? nRootingCheck(context, mode) : EngineCore.rootingCheck(context);
    }

    public static String ScanPackage(String packageName, String sourceDir) {
        return nativeLoaded ? nScanPackage(packageName, sourceDir) : EngineCore.scanPackage(packageName, sourceDir);
    }

    public static String ScanFile(String path) {
        return nativeLoaded ? nScanFile(path) : EngineCore.scanFile(path);
    }
}
