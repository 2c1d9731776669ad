package com.dalleria.oms.auth.database;

/**
 * One row of the authenticator table (authenticatortbl). The setup code and the table reader fill it
 * under their own names (see the aliases below), the register and sign operations read it under theirs.
 */
public class AuthenticatorInfo2 {
    private byte[] aaid;
    private byte authenticatorIndex;
    private byte[] attestPrivKey;
    private byte[] wrapKey;
    private int regCounter;
    private short authenticatorVersion;
    private short authenticatorType;
    private byte maxKeyHandles;
    private int userVerification;
    private short keyProtection;
    private short matcherProtection;
    private short tcDisplay;
    private short authenticationAlg;
    private short publicKeyAlg;
    private String contentType;
    private boolean attestFull;
    private boolean attestSurrogate;
    private boolean secondFactorOnly;
    private boolean roaming;

    public static String decryptString(String s) {
        return s;
    }

    public byte[] getAaid() {
        return aaid;
    }

    public void setAaid(byte[] aaid) {
        this.aaid = aaid;
    }

    public byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public void setAuthenticatorIndex(byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public byte[] getAttestPrivKey() {
        return attestPrivKey;
    }

    public byte[] getWrapKey() {
        return wrapKey;
    }

    public int getRegCounter() {
        return regCounter;
    }

    public void setRegCounter(int regCounter) {
        this.regCounter = regCounter;
    }

    public short getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    public void setAuthenticatorVersion(short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public short getAuthenticatorType() {
        return authenticatorType;
    }

    public byte getMaxKeyHandles() {
        return maxKeyHandles;
    }

    public int getUserVerification() {
        return userVerification;
    }

    public void setUserVerification(int userVerification) {
        this.userVerification = userVerification;
    }

    public short getKeyProtection() {
        return keyProtection;
    }

    public void setKeyProtection(short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public short getMatcherProtection() {
        return matcherProtection;
    }

    public void setMatcherProtection(short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public short getTcDisplay() {
        return tcDisplay;
    }

    public void setTcDisplay(short tcDisplay) {
        this.tcDisplay = tcDisplay;
    }

    public short getAuthenticationAlg() {
        return authenticationAlg;
    }

    public short getPublicKeyAlg() {
        return publicKeyAlg;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isAttestFull() {
        return attestFull;
    }

    public boolean isAttestSurrogate() {
        return attestSurrogate;
    }

    public void setSecondFactorOnly(boolean secondFactorOnly) {
        this.secondFactorOnly = secondFactorOnly;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    // ---- read under the names of the register / sign operations ----
    public byte[] getAaidBytes() {
        return aaid;
    }

    public byte[] getDeviceId() {
        return aaid;
    }

    /** attestation private key (wrapped) */
    public byte[] getWrappedKey() {
        return attestPrivKey;
    }

    /** wrap key of the key handles */
    public byte[] getAuthData() {
        return wrapKey;
    }

    public int getCounter() {
        return regCounter;
    }

    public short getKind() {
        return authenticatorType;
    }

    public short getAuthType() {
        return authenticatorType;
    }

    /** signature algorithm and encoding */
    public short getVersion() {
        return authenticationAlg;
    }

    public short getFlags() {
        return authenticationAlg;
    }

    /** public key algorithm and encoding */
    public short getAuthFlags() {
        return publicKeyAlg;
    }

    /** basic full attestation (0x3E07) */
    public boolean supportsVerification() {
        return attestFull;
    }

    /** basic surrogate attestation (0x3E08) */
    public boolean supportsPinAuth() {
        return attestSurrogate;
    }

    // ---- filled under the names of the key store setup (AuthDBHelper.buildKeyInfo) ----
    public void setTitle(byte[] aaid) {
        this.aaid = aaid;
    }

    public void setKeyData(byte[] attestPrivKey) {
        this.attestPrivKey = attestPrivKey;
    }

    public void setPublicKey(byte[] wrapKey) {
        this.wrapKey = wrapKey;
    }

    public void setVersion(int regCounter) {
        this.regCounter = regCounter;
    }

    public void setWindow(short authenticatorType) {
        this.authenticatorType = authenticatorType;
    }

    public void setFlags(byte authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public void setCount(int userVerification) {
        this.userVerification = userVerification;
    }

    public void setRetries(short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public void setDelay(short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public void setTimeout(short authenticationAlg) {
        this.authenticationAlg = authenticationAlg;
    }

    public void setPolicy(short tcDisplay) {
        this.tcDisplay = tcDisplay;
    }

    public void setExpiry(short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public void setLevel(short publicKeyAlg) {
        this.publicKeyAlg = publicKeyAlg;
    }

    public void setLabel(byte[] contentType) {
        this.contentType = contentType == null ? null : new String(contentType);
    }

    public void setEnabled(boolean attestFull) {
        this.attestFull = attestFull;
    }

    public void setLocked(boolean attestSurrogate) {
        this.attestSurrogate = attestSurrogate;
    }

    // ---- filled under the names of the table reader (AuthDBHelper.readAuthenticator) ----
    public void setKeyId(byte[] aaid) {
        this.aaid = aaid;
    }

    public void setDescription(byte[] attestPrivKey) {
        this.attestPrivKey = attestPrivKey;
    }

    public void setIcon(byte[] wrapKey) {
        this.wrapKey = wrapKey;
    }

    public void setAssertionScheme(short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public void setAuthenticationAlgorithm(short authenticationAlg) {
        this.authenticationAlg = authenticationAlg;
    }

    public void setAttestationTypes(short[] types) {
        attestFull = false;
        attestSurrogate = false;
        for (short t : types) {
            if (t == 15879) {
                attestFull = true;
            } else if (t == 15880) {
                attestSurrogate = true;
            }
        }
    }

    public void setAttachmentHint(short publicKeyAlg) {
        this.publicKeyAlg = publicKeyAlg;
    }

    public void setTcDisplayContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setTcDisplayPngCharacteristics(byte maxKeyHandles) {
        this.maxKeyHandles = maxKeyHandles;
    }
}
