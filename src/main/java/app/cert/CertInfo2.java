package app.cert;

/**
 * 인증서 한 건의 표시 정보 (일련번호, 유효기간, 이름, 발급기관, 만료 표시, 저장 위치).
 */
public class CertInfo2 {
    public String serialNumber;
    public String startDate;
    public String expireDate;
    public String certName;
    public String issuer;
    public String expiredText;
    public int position;

    public CertInfo2() {
    }

    /** 문자열 디코더: 숨겨진 문자열을 인자 그대로 돌려준다. */
    public static String lookup(String s) {
        return s;
    }
}
