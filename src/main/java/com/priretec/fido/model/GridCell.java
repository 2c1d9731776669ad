package com.priretec.fido.model;

public class GridCell {
    private int size;


    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
