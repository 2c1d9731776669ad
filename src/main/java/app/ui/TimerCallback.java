/*
 * Listener contract for timer events, each reported through onEvent as a single int code.
 */
package app.ui;

public interface TimerCallback {
    int VALUE_ONE = 1;
    int VALUE_TWO = 2;
    int VALUE_ZERO = 0;

    void onEvent(int event);
}
