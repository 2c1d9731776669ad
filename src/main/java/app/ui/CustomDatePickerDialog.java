/*
 * Shows a year-and-month picker in an alert dialog with OK and Cancel buttons, reading the choice
 * from a DatePickerHelper built over the inflated layout. OK passes the selected year and month to
 * the IntResultListener, and Cancel cancels the dialog. The year and month are written into the
 * instance-state bundle and read back from it. Two setters pass date bounds in milliseconds
 * through to the helper.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.legacy.coreui.R;

public class CustomDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, RangeChangeListener {
	private static final String KEY_YEAR = R.m("");
	private static final String KEY_MONTH = com.dalleria.oms.R.m("");
	private DatePickerHelper pickerWrapper;

	private IntResultListener listener;

	@SuppressLint("InflateParams")
	public CustomDatePickerDialog(Context context, int theme, IntResultListener listener
			, int minusYears, int plusYears
	) {
		super(context, theme);

		this.listener = listener;

		final Context themeContext = getContext();
		LayoutInflater inflater = LayoutInflater.from(themeContext);
		View view = inflater.inflate(com.syneno.csb.R.layout.custom_datepicker_simple, null);
		setView(view);

		setButton(BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);

		this.pickerWrapper = new DatePickerHelper(view);
		this.pickerWrapper.setYearMonthListener(minusYears, plusYears, this);

	}

	/**
	 * Passes theme 0 and needs an Activity context, because the cast below throws
	 * ClassCastException for any other Context.
	 */
	public CustomDatePickerDialog(Context context, IntResultListener listener
			, int minusYears, int plusYears
	) {
		this(context, 0, listener, minusYears, plusYears);
		final Activity activity = (Activity) context;

		setOnShowListener(new DialogShowLogListener(this, activity));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceAuthHelper.logDialogClick(dialog, which);
		switch (which) {
			case BUTTON_NEGATIVE:
				cancel();
				break;
			case BUTTON_POSITIVE:
				// With a null listener, OK just closes the dialog and reports no value.
				if (listener != null) {
					listener.onResult(pickerWrapper.getYear(), pickerWrapper.getMonth());
				}
				break;
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();
		bundle.putInt(R.m(""), pickerWrapper.getYear());
		bundle.putInt(com.dalleria.oms.R.m(""), pickerWrapper.getMonth());
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// getInt returns 0 for any key missing from the bundle.
		int year = bundle.getInt(R.m(""));
		int month = bundle.getInt(com.dalleria.oms.R.m(""));
		pickerWrapper.setYearMonthListener(year, month, this);
	}

	@Override
	public void onRangeChanged(int startYear, int endYear) {
	}

	/**
	 * Despite the similar names, this setter passes millis to the helper as its maximum date,
	 * while setTimeMillisValue passes it as the minimum.
	 */
	public void setTimeMillis(long millis) {
		pickerWrapper.setMaxDate(millis);
	}

	public void setTimeMillisValue(long millis) {
		pickerWrapper.setMinDate(millis);
	}
}
