/*
 * Defines the integer status codes used by the application layer and maps each one to a message
 * string. getStatusMessage chooses the text with a switch over the constants. Each case calls one
 * of two decoders, ByteHelper.decodeString or StringDecoder.decodeString. The class keeps no state
 * of its own.
 */
package com.priretec.fido.uaf.application;

import com.priretec.fido.uaf.util.ByteHelper;
import com.dalleria.touchen.onepass.sdk.StringDecoder;

public class StatusCode {
    /**
     * OK is 0 and lies outside the 1200–1500 range of the other codes, and it has no case in
     * getStatusMessage.
     */
    public static final int OK = 0;
    public static final int SUCCESS = 1200;
    public static final int E1202 = 1202;
    public static final int E1400 = 1400;
    public static final int E1401 = 1401;
    public static final int E1403 = 1403;
    public static final int E1404 = 1404;
    public static final int E1408 = 1408;
    public static final int E1480 = 1480;
    public static final int E1481 = 1481;
    public static final int E1490 = 1490;
    public static final int E1491 = 1491;
    public static final int E1492 = 1492;
    public static final int E1493 = 1493;
    public static final int E1494 = 1494;
    public static final int E1495 = 1495;
    public static final int E1496 = 1496;
    public static final int E1497 = 1497;
    public static final int E1498 = 1498;
    public static final int E1500 = 1500;

    /**
     * Every member is static, so an instance has nothing to hold.
     */
    public StatusCode() {

    }

    /**
     * Matches code against the constants and returns the text from the decoder named in that case,
     * with the two decoders alternating from case to case. Any value without a case goes to the
     * default branch, including OK and E1481. For example, getStatusMessage(1481) and
     * getStatusMessage(0) take the same branch as getStatusMessage(9999).
     */
    public static String getStatusMessage(int code){
        switch(code){
            case StatusCode.SUCCESS:
                return ByteHelper.decodeString("");
            case StatusCode.E1202:
                return StringDecoder.decodeString("");
            case StatusCode.E1400:
                return ByteHelper.decodeString("");
            case StatusCode.E1401:
                return StringDecoder.decodeString("");
            case StatusCode.E1403:
                return ByteHelper.decodeString("");
            case StatusCode.E1404:
                return StringDecoder.decodeString("");
            case StatusCode.E1408:
                return ByteHelper.decodeString("");
            case StatusCode.E1480:
                return StringDecoder.decodeString("");
            case StatusCode.E1490:
                return ByteHelper.decodeString("");
            case StatusCode.E1491:
                return StringDecoder.decodeString("");
            case StatusCode.E1492:
                return ByteHelper.decodeString("");
            case StatusCode.E1493:
                return StringDecoder.decodeString("");
            case StatusCode.E1494:
                return ByteHelper.decodeString("");
            case StatusCode.E1495:
                return StringDecoder.decodeString("");
            case StatusCode.E1496:
                return ByteHelper.decodeString("");
            case StatusCode.E1497:
                return StringDecoder.decodeString("");
            case StatusCode.E1498:
                return ByteHelper.decodeString("");
            case StatusCode.E1500:
                return StringDecoder.decodeString("");
            // Reached for every code not listed above, so unknown codes get a message instead of
            // an exception from the switch.
            default :
                return ByteHelper.decodeString("");
        }
    }
}
