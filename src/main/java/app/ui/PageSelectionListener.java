/*
 * Callback that receives a selected page index together with the total page count.
 */
package app.ui;

public interface PageSelectionListener {
    void onPageSelected(int i, int total);
}
