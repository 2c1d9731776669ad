/*
 * When a year and month are picked, stores them as a formatted string on SelectDateActivity and
 * rebuilds the calendar grid's adapter from that selection.
 */
package app.ui;

import com.syneno.smart.ui.fpms.utils.SelectDateActivity;

import java.util.Locale;

public class DateSetListener implements IntResultListener {
    public final SelectDateActivity activity;


    public DateSetListener(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int year, int month) {
        // The month comes in zero-based, so 1 is added: 0 is stored as month 1. Locale.US keeps
        // the formatted digits ASCII.
        SelectDateActivity.setSelectedYearMonth(activity, String.format(Locale.US, CertInfo2.xorMask(""), year, month + 1));
        SelectDateActivity.getCalendarGrid(activity)
                .setAdapter(new CalendarAdapter(activity, SelectDateActivity.getActivityContext(activity),
                        SelectDateActivity.getYearMonthText(activity), SelectDateActivity.getSelectedYearMonth(activity), SelectDateActivity.getInitialDate(activity)));
    }
}
