package app.cert;

/**
 * 사용자 상태 확인이 끝난 뒤 이어서 할 일.
 */
public interface UserStateCallback {
    void execute();
}
