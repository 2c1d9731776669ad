/*
 * Applies a month or year picker change to the owning DatePickerHelper. The change is made on a
 * scratch calendar copied from the current one. The resulting year and month are then stored, the
 * display is refreshed and listeners are notified, in that order.
 */
package app.ui;

import android.widget.NumberPicker;

import java.util.Calendar;

public class CalendarPickerListener implements NumberPicker.OnValueChangeListener
{
    public final DatePickerHelper owner;

    public CalendarPickerListener(DatePickerHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        // Copying first means each change starts from the current date, not from whatever the
        // scratch calendar last held.
        DatePickerHelper.getTempCalendar(owner).setTimeInMillis(DatePickerHelper.getCurrentCalendar(owner).getTimeInMillis());

        if (picker == DatePickerHelper.getMonthPicker(owner)) {
            // wrapping between December and January moves the year as well
            if (oldVal == 11 && newVal == 0) {
                DatePickerHelper.getTempCalendar(owner).add(Calendar.MONTH, 1);

            } else if (oldVal == 0 && newVal == 11) {
                DatePickerHelper.getTempCalendar(owner).add(Calendar.MONTH, -1);

            } else {
                // Adding the difference lets Calendar roll the year; for example, going from 3 to
                // 5 adds two months. Without the wrap cases, going from 11 to 0 would add -11 and
                // move back within the same year.
                DatePickerHelper.getTempCalendar(owner).add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == DatePickerHelper.getYearPicker(owner)) {
            DatePickerHelper.getTempCalendar(owner).set(Calendar.YEAR, newVal);

        } else {
            // Only the owner's month and year pickers may use this listener.
            throw new IllegalArgumentException();
        }

        DatePickerHelper.setYearMonthOf(owner,
                DatePickerHelper.getTempCalendar(owner).get(Calendar.YEAR),
                DatePickerHelper.getTempCalendar(owner).get(Calendar.MONTH));
        DatePickerHelper.updateDisplayOf(owner);

        DatePickerHelper.notifyChanged(owner);
    }
}
