package com.soltato.java.util;

/** Stand-in for the soltato runtime's untyped list (outside code): a java.util.ArrayList of objects. */
public class ArrayList extends java.util.ArrayList<Object> {
    public ArrayList() {
    }

    public ArrayList(java.util.Collection<?> items) {
        super(items);
    }
}
