/*
 * Keeps the server's base address and endpoint paths in static fields and builds full endpoint
 * URLs by appending a path to the base on every call. A setter changes the base or a path at once
 * for all later URL reads in the process. The other static flags, the session id, the retry count
 * and the last message are plain values stored and returned for other code to read.
 */
package com.dalleria.touchen.onepass.sdk.core;

import com.priretec.fido.uaf.application.UAFContext;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.OPClientListActivity;

public class ServerConfig {
    /**
     * Default base with no trailing slash, because each path starts with a slash and is appended
     * with no separator added.
     */
    private static String baseUrl = "https://fido-demo.example:8445";
    private static String tokenPath = "/interfToken/processRequest.do";
    private static String uafRequestPath = "/fido/deviceUaf/processUafRequest.do";
    private static String uafResponsePath = "/fido/deviceUaf/processUafResponse.do";
    private static String deviceBizPath = "/interfDeviceBiz/processRequest.do";
    private static String processRequestPath = "/interfBiz/processRequest.do";
    private static String lastMessage = "";
    private static boolean autoRetry = false;
    private static String sessionId = null;
    /**
     * Public and mutable, so any code can change it directly without a setter.
     */
    public static int retryCount = 0;
    private static boolean logEnabled = true;
    private static boolean verifyHost = true;
    private static boolean strictMode = false;
    private static boolean checkEnabled = true;

    /**
     * Plain concatenation: a base that ends in a slash plus a path that starts with one gives a
     * double slash.
     */
    public static String getProcessRequestUrl() {
        return baseUrl + processRequestPath;
    }

    public static String getTokenUrl() {
        return baseUrl + tokenPath;
    }

    public static String getUafRequestUrl() {
        return baseUrl + uafRequestPath;
    }

    public static String getUafResponseUrl() {
        return baseUrl + uafResponsePath;
    }

    public static String getDeviceBizUrl() {
        return baseUrl + deviceBizPath;
    }


    /**
     * Returns only the path, without the base, unlike getDeviceBizUrl.
     */
    public static String getDeviceBizPath() {
        return deviceBizPath;
    }


    /**
     * Logs the new value, then replaces the base for every later URL getter.
     */
    public static void setBaseUrl(String url) {
        OnePassLogger.i(OPClientListActivity.decodeString(""), UAFContext.decodeString(""), OPClientListActivity.decodeString("") + url);
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }


    /**
     * Paths are stored as given; each needs its own leading slash because the getters add none.
     */
    public static void setUafRequestPath(String path) {
        uafRequestPath = path;
    }

    public static void setUafResponsePath(String path) {
        uafResponsePath = path;
    }

    public static void setDeviceBizPath(String path) {
        deviceBizPath = path;
    }

    public static void setProcessRequestPath(String path) {
        processRequestPath = path;
    }

    public static void setTokenPath(String path) {
        tokenPath = path;
    }

    /**
     * Defaults to true; this class only stores the flag.
     */
    public static void setVerifyHost(boolean flag) {
        verifyHost = flag;
    }

    public static boolean isVerifyHost() {
        return verifyHost;
    }

    public static void setAutoRetry(boolean flag) {
        autoRetry = flag;
    }

    public static boolean isAutoRetry() {
        return autoRetry;
    }

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }

    public static void setCheckEnabled(boolean flag) {
        checkEnabled = flag;
    }

    public static void setStrictMode(boolean flag) {
        strictMode = flag;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Null until set, and stored with no validation.
     */
    public static void setSessionId(String session) {
        sessionId = session;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setLogEnabled(boolean flag) {
        logEnabled = flag;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }


    public static String getLastMessage() {
        return lastMessage;
    }

    /**
     * Starts as an empty string, not null, so readers get a non-null value until a caller stores
     * null.
     */
    public static void setLastMessage(String message) {
        lastMessage = message;
    }
}
