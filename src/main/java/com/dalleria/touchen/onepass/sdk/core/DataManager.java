/*
 * Holds the SDK's process-wide session data in static fields: user, app, transaction and label
 * strings, a challenge and auth token, the current step and state, UI fonts and helper, list
 * arrays, a bundle and an integer side map. Any code can write a value and any later caller can
 * read it back, so every screen and component sees the same values until they are overwritten.
 * Most string and state setters make logger calls around the assignment, and some getters log when
 * they are read. Nothing is cleared automatically, so a value from an earlier flow stays until a
 * setter replaces it.
 */
package com.dalleria.touchen.onepass.sdk.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

import com.priretec.fido.uaf.application.RpContext;
import com.dalleria.common.context.data.AdditionalInfoContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.OPClientListActivity;
import com.dalleria.touchen.onepass.sdk.callback.IOnePassAsmListUIHelper;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.structs.StateInfo;

import java.util.HashMap;
import java.util.Map;

public class DataManager {
    private static final String LOG_TAG = "OPDataManager";

    /**
     * Starts at 1, not 0, so getStep returns 1 before any setStep call.
     */
    private static int step = 1;

    private static boolean connected = false;

    private static String userName;
    private static String appName;
    private static String transactionId;
    private static String label;

    private static AdditionalInfoContext additionalInfo;

    private static String deviceName;
    private static String challenge;
    private static String authToken;

    private static int retryLimit;

    /**
     * These defaults apply until the matching setter is called: 30 seconds, a count of 10, verbose
     * off, enabled on and display mode 1.
     */
    private static int timeoutSeconds = 30;
    private static int maxCount = 10;
    private static boolean verbose = false;

    private static boolean initialized = false;

    private static boolean enabled = true;
    private static int displayMode = 1;

    private static int progress;
    private static String message;

    private static IOnePassAsmListUIHelper uiHelper;

    private static StateInfo currentState;

    private static int lastError = 0;

    /**
     * The three arrays are stored and returned by reference, so a caller that changes an element
     * changes what every other reader sees.
     */
    private static String entries[];
    private static String names[];
    private static String options[];

    private static Bundle extras;
    /**
     * Created on the first putExtra call and left null until then; getExtra uses that null state
     * to return -1.
     */
    private static Map<String, Object> extraValues;

    private static boolean dirty = false;
    private static Typeface regularFont;
    private static Typeface boldFont;

    private static String ENCODING = "UTF-8";

    private static byte[] rawData;

    /**
     * Returns whatever setAuthToken last stored, or null if it was never called.
     */
    public static String getAuthToken() {
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        return authToken;
    }

    /**
     * A later call overwrites the stored token; there is only one token per process.
     */
    public static void setAuthToken(String authToken) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        DataManager.authToken = authToken;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    /**
     * Keeps the most recent challenge only; a second call replaces the first.
     */
    public static void setChallenge(String challenge) {
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + challenge);
        DataManager.challenge = challenge;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    public static String getChallenge() {
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + challenge);
        return challenge;
    }

    /**
     * Kept with no cached copy; each call asks RaonUtil again with the given context.
     */
    public static String getDeviceId(Context context) {
        return RaonUtil.getDeviceID(context);
    }

    /**
     * No setter for these three appears in this class, so they read as null unless assigned
     * elsewhere within it.
     */
    private static String tokenLoginId;
    private static String tokenSiteId;
    private static String tokenSvcId;

    public static String getTokenLoginId() {
        return tokenLoginId;
    }

    public static String getTokenSiteId() {
        return tokenSiteId;
    }

    public static String getTokenSvcId() {
        return tokenSvcId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + userName);
        DataManager.userName = userName;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    public static void setTransactionId(String transactionId) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + transactionId);
        DataManager.transactionId = transactionId;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    public static void setAppName(String appName) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + appName);
        DataManager.appName = appName;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    public static String getTransactionId() {
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + transactionId);
        return transactionId;
    }

    public static String getAppName() {
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + appName);
        return appName;
    }

    /**
     * Returns null until setCurrentState has been called.
     */
    public static StateInfo getCurrentState() {
        return DataManager.currentState;
    }

    public static void setCurrentState(StateInfo state) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + state);
        DataManager.currentState = state;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    /**
     * Any int is accepted, with no range check.
     */
    public static void setStep(int step) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + step);
        DataManager.step = step;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    public static int getStep() {
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + step);
        return DataManager.step;
    }

    public static String getLabel(Context context) {
        // Falls back to the label from the app resources when none was set
        if (label == null) {
            // When label is null, the text is looked up in the app resources through RaonUtil on
            // every call and is never stored back into label.
            return context.getString(RaonUtil.getResourceID(OPClientListActivity.decodeString(""), RpContext.decodeString(""), context));
        }
        return label;
    }

    public static void setLabel(String labelStr) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + labelStr);
        label = labelStr;
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
    }

    /**
     * The context argument is not used. Zero or negative limits come back as 0, so a stored -3
     * reads as 0 and a stored 5 reads as 5.
     */
    public static int getRetryLimit(Context context) {
        if (retryLimit <= 0) {
            return 0;
        }
        return retryLimit;
    }

    /**
     * Stores the raw value, negatives included; clamping to 0 happens only when getRetryLimit
     * reads it.
     */
    public static void setRetryLimit(int retryLimit) {
        OnePassLogger.d(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString(""));
        OnePassLogger.i(LOG_TAG, OPClientListActivity.decodeString(""), RpContext.decodeString("") + retryLimit);
        DataManager.retryLimit = retryLimit;
    }

    /**
     * The two fonts stay null until set, so readers must handle null.
     */
    public static void setRegularFont(Typeface typeface) {
        regularFont = typeface;
    }

    public static void setBoldFont(Typeface typeface) {
        boldFont = typeface;
    }

    public static Typeface getRegularFont() {
        return regularFont;
    }

    public static Typeface getBoldFont() {
        return boldFont;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getRawData.
     */
    public static void setRawData(byte[] data) {
        rawData = data;
    }

    public static byte[] getRawData() {
        return rawData;
    }

    /**
     * Creates the map lazily; putting the same key again replaces the earlier value.
     */
    public static void putExtra(String key, int value) {
        if (DataManager.extraValues == null) {
            DataManager.extraValues = new HashMap<>();
        }
        DataManager.extraValues.put(key, Integer.valueOf(value));
    }

    // Returns -1 when nothing was stored yet, -2 when the key is unknown
    public static int getExtra(String key) {
        if (DataManager.extraValues == null) {
            return -1;
        }
        if (!DataManager.extraValues.containsKey(key)) {
            return -2;
        }
        // The cast matches what putExtra stores, since putExtra is the only method that adds to
        // this map and it stores Integers.
        return ((Integer) DataManager.extraValues.get(key)).intValue();
    }

    /**
     * Stored as given, with no range check.
     */
    public static void setProgress(int p) {
        progress = p;

    }

    public static int getProgress() {
        return progress;

    }

    public static void setAdditionalInfo(AdditionalInfoContext info) {
        additionalInfo = info;

    }

    public static AdditionalInfoContext getAdditionalInfo() {
        return additionalInfo;

    }

    /**
     * Keeps the caller's Bundle object itself, so entries added to it later are visible here.
     */
    public static void setExtras(Bundle bundle) {
        extras = bundle;

    }

    public static Bundle getExtras() {
        return extras;

    }

    /**
     * Only a flag set by callers; this class does no connection checks of its own.
     */
    public static void setConnected(boolean c) {
        connected = c;

    }

    public static boolean isConnected() {
        return connected;

    }

    public static void setDeviceName(String name) {
        deviceName = name;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String[] getEntries() {
        return entries;
    }

    public static void setEntries(String[] entries) {
        DataManager.entries = entries;
    }

    /**
     * Only records what the caller reports; this class never sets it by itself.
     */
    public static void setInitialized(boolean b) {
        initialized = b;

    }

    public static boolean isInitialized() {
        return initialized;

    }

    public static boolean isEnabled() {
        return enabled;

    }

    public static void setEnabled(boolean b) {
        enabled = b;

    }

    /**
     * Defaults to 1 until changed.
     */
    public static void setDisplayMode(int d) {
        displayMode = d;

    }

    public static int getDisplayMode() {
        return displayMode;

    }

    /**
     * Defaults to 10; the value is not checked for negatives or zero.
     */
    public static void setMaxCount(int c) {
        maxCount = c;

    }

    public static int getMaxCount() {
        return maxCount;

    }

    /**
     * Defaults to 30 seconds until a caller changes it.
     */
    public static void setTimeoutSeconds(int s) {
        timeoutSeconds = s;

    }

    public static int getTimeoutSeconds() {
        return timeoutSeconds;

    }

    public static void setVerbose(boolean v) {
        verbose = v;

    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setNames(String[] names) {
        DataManager.names = names;

    }

    public static String[] getNames() {
        return names;

    }

    public static String[] getOptions() {
        return options;

    }

    public static void setOptions(String[] options) {
        DataManager.options = options;

    }

    /**
     * Holds one helper at a time; setting a new one drops the reference to the old one.
     */
    public static void setUiHelper(IOnePassAsmListUIHelper helper) {
        uiHelper = helper;
    }

    public static IOnePassAsmListUIHelper getUiHelper() {
        return uiHelper;
    }

    /**
     * Stored as given, with null allowed.
     */
    public static void setMessage(String msg) {
        message = msg;
    }

    public static String getMessage() {
        return message;
    }
}
