package app.ui;

import android.content.Context;

import java.util.Calendar;

/** {@link NoticeActivity}'s list after a swipe: the days of the month pageIndex months after the first one. */
public class NoticePagerAdapter extends MonthDaysAdapter {
    public NoticePagerAdapter(NoticeActivity owner, Context context, Calendar pages, int pageIndex, String format) {
        super(owner, context, shift(pages, pageIndex), null, format);
        owner.showMonthTitle(getMonth());
    }

    private static Calendar shift(Calendar first, int months) {
        Calendar month = (Calendar) first.clone();
        month.add(Calendar.MONTH, months);
        return month;
    }
}
