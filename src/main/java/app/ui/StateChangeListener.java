package app.ui;

/** 상태 체크 리스너 */
public interface StateChangeListener {

    void onStateChanged(boolean provider);

}
