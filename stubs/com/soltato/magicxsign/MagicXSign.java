package com.soltato.magicxsign;

import android.content.Context;

/**
 * Stand-in for the MagicXSign certificate SDK (com.soltato.magicxsign, outside code, a native
 * library that is not here). Its certificate media hold nothing: loading succeeds with no
 * certificate, and every operation on a certificate fails as for a missing one.
 */
public class MagicXSign {
    private boolean loaded;

    public MagicXSign() {
    }

    public void Init(Context context, int mode) {
    }

    public void MEDIA_Load(int media, int storage, int type, int option, String path) {
        loaded = true;
    }

    public int MEDIA_GetCertCount() {
        return 0;
    }

    private MagicXSign_Exception noCertificate(int index) {
        return new MagicXSign_Exception(loaded ? "no certificate at " + index : "media not loaded");
    }

    public byte[] MEDIA_ReadCert(int index, int type, int[] status) throws MagicXSign_Exception {
        throw noCertificate(index);
    }

    public byte[] MEDIA_ReadPriKey(int index, int type) throws MagicXSign_Exception {
        throw noCertificate(index);
    }

    public String CERT_GetAttribute(byte[] cert, int attribute, boolean text) throws MagicXSign_Exception {
        throw new MagicXSign_Exception("no certificate");
    }

    public boolean MEDIA_DeleteCertificate(int index) throws MagicXSign_Exception {
        throw noCertificate(index);
    }

    public boolean VID_Verify(byte[] cert, byte[] key, String idn, String password) throws MagicXSign_Exception {
        throw new MagicXSign_Exception("no certificate");
    }

    public byte[] VID_GetRandom(byte[] key, String password) throws MagicXSign_Exception {
        throw new MagicXSign_Exception("no certificate");
    }

    public byte[] CMS_SignData(int type, int index, String password, byte[] data) throws MagicXSign_Exception {
        throw noCertificate(index);
    }

    public void MEDIA_UnLoad() {
        loaded = false;
    }

    public void MEDIA_ReLoad() {
    }

    public boolean MEDIA_ChangePassword(int index, String password, String newPassword) throws MagicXSign_Exception {
        throw noCertificate(index);
    }
}
