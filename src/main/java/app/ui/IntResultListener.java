/*
 * Callback that receives one result as two integers.
 */
package app.ui;

public interface IntResultListener {
	void onResult(int first, int second);
}
