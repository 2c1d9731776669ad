/*
 * Callback that receives a request code and a result code together.
 */
package app.ui;

public interface ResultCallback {
    void onResult(int requestCode, int resultCode);
}
