package app.cert.core;

import app.cert.TokenTable;

/**
 * 결제 모듈이 쓰는 이 은행의 기관 코드와 계좌 종류 (숨겨진 값).
 */
public class CertCodes {
    public static final String ORG_CODE = TokenTable.lookup("");
    public static final String ACCOUNT_KIND = TokenTable.lookup("");
}
