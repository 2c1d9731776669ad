/*
 * Callback told the start index and length of a changed range.
 */
package app.ui;

public interface RangeChangeListener {
    void onRangeChanged(int startIndex, int length);
}
