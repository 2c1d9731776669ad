package app.cert.core;

/**
 * 기관 등록 요청에 싣는 확인 코드.
 */
public class CertCheckCode {
    private final String code;

    public CertCheckCode(String code) {
        if (code == null) {
            throw new IllegalArgumentException("check code");
        }
        this.code = code;
    }

    public String value() {
        return code;
    }
}
