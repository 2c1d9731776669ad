package app.cert.core;

import app.cert.LogUtil;

/**
 * 결제 모듈 가입 과정의 로그.
 */
public class CertLog {
    public static void print(String message) {
        LogUtil.debug(message);
    }
}
