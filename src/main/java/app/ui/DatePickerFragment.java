/*
 * Dialog fragment that builds a CustomDatePickerDialog from a year offset, a month offset and
 * optional lower and upper dates. newInstance writes these values into the argument bundle and
 * onCreateDialog reads them back. Both dates are checked against the current time shifted by the
 * offsets before the dialog is built. The listener given to setListener is handed to the dialog,
 * so it must be set before onCreateDialog runs.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.R;
import androidx.fragment.app.DialogFragment;

import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    private static final String ARG_YEAR_OFFSET = R.m("");
    private static final String ARG_MONTH_OFFSET = com.google.android.material.R.m("");
    private static final String ARG_MIN_DATE = R.m("");
    private static final String ARG_MAX_DATE = com.google.android.material.R.m("");
    /**
     * Sentinel for an absent date bound; onCreateDialog does not apply a bound equal to it.
     */
    public static final int NO_VALUE = -1;

    /**
     * Null until setListener is called; whatever it holds when onCreateDialog runs is passed to
     * the dialog.
     */
    private IntResultListener listener;

    public static DatePickerFragment newInstance(int yearOffset, int monthOffset) {
        return newInstance(yearOffset, monthOffset, NO_VALUE, NO_VALUE);
    }

    public static DatePickerFragment newInstance(int yearOffset, int monthOffset, long minDate, long maxDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(R.m(""), monthOffset);
        args.putInt(com.google.android.material.R.m(""), yearOffset);
        args.putLong(R.m(""), minDate);
        args.putLong(com.google.android.material.R.m(""), maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Page naming and screen-layout logging happen only when the host is a BaseMainActivity;
        // any other host only gets a debug log line.
        if(getActivity() instanceof BaseMainActivity){
            BaseMainActivity activity = (BaseMainActivity)getActivity();
            activity.setPageName(R.m(""));
            
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(com.google.android.material.R.m(""));
        }else{
            Logger2.logDebug(R.m(""));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int yearOffset = arguments.getInt(com.google.android.material.R.m(""));
        int monthOffset = arguments.getInt(R.m(""));
        long minDate = arguments.getLong(com.google.android.material.R.m(""));
        long maxDate = arguments.getLong(R.m(""));

        // Both checks run before the dialog exists, so an out-of-range bound makes onCreateDialog
        // throw IllegalArgumentException instead of returning a dialog.
        validateMinDate(yearOffset, monthOffset, minDate);
        validateMaxDate(yearOffset, monthOffset, maxDate);

        CustomDatePickerDialog dialog = new CustomDatePickerDialog(getActivity(),
                listener, yearOffset, monthOffset);

        // Each bound is applied only when it differs from NO_VALUE, so newInstance(year, month)
        // yields a dialog with neither bound set.
        if(minDate != NO_VALUE){
            dialog.setTimeMillisValue(minDate);
        }

        if(maxDate != NO_VALUE){
            dialog.setTimeMillis(maxDate);
        }

        return dialog;
    }

    /**
     * Shifts the current time by the year offset and then by the month offset, and rejects maxDate
     * when it lies after that point. Example: with offsets 1 and 0 the limit is one year from now,
     * so a maxDate two years ahead throws, while NO_VALUE (-1) passes whenever the shifted time is
     * after the epoch.
     */
    private void validateMaxDate(int yearOffset, int monthOffset, long maxDate) {
        Calendar maxDateConstraint = Calendar.getInstance();
        maxDateConstraint.add(Calendar.YEAR, yearOffset);
        maxDateConstraint.add(Calendar.MONTH, monthOffset);
        if(maxDateConstraint.getTimeInMillis() < maxDate){
            throw new IllegalArgumentException(com.google.android.material.R.m(""));
        }
    }

    @Override
    public void onResume() {
        DeviceAuthHelper.isTealeafActive();
        super.onResume();
    }

    @Override
    public void onPause() {
        DeviceAuthHelper.isTealeafActive();
        super.onPause();
    }

    /**
     * Same rule for the lower bound: a minDate later than now plus the offsets throws.
     * Calendar.add clamps the day of month, so one month added to January 31 lands on the last day
     * of February.
     */
    private void validateMinDate(int yearOffset, int monthOffset, long minDate) {
        Calendar minDateConstraint = Calendar.getInstance();
        minDateConstraint.add(Calendar.YEAR, yearOffset);
        minDateConstraint.add(Calendar.MONTH, monthOffset);
        if(minDateConstraint.getTimeInMillis() < minDate){
            throw new IllegalArgumentException(R.m(""));
        }
    }

    public void setListener(IntResultListener listener) {
        this.listener = listener;
    }
}
