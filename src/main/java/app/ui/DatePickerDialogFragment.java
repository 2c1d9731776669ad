/*
 * Dialog fragment that shows a MonthYearPickerDialog for a month and year given through its
 * argument bundle, with optional lower and upper bounds in epoch milliseconds. Callers build it
 * with newInstance and set a PairCallback with setListener before showing it; onCreateDialog reads
 * the arguments back, runs the two range checks, builds the picker with the listener and forwards
 * only the bounds that were set.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.syneno.smart.comm.etc.RealPathUtil;
import com.dalleria.touchen.onepass.sdk.R;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {
    /**
     * Marks a bound as absent; onCreateDialog passes a min or max date to the picker only when it
     * differs from this value.
     */
    public static final int UNSET_VALUE = -1;
    private static final String MONTH_KEY = RealPathUtil.decodeXor("");
    private static final String YEAR_KEY = R.m("");
    private static final String MIN_DATE_KEY = RealPathUtil.decodeXor("");
    private static final String MAX_DATE_KEY = R.m("");

    private PairCallback listener;

    /**
     * Builds a fragment with neither bound set.
     */
    public static DatePickerDialogFragment newInstance(int month, int year) {
        return newInstance(month, year, UNSET_VALUE, UNSET_VALUE);
    }

    /**
     * The keys written here must match those onCreateDialog reads; note that maxDate comes before
     * minDate in this signature, and UNSET_VALUE is stored as the long -1.
     */
    public static DatePickerDialogFragment newInstance(int month, int year, long maxDate, long minDate) {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(R.m(""), year);
        args.putInt(RealPathUtil.decodeXor(""), month);
        args.putLong(R.m(""), maxDate);
        args.putLong(RealPathUtil.decodeXor(""), minDate);
        datePickerDialogFragment.setArguments(args);
        return datePickerDialogFragment;
    }

    /**
     * The listener is a plain field, not part of the arguments, and reaches the picker only when
     * onCreateDialog runs, so it has to be set before the dialog is created.
     */
    public void setListener(PairCallback listener) {
        this.listener = listener;
    }

    /**
     * Shifts the current time by the two offsets and throws IllegalArgumentException when the
     * result is earlier than minDate; with minDate left at UNSET_VALUE (-1), a shifted current
     * time is never earlier, so nothing is thrown.
     */
    private void checkMinDate(int year, int month, long minDate) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.add(Calendar.YEAR, year);
        currentDate.add(Calendar.MONTH, month);

        if (currentDate.getTimeInMillis() < minDate) {
            throw new IllegalArgumentException(R.m(""));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int month = args.getInt(RealPathUtil.decodeXor("")),
            year = args.getInt(R.m(""));
        long minDate = args.getLong(RealPathUtil.decodeXor("")),
             maxDate = args.getLong(R.m(""));

        // Both checks run before the picker is built, so arguments that fail them stop dialog
        // creation with an exception.
        checkMinDate(month, year, minDate);
        checkMaxDate(month, year, maxDate);
        MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog(getActivity(), listener, month, year);

        if (minDate != UNSET_VALUE) {
            monthYearPickerDialog.setMinDate(minDate);
        }

        if (maxDate != UNSET_VALUE) {
            monthYearPickerDialog.setMaxDate(maxDate);
        }
        return monthYearPickerDialog;
    }

    /**
     * Same shape as checkMinDate: it shifts the current time by the two offsets and throws when
     * the result is earlier than maxDate.
     */
    private void checkMaxDate(int month, int year, long maxDate) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.add(Calendar.YEAR, month);
        currentDate.add(Calendar.MONTH, year);
        if (currentDate.getTimeInMillis() < maxDate) {
            throw new IllegalArgumentException(RealPathUtil.decodeXor(""));
        }
    }
}
