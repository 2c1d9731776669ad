package app.cert.core;

import app.cert.TokenTable;

/**
 * 결제 모듈 가입 값: 통신사 구분과 서비스 토큰 (숨겨진 값).
 */
public class CertValues {
    public static final String COMPANY = TokenTable.lookup("");
    public static final String TOKEN = TokenTable.lookup("");
}
