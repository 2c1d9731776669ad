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

    // password-based encryption of private key files (OBJECT IDENTIFIER TLVs)
    /** pbeWithSHA1AndSEED-CBC 1.2.410.200004.1.15 */
    public static final byte[] DEFAULT_ALGORITHM = {0x06, 0x08, 0x2A, (byte) 0x83, 0x1A, (byte) 0x8C, (byte) 0x9A, 0x44, 0x01, 0x0F};
    /** seedCBC 1.2.410.200004.1.4 */
    public static final byte[] ALG_MODE_4 = {0x06, 0x08, 0x2A, (byte) 0x83, 0x1A, (byte) 0x8C, (byte) 0x9A, 0x44, 0x01, 0x04};
    /** PBES2 1.2.840.113549.1.5.13 */
    public static final byte[] ALG_MODE_13 = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x05, 0x0D};
    /** PBKDF2 1.2.840.113549.1.5.12 */
    public static final byte[] VERSION_TAG = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x05, 0x0C};

    // PKCS#7 messages
    /** content type signedData 1.2.840.113549.1.7.2 */
    public static final byte[] PREFIX_WRAP = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02};
    /** content type envelopedData 1.2.840.113549.1.7.3 */
    public static final byte[] PREFIX_PLAIN = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x03};
    /** content type data 1.2.840.113549.1.7.1 */
    public static final byte[] SEQUENCE_TAG = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x01};
    /** digest algorithm sha1 (AlgorithmIdentifier) */
    public static final byte[] ALGORITHM_ID = {0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00};
    /** key algorithm rsaEncryption (AlgorithmIdentifier) */
    public static final byte[] SEPARATOR = PUBLIC_KEY_ALGORITHM;
    /** content encryption aes128-CBC 2.16.840.1.101.3.4.1.2 */
    public static final byte[] IV_TAG = {0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x01, 0x02};
}
