package com.dalleria.oms.asm.api.dialog.ui.mfinger.tee;

import com.priretec.fido.protocol.FidoException;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;

/**
 * Key chain of the device's trusted execution environment (AndroidKeyStore): creates the
 * authenticator keys and signs with them after user verification.
 */
public interface TEE {
    void createKey(byte[] keyID) throws FidoException;

    PrivateKey getPrivateKey(byte[] keyID) throws FidoException;

    PublicKey getPublicKey(byte[] keyID);

    byte[] getLastKey();

    void readyToSign(byte[] keyID) throws FidoException;

    byte[] Sign(byte[] message) throws SignatureException;

    void removeKey(byte[] keyID);
}
