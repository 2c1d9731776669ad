package app.ui;

import android.content.Context;

import java.util.Calendar;

/** {@link NoticeActivity}'s list after a date was picked: the days of dataSource's month, the picked one marked. */
public class NoticeAdapter extends MonthDaysAdapter {
    public NoticeAdapter(NoticeActivity owner, Context context, Calendar dataSource, String selectedDate, String format) {
        super(owner, context, dataSource, selectedDate, format);
    }
}
