package com.selvetra.ks;

/**
 * 인증서 저장소 작업의 오류: 오류 코드 (음수) 또는 메시지.
 */
public class KSException extends Exception {
    public static final int KS_INVALID_PASSWORD = -3604;
    public static final int FAIL_PKCS_IO = -3701;
    public static final int FAIL_PKCS_ETC = -3702;
    public static final int FAIL_KEY_DELETE = -3703;
    public static final int FAIL_TRANSKEY_DECRYPT = -3704;
    public static final int FAIL_CERT_DELETE = -3705;
    public static final int FAIL_PKCS_DEC_PRIKEY = -3706;
    public static final int FAIL_NOT_EXIST_LIBRARY = -3707;
    public static final int FAIL_CERT_INVALID_INPUT = -3708;
    public static final int SYSTEM_NATIVE_INIT_SUCC = 1;
    public static final int PATH_NATIVE_INIT_SUCC = 2;
    public static final int APP_NATIVE_INIT_SUCC = 3;
    public static final int KS_FAIL_TO_SELF_VERIFY = -3709;
    public static final int FAIL_PKCS_VERIFY = -3710;
    public static final int FAIL_KMKEY_DELETE = -3711;
    public static final int FAIL_KMCERT_DELETE = -3712;

    public final int errorCode;

    public KSException(int errorCode) {
        super("KS error " + errorCode);
        this.errorCode = errorCode;
    }

    public KSException(String message) {
        super(message);
        this.errorCode = FAIL_PKCS_ETC;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
