package com.dalleria.oms.auth.utility.crypto;

/**
 * DER constants of the certificate / key-block parsers.
 */
public final class Constants2 {
    private Constants2() {
    }

    // attribute types of a Name (X.520): OBJECT IDENTIFIER TLVs
    public static final byte[] OID_COUNTRY = {0x06, 0x03, 0x55, 0x04, 0x06};
    public static final byte[] OID_ORGANIZATION = {0x06, 0x03, 0x55, 0x04, 0x0A};
    public static final byte[] OID_ORG_UNIT = {0x06, 0x03, 0x55, 0x04, 0x0B};
    public static final byte[] OID_COMMON_NAME = {0x06, 0x03, 0x55, 0x04, 0x03};

    // AlgorithmIdentifier SEQUENCEs: sha256WithRSA, sha1WithRSA, sha512WithRSA, rsaEncryption
    public static final byte[] SIGNATURE_ALGORITHM = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B, 0x05, 0x00};
    public static final byte[] SECOND_SIGNATURE_ALGORITHM = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xF7, 0x0D, 0x01, 0x01, 0x05, 0x05, 0x00};
    public static final byte[] THIRD_SIGNATURE_ALGORITHM = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0D, 0x05, 0x00};
    public static final byte[] PUBLIC_KEY_ALGORITHM = {0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00};

    // fields of a key block: context-specific tags [0] .. [7]
    public static final byte[] KEY_INFO = {(byte) 0xA0};
    public static final byte[] CERT_INFO = {(byte) 0xA1};
    public static final byte[] SALT = {(byte) 0xA2};
    public static final byte[] HASH_INFO = {(byte) 0xA3};
    public static final byte[] IV = {(byte) 0xA4};
    public static final byte[] CIPHER_TEXT = {(byte) 0xA5};
    public static final byte[] MAC_VALUE = {(byte) 0xA6};
    public static final byte[] SIGNATURE = {(byte) 0xA7};
}
