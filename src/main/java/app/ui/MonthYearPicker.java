/*
 * Drives a month NumberPicker and a year NumberPicker. currentCalendar holds the selection, and
 * minCalendar and maxCalendar bound it. The constructor calls setLocale first to create the
 * calendars and month labels. It then sets the range from 1900-01-01 to 2100-12-31 and selects the
 * current month. setMinDate, setMaxDate, setDate and the inner change listener all update the
 * calendars and then call updatePickers to redraw the ranges. Only user changes made in the
 * pickers reach the listener that setDate stores.
 */
package app.ui;

import android.view.View;
import android.widget.NumberPicker;

import com.syneno.csb.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class MonthYearPicker  {

  private static final int MIN_YEAR = 1900;
  private static final int MAX_YEAR = 2100;

  private Calendar currentCalendar;
  private Calendar minCalendar;
  private Calendar maxCalendar;

  /**
   * Scratch calendar for turning millis into fields before they are compared with the stored
   * bounds.
   */
  private Calendar tempCalendar;

  private Locale locale;

  private String[] monthNames;
  private int monthCount;

  private final NumberPicker yearPicker;
  private final NumberPicker monthPicker;

  /**
   * Set only by setDate and may be null; it receives the year and month after each change the user
   * makes in a picker.
   */
  private PageSelectionListener listener;

  public MonthYearPicker(View view) {
    // Must run before any calendar is used, because all four calendars stay null until setLocale
    // creates them.
    setLocale(Locale.getDefault());

    DatePickerChangeListener listener = new DatePickerChangeListener(this);

    monthPicker = (NumberPicker) view.findViewById(R.id.month);
    monthPicker.setMinValue(0);
    monthPicker.setMaxValue(monthCount - 1);
    monthPicker.setDisplayedValues(monthNames);
    monthPicker.setOnLongPressUpdateInterval(200);
    monthPicker.setOnValueChangedListener(listener);

    yearPicker =  view.findViewById(R.id.year);
    yearPicker.setOnLongPressUpdateInterval(100);
    yearPicker.setOnValueChangedListener(listener);

    // clear resets every field, so the millis reflect midnight of the given date with no leftover
    // time of day.
    tempCalendar.clear();
    tempCalendar.set(MIN_YEAR, 0, 1);
    setMinDate(tempCalendar.getTimeInMillis());

    tempCalendar.clear();
    tempCalendar.set(MAX_YEAR, 11, 31);
    setMaxDate(tempCalendar.getTimeInMillis());

    currentCalendar.setTimeInMillis(System.currentTimeMillis());
    // A null listener means this first selection, like any selection made through setDate,
    // notifies no one.
    setDate(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), null);
  }

  private void tryNotifyListener() {
    if (listener != null) {
      listener.onPageSelected(getYear(), getMonth());
    }
  }

  /**
   * The month range narrows only when currentCalendar equals a bound exactly, and wrapping is then
   * turned off. Otherwise all twelve months are offered and wrapping is on. The year range always
   * spans the years of the two bounds.
   */
  private void updatePickers() {

    final Calendar calendar = currentCalendar;
    final Calendar minCal = minCalendar;
    final Calendar maxCal = maxCalendar;

    // Clear the displayed values before changing the range.
    monthPicker.setDisplayedValues(null);
    if (calendar.equals(minCal)) {
      // "MIN" case
      monthPicker.setMinValue(calendar.get(Calendar.MONTH));
      monthPicker.setMaxValue(calendar.getActualMaximum(Calendar.MONTH));
      monthPicker.setWrapSelectorWheel(false);
    } else if (calendar.equals(maxCal)) {
      // "MAX" case
      monthPicker.setMinValue(calendar.getActualMinimum(Calendar.MONTH));
      monthPicker.setMaxValue(calendar.get(Calendar.MONTH));
      monthPicker.setWrapSelectorWheel(false);
    } else {
      // "Else" months
      monthPicker.setMinValue(0);
      monthPicker.setMaxValue(11);
      monthPicker.setWrapSelectorWheel(true);
    }

    // Keeps labels aligned with values. In the max case with month 5, the range is 0 to 5 and the
    // labels are monthNames[0..5].
    final String[] displayedValues = Arrays.copyOfRange(monthNames, monthPicker.getMinValue(), monthPicker.getMaxValue() + 1);
    monthPicker.setDisplayedValues(displayedValues);

    yearPicker.setMinValue(minCal.get(Calendar.YEAR));
    yearPicker.setMaxValue(maxCal.get(Calendar.YEAR));
    yearPicker.setWrapSelectorWheel(false);
    yearPicker.setValue(calendar.get(Calendar.YEAR));

    // The month is set last, after the month range has been rebuilt for the current state.
    monthPicker.setValue(calendar.get(Calendar.MONTH));
  }

  /**
   * Returns a new calendar in the given locale at the same instant; a null input gives a calendar
   * at the current time.
   */
  private Calendar copyCalendar(Calendar calendar, Locale locale) {
    if (calendar == null) {
      return Calendar.getInstance(locale);
    } else {
      final long currentTimeMillis = calendar.getTimeInMillis();
      final Calendar newCalendar = Calendar.getInstance(locale);
      newCalendar.setTimeInMillis(currentTimeMillis);;
      return newCalendar;
    }
  }

  public void setLocale(Locale locale) {
    if (!locale.equals(this.locale)) {
      this.locale = locale;
    }

    // Each calendar keeps its instant but takes the new locale. On the first call all four are
    // null, so each starts at the current time.
    tempCalendar = copyCalendar(tempCalendar, locale);
    minCalendar = copyCalendar(minCalendar, locale);
    maxCalendar = copyCalendar(maxCalendar, locale);
    currentCalendar = copyCalendar(currentCalendar, locale);

    // getActualMaximum is zero-based, so a twelve-month calendar gives 11 + 1 = 12.
    monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) +1;

    // Generate month strings.
    final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
    monthNames = dateFormatSymbols.getShortMonths();

    // Month names are numeric: build them from the month numbers.
    if (hasNumericMonthNames()) {
      monthNames = new String[monthCount];
      for (int month = 0; month < monthCount; month++) {
        monthNames[month] = String.format(androidx.transition.R.m(""), month + 1);
      }
    }
  }

  /**
   * A new date in the same year as the current minimum but on a different day of that year is
   * ignored. Otherwise the minimum is stored, the selection is pulled up to it if earlier, and the
   * pickers are redrawn. In the constructor the minimum starts at the current time, whose year
   * differs from 1900, so 1900-01-01 is accepted.
   */
  public void setMinDate(long minDate) {
    tempCalendar.setTimeInMillis(minDate);
    if (tempCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR)
        && tempCalendar.get(Calendar.DAY_OF_YEAR) != minCalendar.get(Calendar.DAY_OF_YEAR)) {
      return;
    }
    minCalendar.setTimeInMillis(minDate);

    if (currentCalendar.before(minCalendar)) {
      currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
    }

    updatePickers();
  }

  /**
   * This mirrors setMinDate: a same-year date on a different day is ignored, and otherwise the
   * selection is pulled down to the new maximum if it is later.
   */
  public void setMaxDate(long maxDate) {
    tempCalendar.setTimeInMillis(maxDate);

    if (tempCalendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR)
            && tempCalendar.get(Calendar.DAY_OF_YEAR) != maxCalendar.get(Calendar.DAY_OF_YEAR)) {
      return;
    }

    maxCalendar.setTimeInMillis(maxDate);

    if (currentCalendar.after(maxCalendar)) {
      currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
    }

    updatePickers();
  }

  /**
   * Sets the year and month while keeping the day and time, then snaps to a bound if the result
   * falls outside the range. A year of 1850 ends up as the minimum instant, 1900-01-01.
   */
  private void setClampedDate(int year, int month) {
    currentCalendar.set(Calendar.YEAR, year);
    currentCalendar.set(Calendar.MONTH, month);

    if (currentCalendar.before(minCalendar)) {
      currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
    }
    else if (currentCalendar.after(maxCalendar)) {
      currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
    }
  }

  public int getYear() {
    return currentCalendar.get(Calendar.YEAR);
  }

  public int getMonth() {
    return  currentCalendar.get(Calendar.MONTH);
  }

  /**
   * The listener is stored after updatePickers, which does not notify, so setDate itself reports
   * nothing.
   */
  public void setDate(int year, int month, PageSelectionListener listener) {
    setClampedDate(year, month);
    updatePickers();
    this.listener = listener;
  }

  private boolean hasNumericMonthNames() {
    return Character.isDigit(monthNames[0].charAt(0));
  }

  /**
   * Walks from the last character backward, XORing with key1 and key2 in turn. For a length of 3,
   * positions 2 and 0 use key1 and position 1 uses key2; for an even length, position 0 uses key2.
   */
  public static String decodeXor(String encodedStr) {
    final char key1 = 29;
    final char key2 = 39;
    int length = encodedStr.length();
    char[] decodedChars = new char[length];

    for (int i = length - 1; i >= 0; i--) {
      decodedChars[i] = (char) (encodedStr.charAt(i) ^ key1);
      i--;
      if (i < 0) { break; }
      decodedChars[i] = (char) (encodedStr.charAt(i) ^ key2);
    }
    return new String(decodedChars);
  }

  private class DatePickerChangeListener implements NumberPicker.OnValueChangeListener {

    public DatePickerChangeListener(MonthYearPicker monthYearPicker) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
      if (picker == monthPicker) {
        // A jump from 11 to 0 means the wheel wrapped past the last month. add rolls the year too,
        // so December 2020 becomes January 2021, and the pickers are redrawn because the year
        // changed.
        if (oldVal == 11 && newVal == 0 ) {
          currentCalendar.add(Calendar.MONTH, 1);
          updatePickers();
          tryNotifyListener();
        } else if (oldVal == 0 && newVal == 11) {
          currentCalendar.add(Calendar.MONTH, -1);
          updatePickers();
          tryNotifyListener();
        } else {
          // An ordinary step keeps the year, so only the month field changes and the ranges are
          // not rebuilt.
          currentCalendar.set(Calendar.MONTH, newVal);
          tryNotifyListener();
        }
      } else if(picker == yearPicker) {
        // A new year can land on a bound, so the month range is rebuilt.
        currentCalendar.set(Calendar.YEAR, newVal);
        updatePickers();
        tryNotifyListener();
      } else {
        // Only the two pickers above are wired to this listener, so any other source is rejected.
        throw new IllegalArgumentException();
      }
    }

  }
}
