package com.dalleria.oms.auth.database;

public class KeyInfo {
    private byte[] aaid;
    private byte[] keyId;
    private byte[] khAccessToken;
    private int signCounter;
    private String config;
    private String extras;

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

    public byte[] getKhAccessToken() {
        return khAccessToken;
    }

    public void setKhAccessToken(byte[] khAccessToken) {
        this.khAccessToken = khAccessToken;
    }

    public int getSignCounter() {
        return signCounter;
    }

    public void setSignCounter(int signCounter) {
        this.signCounter = signCounter;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getCounter() {
        return signCounter;
    }

    public void setCounter(int counter) {
        this.signCounter = counter;
    }

    public void setKeyHandle(byte[] keyHandle) {
        this.keyId = keyHandle;
    }

    public void setPublicKey(byte[] publicKey) {
        this.khAccessToken = publicKey;
    }
}
