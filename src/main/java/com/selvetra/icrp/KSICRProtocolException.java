package com.selvetra.icrp;

/**
 * 인증서 중계(ICRP) 프로토콜 오류: 오류 코드 문자열.
 */
public class KSICRProtocolException extends Exception {
    public final String code;

    public KSICRProtocolException(String code) {
        super(code);
        this.code = code;
    }
}
