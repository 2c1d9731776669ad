// Stand-in for the SAS scraping engine's SASRunCompletedListener (vendor code that no registry serves).
package kr.co.solledor.sasapi;

/** Told the result of each script run of the {@link SASManager}. */
public interface SASRunCompletedListener {
    void onSASRunCompleted(int index, String result);
}
