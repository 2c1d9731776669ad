package com.dalleria.oms.asm.storage2;

public class AsmStrings {
    private String aaid;
    private String keyId;
    private short version;
    private int status;
    private long updated;
    private byte[] signature;
    private byte[] digest;
    private long created;
    private byte[] publicKey;
    private String description;
    private short flags;
    private int counter;
    private long timestamp;
    private String format;
    private byte[] extra;
    private String origin;
    private byte[] certificate;
    private short keyType;
    private byte[] signedData;
    private String label;
    private byte[] payload;
    private String name;
    private short usageFlags;
    private byte[] data;
    private boolean extensionField;
    private boolean confirmFlagSet;
    private String passcode;
    private short maxPasscodeFails;
    private String verifyType;
    private int nationalCode;
    private short verifyRandomLength;
    private short nationalCodeType;
    private int deviceNameOffset;
    private boolean regDataForDeviceName;
    private boolean regDataForNationalCode;
    private byte[] regData;
    private short bioClientId;
    private byte[] authKey;
    private byte[] extraData1;
    private byte[] extraData2;
    private byte[] extraData3;
    private byte[] extraData4;
    private String assertionScheme;
    private String appId;
    public static String decode(String s) {
        return s;
    }
    public static String decodeString(String s) {
        return s;
    }
    public static String decrypt(String s) {
        return s;
    }
    public static String get(String s) {
        return s;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getDigest() {
        return digest;
    }

    public void setDigest(byte[] digest) {
        this.digest = digest;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public byte[] getExtra() {
        return extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public byte[] getCertificate() {
        return certificate;
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    public short getKeyType() {
        return keyType;
    }

    public void setKeyType(short keyType) {
        this.keyType = keyType;
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public void setSignedData(byte[] signedData) {
        this.signedData = signedData;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getUsageFlags() {
        return usageFlags;
    }

    public void setUsageFlags(short usageFlags) {
        this.usageFlags = usageFlags;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean hasExtensionField() {
        return extensionField;
    }

    public boolean isConfirmFlagSet() {
        return confirmFlagSet;
    }

    public void setConfirmFlagSet(boolean confirmFlagSet) {
        this.confirmFlagSet = confirmFlagSet;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public short getMaxPasscodeFails() {
        return maxPasscodeFails;
    }

    public void setMaxPasscodeFails(short maxPasscodeFails) {
        this.maxPasscodeFails = maxPasscodeFails;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public int getNationalCode() {
        return nationalCode;
    }

    public short getVerifyRandomLength() {
        return verifyRandomLength;
    }

    public void setVerifyRandomLength(short verifyRandomLength) {
        this.verifyRandomLength = verifyRandomLength;
    }

    public short getNationalCodeType() {
        return nationalCodeType;
    }

    public int getDeviceNameOffset() {
        return deviceNameOffset;
    }

    public boolean isRegDataForDeviceName() {
        return regDataForDeviceName;
    }

    public boolean isRegDataForNationalCode() {
        return regDataForNationalCode;
    }

    public byte[] getRegData() {
        return regData;
    }

    public short getBioClientId() {
        return bioClientId;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public byte[] getExtraData1() {
        return extraData1;
    }

    public byte[] getExtraData2() {
        return extraData2;
    }

    public byte[] getExtraData3() {
        return extraData3;
    }

    public byte[] getExtraData4() {
        return extraData4;
    }

    public String getAssertionScheme() {
        return assertionScheme;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** the authenticator's AAID identifies the record */
    public String getId() {
        return aaid;
    }
}
