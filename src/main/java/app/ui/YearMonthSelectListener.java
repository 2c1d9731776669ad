/*
 * Callback that formats the chosen year and month into host.yearMonthText and replaces the list's
 * adapter with a new one built from that text.
 */
package app.ui;

import com.gun0912.tedpermission.R;

import java.util.Locale;

public class YearMonthSelectListener implements PairCallback {
    public final NoticeActivity host;

    public YearMonthSelectListener(NoticeActivity host) {
        this.host = host;
    }

    @Override
    public void onPairChanged(int year, int month) {
        // The month is incremented before formatting, so a month of 0 is written as 1. Locale.US
        // keeps the digits the same on every device locale.
        host.yearMonthText = String.format(Locale.US, R.m(""), year, (month+1));
        host.yearMonthList.setAdapter(new YearMonthAdapter(host, host.getContext(), host.dataList, host.yearMonthText, host.selectedPosition));
    }
}
