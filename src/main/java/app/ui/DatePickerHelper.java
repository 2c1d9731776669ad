/*
 * Drives a month NumberPicker and a year NumberPicker from one Calendar, currentDate, which is
 * held between minDate and maxDate. setLocale builds all the calendars and the month labels, and
 * the constructor wires both pickers to a single value-change listener and sets the bounds to the
 * first day of year 1900 and the last day of year 2100. Selection and bound changes clamp
 * currentDate and then call updateDisplay, which narrows the month range when the selection sits
 * exactly on a bound. A RangeChangeListener given to setYearMonthListener receives the year and
 * month when notifyListener runs, and static helpers expose the private state and steps.
 */
package app.ui;

import android.view.View;
import android.widget.NumberPicker;

import com.lordara.keystore.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerHelper {
  private static final int MIN_YEAR = 1900;
  private static final int MAX_YEAR = 2100;
  private final NumberPicker monthPicker;
  private final NumberPicker yearPicker;
  /**
   * Receives year and month from notifyListener; it stays null until setYearMonthListener supplies
   * one, and while it is null nothing is notified.
   */
  private RangeChangeListener listener;
  private Calendar minDate;
  private Calendar maxDate;
  private Calendar currentDate;
  private Locale locale;
  private int monthCount;
  private String[] shortMonths;
  /**
   * Scratch calendar reused to build bound dates and to inspect incoming bounds; each use
   * overwrites its contents.
   */
  private Calendar tempCalendar;

  public DatePickerHelper(View view) {
    // Must run first: setLocale creates every Calendar field, all still null here, and fills
    // monthCount and shortMonths, which the month picker setup below uses.
    setLocale(Locale.getDefault());

    // One listener instance serves both pickers.
    NumberPicker.OnValueChangeListener onValueChangeListener = new CalendarPickerListener(this);

    monthPicker = ((NumberPicker) view.findViewById(com.syneno.csb.R.id.month));
    monthPicker.setMinValue(0);
    monthPicker.setMaxValue(monthCount - 1);
    monthPicker.setDisplayedValues(shortMonths);
    monthPicker.setOnLongPressUpdateInterval(200L);
    monthPicker.setOnValueChangedListener(onValueChangeListener);

    yearPicker = ((NumberPicker) view.findViewById(com.syneno.csb.R.id.year));
    yearPicker.setOnLongPressUpdateInterval(100L);
    yearPicker.setOnValueChangedListener(onValueChangeListener);

    // clear resets every field, including the time, so each bound falls at the start of its day.
    // At this point minDate still holds the current time, so year 1900 differs from its year and
    // the new minimum is applied.
    tempCalendar.clear();
    tempCalendar.set(1900, Calendar.JANUARY, 1);
    setMinDate(tempCalendar.getTimeInMillis());
    tempCalendar.clear();
    tempCalendar.set(2100, Calendar.DECEMBER, 31);
    setMaxDate(tempCalendar.getTimeInMillis());

    currentDate.setTimeInMillis(System.currentTimeMillis());
    // get(1) and get(2) are Calendar.YEAR and Calendar.MONTH; passing null leaves no listener to
    // notify.
    setYearMonthListener(currentDate.get(1), currentDate.get(2), null);
  }

  public static void callClampYearMonth(DatePickerHelper datePickerHelper, int year, int month) {
    datePickerHelper.clampYearMonth(year, month);
  }

  /**
   * Only year and month are replaced, and the day and time of currentDate are kept. A result
   * before minDate or after maxDate is snapped exactly to that bound, so year 1899 becomes the
   * minimum date. This exact match is what lets updateDisplay detect a bound by equality.
   */
  private void clampYearMonth(int year, int month) {
    currentDate.set(Calendar.YEAR, year);
    currentDate.set(Calendar.MONTH, month);

    if (currentDate.before(minDate))
      currentDate.setTimeInMillis(minDate.getTimeInMillis());
    else if (currentDate.after(maxDate))
      currentDate.setTimeInMillis(maxDate.getTimeInMillis());
  }

  /**
   * Returns a new Calendar in the given locale for the same instant, or one at the current time
   * when the input is null.
   */
  private Calendar copyCalendar(Calendar calendar, Locale locale) {
    if (calendar == null)
      return Calendar.getInstance(locale);
    else {
      long millis = calendar.getTimeInMillis();

      Calendar localCalendar = Calendar.getInstance(locale);
      localCalendar.setTimeInMillis(millis);

      return localCalendar;
    }
  }

  /**
   * True when the first short month name starts with a digit; setLocale then swaps in numeric
   * labels.
   */
  private boolean isDigitLocale() {
    return Character.isDigit(shortMonths[0].charAt(0));
  }

  private void notifyListener() {
    if (listener != null) listener.onRangeChanged(getYear(), getMonth());
  }

  /**
   * When currentDate equals minDate, months run from its month to the last one; when it equals
   * maxDate, they run from the first month to its month; neither case wraps. Otherwise all twelve
   * months show, with wrapping. equals compares the full calendar state, so only a date that sits
   * exactly on a bound, as clamping produces, narrows the range.
   */
  private void updateDisplay() {
    if (currentDate.equals(minDate)) {
      // Displayed values are dropped before the range changes so that the previous label array is
      // not matched against the new bounds.
      monthPicker.setDisplayedValues(null);
      monthPicker.setMinValue(currentDate.get(2));
      monthPicker.setMaxValue(currentDate.getActualMaximum(2));
      monthPicker.setWrapSelectorWheel(false);
    } else {
      if (currentDate.equals(maxDate)) {
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(currentDate.getActualMinimum(2));
        monthPicker.setMaxValue(currentDate.get(2));
        monthPicker.setWrapSelectorWheel(false);
      } else {
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setWrapSelectorWheel(true);
      }
    }
    // Labels are sliced to the chosen range: for a range of 3 to 11 this copies shortMonths[3]
    // through shortMonths[11], nine labels for nine values.
    String[] arrayOfString =
        Arrays.copyOfRange(this.shortMonths, this.monthPicker.getMinValue(), this.monthPicker.getMaxValue() + 1);
    this.monthPicker.setDisplayedValues(arrayOfString);

    // The year picker always spans the years of the two bounds, without wrapping.
    this.yearPicker.setMinValue(this.minDate.get(1));
    this.yearPicker.setMaxValue(this.maxDate.get(1));
    this.yearPicker.setWrapSelectorWheel(false);
    this.yearPicker.setValue(this.currentDate.get(1));

    // The month value is set last, once its range and labels fit the current date.
    this.monthPicker.setValue(this.currentDate.get(2));
  }

  public int getMonth() {
    return this.currentDate.get(2);
  }

  public int getYear() {
    return this.currentDate.get(1);
  }

  /**
   * Rebuilds every calendar in the given locale while keeping each one's instant, then recomputes
   * the month count, which is twelve for a Gregorian calendar, and the short month labels.
   */
  public void setLocale(Locale locale) {
    if (!locale.equals(this.locale)) this.locale = locale;
    this.tempCalendar = copyCalendar(this.tempCalendar, locale);
    this.minDate = copyCalendar(this.minDate, locale);
    this.maxDate = copyCalendar(this.maxDate, locale);
    this.currentDate = copyCalendar(this.currentDate, locale);

    this.monthCount = (this.tempCalendar.getActualMaximum(2) + 1);
    this.shortMonths = new DateFormatSymbols().getShortMonths();

    // When month names are numeric, the labels become formatted numbers from 1 to monthCount.
    if (isDigitLocale()) {
      this.shortMonths = new String[this.monthCount];
      for (int i = 0; i < this.monthCount; i++)
        this.shortMonths[i] = String.format(R.m(""), new Object[] {Integer
                                                                       .valueOf(i + 1)});
    }
  }

  /**
   * Stores the new maximum, pulls currentDate down to it when it is later, and redraws.
   */
  public void setMaxDate(long timeInMillis) {
    this.tempCalendar.setTimeInMillis(timeInMillis);
    if ((this.tempCalendar.get(1) == this.maxDate.get(1))
        && (this.tempCalendar.get(6) != this.maxDate.get(6))) {
      return;
    }
    this.maxDate.setTimeInMillis(timeInMillis);
    if (this.currentDate.after(this.maxDate))
      this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
    updateDisplay();
  }

  /**
   * Stores the new minimum, raises currentDate to it when it is earlier, and redraws.
   */
  public void setMinDate(long timeInMillis) {
    this.tempCalendar.setTimeInMillis(timeInMillis);
    if ((this.tempCalendar.get(1) == this.minDate.get(1))
        && (this.tempCalendar.get(6) != this.minDate.get(6))) {
      return;
    }
    this.minDate.setTimeInMillis(timeInMillis);
    if (this.currentDate.before(this.minDate))
      this.currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
    updateDisplay();
  }

  /**
   * The listener is stored after the redraw, and this method itself never notifies it.
   */
  public void setYearMonthListener(int year, int month, RangeChangeListener listener) {
    clampYearMonth(year, month);
    updateDisplay();
    this.listener = listener;
  }

  /**
   * The static methods from here pass straight through to private fields and steps. notifyListener
   * reports currentDate, so a caller that clamps, redraws and then notifies reports the clamped
   * value. setYearMonthOf, getCurrentCalendar, updateDisplayOf and notifyChanged do the same as
   * callClampYearMonth, getCurrentDate, callUpdateDisplay and callNotifyListener.
   */
  public static NumberPicker getMonthPicker(DatePickerHelper datePickerHelper) {
    return datePickerHelper.monthPicker;
  }

  /**
   * Returns the shared scratch calendar itself, which setMinDate and setMaxDate overwrite.
   */
  public static Calendar getTempCalendar(DatePickerHelper datePickerHelper) {
    return datePickerHelper.tempCalendar;
  }

  public static void callNotifyListener(DatePickerHelper datePickerHelper) {
    datePickerHelper.notifyListener();
  }

  public static NumberPicker getYearPicker(DatePickerHelper datePickerHelper) {
    return datePickerHelper.yearPicker;
  }

  public static Calendar getCurrentDate(DatePickerHelper datePickerHelper) {
    return datePickerHelper.currentDate;
  }

  public static void callUpdateDisplay(DatePickerHelper datePickerHelper) {
    datePickerHelper.updateDisplay();
  }

  /**
   * XORs each character with one of two constants, walking back from the end. The last character
   * uses 0x12, the one before it 0x7b, and so on in turn, so for length 3 indexes 2 and 0 use 0x12
   * and index 1 uses 0x7b. An empty input gives an empty string, and applying the method twice
   * returns the input.
   */
  public static String decodeXor(String encoded) {
    int len = encoded.length();
    char[] decoded = new char[len];
    int i = len-1;
    while (i >= 0) {
      decoded[i] = (char)(encoded.charAt(i) ^ 0x12);
      if (i-1 < 0)
        break;
      i--;
      decoded[i] = (char)(encoded.charAt(i) ^ 0x7b);
      i--;
    }
    return new String(decoded);
  }

  public static Calendar getCurrentCalendar(DatePickerHelper helper) {
    return helper.currentDate;
  }

  public static void setYearMonthOf(DatePickerHelper helper, int year, int month) {
    helper.clampYearMonth(year, month);
  }

  public static void updateDisplayOf(DatePickerHelper helper) {
    helper.updateDisplay();
  }

  public static void notifyChanged(DatePickerHelper helper) {
    helper.notifyListener();
  }
}
