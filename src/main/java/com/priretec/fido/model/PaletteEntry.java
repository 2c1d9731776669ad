package com.priretec.fido.model;

public class PaletteEntry {
    private short red;
    private short green;
    private short blue;

    public short getRed() {
        return red;
    }

    public short getGreen() {
        return green;
    }

    public short getBlue() {
        return blue;
    }

}
