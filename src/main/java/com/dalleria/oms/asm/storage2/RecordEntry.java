package com.dalleria.oms.asm.storage2;

public class RecordEntry {
    private String key;
    private String info;
    private int status;
    public static String decodeString(String s) {
        return s;
    }
    public static String describe(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
