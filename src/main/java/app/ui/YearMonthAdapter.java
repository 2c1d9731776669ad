package app.ui;

import android.content.Context;

import java.util.Calendar;

/**
 * {@link NoticeActivity}'s list after a month was picked: the days of the month written in yearMonthText
 * (year and month digits), or of dataList's month when the text holds none.
 */
public class YearMonthAdapter extends MonthDaysAdapter {
    public YearMonthAdapter(NoticeActivity owner, Context context, Calendar dataList, String yearMonthText, int selectedPosition) {
        super(owner, context, pickedMonth(dataList, yearMonthText), null, owner.tabs);
        owner.dataList = getMonth();
        owner.showMonthTitle(getMonth());
    }

    private static Calendar pickedMonth(Calendar dataList, String yearMonthText) {
        int[] picked = NoticeActivity.readDate(yearMonthText);
        if (picked == null) {
            return dataList;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(picked[0], picked[1], 1);
        return month;
    }
}
