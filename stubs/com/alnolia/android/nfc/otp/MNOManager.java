package com.alnolia.android.nfc.otp;

import android.content.Context;
import android.nfc.tech.IsoDep;

/**
 * Stand-in for the NFC OTP card SDK (com.alnolia.android.nfc.otp, outside code). No OTP card is
 * here: a card that is not connected answers nothing, selecting the OTP applet fails, mutual
 * authentication fails and no OTP is generated (-1, no error position).
 */
public class MNOManager {
    private IsoDep isoDep;

    public MNOManager() {
    }

    public MNOManager(Context context) {
    }

    public void setCardConnect(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public boolean isConnected() {
        return isoDep != null && isoDep.isConnected();
    }

    /** Selects the OTP applet; without a card there is none to select. */
    public boolean select() throws Exception {
        if (!isConnected()) {
            throw new java.io.IOException("no OTP card connected");
        }
        return false;
    }

    /** Card status; 0 = unknown (no card answered). */
    public byte getStatus() {
        return 0;
    }

    public boolean mutualAuth() {
        return false;
    }

    public byte getIsUseUserPin() {
        return 0;
    }

    public int generateOtp(String type, boolean usePin, String challenge, byte[] pin, byte[] outPosition) {
        return -1;
    }
}
