package app.cert;

import android.content.Context;

/**
 * 결제 화면의 상태: 화면 상태(1 실행 중, 2 유지), 종료 표시, 지금 페이지의 종류.
 */
public class AppStateManager {
    private static AppStateManager instance;

    private int state;
    private int flag;
    private int pageFlag;

    public static synchronized AppStateManager get(Context context) {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int flag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int pageFlag() {
        return pageFlag;
    }

    public void setPageFlag(int pageFlag) {
        this.pageFlag = pageFlag;
    }
}
