/*
 * Runs malware and rooting scans through an engine helper and turns the engine's callbacks into
 * results for the owning service. Callers build it, call registerObserver so the engine sends its
 * events back here, then call startScan, checkRooting or updateEngine. The engine answers through
 * the EngineResultObserver methods. These pass progress, rooting levels and update status to the
 * service's callback listener, or send them as Bundles through sendResult. The bScanning flag
 * allows one scan at a time. Package and directory requests made while it is set wait in
 * pendingQueue, and processPendingQueue starts the next one after a scan ends.
 */
package net.melvivio.d3o.service;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineHelper;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class ScanController implements EngineResultObserver {
    public final DroidXLibraryService service;
    private Context context = null;
    private IEngineHelper engineHelper = null;
    /**
     * Engine selector. The constructor recognises only mode 1; for any other value it leaves
     * engineHelper null, so every later call through the helper depends on mode 1.
     */
    private int engineMode = 1;
    /**
     * Shared by progress and completion. onProgressVirusScan stores the last positive maxValue
     * here, and onScanComplete may replace it with a negative single-result type before sending it
     * in the action-80 bundle.
     */
    private int lastResultType = 0;
    private boolean bDoubleMode = false;
    /**
     * Set by startScan and cleared by onScanComplete or onSingleScanComplete. While it is set, new
     * requests are queued or dropped, and a completion callback is handled only once.
     */
    private boolean bScanning = false;
    /**
     * Scan type of the running scan. The progress and completion callbacks read it to choose how
     * results are reported; its initial value is the installed-packages type.
     */
    private int currentScanType = 17;
    private String packageName = "";
    /**
     * Requests that arrived during a scan. Each is a map holding the scan type and either a
     * package or a file path, and processPendingQueue takes them one at a time.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> pendingQueue = new LinkedBlockingQueue<>();

    /**
     * Only engineMode2 == 1 creates a BEngineHelper and stores the mode. Other values return
     * early, leaving engineHelper null and engineMode at its initial 1.
     */
    public ScanController(DroidXLibraryService service, Context context2, int engineMode2) {
        this.service = service;
        this.context = context2;
        this.packageName = service.getPackageName();
        switch (engineMode2) {
            case 1:
                this.engineHelper = new BEngineHelper();
                this.engineMode = engineMode2;
                return;
            default:
                return;
        }
    }

    /**
     * Left empty: the controller takes no action when the engine announces an action.
     */
    @Override
    public void startEngineAction(int actionType) {
    }

    /**
     * Must run before a scan so the helper delivers its callbacks to this controller.
     */
    public void registerObserver() {
        this.engineHelper.registerObserver(this.context, this);
    }

    /**
     * Stops the engine action and detaches this observer, so later engine events no longer reach
     * it. registerObserver has to be called again before engine callbacks reach this controller.
     */
    public void stopScan() {
        this.engineHelper.actionStop();
        this.engineHelper.removeObserver(this);
    }

    @Override
    public String getPackagename() {
        return this.packageName != null ? this.packageName : "";
    }

    public void checkRooting() {
        this.engineHelper.checkRooting();
    }

    public void checkRootingEx() {
        this.engineHelper.checkRootingEx();
    }

    /**
     * The result arrives through onUpdateComplete, and download size progress through
     * onMeasureEngineUpdateFilesize.
     */
    public void updateEngine() {
        this.engineHelper.updateEngine();
    }

    /**
     * When idle, sets the flag before dispatching so that any call made before completion gets
     * queued. The dispatch is 17 for installed packages, 18 for all files, 19 for a directory or a
     * single file, 64 for one package and 65 for one directory.
     */
    public void startScan(int scanType, String path, boolean bDouble) {
        if (!this.bScanning) {
            this.bScanning = true;
            this.currentScanType = scanType;
            this.bDoubleMode = bDouble;
            switch (scanType) {
                case 17:
                    this.engineHelper.scanInstalledPackages(true);
                    return;
                case 18:
                    this.engineHelper.scanAllFiles();
                    return;
                case 19:
                    // Type 19 accepts either kind of path. A directory goes to scanOneDirectory;
                    // anything else, including a path that does not exist, is scanned as one file.
                    if (new File(path).isDirectory()) {
                        this.engineHelper.scanOneDirectory(path);
                        return;
                    } else {
                        DXLog.LOGD(StringDecoder.decode(""), StringDecoder.decode("") + path);
                        this.engineHelper.scanOneFile(path);
                        return;
                    }
                case 64:
                    this.engineHelper.scanOnePackage(path, true);
                    return;
                case 65:
                    this.engineHelper.scanOneDirectory(path);
                    return;
                default:
                    return;
            }
        } else {
            // A scan is already running: queue the request for later
            HashMap<String, Object> obj = new HashMap<>();
            obj.put(Constants.DX_QUEUE_TYPE, Integer.valueOf(scanType));
            // Only package (64) and directory (65) requests are kept; any other type requested
            // during a scan is discarded with no callback.
            switch (scanType) {
                case 64:
                    obj.put(Constants.DX_QUEUE_PACKAGE, path);
                    this.pendingQueue.offer(obj);
                    return;
                case 65:
                    obj.put(Constants.DX_QUEUE_FILE, path);
                    this.pendingQueue.offer(obj);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onMeasureEngineUpdateFilesize(int downSize, int totalSize) {
        // Nothing is sent until the total is positive. The two sizes are then joined into one
        // string with a decoded separator between them.
        if (DroidXLibraryService.getCallbackListener(this.service) != null && totalSize > 0) {
            DroidXLibraryService.getCallbackListener(this.service).measureUpdateEngine(downSize + StringDecoder.decode("") + totalSize);
        }
    }

    @Override
    public void onReceiveExtraIntArrayValue(int arg1, String arg2, int[] arg3) {
    }

    @Override
    public void onRootingScanComplete(List<RootingResult> result) {
        // A null or empty list reports 0. Otherwise only the type of the first result is reported,
        // whatever the rest contain.
        int i = 0;
        if (result == null || result.isEmpty()) {
            DXLog.LOGD(DroidXLibraryService.getTag(), StringDecoder.decode(""));
        } else {
            DXLog.LOGD(DroidXLibraryService.getTag(), StringDecoder.decode("") + result.size());
            i = result.get(0).getType();
        }
        if (DroidXLibraryService.getCallbackListener(this.service) != null) {
            DroidXLibraryService.getCallbackListener(this.service).callbackRoot(i);
        }
    }

    /**
     * Reduces the check results to one level. A matching description can only lower resType among
     * 1 to 3. Example: a result matching the second description sets 2, one matching the first
     * description with the checked path suffix then lowers it to 1, and a later match of the third
     * kind leaves it at 1.
     */
    @Override
    public void onRootingCheckComplete(List<RootingResult> result) {
        // Keep the most severe level found; 4 means nothing was found
        int resType = 4;
        Iterator<RootingResult> it = result.iterator();
        while (it.hasNext()) {
            RootingResult itRoot = it.next();
            // A negative type replaces the level even after earlier matches. Every later
            // comparison tests resType > n, so the negative value then stays unless another
            // negative result overwrites it.
            if (itRoot.getType() < 0) {
                resType = itRoot.getType();
                continue;
            }
            String description = itRoot.getDescription();
            if (description.equals(StringDecoder.decode(""))) {
                // For the first description the path suffix decides the level: a path with the
                // suffix gives 1, any other path gives 3.
                if (itRoot.getPath().endsWith(StringDecoder.decode(""))) {
                    if (resType > 1) {
                        resType = 1;
                    }
                } else if (resType > 3) {
                    resType = 3;
                }
            } else if (description.equals(StringDecoder.decode(""))) {
                if (resType > 2) {
                    resType = 2;
                }
            } else if (description.equals(StringDecoder.decode("")) || description.equals(StringDecoder.decode(""))) {
                if (resType > 3) {
                    resType = 3;
                }
            }
        }
        // With no match the listener receives 0, the same value onRootingScanComplete sends for an
        // empty list.
        if (resType == 4) {
            resType = 0;
        }
        if (DroidXLibraryService.getCallbackListener(this.service) != null) {
            DroidXLibraryService.getCallbackListener(this.service).callbackRoot(resType);
        }
    }

    /**
     * The rate is nowValue*100/maxValue in integer division, capped at 100; for example, 3 of 8
     * gives 300/8 = 37. A maxValue of zero or less reports 100 and leaves lastResultType
     * unchanged. Without a listener nothing happens at all, not even the lastResultType update.
     * Type 21 computes the rate but sends no progress.
     */
    @Override
    public void onProgressVirusScan(int nowValue, int maxValue, String path) {
        int rate;
        if (DroidXLibraryService.getCallbackListener(this.service) != null) {
            if (maxValue <= 0) {
                rate = 100;
            } else {
                this.lastResultType = maxValue;
                rate = (nowValue * 100) / maxValue;
                if (rate > 100) {
                    rate = 100;
                }
            }
            switch (this.currentScanType) {
                case 21:
                    return;
                default:
                    DroidXLibraryService.getCallbackListener(this.service).updateProgress(rate, path);
                    return;
            }
        }
    }

    /**
     * Runs at most once per scan because of the bScanning guard, and treats a null list as empty.
     * In default-remove-dialog mode, found results are staged with collectMalware and sent. An
     * empty result reports 0, then either resumes the queue (double mode) or finishes the scan.
     * Outside that mode the results are staged and an action-80 bundle is sent.
     */
    @Override
    public void onScanComplete(List<ScanResult> result2) {
        int type;
        if (this.bScanning) {
            this.bScanning = false;
            List<ScanResult> lResult = result2;
            if (lResult == null) {
                lResult = new ArrayList<>();
            }
            if (GlobalValues.isbDefaultRemoveDialogMode()) {
                switch (this.currentScanType) {
                    case 17:
                        if (lResult.size() > 0) {
                            // Double mode uses remove mode 3, which makes collectMalware resume
                            // the queue instead of calling callbackMalware.
                            if (this.bDoubleMode) {
                                DroidXLibraryService.setRemoveMode(this.service, 3);
                            } else {
                                DroidXLibraryService.setRemoveMode(this.service, 1);
                            }
                            // collectMalware returns false on every path, so this bundle (action
                            // 32, remove flag true) is sent whenever packages produced results.
                            if (!collectMalware(lResult, 1)) {
                                Bundle sendVal = new Bundle();
                                sendVal.putInt(Constants.DX_ACTION, 32);
                                sendVal.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                                DroidXLibraryService.sendResult(this.service, sendVal);
                                return;
                            }
                            return;
                        } else if (DroidXLibraryService.getCallbackListener(this.service) != null) {
                            if (this.bDoubleMode) {
                                DroidXLibraryService.getCallbackListener(this.service).callbackDetailMalware(0);
                                processPendingQueue();
                                return;
                            } else {
                                DroidXLibraryService.getCallbackListener(this.service).callbackMalware(0);
                                DroidXLibraryService.finishScan(this.service);
                                return;
                            }
                        } else {
                            return;
                        }
                    case 18:
                        if (lResult.size() > 0) {
                            if (this.bDoubleMode) {
                                DroidXLibraryService.setRemoveMode(this.service, 3);
                            } else {
                                DroidXLibraryService.setRemoveMode(this.service, 1);
                            }
                            // File scans use store 2 and send action 33 instead of 32.
                            if (!collectMalware(lResult, 2)) {
                                Bundle sendVal2 = new Bundle();
                                sendVal2.putInt(Constants.DX_ACTION, 33);
                                sendVal2.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                                DroidXLibraryService.sendResult(this.service, sendVal2);
                                return;
                            }
                            return;
                        } else if (DroidXLibraryService.getCallbackListener(this.service) != null) {
                            if (this.bDoubleMode) {
                                DroidXLibraryService.getCallbackListener(this.service).callbackDetailMalware(0);
                                processPendingQueue();
                                return;
                            }
                            DroidXLibraryService.getCallbackListener(this.service).callbackMalware(0);
                            DroidXLibraryService.finishScan(this.service);
                            return;
                        } else {
                            return;
                        }
                    case 19:
                        if (lResult.size() > 0) {
                            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                                DroidXLibraryService.setRemoveMode(this.service, 1);
                                for (ScanResult sData : lResult) {
                                    GlobalValues.setMalwareStore(sData, 2);
                                }
                                Bundle sendVal3 = new Bundle();
                                sendVal3.putInt(Constants.DX_ACTION, 80);
                                sendVal3.putInt(StringDecoder.decode(""), this.currentScanType);
                                sendVal3.putInt(StringDecoder.decode(""), this.lastResultType);
                                sendVal3.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                                DroidXLibraryService.sendResult(this.service, sendVal3);
                                return;
                            }
                            if (this.bDoubleMode) {
                                DroidXLibraryService.setRemoveMode(this.service, 3);
                            } else {
                                DroidXLibraryService.setRemoveMode(this.service, 1);
                            }
                            // Directory or file results are staged in store 4 and sent as action
                            // 33 with the remove flag false.
                            if (!collectMalware(lResult, 4)) {
                                Bundle sendVal4 = new Bundle();
                                sendVal4.putInt(Constants.DX_ACTION, 33);
                                sendVal4.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                                DroidXLibraryService.sendResult(this.service, sendVal4);
                                return;
                            }
                            return;
                        } else if (DroidXLibraryService.getCallbackListener(this.service) != null) {
                            if (this.bDoubleMode) {
                                DroidXLibraryService.getCallbackListener(this.service).callbackDetailMalware(0);
                                processPendingQueue();
                                return;
                            }
                            DroidXLibraryService.getCallbackListener(this.service).callbackMalware(0);
                            DroidXLibraryService.finishScan(this.service);
                            return;
                        } else {
                            return;
                        }
                    case 65:
                        if (lResult.size() > 0) {
                            // Type 65 uses remove mode 2, so collectMalware reports through
                            // callbackRealTimeMalware and then resumes the queue.
                            DroidXLibraryService.setRemoveMode(this.service, 2);
                            if (!collectMalware(lResult, 4)) {
                                Bundle sendVal5 = new Bundle();
                                sendVal5.putInt(Constants.DX_ACTION, 33);
                                sendVal5.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                                DroidXLibraryService.sendResult(this.service, sendVal5);
                                return;
                            }
                            return;
                        } else if (DroidXLibraryService.getCallbackListener(this.service) != null) {
                            DroidXLibraryService.getCallbackListener(this.service).callbackRealTimeMalware(0);
                            // Resumes the queue through the controller the service holds rather
                            // than through this instance.
                            DroidXLibraryService.getScanController(this.service).processPendingQueue();
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            } else {
                // Outside dialog mode the remove mode is 3 for double mode, 4 for scan type 21 and
                // 1 otherwise.
                int iRemoveType;
                if (this.bDoubleMode) {
                    iRemoveType = 3;
                } else if (this.currentScanType == 21) {
                    iRemoveType = 4;
                } else {
                    iRemoveType = 1;
                }
                DroidXLibraryService.setRemoveMode(this.service, iRemoveType);
                // Store per scan type: 17 and 21 use store 1, 18 and 19 use store 2, and 65 uses
                // store 4; every other type, 64 included, maps to 0.
                switch (this.currentScanType) {
                    case 17:
                    case 21:
                        type = 1;
                        break;
                    case 18:
                    case 19:
                        type = 2;
                        break;
                    case 65:
                        type = 4;
                        break;
                    default:
                        type = 0;
                        break;
                }
                // Other scan types have no malware store to fill
                if (type == 0 || !collectMalware(lResult, type)) {
                    // The bundle's remove flag is false only for type-65 directory scans.
                    boolean bRemoveType = this.currentScanType != 65;
                    // When exactly one result came back with a negative type, that type replaces
                    // the stored maxValue in the bundle. For example, a lone result of type -2
                    // sends -2, while two results keep the last progress maximum.
                    if (lResult.size() == 1) {
                        ScanResult sRes = lResult.get(0);
                        if (sRes.getType() <= -1) {
                            this.lastResultType = sRes.getType();
                        }
                    }
                    Bundle sendVal6 = new Bundle();
                    sendVal6.putInt(Constants.DX_ACTION, 80);
                    sendVal6.putInt(StringDecoder.decode(""), this.currentScanType);
                    sendVal6.putInt(StringDecoder.decode(""), this.lastResultType);
                    sendVal6.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, bRemoveType);
                    DroidXLibraryService.sendResult(this.service, sendVal6);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Finishes a single-item scan once and sends the serializable result under action 96 with the
     * scan type. The remove flag is true for 19, false for 64 and absent for other types. Unlike
     * onScanComplete, this path does not touch pendingQueue.
     */
    @Override
    public void onSingleScanComplete(ScanResult sResult) {
        if (this.bScanning) {
            this.bScanning = false;
            Bundle sendVal = new Bundle();
            sendVal.putInt(Constants.DX_ACTION, 96);
            sendVal.putInt(Constants.DX_SCAN_TYPE, this.currentScanType);
            switch (this.currentScanType) {
                case 19:
                    sendVal.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                    break;
                case 64:
                    sendVal.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                    break;
            }
            sendVal.putSerializable(Constants.DX_SCAN_RESULT, sResult);
            DroidXLibraryService.sendResult(this.service, sendVal);
        }
    }

    /**
     * Engine status 2 becomes 1 and any other value becomes 0, sent as action 4.
     */
    @Override
    public void onUpdateComplete(int resultVal) {
        int result = 0;
        if (resultVal == 2) {
            result = 1;
        }
        Bundle sendVal = new Bundle();
        sendVal.putInt(Constants.DX_ACTION, 4);
        sendVal.putInt(Constants.DX_ENGINE_UPDATE, result);
        DroidXLibraryService.sendResult(this.service, sendVal);
    }

    /**
     * Reads the service's initializeListener with no null check, so it has to be set before the
     * engine finishes initializing.
     */
    @Override
    public void onInitializeComplete(int resultVal) {
        this.service.initializeListener.onInitialized(resultVal);
    }

    /**
     * Resets stores 1 to 3, then copies results into the storeType store until the first result
     * with a negative type, which stops the loop and becomes the reported code. A non-negative
     * result is kept only if PUA search is on or its result code is below 2; for example, with PUA
     * search off, codes 0, 3 and 1 store the first and third. Outside dialog mode it returns right
     * after staging.
     */
    public boolean collectMalware(List<ScanResult> lResult, int storeType) {
        GlobalValues.initMalwareStore(1);
        GlobalValues.initMalwareStore(2);
        GlobalValues.initMalwareStore(3);
        int resType = 0;
        boolean bTypeZ = false;
        Iterator<ScanResult> it = lResult.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ScanResult sData = it.next();
            if (sData.getType() <= -1) {
                bTypeZ = true;
                resType = sData.getType();
                break;
            } else if (GlobalValues.getPUASearch() || sData.getResultCode() < 2) {
                GlobalValues.setMalwareStore(sData, storeType);
            }
        }
        if (!GlobalValues.isbDefaultRemoveDialogMode()) {
            return false;
        }
        // When nothing was stored or a negative type was seen, the listener is told according to
        // the remove mode. Mode 1 reports resType, mode 2 reports it as real-time and resumes the
        // queue, mode 3 only resumes the queue, and any other mode sends nothing. Every path
        // returns false.
        if ((GlobalValues.getMalwareStore(storeType).keySet().size() == 0 || bTypeZ) && DroidXLibraryService.getCallbackListener(this.service) != null) {
            switch (DroidXLibraryService.getRemoveMode(this.service)) {
                case 1:
                    DroidXLibraryService.getCallbackListener(this.service).callbackMalware(resType);
                    break;
                case 2:
                    DroidXLibraryService.getCallbackListener(this.service).callbackRealTimeMalware(resType);
                    processPendingQueue();
                    break;
                case 3:
                    processPendingQueue();
                    break;
            }
        }
        return false;
    }

    /**
     * Starts at most one queued request, through the service's controller and with double mode
     * off; an empty queue does nothing, and queued types other than 64 and 65 are dropped.
     */
    public void processPendingQueue() {
        HashMap<String, Object> results;
        // peek filters out the empty case and poll removes the head; the cast relies on startScan
        // having stored the type as an Integer.
        if (this.pendingQueue.peek() != null && (results = this.pendingQueue.poll()) != null) {
            int type = ((Integer) results.get(Constants.DX_QUEUE_TYPE)).intValue();
            switch (type) {
                case 64:
                    DroidXLibraryService.getScanController(this.service).startScan(type, (String) results.get(Constants.DX_QUEUE_PACKAGE), false);
                    return;
                case 65:
                    DroidXLibraryService.getScanController(this.service).startScan(type, (String) results.get(Constants.DX_QUEUE_FILE), false);
                    return;
                default:
                    return;
            }
        }
    }
}
