/*
 * Date picker callback that stores the chosen date as formatted text in the activity and rebuilds
 * the notice adapter for it. When the activity asks, it then reloads on the main thread.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

import me.dm7.barcodescanner.core.R;

public class DatePickListener implements DatePickerDialog.OnDateSetListener {

    public final NoticeActivity owner;

    public DatePickListener(NoticeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String dateFormat = R.m("");

        // DatePicker months are zero-based, so 1 is added, and month 0 becomes 1.
        owner.selectedDate = String.format(Locale.US, dateFormat, year, month + 1, day);
        owner.noticeList.setAdapter(new NoticeAdapter(owner, owner.getContext(), owner.dataSource, owner.selectedDate, owner.adapterOptions));

        if(owner.shouldReload()) {
            MainHandler.post(new NoticeReloadRunnable(this));
        }
    }
}
