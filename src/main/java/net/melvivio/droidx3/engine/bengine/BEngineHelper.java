/*
 * Drives a native scanning engine through BEngineJNI on behalf of registered observers:
 * initialization loads the native library, checks the pattern directory, takes server settings
 * from the service callback, and copies pattern files from the assets when the installed pattern
 * version is too old. Scan, update and rooting-ex requests check DroidXState, mark the engine
 * running and hand the work to an EngineActionThread, whose completion calls
 * notifyOfThreadComplete to post the result to the main looper and reset the shared flags. The
 * observer list and the readiness, stop and scan-permission flags are static, so every helper
 * instance shares them. Each overload taking a caller package name first tells the matching
 * observer which action starts, then calls the plain overload. checkRooting runs synchronously on
 * the calling thread.
 */
package net.melvivio.droidx3.engine.bengine;

import static net.melvivio.droidx3.moduleinterface.ServiceCallbackController.decodeObjectString;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import net.melvivio.d3o.co.DatePickedListener;
import net.melvivio.d3o.co.EngineActionThread;
import net.melvivio.d3o.co.EngineResultMessage;
import net.melvivio.d3o.co.PaymentSession;
import net.melvivio.d3o.co.RootingExHandler;
import net.melvivio.d3o.co.ServerVersionTask;
import net.melvivio.d3o.co.ThreadCompleteListener;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.DroidXState.EngineState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineHelper;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class BEngineHelper implements IEngineHelper, ThreadCompleteListener {
	// update engine runtime settings
	private String serverUrl = decodeObjectString("");
	private int serverPort = 443;
	private String packageName = decodeObjectString("");
	/**
	 * Seconds passed to UpdateEngine; initEngine sets it from the GlobalValues value divided by
	 * 1000, so 8000 becomes 8.
	 */
	private int updateMaxTime = 8;
	/**
	 * Engine data directory passed to GetVersion and UpdateEngine; this class does not reassign
	 * it.
	 */
	private String engineDataDir = decodeObjectString("");

    /**
     * 0 makes scanInstalledPackages start a thread with action 0, any other value starts it with
     * fastScanAction; the last value also picks the action code of the busy message.
     */
    private int fastScanMode = 0;
    private int defaultScanAction = 2;
    
    /**
     * This class only creates the map and hands the same instance out through getResultsById.
     */
    private HashMap<Long, String> resultsById = new HashMap<Long, String>();
    
    private final static int defaultServerPort = 443;

    /**
     * Static gate for the long scans: scanInstalledPackages, scanDirectories, scanOneDirectory and
     * scanAllFiles take it by setting it false, and notifyOfThreadComplete or actionStop reopen
     * it.
     */
    private static boolean scanAllowed = true;
    /**
     * While true, initEngine waits before loading the version; thread completion and actionStop
     * clear it.
     */
    public static boolean bRunningAsynctask = false;
    /**
     * Once true, initEngine reports success at once without reloading the library or patterns.
     */
    private static boolean engineReady = false;
    /**
     * 1 means a stop was requested; actionStop refuses a second request while it is 1, and thread
     * completion and loadEngineVersion reset it to 0.
     */
    private static int stopRequested = 0;
	/**
	 * Action reported by getStateCurrentRunningAction; set by the package-name overloads and reset
	 * to idleAction by clearRunningAction.
	 */
	private int runningAction;

	private Context context = null;

	// Action codes
    private static final int idleAction = 0;
    /**
     * Action codes sent to observers through startEngineAction and to EngineActionThread as its
     * action.
     */
    private static final int scanPackageAction = 1;
    private static final int scanFileAction = 2;
    private static final int scanDirectoryAction = 4;
    private static final int scanInstalledAction = 5;
    private static final int scanAllFilesAction = 7;
    private static final int fastScanAction = 8;
    private static final int rootingExAction = 9;
    private static final int updateEngineAction = 10;
    private static final int checkRootingExAction = 11;
    private static final int recoveryAction = 12;
    private static final int packageScanAction = 13;
    private static final int scanFileListAction = 14;

    // Initialization system data
    private static int initErrorCode = 0; // 0=> no Error; 
    //100=> BEngine load failed; 
    //101=> Pattern Dir read/write permission check fail; 
    //102=> Pattern dir copy failed
    private static boolean versionFetchPending = false;
    /**
     * Set by loadEngineVersion and runUpdate, returned by getCurrentLocalPatternVersion; null
     * until initialization has finished.
     */
    private static String localPatternVersion = null;
    /**
     * Written through setServerPatternVersion and read by getCurrentServerPatternVersion after its
     * polling loop.
     */
    private static String serverPatternVersion = null;
    private static final String encodedStringOne = ServiceCallbackController.decodeObjectString("");
    private static final String encodedStringTwo = ServiceCallbackController.decodeObjectString("");
    /**
     * Set by runUpdate from getPatternSize, so it is 0 whenever the update result is empty, null
     * or starts with '*'.
     */
    private static int updateResultCode = 0;
    
   
    // Observers container for internal use & observer execution
    private static ArrayList<EngineResultObserver> observers = new ArrayList<EngineResultObserver>();

    /**
     * Only marks the global engine state and the local action as idle; the engine itself is
     * initialized by registerObserver.
     */
    public BEngineHelper() {
		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
		runningAction = idleAction;
	}


	/**
	 * Broadcasts the values to every registered observer in registration order.
	 */
	@Override
	public void passExtraIntArrayValueToObserver(int actionCode, String containerName, int[] extraIntValues){
		for (EngineResultObserver observer : observers) {
			observer.onReceiveExtraIntArrayValue(actionCode, containerName, extraIntValues);
		}
	}


	// Observers operations
	@Override
	public void registerObserver(Context context, EngineResultObserver observer) {
		// At most one observer per package name: an earlier one with the same name is removed, and
		// the break leaves the for-each at once, since removing from the list during iteration
		// would otherwise throw on the next step.
		for (EngineResultObserver o : observers) {
    		if (observer.getPackagename().equals(o.getPackagename())) {
    			observers.remove(o);
    			break;
    		}
    	}
    	observers.add(observer);
    	// Initialization runs on the caller's thread and can block for up to about 20 seconds
    	// while waiting for bRunningAsynctask.
    	this.initEngine(context, observer);
    }


    @Override
    public void removeObserver(String sPackageName) {
    	// Removes only the first match; the break prevents a ConcurrentModificationException from
    	// continuing the for-each after a removal.
    	for (EngineResultObserver o : observers) {
    		if (sPackageName.equals(o.getPackagename())) {
    			observers.remove(o);
    			break;
    		}
    	}
	}
	
	// Remove EngineResultObserver by given instance
    @Override
    public void removeObserver(EngineResultObserver observer) {
    	// ArrayList.remove uses equals, so an observer that is not registered leaves the list
    	// unchanged.
    	observers.remove(observer);
    }
    
    // Initializes the engine for the given observer and loads the pattern version
    private void initEngine(Context context, EngineResultObserver observer) {
    	// The saved context is what later scans, updates and rooting checks use, so
    	// registerObserver must run before them; scanOnePackage reports a null result while it is
    	// still null.
    	this.context = context;
    	
    	// Notify observer of the started action
    	observer.startEngineAction(updateEngineAction);
    	
    	// Reset runtime parameters to defaults
    	serverUrl = decodeObjectString("");
    	// Reset on every call so overrides from an earlier service callback do not carry over.
    	serverPort = defaultServerPort;
        
		this.packageName = observer.getPackagename();
		
		this.updateMaxTime = GlobalValues.getUpdateMaxTime() / 1000;
    	
    	// Already initialized: only the registering observer gets code 0 and nothing is reloaded.
    	if (BEngineHelper.engineReady == true) {
    		observer.onInitializeComplete(0);
    		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
    		return;
    	}
    	
    	// Another action is running: the observer has only received startEngineAction and gets no
    	// onInitializeComplete from this call.
    	if (DroidXState.IsRunning()) {
    		return;
    	}
    	
       	DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);
    	
    	// A failed native library load reports code 100 to every observer, not just the new one.
    	if (!BEngineJNI.LoadLibrary(this.context)) {
    		for (EngineResultObserver o : observers) {
    			o.onInitializeComplete(100);
    		}
    		clearRunningAction();
    		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return;
    	}
    	// Keeps the part of the files-directory path before the first occurrence of a marker
    	// joined with the package name; if that text is absent, indexOf gives -1 and substring
    	// throws StringIndexOutOfBoundsException.
    	String dataDirPrefix = context.getFilesDir().getAbsolutePath()
				.substring(0, context.getFilesDir().getAbsolutePath()
						.indexOf(decodeObjectString("") + context.getPackageName()));
    	DXLog.LOGD(ServiceCallbackController.decodeObjectString(""), dataDirPrefix);
    	BEngineJNI.SetDataDirPreFix(dataDirPrefix);
    	
    	// Verify patterns
    	if (!this.verifyPatternDir()) {
    		// An unusable pattern directory ends initialization with code 101 and leaves
    		// engineReady false.
    		initErrorCode = 101;
    		for (EngineResultObserver o : observers) {
    			o.onInitializeComplete(initErrorCode);
    		}
    		clearRunningAction();
    		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return;
    	}
    	
    	// Server settings from the service callback
		if (ServiceCallbackController.getServiceCallback() != null) {
			String[] serverInfos = ServiceCallbackController.getServiceCallback().onBEngineHelperInitializeSetUrl();
			// The callback result is used only when it has exactly three entries; blank entries
			// keep the defaults, and a port that does not parse is logged and leaves the default
			// 443.
			if(serverInfos != null && serverInfos.length == 3){
				// 0:URL 1:packageName 2:port
				if(serverInfos[0] != null && serverInfos[0].length() > 0)
					serverUrl = serverInfos[0];
				if(serverInfos[1] != null && serverInfos[1].length() > 0)
					packageName = serverInfos[1];
				try {
					if(serverInfos[2] != null && serverInfos[2].length() > 0)
						serverPort = Integer.parseInt(serverInfos[2]);
				} catch (NumberFormatException e) {
					DXLog.LOGE(decodeObjectString(""), decodeObjectString("") + e.getMessage());
				}
			}
		}
	 
    	// Polls every 200 ms for at most 100 rounds, about 20 seconds, while another async task
    	// runs, then loads the version whether or not it has finished.
    	int sec = 0;
		while (sec != 100 && BEngineHelper.bRunningAsynctask) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sec++;
		}
		loadEngineVersion();
    }

    // Reads the pattern version embedded in the assets
    private String readAssetVersion(Context context) {
    	// Returns an empty string if fewer than 4 bytes are read or any step throws.
    	String version = "";
    	try {
    		InputStream input = context.getAssets().open(decodeObjectString(""));
    		byte[] buffer = new byte[1024];
    		// Reads up to 1024 bytes; the int comes from bytes 4 to 7 in little-endian order and
    		// is turned into its decimal text.
    		if ((input != null ? input.read(buffer) : 0) >= 4) {
    			version = String.valueOf(ByteBuffer.wrap(buffer, 4, 8).order(ByteOrder.LITTLE_ENDIAN).getInt());
    		}
    		// Splits the decimal text after 8 digits with a separator, so 1234567890 gives
    		// "12345678", the separator, then "90"; text shorter than 10 characters throws
    		// IndexOutOfBoundsException and the catch returns the unsplit text.
    		return version.substring(0, 8) + decodeObjectString("") + version.substring(8, 10);
    	} catch (IndexOutOfBoundsException | IOException | NullPointerException e) {
    		DXLog.LOGE(decodeObjectString(""), e.getStackTrace().toString());
    		return version;
    	}
    }
    
    /**
     * Synchronized so two initializations on one instance cannot interleave the version read and
     * the pattern copy.
     */
    private synchronized void loadEngineVersion() {
        // Check if engine pattern needs to be copied from app's assets
        String patternVersion;
        String patternVersionFromAsset;
        String engineVersion = "";
        // GetVersion can return the pattern and engine versions joined by a separator; only text
        // longer than 11 characters is split, into the pattern part and the engine part.
        patternVersion = BEngineJNI.GetVersion(this.engineDataDir, 0);
        patternVersionFromAsset = readAssetVersion(context);
        
        if (patternVersion.length() > 11) {
        	String[] ver = patternVersion.split(decodeObjectString(""));
        	if (ver.length > 1) {
        		patternVersion = ver[0];
        		engineVersion = ver[1];
        	}
        }
        
        // Only non-empty values are published, so an unreadable asset or a missing engine part
        // keeps the earlier global values.
        if (patternVersionFromAsset.length() != 0) {
        	GlobalValues.setEmbeddedPatternVersion(patternVersionFromAsset);
        }
        if( engineVersion.length() != 0) {
            GlobalValues.setEngineVersion(engineVersion);
        }
        DXLog.LOGD(decodeObjectString(""), decodeObjectString("") + patternVersion);
        DXLog.LOGD(decodeObjectString(""), decodeObjectString("") + patternVersionFromAsset);
        DXLog.LOGD(decodeObjectString(""), decodeObjectString("") + engineVersion);
        
        // If engine pattern empty or local pattern version is older than 20190814, copy pattern
        int patternVersionDigits = 0;
        // Takes the first 8 characters as a number; a shorter or non-numeric version leaves 0,
        // which always forces a copy.
        try {
        	patternVersionDigits = Integer.parseInt(patternVersion.substring(0, 8));
        } catch (Exception e) {
        }
        
        // For example "12345678" parses to 12345678, below 20190814, so the asset patterns are
        // copied; a version at or above 20190814 is kept as is.
        if (patternVersionDigits < 20190814) {
        	DXLog.LOGD(decodeObjectString(""), patternVersionDigits + decodeObjectString(""));
        	
        	// Cleared before copying so only a copy failure (102) can make this initialization
        	// fail.
        	initErrorCode = 0;
	        // Copy engine pattern to Files/ directory
        	this.copyPatternAssets(context);
        	
        	// Reads the version again after the copy; only the pattern part is kept and the engine
        	// version published above is not refreshed.
        	patternVersion = BEngineJNI.GetVersion(this.engineDataDir, 0);
            if (patternVersion.length() > 11) {
            	String[] ver = patternVersion.split(decodeObjectString(""));
            	if (ver.length > 1) {
            		patternVersion = ver[0];
            	}
            }
        }
        
        BEngineHelper.localPatternVersion = patternVersion;
        DXLog.LOGD(decodeObjectString(""), decodeObjectString("") + BEngineHelper.localPatternVersion);
        BEngineHelper.stopRequested = 0;
        // Ready only when no error code is left, e.g. a failed copy leaves 102 and engineReady
        // false.
        BEngineHelper.engineReady = initErrorCode <= 0;
        DXLog.LOGD(decodeObjectString(""), decodeObjectString(""));
		// Every observer is told the result, not just the one that triggered initialization.
		for (EngineResultObserver o : observers) {
			o.onInitializeComplete(initErrorCode);
		}
		clearRunningAction();
		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
    }

    // Checks that the pattern directory and its files are readable and writable
    public boolean verifyPatternDir() {
    	// A missing directory counts as valid; an existing one must be a readable, writable
    	// directory holding at least one file, and every file in it must be readable and writable.
    	File patternDir = new File(context.getFilesDir().getAbsolutePath() + decodeObjectString(""));
    	if (patternDir.exists()) {
    		if (patternDir.canRead() && patternDir.canWrite() && patternDir.isDirectory()) {
    			if (patternDir.listFiles().length == 0) {
    				return false;
    			}
    			for (File file : patternDir.listFiles()) {
    				if (!file.canRead() || !file.canWrite()) {
    					return false;
    				}
    			}
    			return true;
    		}
    		return false;
    	}
    	return true;
    }
    
    // Copies the engine pattern files from the assets into the files directory
    private void copyPatternAssets(Context context) {
        AssetManager asset;
        String[] assetFiles;

        try {
        	asset = context.getAssets();
        	// If the asset folder cannot be listed, nothing is copied and initialization ends with
        	// code 102.
        	assetFiles = asset.list(decodeObjectString(""));
        } catch (Exception e) {
        	BEngineHelper.engineReady = false;
            DXLog.LOGE(decodeObjectString(""), e.getMessage());
            initErrorCode = 102;
            return;
        }

    	// Copy asset files
        for (int i = 0; i < assetFiles.length; i++) {
        	InputStream input = null;
        	FileOutputStream output = null;
        	try {
                input = asset.open(decodeObjectString("") + assetFiles[i]);
                // Writes into the files directory under the asset's own name, replacing any file
                // already there.
                output = new FileOutputStream(context.getFilesDir().getAbsolutePath() + decodeObjectString("") + assetFiles[i]);
                copyStream(input, output);
                output.flush();
        	} catch (Exception e) {
        		DXLog.LOGE(decodeObjectString(""), e.getMessage());
        		BEngineHelper.engineReady = false;
        		initErrorCode = 102;
        	} finally {
        		try {
    	        	if (input != null)
    	        		input.close();
        			if (output != null)
        				output.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
    }

    // Sub-method for the pattern copy routine

	private void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1 KB chunks until read returns -1; the caller owns and closes both streams.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
    
    // Auxiliary methods for Service implementation
    
    public static int getUpdateResultCode() {
    	// The size code from the last runUpdate; 0 when that update returned an error or nothing.
    	return updateResultCode;
    }
    
    /**
     * Listener callback set on each EngineActionThread: delivers its result message through the
     * main looper and reopens scanning, clears the stop request and clears the async-task flag;
     * this method does not change DroidXState.
     */
    @Override
    public void notifyOfThreadComplete(EngineActionThread thread) {
    	postToMainLooper(EngineActionThread.getResultMessage(thread));
    	scanAllowed = true;
		stopRequested = 0;
		bRunningAsynctask = false;
    }
    
    // Set stopRequested flag to desired value
    public static int setStopRequested(int s) {
    	// Returns the value it stores so callers can use it inline.
    	stopRequested = s;
    	return s;
    }
    
    // Return Android context of the given helper
    public static Context getContext(BEngineHelper e) {
    	// Null until initEngine has run on that helper.
    	return e.context;
    }
    
    // Whether the engine finished initialization without errors
    public static boolean isEngineReady() {
    	return BEngineHelper.engineReady;
    }
// ----- Set Get methods -----
    public static int getStopRequested() {
    	return BEngineHelper.stopRequested;
    }
    public static int getDefaultScanAction(BEngineHelper e) {
    	return e.defaultScanAction;
    }
	public static int getUpdateMaxTime(BEngineHelper e) {
		return e.updateMaxTime;
	}
	public static HashMap getResultsById(BEngineHelper e) {
		return e.resultsById;
	}
	public static ScanResult parseScanResultFor(BEngineHelper e, String r, ScanResult sr) {
		return e.parseScanResult(r, sr);
	}
	public static void clearRunningActionFor(BEngineHelper e) {
		e.clearRunningAction();
	}
	public static void copyPatternAssetsFor(BEngineHelper e, Context context) {
		e.copyPatternAssets(context);
	}
	public static int runUpdate(BEngineHelper e, Context c) {
		return e.runUpdate(c);
	}
	public static void sendToMainLooper(BEngineHelper e, EngineResultMessage msg) {
		e.postToMainLooper(msg);
	}
	public static boolean setVersionFetchPending(boolean fetchPending) {
		BEngineHelper.versionFetchPending = fetchPending;
		return fetchPending;
	}
	public static String setServerPatternVersion(String serverVersion) {
		BEngineHelper.serverPatternVersion = serverVersion;
		return serverVersion;
	}
	public static ArrayList getObservers() {
		return observers;
	}
    

    private void postToMainLooper(EngineResultMessage msg) {
    	// Wraps the message in a PaymentSession bound to the main looper and sends an empty
    	// message with code 0, so the result is handled on the main thread's looper.
    	new PaymentSession(this, Looper.getMainLooper(), msg).sendEmptyMessage(0);
    }
    
    private int getPatternSize(Context context, String pattern) {
    	int size = 0;
    	// The pattern text only gates the call: a null or empty result, or one starting with '*',
    	// gives size 0, otherwise the native size is returned.
    	if (pattern != null && pattern.length() >= 1 && pattern.charAt(0) != '*') {
    		size = BEngineJNI.MeasurePatternSize(0);
    	}
    	return size;
    }
    
    private int runUpdate(Context context) {
    	// Returns 2 when there is no network or the update fails, 1 when the server version equals
    	// the local one, and 0 when a new version was installed.
    	int res = 0;
 	    if (isNetworkAvailable(context) == false) {
    		DXLog.LOGD(decodeObjectString(""), decodeObjectString(""));
    		return 2;
    	}
    	
    	String tmpServerUrl = this.serverUrl;
    	int tmpServerPort = this.serverPort;
    	String tmpPackageName = this.packageName;

    	// Removes a leading prefix from a copy of the URL; replaceFirst treats its first argument
    	// as a regular expression.
    	if (tmpServerUrl.startsWith(decodeObjectString(""))) {
    		tmpServerUrl = tmpServerUrl.replaceFirst(decodeObjectString(""), "");
    	}
    	DXLog.LOGI(decodeObjectString(""), decodeObjectString("") + tmpServerUrl + decodeObjectString("") + tmpServerPort);
    	DXLog.LOGI(decodeObjectString(""), decodeObjectString("") + tmpPackageName + decodeObjectString("") + this.updateMaxTime);

    	// Fetch current local version
    	String version = BEngineJNI.GetVersion(this.engineDataDir, 0);
    	if (version.length() > 11) {
    		String[] ver = version.split(decodeObjectString(""));
    		if (ver.length > 1) {
    			version = ver[0];
    		}
    	}
    	
    	// updateEngine call below
    	String result = null;
        String customerID = GlobalValues.getCustomerLogValue();
        // A customer value from GlobalValues is sent as is; otherwise it is built from the app's
        // versionName, a separator and versionCode, or left empty if the package lookup fails.
        if (customerID != null){
			DXLog.LOGD(decodeObjectString(""), decodeObjectString("") + customerID);
			result = BEngineJNI.UpdateEngine(this, packageName, tmpServerUrl, tmpServerPort, this.engineDataDir, this.updateMaxTime, customerID);
		}else {
			String versionName = "";
			int versionCode = 0;
			try {
				versionName = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
				versionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
				customerID = versionName + decodeObjectString("") + versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				customerID = "";
			}
			finally {
				// In the finally block UpdateEngine runs after the package lookup whether or not
				// the lookup failed.
				result = BEngineJNI.UpdateEngine(this, packageName, tmpServerUrl, tmpServerPort, this.engineDataDir, this.updateMaxTime, customerID);
			}
		}
        // Set before the result is checked, so an error result stores 0.
        updateResultCode = getPatternSize(context, result);
        // A null, empty or '*'-prefixed result counts as failure (2) and keeps the local version.
        if (result == null || result.length() < 1 || result.charAt(0) == '*') {
        	DXLog.LOGD(decodeObjectString(""), result);
        	res = 2;
        }
        else {
        	// Same version gives 1; otherwise the result becomes the new version with 0, e.g.
        	// local "A" and result "B" leave localPatternVersion "B".
        	if (version.equals(result)) {
        		// synchronized
        		DXLog.LOGD(decodeObjectString(""),  version + decodeObjectString("") + result + decodeObjectString(""));
        		res = 1;
        	}
        	else {
        		DXLog.LOGD(decodeObjectString(""), version + decodeObjectString("") + result + decodeObjectString(""));
        		version = result;
        		res = 0;
        	}
        }
        
    	// Stored in both places on every path past the network check, also after a failure, where
    	// it is the unchanged local version.
    	localPatternVersion = version;
        GlobalValues.setInstalledPatternVersion(localPatternVersion);
    	return res;
    }
	
/* ----- COMBINED SERVICE METHODS & IMPLEMENTATIONS BELOW ----- */
	// Package scan
    @Override
    public void scanOnePackage(String packageName, boolean isAggressive) 
    {    	
        // Check engine running status; notify observers of busy signal if running
        if (DroidXState.IsRunning()) {
        	// Busy: every observer gets a result of type -100, and the engine state is left as the
        	// running action set it.
        	ScanResult result = new ScanResult();
        	result.setType(-100);
			for (EngineResultObserver o : observers) {
	        	o.onSingleScanComplete(result);
			}
			clearRunningAction();
			return;
		}
		
		// From here each early exit must set the state back to idle, or later requests would keep
		// seeing the engine as running.
		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		// Null-check
		if (context == null) {
			for (EngineResultObserver o : observers) {
				o.onSingleScanComplete(null);
			}
			clearRunningAction();
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return;
		}


		// A null package name, or one equal to the decoded value, is reported as a null result to
		// every observer.
		if (packageName == null || decodeObjectString("").equals(packageName)) {
			DXLog.LOGD(decodeObjectString(""), decodeObjectString(""));
			for (EngineResultObserver o : observers) {
	        	o.onSingleScanComplete(null);
			}
			clearRunningAction();
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return;
		}
        final PackageManager pm = this.context.getPackageManager();
        PackageInfo packageInfo = null;
        
        try {
            // An uninstalled package is reported as a null result, like an invalid name.
            packageInfo = pm.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
        	// Notify observers of null result if package not found
        	DXLog.LOGD(decodeObjectString(""), decodeObjectString(""));
       		for (EngineResultObserver o : observers) {
           		o.onSingleScanComplete(null);
    		}
    		clearRunningAction();
    		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
        	return;
        }
        String source = packageInfo.applicationInfo.sourceDir;
        // Scan package if the app is not a pre-installed system application
        // isAggressive => scan system applications
        if (!isAggressive) {
	        if (source != null && source.startsWith(decodeObjectString(""))) {
	        	// Notify observers of null result if this is pre-installed app
	        	for (EngineResultObserver o : observers) {
		        	o.onSingleScanComplete(null);
        		}
        		clearRunningAction();
        		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
    			return;
	        }
        }
		// Run new thread to process package scan
		// Package name and source dir are passed together in a String[]
		String[] packageStrings = new String[2];
		packageStrings[0] = packageName;
		packageStrings[1] = source;
		// Package name and source path go to the thread as one array; its result arrives through
		// notifyOfThreadComplete.
		EngineActionThread scanThread = new EngineActionThread(this, context, packageScanAction, packageStrings, null);
		scanThread.setCompleteListener(this);
		scanThread.start();
    }
    
 // File scan
    @Override
    public void scanOneFile(String fileName)
    {    	
        // Check engine status; notify observers of busy signal if running
		if (DroidXState.IsRunning()) {
			// Busy: same -100 result as scanOnePackage; the file name is not checked here.
			ScanResult result = new ScanResult();
        	result.setType(-100);
			for (EngineResultObserver o : observers) {
	        	o.onSingleScanComplete(result);
        	}
			clearRunningAction();
			return;
		}
		
		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);
		// Create thread for single file scan action
		EngineActionThread scanThread = new EngineActionThread(this, context, scanFileListAction, fileName, null);
		scanThread.setCompleteListener(this);
		scanThread.start();
    }
    
    @Override
    public boolean scanInstalledPackages(String sPackageName, boolean isAggressive) {
    	// Only the observer whose package name matches is told the action starts, and
    	// runningAction is set only when such an observer exists.
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = scanInstalledAction;
        		o.startEngineAction(scanInstalledAction);
        		break;
        	}
        }
    	return this.scanInstalledPackages(isAggressive);
    }
    
    @Override
    public void scanOneFile(String sPackageName, String filename) {
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = scanFileAction;
        		o.startEngineAction(scanFileAction);
        		break;
        	}
        }
    	this.scanOneFile(filename);
    }
    
    @Override
    public void scanOnePackage(String sPackageName, String packageName, boolean isAggressive) {
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = scanPackageAction;
        		o.startEngineAction(scanPackageAction);
        		break;
        	}
        }
    	this.scanOnePackage(packageName, isAggressive);
    }
    
    @Override
    public boolean updateEngine(String sPackageName) {
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = 7;
        		o.startEngineAction(7);
        		break;
        	}
        }
    	// Also replaces packageName, which runUpdate then sends to the update server.
    	this.packageName = sPackageName;
    	return this.updateEngine();
    }


	@Override
	public boolean scanInstalledPackages(boolean isAggressive) {

		if (DroidXState.IsRunning()) {
			// Busy: posts a -100 message whose action code depends on the fastScanMode of the
			// previous request.
			EngineResultMessage msg = new EngineResultMessage(this);
			EngineResultMessage.setResultType(msg, -100);
			EngineResultMessage.setAction(msg, fastScanMode == 0 ? 0 : fastScanAction);
			this.postToMainLooper(msg);
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		// Check scanning condition
		if (scanAllowed) {
			scanAllowed = false;
		}
		else {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}

		// Re-read on every call, so a changed setting applies to the next scan.
		fastScanMode =  GlobalValues.getFastscanMode();

		EngineActionThread scanThread;
		if (fastScanMode == 0)
			scanThread = new EngineActionThread(this, context, 0, null, null);
		else
			scanThread = new EngineActionThread(this, context, fastScanAction, null, null);
		scanThread.setCompleteListener(this);
		scanThread.start();
		return true;
	}

	@Override
	public boolean updateEngine() {

		// Unlike the scans, an update does not take the scanAllowed gate.
		if (DroidXState.IsRunning()) {
			EngineResultMessage msg = new EngineResultMessage(this);
			EngineResultMessage.setResultType(msg, -100);
			EngineResultMessage.setAction(msg, updateEngineAction);
			this.postToMainLooper(msg);
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		EngineActionThread scanThread = new EngineActionThread(this, context, updateEngineAction, null, null);
		scanThread.setCompleteListener(this);
		scanThread.start();
		return true;
	}

	@Override
	public boolean scanDirectories(ArrayList<String> dirPaths) {

		if (DroidXState.IsRunning()) {
			EngineResultMessage msg = new EngineResultMessage(this);
			EngineResultMessage.setResultType(msg, -100);
			EngineResultMessage.setAction(msg, scanInstalledAction);
			this.postToMainLooper(msg);
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		// Nothing to scan if directories are null or empty
		if (dirPaths == null || dirPaths.size() == 0) {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}
		ArrayList<String> dirs = new ArrayList<String>();
		for (String s : dirPaths) {
			// A path ending with the marker loses its last character; paths that do not exist are
			// dropped without notice and are not checked for being directories.
			if (s.endsWith(decodeObjectString(""))) {
				s = s.substring(0, s.length() - 1);
			}
			File f = new File(s);
			if (f.exists()) {
				dirs.add(s);
			}

		}
		if (dirs.size() == 0) {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}

		// Check scanning condition
		if (scanAllowed) {
			scanAllowed = false;
		}
		else {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}


		// The thread runs with scanInstalledAction and the filtered list; the busy message above
		// uses the same code.
		EngineActionThread scanThread = new EngineActionThread(this, context, scanInstalledAction, dirs, null);
		scanThread.setCompleteListener(this);
		scanThread.start();

        return true;
    }

	@Override
	public boolean scanOneDirectory(String dirPath) {

		if (DroidXState.IsRunning()) {
			EngineResultMessage msg = new EngineResultMessage(this);
			EngineResultMessage.setResultType(msg, -100);
			EngineResultMessage.setAction(msg, scanDirectoryAction);
			this.postToMainLooper(msg);
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		// Nothing to scan if the directory is null
		if (dirPath == null) {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}
		File f = new File(dirPath);

		// The path must exist and be a directory; either failure returns false with the state back
		// to idle.
		if (!f.exists()) {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}
		if (!f.isDirectory()) {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}

		// Check scanning condition
		if (scanAllowed) {
			scanAllowed = false;
		}
		else {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}

		EngineActionThread scanThread = new EngineActionThread(this, context, scanDirectoryAction, dirPath, null);
		scanThread.setCompleteListener(this);
		scanThread.start();

		return true;
	}

    @Override
    public boolean scanDirectories(String sPackageName, ArrayList<String> dirPaths) {
    	// Set running action
    	this.runningAction = scanDirectoryAction;
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		o.startEngineAction(scanDirectoryAction);
        		break;
        	}
        }
    	
    	// Call main implementation
    	return this.scanDirectories(dirPaths);
    }
    
    @Override
    public boolean scanOneDirectory(String sPackageName, String dirPath) {
    	// Set running action
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = 3;
        		o.startEngineAction(3);
        		break;
        	}
        }
    	
    	// Call main implementation
    	return this.scanOneDirectory(dirPath);
    }


	@Override
	public boolean scanAllFiles(String sPackageName) {
		// Set running action
		for (EngineResultObserver o : observers) {
			if (sPackageName.equals(o.getPackagename())) {
				this.runningAction = 6;
				o.startEngineAction(6);
				break;
			}
		}

		// Call main implementation
		return scanAllFiles();
	}


	@Override
	public boolean scanAllFiles() {
		// Busy: posts a -100 message with scanAllFilesAction, like the other thread-based scans.
		if (DroidXState.IsRunning()) {
			EngineResultMessage msg = new EngineResultMessage(this);
			EngineResultMessage.setResultType(msg, -100);
			EngineResultMessage.setAction(msg, scanAllFilesAction);
			this.postToMainLooper(msg);
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		// Check scanning condition
		if (scanAllowed) {
			scanAllowed = false;
		}
		else {
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}

		EngineActionThread scanThread = new EngineActionThread(this, context, scanAllFilesAction, null, null);
		scanThread.setCompleteListener(this);
		scanThread.start();

		return true;
	}


	// Info methods
    @Override
    public String getCurrentLocalPatternVersion() {
        // Before initialization has set a version, a fixed decoded default is returned.
        if (BEngineHelper.localPatternVersion == null) {
        	return decodeObjectString("");
        }
        return BEngineHelper.localPatternVersion;
    }
    
    // Fetch most recent version of pattern from the update server
    @Override
    public String getCurrentServerPatternVersion() {
        // Blocks the calling thread for up to about 4 seconds: the task runs on the thread pool
        // executor where available, and the loop polls every 20 ms, at most 200 times, until
        // versionFetchPending turns false through setVersionFetchPending.
        BEngineHelper.versionFetchPending = true;
        // Wait for the fetch to finish
        int maxTime = 200;
        ServerVersionTask versionTask = new ServerVersionTask(this);
        // Compose URL for fetch request
        String url = serverUrl + decodeObjectString("" ) + packageName + decodeObjectString("");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
            versionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    	else {
            versionTask.execute(url);
        }
        int i;
		for (i = 0; BEngineHelper.versionFetchPending && i < maxTime; i++) {
    		try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
		
        // A wait of 100 polls or more, or no server version, gives the default; otherwise the
        // first separated field is returned only if it starts with the expected prefix.
        if (i >= 100 || BEngineHelper.serverPatternVersion == null) {
            return decodeObjectString("");
        }
        else {
        	String[] servers = BEngineHelper.serverPatternVersion.split(decodeObjectString(""));
        	String parsedString = servers[0];
    		if (parsedString.startsWith(decodeObjectString(""))) {
	        	return parsedString;
        	}
        	return decodeObjectString("");
        }
    }

   
	// Requests the running action to stop
	@Override
	public boolean actionStop() {
		// A second stop while one is pending is refused with false.
		if (BEngineHelper.stopRequested == 1) {
			DXLog.LOGW(decodeObjectString(""), decodeObjectString(""));
			return false;
		}
		// Only resets the shared flags, the running action and the state; it does not act on any
		// running thread itself.
		BEngineHelper.scanAllowed = true;
		BEngineHelper.stopRequested = 1;
		DXLog.LOGI(decodeObjectString(""), decodeObjectString(""));
		bRunningAsynctask = false;
		clearRunningAction();
		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
		return true;
	}
	
	// Auxiliary method for SingleScan operations
	private ScanResult parseScanResult(String result, ScanResult scanResult) {
		// Empty input gives null; an error marker drops the first two characters and sets type -2
		// when the first field equals the decoded value, otherwise -1.
		if (result.length() > 0) {
			if (result.startsWith(decodeObjectString(""))) {
    			DXLog.LOGE(decodeObjectString(""), decodeObjectString("") + result);
        			String[] ev_val = result.substring(2).split(decodeObjectString(""));
        			if (ServiceCallbackController.decodeObjectString("").equals(ev_val[0])) {
        				scanResult.setType(-2);
        			}
        			else {
        				scanResult.setType(-1);
	        		}
        			return scanResult;
        		}
        		
        		// A normal result has two fields; a second field below 10 gives result code 1 and
        		// any other number 2, and a non-numeric one throws NumberFormatException. For
        		// example name "X" with level 5 gives code 1 and descriptions "X" and "5".
        		String[] parsedString = result.split(decodeObjectString(""));
        		if (parsedString.length == 2) {
	        		// Build ScanResult
	                if (Integer.parseInt(parsedString[1]) < 10) {
	                	scanResult.setResultCode(1);
	                }
	                else if (Integer.parseInt(parsedString[1]) == 0) {
                		scanResult.setResultCode(0);
	                }
	                else {
	                	scanResult.setResultCode(2);
	                }
	                scanResult.setDescription(parsedString[0]);
	                scanResult.setDescription2(parsedString[1]);
	        		// A result code of 0 is turned into a null result.
	        		if (scanResult.getResultCode() == 0) {
	    	        	// Null result if no malware was found
	        			DXLog.LOGD(decodeObjectString(""), decodeObjectString(""));
	    	        	scanResult = null;
	    	        }
        			return scanResult;
        		}
        		else {
        			// Any field count other than two is logged and gives null.
        			DXLog.LOGD(decodeObjectString(""), decodeObjectString(""));
        		}
    		}
		return null;
	}
	
	
	@Override
	public boolean checkRootingEx(String sPackageName) {
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = rootingExAction;
        		o.startEngineAction(rootingExAction);
        		break;
        	}
        }
    	return this.checkRootingEx();
	}
	

	@Override
	public boolean checkRootingEx() {
		// Check engine status; notify observers of busy signal if running

		if (DroidXState.IsRunning()) {
			EngineResultMessage msg = new EngineResultMessage(this);
			EngineResultMessage.setResultType(msg, -100);
			EngineResultMessage.setAction(msg, checkRootingExAction);
			this.postToMainLooper(msg);
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);

		// The rooting-ex handler travels with the thread, and a DatePickedListener is set as its
		// uncaught exception handler.
		EngineActionThread scanThread = new EngineActionThread(this, context, checkRootingExAction,  new RootingExHandler(this), null);
		scanThread.setCompleteListener(this);
		scanThread.setUncaughtExceptionHandler(new DatePickedListener(this));
		scanThread.start();
        return true;
	}

	@Override
	public boolean checkRooting(String sPackageName) {
    	// Set running action
    	for (EngineResultObserver o : observers) {
        	if (sPackageName.equals(o.getPackagename())) {
        		this.runningAction = fastScanAction;
        		o.startEngineAction(fastScanAction);
        		break;
        	}
        }
    			
    	// Call main implementation
    	return this.checkRooting();

	}
	
	@Override
	public boolean checkRooting() {

		// Busy: every observer gets a list with one result of type -100.
		if (DroidXState.IsRunning()) {
			RootingResult result = new RootingResult();
			result.setType(-100);
			ArrayList<RootingResult> results = new ArrayList<RootingResult>();
			results.add(result);
			for (EngineResultObserver o : observers) {
				o.onRootingCheckComplete(results);
			}
			clearRunningAction();
			return false;
		}

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_RUNNING);
		// Runs the native rooting check on the caller's thread, not on an EngineActionThread.
		String result = BEngineJNI.RootingCheck(this.context, 0);

		ArrayList<RootingResult> results = new ArrayList<RootingResult>();
		boolean rootingFound = false;
		// No result: observers get an empty list and recovery is allowed again.
		if (result == null || result.length() <= 0) {
			for (EngineResultObserver o : observers) {
				o.onRootingCheckComplete(results);
			}
			GlobalValues.setNeedToRecovery(true);
			clearRunningAction();
			DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
			return false;
		}
		else {
			if (result.startsWith(decodeObjectString(""))) {
				// On the first native error with recovery allowed, the flag is cleared, the asset
				// patterns are copied again and, if the copy succeeded, the check runs once more;
				// a second error then takes the else branch, so it recurses at most once.
				if (GlobalValues.isNeedToRecovery()) {
					GlobalValues.setNeedToRecovery(false);
					// Restore the pattern files from the assets and check again
					copyPatternAssets(context);
					if (initErrorCode == 0) {
						DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
						checkRooting();
					}

				}
				else {
					DXLog.LOGE(decodeObjectString(""), decodeObjectString("") + result);
					// The error text drops its first two characters; a first field equal to the
					// decoded value gives type -2, otherwise -1.
					String[] ev_val = result.substring(2).split(decodeObjectString(""));
					RootingResult rootingResult = new RootingResult();
					if (ServiceCallbackController.decodeObjectString("").equals(ev_val[0])) {
						rootingResult.setType(-2);
					}
					else {
						rootingResult.setType(-1);
					}

					results.add(rootingResult);
					for (EngineResultObserver o : observers) {
						o.onRootingCheckComplete(results);
					}
					clearRunningAction();
					DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
					GlobalValues.setNeedToRecovery(true);
				}
				// Error paths always return false, even when the retry found rootings.
				return false;
			}
			// Each record starting with the marker must split into at least 4 fields: type, path,
			// description and detail; a non-numeric type becomes 0, and the first short record
			// stops parsing of the rest.
			String[] rootings = result.split(decodeObjectString(""));
			for (String rooting : rootings) {
				if (rooting.startsWith(decodeObjectString(""))) {
					String[] splits = rooting.split(decodeObjectString(""));
					if (splits.length < 4) {
						break;
					}
					RootingResult rootingResult = new RootingResult();
					try {
						rootingResult.setType(Integer.parseInt(splits[0]));
					} catch (Exception e) {
						rootingResult.setType(0);
					}
					rootingResult.setPath(splits[1]);
					rootingResult.setDescription(splits[2]);
					rootingResult.setDetailDescription(splits[3]);
					results.add(rootingResult);
					rootingFound = true;
				}
			}
		}
		
		for (EngineResultObserver o : observers) {
        	o.onRootingCheckComplete(results);
		}

		clearRunningAction();
		// Re-enables recovery so the next native error triggers one more asset restore.
		GlobalValues.setNeedToRecovery(true);

		DroidXState.SetEngineState(EngineState.ENGINE_STATE_IDLE);
		// True only when at least one rooting record was added.
		return rootingFound;
	}

	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeObjectString(""));
		if (connectivityManager == null)
			return false;
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Only Wi-Fi, mobile, Bluetooth, Ethernet and VPN connections count; no connectivity
		// service or no active network gives false.
		return activeNetworkInfo != null && (
				activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
						activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ||
						activeNetworkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH ||
						activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET ||
						activeNetworkInfo.getType() == ConnectivityManager.TYPE_VPN);
	}


	@Override
	public int getStateCurrentRunningAction() {
			return runningAction;
	}

    private void clearRunningAction() {
    	// Only the action code is reset; callers reset DroidXState themselves.
    	this.runningAction = idleAction;
    }

}
