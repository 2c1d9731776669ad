/*
 * Pairs two short values and converts them to and from pretty-printed JSON through Gson, whose
 * keys are the field names first and second.
 */
package com.priretec.fido.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalleria.oms.asm.storage.SdReadWriter;
import com.dalleria.oms.asm.storage2.StringCipher;

public class ShortPair {

    private	short	first;

    private	short	second;

    /**
     * Malformed JSON is rethrown as a plain Exception, and null or empty input returns null as
     * with Gson.
     */
    public static	ShortPair	fromJson(String json) throws Exception {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        ShortPair object;
        try {
            object = gson.fromJson(json, ShortPair.class);
        } catch (JsonSyntaxException e) {
            throw new Exception(SdReadWriter.xorDecode(""));
        }
        return object;
    }

    /**
     * Gson uses this no-argument constructor when parsing, so both values start at 0 and keys
     * absent from the JSON keep that value.
     */
    public ShortPair() { }
    public ShortPair(short first, short second) {
        this.first = first;
        this.second = second;
    }

    public short getFirst() {
        return first;
    }

    public short getSecond() {
        return second;
    }

    public void setFirst(short first) {
        this.first = first;
    }

    public void setSecond(short second) {
        this.second = second;
    }

    public String toJson3() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    @Override
    public String toString() {
        return StringCipher.decryptString("") + this.first + SdReadWriter.xorDecode("") + this.second + StringCipher.decryptString("");
    }
}
