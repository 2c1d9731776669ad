package com.dalleria.oms.auth.database;

public class AuthConfig {
    private byte[] aaid;
    private byte[] keyId;
    private int userVerify;
    private int tokenLifetime;
    private byte[] passcode;
    private long tokenCreationTime;
    private byte[] tokenValue;
    private int configId;
    private String configName;
    private int configType;
    private String configValue;
    private int configFlag;
    private byte[] configData;
    private byte authenticatorIndex;
    private int signCounter;
    private int regCounter;
    private String settings;
    private int status;

    public byte[] getAaid() {
        return aaid;
    }

    public void setAaid(byte[] aaid) {
        this.aaid = aaid;
    }

    public byte[] getKeyId() {
        return keyId;
    }

    public void setKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    public int getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(int userVerify) {
        this.userVerify = userVerify;
    }

    public int getTokenLifetime() {
        return tokenLifetime;
    }

    public void setTokenLifetime(int tokenLifetime) {
        this.tokenLifetime = tokenLifetime;
    }

    public byte[] getPasscode() {
        return passcode;
    }

    public void setPasscode(byte[] passcode) {
        this.passcode = passcode;
    }

    public long getTokenCreationTime() {
        return tokenCreationTime;
    }

    public void setTokenCreationTime(long tokenCreationTime) {
        this.tokenCreationTime = tokenCreationTime;
    }

    public byte[] getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(byte[] tokenValue) {
        this.tokenValue = tokenValue;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setConfigFlag(int configFlag) {
        this.configFlag = configFlag;
    }

    public void setConfigData(byte[] configData) {
        this.configData = configData;
    }

    public byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public void setAuthenticatorIndex(byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public int getSignCounter() {
        return signCounter;
    }

    public void setSignCounter(int signCounter) {
        this.signCounter = signCounter;
    }

    public int getRegCounter() {
        return regCounter;
    }

    public void setRegCounter(int regCounter) {
        this.regCounter = regCounter;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getTokenvalue() {
        return tokenValue;
    }
}
