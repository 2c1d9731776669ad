package com.dalleria.oms.auth.utility.crypto;

/**
 * One TLV element read by {@link ConstantTimeCompare}. For constructed elements (SEQUENCE, SET,
 * tagged) {@code consumed}/{@code headerLength} cover the tag and length bytes; for primitive
 * elements (INTEGER, BIT STRING, OCTET STRING, BOOLEAN) they cover the whole element and
 * {@code value} holds its content.
 */
public class TagHeader {
    public int tag;
    public int tagNumber;
    public int headerLength;
    public int consumed;
    public int length;
    public int contentLength;
    public int valueLength;
    public byte[] value;
    public int intValue;
    public boolean flag;
    public int flags;
}
