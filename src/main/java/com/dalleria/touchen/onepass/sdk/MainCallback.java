/*
 * Runs one request from a host app through the SDK and sends back a single result bundle.
 * handleStart reads the launch intent's extras and checks one runtime permission. It then clears
 * per-request state and either builds a service request (requestType 6) or asks the device server
 * for a job list (any type other than 6 and 8). Server replies reach handler objects built around
 * this instance, and handleServerResponse and handleAuthResult carry the flow on through the
 * JobListManager session, one job per step. Outcomes go through finishWithResult, which may first
 * show a log-upload consent dialog or upload logs before handing the bundle to
 * OnePassManager.ResponseToApp. The static inProgress and loggerManager fields are shared by every
 * instance.
 */
package com.dalleria.touchen.onepass.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

import androidx.core.app.ActivityCompat;

import com.priretec.fido.uaf.application.DiscoveryData;
import com.priretec.fido.uaf.application.UAFContext;
import com.priretec.fido.uaf.util.Base64URLHelper;
import com.google.gson.JsonArray;
import com.dalleria.common.OPHandler;
import com.dalleria.common.error.OPException;
import com.dalleria.common.http.RaonHttpRequest;
import com.dalleria.common.lifecycle.IOPLifeCycleListener;
import com.dalleria.common.lifecycle.OPLifeCycle;
import com.dalleria.common.logger.OPLoggerManager;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.common.RaonResultCode;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.PhoneInfo;
import com.dalleria.touchen.onepass.sdk.context.AdditionalSPassResponseContext;
import com.dalleria.touchen.onepass.sdk.context.FailAuthContext;
import com.dalleria.touchen.onepass.sdk.context.JobListContext;
import com.dalleria.touchen.onepass.sdk.context.LockStatusContext;
import com.dalleria.touchen.onepass.sdk.context.MultiSignDataContext;
import com.dalleria.touchen.onepass.sdk.context.OwnerInfoContext;
import com.dalleria.touchen.onepass.sdk.context.RequestAuthContext;
import com.dalleria.touchen.onepass.sdk.context.RequestDregContext;
import com.dalleria.touchen.onepass.sdk.context.RequestRegContext;
import com.dalleria.touchen.onepass.sdk.context.RequestTokenDeleteContext;
import com.dalleria.touchen.onepass.sdk.context.RequestTokenSaveContext;
import com.dalleria.touchen.onepass.sdk.context.RequestTokenSelectContext;
import com.dalleria.touchen.onepass.sdk.context.RequestTokenStatusContext;
import com.dalleria.touchen.onepass.sdk.context.SimpleAuthContext;
import com.dalleria.touchen.onepass.sdk.structs.AppendJob;
import com.dalleria.touchen.onepass.sdk.structs.InfoJob;
import com.dalleria.touchen.onepass.sdk.SdkConfig;
import com.dalleria.touchen.onepass.sdk.tokenmanager.AuthKeyManager;
import com.dalleria.touchen.onepass.sdk.core.ServerConfig;
import com.dalleria.touchen.onepass.sdk.core.DataManager;
import com.dalleria.touchen.onepass.sdk.core.JobListManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IOPLifeCycleListener so that the OPLifeCycle created in the constructor can report
 * background stops through onStopBackground. Each instance keeps the state of one request at a
 * time: the launch intent, the current context, the job session and the job handlers built for it.
 */
public class MainCallback implements IOPLifeCycleListener {
    /**
     * Holds the last report built by reportLocalAuthFailure; it is replaced on each call and is
     * package-visible.
     */
    FailAuthContext failAuthContext = null;
    public static final int timeoutMillis = 20000;
    /**
     * Passed as an extra in the intent that startPlainView launches, beside the plain data and the
     * receiver for its answer.
     */
    public static final int plainViewRequestCode = 10001;
    private static final String TAG = "OPMainActivity";
    /**
     * Extra name under which launchActivity attaches the re-parceled copy of intentReceiver.
     */
    public static final String RECEIVER_KEY = "opmain_receiver";

    private static OPHandler sharedHandler;
    /**
     * Static, so it is shared by every instance; finishWithResult and checkPendingLog reassign it,
     * and showConfirmDialog reads whichever value finishWithResult stored just before it.
     */
    static OPLoggerManager loggerManager;

    /**
     * Defaults only; readIntentExtras overwrites both on every start, and encoding becomes null
     * when its extra is absent, because getStringExtra returns null for a missing key.
     */
    private boolean useSamsungPass = false;
    private String encoding = "UTF-8";

    /**
     * Stored by handleStart only after the permission check passes, so on a denial these keep the
     * values of the previous request (or null).
     */
    private Intent intent = null;
    Context context = null;
    private Handler handler = null;

    /**
     * When true, onStopBackground does not end the request with code 3.
     */
    private boolean keepAliveOnStop = false;
    /**
     * Set just before the consent dialog is shown; the next onStopBackground clears it instead of
     * finishing the request, so that one stop does not produce a second result.
     */
    private boolean confirmPending = false;
    private String loginIdExtra = null;
    /**
     * Key passed to OnePassManager.ResponseToApp; it is assigned only when its extra is present,
     * otherwise the previous request's value stays.
     */
    String responseTarget;
    /**
     * Cleared by resetState and copied into each job handler on every dispatch.
     */
    String svcTrId = null;
    /**
     * Launch mode read from the intent, -1 when missing. handleStart sends 6 to
     * dispatchServerRequest and does nothing for 8, and requestJobList picks a different server
     * method for 7 and 9.
     */
    private int requestType;
    /**
     * Job handlers are built lazily by dispatchJob, reused for later jobs of the same session, and
     * dropped by resetState.
     */
    RegHandler regHandler;
    AuthHandler authHandler;
    DeregHandler deregHandler;
    private SignRequestTask p7SignHandler;
    /**
     * Package-visible job list. This class only resets it or sets it to null, yet
     * handleAuthResult, the send methods, startPlainView and reportLocalAuthFailure read it, so it
     * has to be filled before they run.
     */
    JobListManager session;
    /**
     * Static flag shared by all instances: handleAuthResult sets it, and resetState and the
     * unknown-job branch of dispatchJob clear it.
     */
    public static boolean inProgress;

    /**
     * Updated only when the launch intent carries it, so it can outlive a request; forwarded to
     * the Reg, Auth and Dereg handlers.
     */
    private String extraToken;


    private OPLifeCycle lifeCycle = null;


    /**
     * Package-visible; when set, sendResultToReceiver notifies it before the result leaves this
     * class.
     */
    ResultReceiver resultReceiver = null;


    /**
     * Every RaonHttpRequest call in this class delivers its reply to this handler, which is bound
     * to this instance.
     */
    private OPHandler httpHandler = new AuthResultHandler(this);


    /**
     * Passed to each job handler and SignRequestTask at construction, so their completions come
     * back to this instance.
     */
    private OPHandler jobHandler = new JobHandler(this);
    private OPHandler fallbackHandler = new FallbackHandler(this);
    private OPHandler secondaryHandler = new SecondaryHandler(this);
    /**
     * Given to the plain view activity by startPlainView so that its answer comes back here.
     */
    ResultReceiver plainViewReceiver = new PlainViewReceiver(this, null);
    /**
     * Set on the job handlers on every dispatch.
     */
    OPHandler callbackHandler = new CallbackHandler(this);
    /**
     * The receiver that createReceiverForIntent copies into a plain ResultReceiver for
     * launchActivity.
     */
    private ResultReceiver intentReceiver = new IntentReceiver(this, null);

    /**
     * Registers the lifecycle observer at construction, so onStopBackground can fire for this
     * instance even before handleStart has run.
     */
    public MainCallback() {
        OnePassLogger.d(TAG, "OPMainActivity", DiscoveryData.unscramble(""));

        lifeCycle = new OPLifeCycle(this);
        lifeCycle.addObserver();

        OnePassLogger.d(TAG, "OPMainActivity", UAFContext.unscramble(""));
    }

    /**
     * Returns true without checking when ServerConfig.isCheckEnabled() is false or the device runs
     * below API 23 (M), since runtime grants only exist from there. Otherwise each permission not
     * granted is collected, and any entry makes the result false. For example, one permission that
     * is denied gives a list of size 1 and returns false; an empty array returns true.
     */
    private boolean checkPermissions(Context context, String[] permissions) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + permissions);
        boolean checking = ServerConfig.isCheckEnabled();

        boolean granted = true;
        if (checking && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissionList = new ArrayList<>();

            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission);
                }
            }

            if (deniedPermissionList.size() > 0) {
                String deniedPermissions = null;

                // The denied names are joined only for the log line below; the joined string is
                // not returned.
                for (String perm : deniedPermissionList) {
                    deniedPermissions = deniedPermissions + perm + UAFContext.unscramble("");
                }

                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), deniedPermissions);
                granted = false;
            }
        }

        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        return granted;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an Activity.
     * The intent carries a plain copy of intentReceiver under RECEIVER_KEY, and the transition
     * animation is turned off only when the context is an Activity.
     */
    public void launchActivity(Intent originIntent, Context context) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        originIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        originIntent.putExtra(RECEIVER_KEY, createReceiverForIntent());
        context.startActivity(originIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }

        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Entry point for one request, and the order matters. Extras are read first so that a
     * permission failure can already report to the right responseTarget. Context and intent are
     * stored only after the check passes. resetState runs before any dispatch, so that no handler
     * from an earlier request is reused.
     */
    public void handleStart(Intent intent, Context context) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + Build.VERSION.SDK_INT);
        readIntentExtras(intent);
        String permission;
        // The permission to check depends on the platform level: one name from API 30 (R) upward,
        // another below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permission = DiscoveryData.unscramble("");
        } else {
            permission = UAFContext.unscramble("");
        }

        OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + permission);
        // On denial the request ends with 6023 while this.context still holds the previous
        // request's value; if that is null, finishWithResult skips the logging branch and answers
        // directly.
        if (!this.checkPermissions(context, new String[]{permission})) {
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            this.finishWithError(6023, DiscoveryData.unscramble(""));
            OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        } else {
            this.context = context;
            this.intent = intent;
            this.resetState((Intent)null);
            // Example: requestType 6 sends a service request, 8 sends nothing from here, and -1,
            // 7, 9 or any other value asks for the job list.
            if (this.requestType == 6) {
                this.dispatchServerRequest(intent);
            } else if (this.requestType != 8) {
                this.requestJobList();
            }

            OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        }
    }

    /**
     * Builds the job list request from the stored auth token (as trId), the device id and the
     * package name. It posts to the device business URL with a method name chosen by requestType:
     * 7 and 9 each have their own method, and any other type uses "bizReqCheck". The reply goes to
     * httpHandler. The return value is 0 on every path.
     */
    private int requestJobList() {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        JobListContext clientInfo = new JobListContext();
        clientInfo.setTrId(DataManager.getAuthToken());
        clientInfo.setDeviceMac(DataManager.getDeviceId(this.context));
        String samsungPass = DiscoveryData.unscramble("");

        // The default flag value is replaced only when an app id is configured, the device check
        // passes and the pass feature is supported; any other case keeps the default and only
        // logs.
        if (AdditionalSPassResponseContext.getAppId() != null) {
            if (RaonUtil.isSamsungDevice()) {
                if (RaonUtil.isSupportedSamsungPass(this.context)) {
                    samsungPass = UAFContext.unscramble("");
                }
            } else {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            }
        } else {
            OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        }

        clientInfo.setIsSpass(samsungPass);
        clientInfo.setOsKind("");
        clientInfo.setSdkVersion("");
        clientInfo.setPackageNm(this.context.getPackageName());
        String jsonBody = clientInfo.toJSON();
        if (this.requestType == 7) {
            RaonHttpRequest.response(this.context, ServerConfig.getDeviceBizUrl(), DiscoveryData.unscramble(""), jsonBody, this.httpHandler);
        } else if (this.requestType == 9) {
            RaonHttpRequest.response(this.context, ServerConfig.getDeviceBizUrl(), UAFContext.unscramble(""), jsonBody, this.httpHandler);
        } else {
            RaonHttpRequest.response(this.context, ServerConfig.getDeviceBizUrl(), "bizReqCheck", jsonBody, this.httpHandler);
        }

        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        return 0;
    }

    private String getSessionKey(boolean update) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        String uuid = "";
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        return uuid;
    }

    /**
     * Continues the job chain after one step. It returns -1 when resultCode is not 1200 (the
     * session is reset and dropped, and the request ends with 6017). It returns 0 when the session
     * has jobs: the next one is dispatched, or a "complete" job sends the final result. It returns
     * -2 when there is no session or it has no jobs (6018). inProgress is set before any branch
     * runs.
     */
    int handleAuthResult(int resultCode, Bundle resultData) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + resultCode);
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + resultData);
        setInProgress(true);
        if (resultCode != 1200) {
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            // The session is reset and then set to null, so a later call with 1200 falls into the
            // -2 branch instead of resuming old jobs.
            this.session.reset();
            this.session = null;
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            int errorMessageId = RaonUtil.getResourceID(DiscoveryData.unscramble(""), UAFContext.unscramble(""), this.context);
            this.finishWithError(6017, this.context.getString(errorMessageId));
            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            return -1;
        } else if (this.session != null && this.session.getJobCount() > 0) {
            OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + this.session.getJobCount());
            OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + this.session.getNextIndex());
            // nextJob advances the session's index; a null job or one with an empty name
            // dispatches nothing, and the method still returns 0.
            InfoJob nextJob = this.session.nextJob();
            if (nextJob != null && !nextJob.getJob().isEmpty()) {
                // "complete" ends the chain: the session's localized main job and main job are
                // passed to sendSignedResult along with this step's result data.
                if ("complete".equals(nextJob.getJob())) {
                    if ("".equals(this.session.getMainJob()) || "".equals(this.session.getMainJob())) {
                        this.getSessionKey(true);
                    }

                    this.sendSignedResult(this.session.getLocalizedMainJob(this.context), this.session.getMainJob(), resultData);
                } else {
                    this.dispatchJob(nextJob);
                }
            }

            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            return 0;
        } else {
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            int errorMessageId = RaonUtil.getResourceID(DiscoveryData.unscramble(""), UAFContext.unscramble(""), this.context);
            this.finishWithError(6018, this.context.getString(errorMessageId));
            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            return -2;
        }
    }

    /**
     * Maps a job name to a handler. A job named "Auth", "tokenSave" or "tokenSelect" goes to the
     * shared AuthHandler, "Reg" to RegHandler, "Dereg" to DeregHandler, and "p7Sign" to
     * SignRequestTask. One name triggers a simple auth request, and two names are matched but
     * dispatch nothing. Any other name ends the request with 6045. A null or empty job only logs
     * and delivers no result.
     */
    private void dispatchJob(InfoJob job) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        if (job != null && job.getJob() != null && !job.getJob().isEmpty()) {
            String jobName = job.getJob();
            // Match on the hash first, then on the exact job name
            int jobKind = -1;
            // The case labels are String.hashCode values of the accepted names. For example, "Reg"
            // hashes to 82*31*31 + 101*31 + 103 = 82036, so only that case runs its equals check.
            // A different name with the same hash fails equals and keeps jobKind at -1.
            switch (jobName.hashCode()) {
                case -1506034603:
                    if (jobName.equals("tokenSelect")) {
                        jobKind = 3;
                    }
                    break;
                case -1035131868:
                    if (jobName.equals("p7Sign")) {
                        jobKind = 8;
                    }
                    break;
                case -92491478:
                    if (jobName.equals(DiscoveryData.unscramble(""))) {
                        jobKind = 5;
                    }
                    break;
                case 82036:
                    if (jobName.equals("Reg")) {
                        jobKind = 0;
                    }
                    break;
                case 2052552:
                    if (jobName.equals("Auth")) {
                        jobKind = 1;
                    }
                    break;
                case 65921107:
                    if (jobName.equals("Dereg")) {
                        jobKind = 4;
                    }
                    break;
                case 141445910:
                    if (jobName.equals("tokenSave")) {
                        jobKind = 2;
                    }
                    break;
                case 561373974:
                    if (jobName.equals(DiscoveryData.unscramble(""))) {
                        jobKind = 7;
                    }
                    break;
                case 1521052882:
                    if (jobName.equals(UAFContext.unscramble(""))) {
                        jobKind = 6;
                    }
                    break;
                default:
                    break;
            }

            switch (jobKind) {
                case 0:
                    // A reused handler only gets its context replaced; the auth token and device
                    // id given at its first construction are not refreshed here.
                    if (this.regHandler == null) {
                        this.regHandler = new RegHandler(this.context, DataManager.getAuthToken(), DataManager.getDeviceId(this.context), this.jobHandler);
                    } else {
                        this.regHandler.setContext(this.context);
                    }

                    // These setters run on every dispatch, so values that changed since the
                    // handler was built still reach it.
                    this.regHandler.setCallbackHandler(this.callbackHandler);
                    this.regHandler.setSvcTrId(this.svcTrId);
                    this.regHandler.setExtraToken(this.extraToken);
                    this.regHandler.processJob(job);
                    return;
                case 1:
                case 2:
                case 3: {
                    if (this.authHandler == null) {
                        this.authHandler = new AuthHandler(this.context, DataManager.getAuthToken(), DataManager.getDeviceId(this.context), this.jobHandler);
                    } else {
                        this.authHandler.setContext(this.context);
                    }

                    this.authHandler.setCallbackHandler(this.callbackHandler);
                    this.authHandler.setEncoding(this.encoding);
                    this.authHandler.setUseSamsungPass(this.useSamsungPass);
                    this.authHandler.setSvcTrId(this.svcTrId);
                    this.authHandler.setExtraToken(this.extraToken);
                    Object[] oArr;
                    byte[][] bytes;
                    // When the launch intent carries the sign data extra, its Object[] is copied
                    // into a byte[][] through Arrays.copyOf with the target array type, which
                    // throws ArrayStoreException if any element is not a byte[].
                    if (this.intent != null && this.intent.hasExtra(UAFContext.unscramble(""))) {
                        oArr = (Object[]) this.intent.getSerializableExtra(DiscoveryData.unscramble(""));
                        bytes = Arrays.copyOf(oArr, oArr.length, byte[][].class);
                        this.authHandler.setSignDataList(bytes);
                    }

                    this.authHandler.processJob(job);
                    return;
                }
                case 4:
                    if (this.deregHandler == null) {
                        this.deregHandler = new DeregHandler(this.context, DataManager.getAuthToken(), DataManager.getDeviceId(this.context), this.jobHandler);
                    } else {
                        this.deregHandler.setContext(this.context);
                    }

                    this.deregHandler.setCallbackHandler(this.callbackHandler);
                    this.deregHandler.setSvcTrId(this.svcTrId);
                    this.deregHandler.setExtraToken(this.extraToken);
                    this.deregHandler.processJob(job);
                    return;
                // Kinds 5 and 6 are recognised but start nothing; they fall through to the closing
                // log, so no result is sent from here.
                case 5:
                case 6:
                    break;
                case 7:
                    this.requestSimpleAuth();
                    return;
                // Unlike the other handlers, SignRequestTask is started with execute and leaves
                // the switch through break, so the closing log line runs after it.
                case 8: {
                    if (this.p7SignHandler == null) {
                        this.p7SignHandler = new SignRequestTask(this.context, this.jobHandler);
                    } else {
                        this.p7SignHandler.setContext(this.context);
                    }

                    Object[] oArr;
                    byte[][] bytes;
                    // The same sign data extra as for AuthHandler, handed over here as the
                    // expected hashes.
                    if (this.intent != null && this.intent.hasExtra(UAFContext.unscramble(""))) {
                        oArr = (Object[]) this.intent.getSerializableExtra(DiscoveryData.unscramble(""));
                        bytes = Arrays.copyOf(oArr, oArr.length, byte[][].class);
                        this.p7SignHandler.setExpectedHashes(bytes);
                    }

                    this.p7SignHandler.execute(job);
                    break;
                }
                // Unknown job: the progress flag is cleared before finishing, so a later request
                // does not see inProgress still set.
                default:
                    OnePassLogger.e(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + job.getJob());
                    this.setInProgress(false);
                    this.finishWithError(6045, UAFContext.unscramble(""));
                    break;
            }

            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        } else {
            OnePassLogger.w(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        }
    }

    /**
     * Drops the session, every job handler and svcTrId, and clears inProgress. responseTarget,
     * extraToken and the intent-derived flags are left as they are, and the Intent argument is not
     * read.
     */
    private void resetState(Intent intent) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        this.session = null;
        this.regHandler = null;
        this.authHandler = null;
        this.deregHandler = null;
        this.p7SignHandler = null;
        this.svcTrId = null;

        this.setInProgress(false);
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
    }

    /**
     * Releases SDK-wide state. Two optional components are looked up by name through reflection,
     * and each has its release method invoked statically (invoke ignores its receiver argument for
     * static methods). Each lookup sits in its own try block, so a class that is missing or fails
     * only logs and does not stop the rest of the cleanup.
     */
    public void releaseAll() {
        OnePassLogger.d(TAG, "release", DiscoveryData.unscramble(""));

        try {
            Class<?> biokeyManager = Class.forName("com.dalleria.touchen.onepass.sdk.tokenmanager.biotoken.OPBioAuthKeyManager");
            if (biokeyManager != null) {
                Method releaseMethod = biokeyManager.getMethod(UAFContext.unscramble(""));
                if (releaseMethod != null) {
                    releaseMethod.invoke(biokeyManager);
                }
            }
        } catch (Exception e) {
            OnePassLogger.e(TAG, "release", DiscoveryData.unscramble("") + e.getMessage());
        }

        try {
            Class<?> samsungPassAuth = Class.forName(UAFContext.unscramble(""));
            if (samsungPassAuth != null) {
                Method release = samsungPassAuth.getMethod(DiscoveryData.unscramble(""));
                if (release != null) {
                    release.invoke(samsungPassAuth);
                }
            }
        } catch (Exception e) {
            OnePassLogger.e(TAG, "release", UAFContext.unscramble("") + e.getMessage());
        }

        // After the reflective releases, the shared DataManager entries and config are cleared and
        // the logger is released. Setting context to null makes any later finishWithResult skip
        // the log-upload branch.
        DataManager.setEntries((String[]) null);
        DataManager.setCurrentState((SdkConfig) null);
        OPLoggerManager.getInstance(DiscoveryData.unscramble("")).release();
        this.context = null;
        OnePassLogger.d(TAG, "release", UAFContext.unscramble(""));
    }

    /**
     * Turns a lock status JSON reply into a Bundle; any parse or conversion exception is logged
     * and null is returned.
     */
    private Bundle parseLockStatus(String jsonString) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        Bundle data = null;

        try {
            data = LockStatusContext.fromJSON(jsonString).toBundle((Bundle) null);
        } catch (Exception e) {
            OnePassLogger.e(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + e.getMessage());
        }

        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        return data;
    }

    /**
     * Builds the final reply. Each known key is copied from authResults only when it is non-null,
     * so absent values are never written as null entries. The code starts at 1200 and changes to
     * 6035 when the matched main job has no secure token. It takes the exception's code on
     * OPException and becomes 6039 on any other exception. finishWithResult runs on every path.
     */
    private void sendSignedResult(String jsonWebToken, String sessionKey, Bundle authResults) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        Bundle responseBundle = new Bundle();
        responseBundle.putString(UAFContext.unscramble(""), jsonWebToken);
        responseBundle.putString(DiscoveryData.unscramble(""), sessionKey);
        int respCode = 1200;
        String respMsg = UAFContext.unscramble("");
        if (authResults != null) {
            if (authResults.getByteArray("p7SignedData") != null) {
                responseBundle.putByteArray("p7SignedData", authResults.getByteArray("p7SignedData"));
            }
            if (authResults.getSerializable("p7SignedDataList") != null) {
                responseBundle.putSerializable("p7SignedDataList", authResults.getSerializable("p7SignedDataList"));
            }
            if (authResults.getByteArray("PDFSignedData") != null) {
                responseBundle.putByteArray("PDFSignedData", authResults.getByteArray("PDFSignedData"));
            }
            if (authResults.getSerializable("PDFSignedDataList") != null) {
                responseBundle.putSerializable("PDFSignedDataList", authResults.getSerializable("PDFSignedDataList"));
            }
            if (authResults.getByteArray("RValue") != null) {
                responseBundle.putByteArray("RValue", authResults.getByteArray("RValue"));
            }
            if (authResults.getString("JsonWebToken") != null) {
                responseBundle.putString("JsonWebToken", authResults.getString("JsonWebToken"));
            }
            if (authResults.getString("sessionKey") != null) {
                responseBundle.putString("sessionKey", authResults.getString("sessionKey"));
            }
            if (authResults.getString("multiSignData") != null) {
                responseBundle.putString("multiSignData", authResults.getString("multiSignData"));
            }
            if (authResults.getParcelableArray("multiSignDataParcelable") != null) {
                responseBundle.putParcelableArray("multiSignDataParcelable", authResults.getParcelableArray("multiSignDataParcelable"));
            }

            if (authResults != null && authResults.getString("") != null) {
                responseBundle.putString("", authResults.getString(""));
            }

            if (authResults != null && authResults.getString("") != null) {
                responseBundle.putString("", authResults.getString(""));
            }
        }

        try {
            // For the matched main job, the secure token is decrypted by AuthKeyManager. Key
            // version 2 returns the raw bytes; other versions return a String built with the
            // platform default charset.
            if (DiscoveryData.unscramble("").equals(this.session.getMainJob())) {
                if (authResults != null) {
                    AuthKeyManager keyManager = new AuthKeyManager(this.context);
                    String secureToken = authResults.getString("securetoken");
                    if (secureToken != null && !secureToken.isEmpty()) {
                        if (keyManager.getKeyVersion() == 2) {
                            responseBundle.putByteArray("securetoken", keyManager.decryptData(secureToken));
                        } else {
                            responseBundle.putString("securetoken", new String(keyManager.decryptData(secureToken)));
                        }
                    } else {
                        OnePassLogger.e(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                        respCode = 6035;
                        respMsg = UAFContext.unscramble("");
                    }
                }
            } else if ("".equals(this.session.getMainJob())) {
                AuthKeyManager keyManager = new AuthKeyManager(this.context);
                keyManager.updateAuthInfo(AuthKeyManager.getAccountId(), DataManager.getTokenLoginId(), DataManager.getTokenSiteId(), DataManager.getTokenSvcId(), PhoneInfo.getDeviceMac(this.context));
            }
        } catch (OPException e) {
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + e.getMessage());
            respCode = e.getCode();
            respMsg = e.getMessage();
        } catch (Exception e) {
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + e.getMessage());
            respCode = 6039;
            respMsg = e.getMessage();
        }

        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + respCode);
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + respMsg);
        this.finishWithResult(respCode, respMsg, responseBundle);
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
    }

    /**
     * Logs the code and message and then ends the request with them; the JSON argument is not
     * forwarded.
     */
    private void reportFailure(String jObj, int errCode, String errMsg) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + errCode);
        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + errMsg);
        this.finishWithError(errCode, errMsg);
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Error shortcut with no payload; finishWithResult creates the bundle that carries the code
     * and message.
     */
    void finishWithError(int resultCode, String resultMsg) {
        this.finishWithResult(resultCode, resultMsg, (Bundle) null);
    }

    /**
     * There are three exits. With log sending on and a confirm dialog configured, the receiver is
     * notified, confirmPending is set and the dialog decides the rest. With log sending on but no
     * dialog, the bundle goes to LogSendCallback for the upload. Otherwise the receiver is
     * notified and the bundle goes straight to OnePassManager.ResponseToApp.
     */
    private void finishWithResult(int resultCode, String resultMsg, Bundle data) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + resultMsg);
        if (this.context == null) {
            OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        }

        if (data != null) {
            OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + data.toString());
        }

        // The internal code is mapped by RaonResultCode.getTypedCode before it is returned to the
        // app; the original code appears only in the log.
        int convertedResultCode = RaonResultCode.getTypedCode(resultCode);
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + convertedResultCode + DiscoveryData.unscramble("") + resultCode + UAFContext.unscramble(""));
        // A null or empty message is replaced with the catalogued text for the original, unmapped
        // code.
        if (resultMsg == null || resultMsg.isEmpty()) {
            resultMsg = RaonResultCode.getErrorMessage(resultCode, this.context);
        }

        if (data == null) {
            data = new Bundle();
        }

        // These two keys overwrite any entries of the same name already in the bundle.
        data.putInt("resultCode", convertedResultCode);
        data.putString("resultMsg", resultMsg);

        // The logging branches need a context; without one the result is answered directly below.
        if (this.context != null) {
            loggerManager = OPLoggerManager.getInstance(this.context, DiscoveryData.unscramble(""));
            if (loggerManager.getIsSendLog()) {
                OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                if (loggerManager.getIsConfirmDialog()) {
                    this.sendResultToReceiver();
                    this.confirmPending = true;
                    OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + this.confirmPending);
                    this.showConfirmDialog(data);
                    OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                    return;
                }
                // 로그전송 시작
                loggerManager.setModuleName(UAFContext.unscramble(""));
                LogSendCallback logSendCallback = new LogSendCallback(this, data);
                loggerManager.sendLogFileWhihServer(logSendCallback);
                OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                return;
            }
        }

        this.sendResultToReceiver();
        OnePassManager.ResponseToApp(this.responseTarget, data);
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick a button; each listener receives the
     * result bundle to finish the request. It reads the static loggerManager, which
     * finishWithResult assigned just before calling this.
     */
    private void showConfirmDialog(final Bundle resultData) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(loggerManager.getAgreeMsg());
        builder.setPositiveButton(loggerManager.getPositiveString(), new LogAgreeListener(this, resultData));
        builder.setNegativeButton(loggerManager.getNegativeString(), new LogDeclineListener(this, resultData));
        builder.setCancelable(false);
        builder.show();
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Returns true, after ending the request with code 3, when log collection is on and a log file
     * exists whose earlier upload did not succeed. It returns false in every other case. Before
     * that check it sets the device id and, when the send mode is empty, the service info used for
     * sending.
     */
    final boolean checkPendingLog() {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        if (OPLoggerManager.GetIsCollectLog()) {
            OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
            loggerManager = OPLoggerManager.getInstance(UAFContext.unscramble(""));
            loggerManager.setDeviceId(DataManager.getDeviceId(this.context));
            if (loggerManager.getSendMode().equals("")) {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                loggerManager.setSendSvcInfo(ServerConfig.getBaseUrl(), DataManager.getUserName());
            }

            if (loggerManager.getIsSendLog() && !loggerManager.isLogSendSucceed() && loggerManager.getIsFileExist()) {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                this.finishWithError(3, RaonResultCode.getErrorMessage(3, this.context));
                OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                return true;
            }
        }

        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        return false;
    }

    /**
     * Writes the static flag, so every instance sees the change.
     */
    private void setInProgress(boolean in) {
        MainCallback.inProgress = in;
    }

    /**
     * Posts a simple auth request carrying the current auth token to the process request URL; the
     * reply goes to httpHandler.
     */
    private void requestSimpleAuth() {
        OnePassLogger.i(TAG, UAFContext.unscramble(""), "");
        SimpleAuthContext simpleAuthContext = new SimpleAuthContext(this.context);
        simpleAuthContext.setTrId(DataManager.getAuthToken());

        String jsonBody = simpleAuthContext.toJSON();
        RaonHttpRequest.response(this.context, ServerConfig.getProcessRequestUrl(), DiscoveryData.unscramble(""), jsonBody, this.httpHandler);
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Reads the launch options from the intent. Absent extras give requestType -1, false for both
     * booleans and null for encoding and loginIdExtra. responseTarget and extraToken are assigned
     * only when their extras exist, so they otherwise keep earlier values.
     */
    private void readIntentExtras(Intent intent) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + intent.getExtras().toString());
        if (intent != null && intent.hasExtra(DiscoveryData.unscramble(""))) {
            this.responseTarget = intent.getStringExtra(UAFContext.unscramble(""));
        }

        this.requestType = intent.getIntExtra(DiscoveryData.unscramble(""), -1);
        this.useSamsungPass = intent.getBooleanExtra(UAFContext.unscramble(""), false);
        this.encoding = intent.getStringExtra(DiscoveryData.unscramble(""));
        this.loginIdExtra = intent.getStringExtra(UAFContext.unscramble(""));
        this.keepAliveOnStop = intent.getBooleanExtra(DiscoveryData.unscramble(""), false);
        if (intent.hasExtra(UAFContext.unscramble(""))) {
            this.extraToken = intent.getStringExtra(DiscoveryData.unscramble(""));
        }

        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + this.responseTarget);
        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + this.requestType);
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Turns the service type extra into one server request. It fills a request context from intent
     * extras and app or device ids, chooses the target URL and method name, and posts through
     * httpHandler. Kinds 3, 4 and 5, unmatched types and a null type prepare nothing; in that case
     * only an error is logged and no result is sent.
     */
    private void dispatchServerRequest(Intent intent) {
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), "");
        String serviceType = null;
        if (intent.hasExtra(UAFContext.unscramble(""))) {
            serviceType = intent.getStringExtra(DiscoveryData.unscramble(""));
        }

        String method = null;
        String baseUrl = null;
        if (intent.hasExtra(UAFContext.unscramble(""))) {
            // setBaseUrl runs before any ServerConfig URL getter below is read.
            baseUrl = intent.getStringExtra(DiscoveryData.unscramble(""));
            ServerConfig.setBaseUrl(baseUrl);
        }

        String reqData = null;
        String targetServer = ServerConfig.getDeviceBizUrl();
        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + this.responseTarget);

        // Match on the hash first, then on the exact service type
        int requestKind = -1;
        // A null service type switches on 0, which matches no case, so requestKind stays -1 and
        // the default branch leaves method and reqData null.
        switch (serviceType != null ? serviceType.hashCode() : 0) {
            case 49:
                if (serviceType.equals("")) {
                    requestKind = 0;
                }
                break;
            case 50:
                if (serviceType.equals("")) {
                    requestKind = 1;
                }
                break;
            case 51:
                if (serviceType.equals("")) {
                    requestKind = 2;
                }
                break;
            case 52:
                if (serviceType.equals("")) {
                    requestKind = 3;
                }
                break;
            case 53:
                if (serviceType.equals("")) {
                    requestKind = 4;
                }
                break;
            case 54:
                if (serviceType.equals("")) {
                    requestKind = 5;
                }
                break;
            case 56:
                if (serviceType.equals("")) {
                    requestKind = 6;
                }
                break;
            case 57:
                if (serviceType.equals(UAFContext.unscramble(""))) {
                    requestKind = 7;
                }
                break;
            case 1567:
                if (serviceType.equals(DiscoveryData.unscramble(""))) {
                    requestKind = 8;
                }
                break;
            case 1568:
                if (serviceType.equals(UAFContext.unscramble(""))) {
                    requestKind = 9;
                }
                break;
            default:
                break;
        }

        switch (requestKind) {
            // Kinds 0, 1 and 2 fill the same fields and all target the process request URL; only
            // the context class and the method name differ.
            case 0: {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                RequestRegContext regContext = new RequestRegContext();
                regContext.setSvcTrId(intent.getStringExtra(DiscoveryData.unscramble("")));
                regContext.setSiteId(intent.getStringExtra(UAFContext.unscramble("")));
                regContext.setSvcId(intent.getStringExtra(DiscoveryData.unscramble("")));
                regContext.setLoginId(intent.getStringExtra(UAFContext.unscramble("")));
                regContext.setTranData(intent.getStringExtra(DiscoveryData.unscramble("")));
                regContext.setVerifyType(intent.getStringExtra(UAFContext.unscramble("")));
                regContext.setAppId(OnePassManager.GetAppID(this.context));
                regContext.setDeviceId(OnePassManager.GetDeviceID(this.context));
                reqData = regContext.toJSON();
                targetServer = ServerConfig.getProcessRequestUrl();
                method = "requestServiceRegist";
                break;
            }
            case 1: {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                RequestDregContext dergContext = new RequestDregContext();
                dergContext.setSvcTrId(intent.getStringExtra(DiscoveryData.unscramble("")));
                dergContext.setSiteId(intent.getStringExtra(UAFContext.unscramble("")));
                dergContext.setSvcId(intent.getStringExtra(DiscoveryData.unscramble("")));
                dergContext.setLoginId(intent.getStringExtra(UAFContext.unscramble("")));
                dergContext.setTranData(intent.getStringExtra(DiscoveryData.unscramble("")));
                dergContext.setVerifyType(intent.getStringExtra(UAFContext.unscramble("")));
                dergContext.setAppId(OnePassManager.GetAppID(this.context));
                dergContext.setDeviceId(OnePassManager.GetDeviceID(this.context));
                reqData = dergContext.toJSON();
                targetServer = ServerConfig.getProcessRequestUrl();
                method = "requestServiceRelease";
                break;
            }
            case 2: {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                RequestAuthContext authContext = new RequestAuthContext();
                authContext.setSvcTrId(intent.getStringExtra(DiscoveryData.unscramble("")));
                authContext.setSiteId(intent.getStringExtra(UAFContext.unscramble("")));
                authContext.setSvcId(intent.getStringExtra(DiscoveryData.unscramble("")));
                authContext.setLoginId(intent.getStringExtra(UAFContext.unscramble("")));
                authContext.setTranData(intent.getStringExtra(DiscoveryData.unscramble("")));
                authContext.setVerifyType(intent.getStringExtra(UAFContext.unscramble("")));
                authContext.setAppId(OnePassManager.GetAppID(this.context));
                authContext.setDeviceId(OnePassManager.GetDeviceID(this.context));
                reqData = authContext.toJSON();
                targetServer = ServerConfig.getProcessRequestUrl();
                method = "requestServiceAuth";
                break;
            }
            case 3:
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                method = null;
                break;
            case 4:
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                method = null;
                break;
            case 5:
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                method = null;
                break;
            // Token save and token select also carry the device MAC, package name and the owner's
            // phone number, and they target the token URL.
            case 6: {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                RequestTokenSaveContext tokenSaveContext = new RequestTokenSaveContext();
                tokenSaveContext.setSvcTrId(intent.getStringExtra(DiscoveryData.unscramble("")));
                tokenSaveContext.setSiteId(intent.getStringExtra(UAFContext.unscramble("")));
                tokenSaveContext.setSvcId(intent.getStringExtra(DiscoveryData.unscramble("")));
                tokenSaveContext.setLoginId(intent.getStringExtra(UAFContext.unscramble("")));
                tokenSaveContext.setVerifyType(intent.getStringExtra(DiscoveryData.unscramble("")));
                tokenSaveContext.setDeviceMac(PhoneInfo.getDeviceMac(this.context));
                tokenSaveContext.setPackageNms(DataManager.getUserName());
                tokenSaveContext.setSdkVersion("");
                tokenSaveContext.setOsKind("");
                OwnerInfoContext info = new OwnerInfoContext();
                info.setHpNum(new PhoneInfo(this.context).getPhoneNumber());
                tokenSaveContext.setOwnerInfo(info);
                reqData = tokenSaveContext.toJSON();
                targetServer = ServerConfig.getTokenUrl();
                method = "requestTokenUpdate";
                break;
            }
            case 7: {
                OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                RequestTokenSelectContext selectContext = new RequestTokenSelectContext();
                selectContext.setSvcTrId(intent.getStringExtra(UAFContext.unscramble("")));
                selectContext.setSiteId(intent.getStringExtra(DiscoveryData.unscramble("")));
                selectContext.setSvcId(intent.getStringExtra(UAFContext.unscramble("")));
                selectContext.setLoginId(intent.getStringExtra(DiscoveryData.unscramble("")));
                selectContext.setVerifyType(intent.getStringExtra(UAFContext.unscramble("")));
                selectContext.setDeviceMac(PhoneInfo.getDeviceMac(this.context));
                selectContext.setPackageNms(DataManager.getUserName());
                selectContext.setSdkVersion("");
                selectContext.setOsKind("");
                OwnerInfoContext selectInfo = new OwnerInfoContext();
                selectInfo.setHpNum(new PhoneInfo(this.context).getPhoneNumber());
                selectContext.setOwnerInfo(selectInfo);
                reqData = selectContext.toJSON();
                targetServer = ServerConfig.getTokenUrl();
                method = "requestTokenSelect";
                break;
            }
            // The status check takes its token serial number from AuthKeyManager.getAccountId(),
            // while the delete request below takes it from the intent extras.
            case 8: {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                RequestTokenStatusContext statusContext = new RequestTokenStatusContext();
                statusContext.setSiteId(intent.getStringExtra(DiscoveryData.unscramble("")));
                statusContext.setSvcId(intent.getStringExtra(UAFContext.unscramble("")));
                statusContext.setLoginId(intent.getStringExtra(DiscoveryData.unscramble("")));
                statusContext.setDeviceId(PhoneInfo.getDeviceMac(this.context));
                statusContext.setTokenSN(AuthKeyManager.getAccountId());
                statusContext.setSdkVersion("");
                statusContext.setOsKind("");
                reqData = statusContext.toJSON();
                targetServer = ServerConfig.getTokenUrl();
                method = "checkTokenStatus";
                break;
            }
            case 9: {
                OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                RequestTokenDeleteContext deleteContext = new RequestTokenDeleteContext();
                String tokenSn = intent.getExtras().getString(UAFContext.unscramble(""));
                deleteContext.setSiteId(intent.getStringExtra(DiscoveryData.unscramble("")));
                deleteContext.setSvcId(intent.getStringExtra(UAFContext.unscramble("")));
                deleteContext.setLoginId(intent.getStringExtra(DiscoveryData.unscramble("")));
                deleteContext.setVerifyType(intent.getStringExtra(UAFContext.unscramble("")));
                deleteContext.setDeviceMac(DataManager.getDeviceId(this.context));
                deleteContext.setTokenSN(tokenSn);
                deleteContext.setPackageNm(DataManager.getUserName());
                deleteContext.setSdkVersion("");
                deleteContext.setOsKind("");
                reqData = deleteContext.toJSON();
                targetServer = ServerConfig.getTokenUrl();
                method = "deleteTokens";
                break;
            }
            default:
                method = null;
                break;
        }

        // The request is sent only when a body was built and a base URL came with this intent.
        // Either gap just logs an error, and no result reaches the host on these paths.
        if (reqData != null && !reqData.isEmpty()) {
            if (baseUrl != null && !baseUrl.isEmpty()) {
                OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + baseUrl);
                RaonHttpRequest.response(this.context, targetServer, method, reqData, this.httpHandler);
                OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            } else {
                OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            }
        } else {
            OnePassLogger.e(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        }
    }

    /**
     * Handles a server reply. A resultCode other than the empty string ends the request with that
     * number and message. Otherwise the auth token from resultData is stored and requestJobList
     * runs, which sends that token as its trId. A missing key or malformed JSON raises
     * JSONException, which ends the request with 6020.
     */
    final void handleServerResponse(String jsonResponse) {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + jsonResponse);

        try {
            JSONObject root = new JSONObject(jsonResponse);
            String resultCode = root.getString("resultCode");
            String resultMsg = root.getString("resultMsg");
            if (!"".equals(resultCode)) {
                this.finishWithError(Integer.valueOf(resultCode), resultMsg);
                return;
            } else {
                JSONObject resultData = root.getJSONObject("resultData");
                DataManager.setAuthToken(resultData.getString(""));
                this.requestJobList();
            }
        } catch (JSONException e) {
            OnePassLogger.e(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble("") + e.getMessage());
            this.finishWithError(6020, e.getMessage());
        }

        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Collects p7Sign data from every job in the session, with no early exit, so later matches
     * overwrite earlier ones. For example, for the jobs [Auth with an appended p7Sign, p7Sign],
     * the top-level p7Sign transaction wins. Transactions are Base64URL-decoded, list items one by
     * one, and multi-sign data is sent as a JSON array string. The request ends with 1200.
     */
    final void sendP7SignData() {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        InfoJob[] infoJobList = this.session.getJobs();
        String p7Transaction = null;
        String[] p7TransactionList = null;
        String multiSignDataStr = null;
        for (InfoJob info : infoJobList) {
            if ("p7Sign".equals(info.getJob())) {
                p7Transaction = info.getTransaction();
                p7TransactionList = info.getTransactionList();
                if (info.getMultiSignData() != null) {
                    JsonArray jsonArray = new JsonArray();
                    MultiSignDataContext[] multiSignDataArray = info.getMultiSignData();

                    for (MultiSignDataContext data : multiSignDataArray) {
                        jsonArray.add(data.toJsonObject());
                    }

                    multiSignDataStr = jsonArray.toString();
                }
            } else if ("Auth".equals(info.getJob())) {
                for (AppendJob subInfo : info.getAppendJobList()) {
                    if ("p7Sign".equals(subInfo.getJob())) {
                        p7Transaction = subInfo.getTransaction();
                    }
                }
            }
        }

        Bundle resultData = new Bundle();
        resultData.putString("", DataManager.getAuthToken());
        if (p7Transaction != null && !p7Transaction.isEmpty()) {
            byte[] plainData = Base64URLHelper.decode(p7Transaction);
            resultData.putByteArray("plainData", plainData);
        }

        // A list of length n gives n decoded arrays in the same order; an empty list gives an
        // empty array and is still put in the bundle.
        if (p7TransactionList != null) {
            int len = p7TransactionList.length;
            byte[][] plainDataList = new byte[len][];

            for (int i = 0; i < len; ++i) {
                plainDataList[i] = Base64URLHelper.decode(p7TransactionList[i]);
            }

            resultData.putSerializable("plainDataList", plainDataList);
        }

        if (multiSignDataStr != null) {
            resultData.putString("multiSignData", multiSignDataStr);
        }

        this.finishWithResult(1200, DiscoveryData.unscramble(""), resultData);
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * Takes the transaction of the first Auth job. When none is found, it only logs a warning and
     * delivers no result. An empty transaction ends with 6079, and any other value ends with 1200
     * and the decoded bytes as transactionContent.
     */
    final void sendAuthTransaction() {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        InfoJob[] infoJobList = this.session.getJobs();
        String authTransaction = null;

        for (InfoJob info : infoJobList) {
            if ("Auth".equals(info.getJob())) {
                authTransaction = info.getTransaction();
                break;
            }
        }

        if (authTransaction == null) {
            OnePassLogger.w(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        } else {
            Bundle resultData = new Bundle();
            resultData.putString("", DataManager.getAuthToken());
            String resultMsg;
            int resultCode;
            if (authTransaction != null && !authTransaction.isEmpty()) {
                resultCode = 1200;
                resultMsg = UAFContext.unscramble("");
                byte[] transactionContent = Base64URLHelper.decode(authTransaction);
                resultData.putByteArray("transactionContent", transactionContent);
            } else {
                resultCode = 6079;
                resultMsg = DiscoveryData.unscramble("");
            }

            this.finishWithResult(resultCode, resultMsg, resultData);
            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        }
    }

    /**
     * Reports a local authentication failure to the device server: the current job, device MAC,
     * package name, aaid, code and catalogued message are posted as "reportLocalAuthFail", and the
     * reply goes to httpHandler.
     */
    private void reportLocalAuthFailure(int errCode, String aaid) {
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + errCode);
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + aaid);
        this.failAuthContext = new FailAuthContext();
        this.failAuthContext.setTrId(DataManager.getAuthToken());
        this.failAuthContext.setJob(this.session.getCurrentJob().getJob());
        this.failAuthContext.setDeviceMac(PhoneInfo.getDeviceMac(this.context));
        this.failAuthContext.setPackageNm(DataManager.getUserName());
        this.failAuthContext.setAaid(aaid);
        this.failAuthContext.setResultCode(errCode);
        this.failAuthContext.setResultMsg(RaonResultCode.getErrorMessage(errCode, this.context));
        String jsonBody = this.failAuthContext.toJSON();
        RaonHttpRequest.response(this.context, ServerConfig.getDeviceBizUrl(), "reportLocalAuthFail", jsonBody, this.httpHandler);
        OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
    }

    /**
     * Opens the plain data view only when useSamsungPass is set and the session has a p7Sign job;
     * the last such job is used. CLEAR_TOP with SINGLE_TOP reuses an existing OPPlainViewActivity
     * at the top of the stack instead of stacking a new one. It returns true when the activity was
     * started and false otherwise.
     */
    final boolean startPlainView() {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        if (!this.useSamsungPass) {
            OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
            OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
            return false;
        } else {
            InfoJob[] infoJobList = this.session.getJobs();
            boolean found = false;
            InfoJob signJob = null;

            for (InfoJob info : infoJobList) {
                if ("p7Sign".equals(info.getJob())) {
                    signJob = info;
                    found = true;
                }
            }

            if (found && signJob != null) {
                Intent plainViewIntent = new Intent(this.context, OPPlainViewActivity.class);
                plainViewIntent.putExtra(UAFContext.unscramble(""), plainViewRequestCode);
                plainViewIntent.putExtra("plainData", signJob.getTransaction());
                plainViewIntent.putExtra("plainDataList", signJob.getTransactionList());
                plainViewIntent.putExtra(DiscoveryData.unscramble(""), this.encoding);
                plainViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                plainViewIntent.putExtra(UAFContext.unscramble(""), RaonUtil.GetReceiverForSending(this.plainViewReceiver));
                this.context.startActivity(plainViewIntent);
                OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
                return true;
            } else {
                OnePassLogger.i(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
                return false;
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Sends code -1 with resultCode 1 to the registered receiver, if any; finishWithResult calls
     * this before the result goes to the app or the dialog.
     */
    final void sendResultToReceiver() {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        if (this.resultReceiver != null) {
            Bundle data = new Bundle();
            data.putInt("resultCode", 1);
            this.resultReceiver.send(-1, data);
        }

        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
    }

    /**
     * The receiver is written to a Parcel and read back, which yields a plain ResultReceiver that
     * keeps the same binder. Calls to send() on the copy still reach intentReceiver, but the
     * intent carries only a framework class. The data position has to be rewound to 0 before
     * reading, and recycle returns the parcel to the pool.
     */
    private ResultReceiver createReceiverForIntent() {
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        Parcel parcel = Parcel.obtain();
        this.intentReceiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver receiverForIntent = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        OnePassLogger.d(TAG, UAFContext.unscramble(""), DiscoveryData.unscramble(""));
        return receiverForIntent;
    }

    /**
     * Called through the lifecycle observer when the app stops. The observer is removed first, so
     * this runs once per registration. A pending consent dialog consumes the call. Otherwise,
     * unless keepAliveOnStop was requested, the request ends with code 3 and its catalogued
     * message.
     */
    public void onStopBackground(boolean isRecreated) {
        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        if (this.lifeCycle != null) {
            this.lifeCycle.removeObserver();
        }

        OnePassLogger.i(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble("") + this.confirmPending);
        if (this.confirmPending) {
            this.confirmPending = false;
        } else {
            if (!this.keepAliveOnStop) {
                this.finishWithError(3, RaonResultCode.getErrorMessage(3, this.context));
            }

            OnePassLogger.d(TAG, DiscoveryData.unscramble(""), UAFContext.unscramble(""));
        }
    }
}
