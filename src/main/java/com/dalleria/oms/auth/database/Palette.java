package com.dalleria.oms.auth.database;

public class Palette {
    private byte[] aaid;
    private String name;
    private byte[] data;
    private int index;
    private int flags;


    public byte[] getAaid() {
        return aaid;
    }

    public void setAaid(byte[] aaid) {
        this.aaid = aaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
