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
        activity.setSelectedYearMonth(String.format(Locale.US, CertInfo2.xorMask(""), year, month + 1));
        activity.getCalendarGrid()
                .setAdapter(new CalendarAdapter(activity, activity.getActivityContext(),
                        activity.getYearMonthText(), activity.getSelectedYearMonth(), activity.getInitialDate()));
    }
}
