package net.melvivio.d3o.co;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;

/**
 * Stand-in for the DroidX engine's worker thread (outside code): runs one engine action off the main
 * thread through BEngineJNI and hands the result to BEngineHelper (ThreadCompleteListener).
 * Actions: 0/8 installed packages, 4 one directory, 5 directories, 7 all files, 10 pattern update,
 * 11 extended rooting check, 13 one package, 14 one file.
 */
public class EngineActionThread extends Thread {
    private final BEngineHelper helper;
    private final Context context;
    final int action;
    private final Object arg;
    private final Object extra;
    private ThreadCompleteListener completeListener;
    private final EngineResultMessage resultMessage;

    public EngineActionThread(BEngineHelper helper, Context context, int action, Object arg, Object extra) {
        this.helper = helper;
        this.context = context;
        this.action = action;
        this.arg = arg;
        this.extra = extra;
        this.resultMessage = new EngineResultMessage(helper);
        EngineResultMessage.setAction(resultMessage, action);
        BEngineHelper.bRunningAsynctask = true;
    }

    public void setCompleteListener(ThreadCompleteListener listener) {
        this.completeListener = listener;
    }

    public static EngineResultMessage getResultMessage(EngineActionThread thread) {
        return thread.resultMessage;
    }

    @Override
    public void run() {
        try {
            if (context == null) {
                // the engine was never initialized
                EngineResultMessage.setResultType(resultMessage, -1);
                return;
            }
            switch (action) {
                case 0:
                case 8:
                    scanInstalledPackages(action == 8);
                    break;
                case 4:
                    scanFiles(listFiles(new File((String) arg)));
                    break;
                case 5: {
                    List<File> files = new ArrayList<>();
                    for (Object dir : (List<?>) arg) {
                        files.addAll(listFiles(new File((String) dir)));
                    }
                    scanFiles(files);
                    break;
                }
                case 7:
                    scanFiles(listFiles(Environment.getExternalStorageDirectory()));
                    break;
                case 10:
                    EngineResultMessage.setResultType(resultMessage, BEngineHelper.runUpdate(helper, context));
                    break;
                case 11:
                    resultMessage.rootingResults.addAll(((RootingExHandler) arg).check(context));
                    break;
                case 13: {
                    String[] pkg = (String[]) arg;
                    ScanResult sr = new ScanResult();
                    sr.setPackageName(pkg[0]);
                    sr.setTargetPath(pkg[1]);
                    resultMessage.singleResult = BEngineHelper.parseScanResultFor(helper, BEngineJNI.ScanPackage(pkg[0], pkg[1]), sr);
                    break;
                }
                case 14: {
                    ScanResult sr = new ScanResult();
                    sr.setTargetPath((String) arg);
                    resultMessage.singleResult = BEngineHelper.parseScanResultFor(helper, BEngineJNI.ScanFile((String) arg), sr);
                    break;
                }
                default:
                    EngineResultMessage.setResultType(resultMessage, -1);
            }
        } finally {
            BEngineHelper.clearRunningActionFor(helper);
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            if (completeListener != null) {
                completeListener.notifyOfThreadComplete(this);
            }
        }
    }

    private void progress(int now, int max, String path) {
        EngineResultMessage msg = new EngineResultMessage(helper);
        EngineResultMessage.setAction(msg, action);
        msg.progress = true;
        msg.progressNow = now;
        msg.progressMax = max;
        msg.progressPath = path;
        BEngineHelper.sendToMainLooper(helper, msg);
    }

    private void scanInstalledPackages(boolean fast) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        int i = 0;
        for (PackageInfo info : packages) {
            if (BEngineHelper.getStopRequested() == 1) {
                EngineResultMessage.setResultType(resultMessage, -1);
                return;
            }
            i++;
            ApplicationInfo app = info.applicationInfo;
            String source = app != null ? app.sourceDir : null;
            if (fast && app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            progress(i, packages.size(), info.packageName);
            ScanResult sr = new ScanResult();
            sr.setPackageName(info.packageName);
            sr.setTargetPath(source);
            ScanResult found = BEngineHelper.parseScanResultFor(helper, BEngineJNI.ScanPackage(info.packageName, source), sr);
            if (found != null) {
                resultMessage.scanResults.add(found);
            }
        }
    }

    private List<File> listFiles(File dir) {
        List<File> out = new ArrayList<>();
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return out;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                out.addAll(listFiles(f));
            } else {
                out.add(f);
            }
        }
        return out;
    }

    private void scanFiles(List<File> files) {
        int i = 0;
        for (File f : files) {
            if (BEngineHelper.getStopRequested() == 1) {
                EngineResultMessage.setResultType(resultMessage, -1);
                return;
            }
            i++;
            progress(i, files.size(), f.getAbsolutePath());
            ScanResult sr = new ScanResult();
            sr.setTargetPath(f.getAbsolutePath());
            ScanResult found = BEngineHelper.parseScanResultFor(helper, BEngineJNI.ScanFile(f.getAbsolutePath()), sr);
            if (found != null) {
                resultMessage.scanResults.add(found);
            }
        }
    }
}
