package com.priretec.fido.model;

public class ItemEntry {
    private int width;
    private int height;
    private byte bitDepth;
    private byte colorType;
    private byte compression;
    private byte filter;
    private byte interlace;
    private PaletteEntry[] palettes;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public byte getColorType() {
        return colorType;
    }

    public byte getCompression() {
        return compression;
    }

    public byte getFilter() {
        return filter;
    }

    public byte getInterlace() {
        return interlace;
    }

    public PaletteEntry[] getPalettes() {
        return palettes;
    }

    // the same PNG characteristics set under the names the authenticator setup uses
    public void setFlags(byte flags) {
        this.bitDepth = flags;
    }

    public void setMode(byte mode) {
        this.colorType = mode;
    }

    public void setKind(byte kind) {
        this.compression = kind;
    }

    public void setPriority(byte priority) {
        this.filter = priority;
    }

    public void setWeight(byte weight) {
        this.interlace = weight;
    }
}
