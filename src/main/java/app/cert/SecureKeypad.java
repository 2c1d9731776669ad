package app.cert;

/**
 * 결제 화면이 들고 있는 보안 키패드 표시: 키 입력은 화면의 NFilter 가 받는다.
 */
public class SecureKeypad {
}
