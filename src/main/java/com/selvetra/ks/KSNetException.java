package com.selvetra.ks;

/**
 * CRL 검증 서버와의 통신 오류.
 */
public class KSNetException extends Exception {
    public KSNetException(String message) {
        super(message);
    }
}
