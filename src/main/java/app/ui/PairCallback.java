package app.ui;

/** Told the year and month (0-based) picked in a month picker. */
public interface PairCallback {
    void onPairChanged(int year, int month);
}
