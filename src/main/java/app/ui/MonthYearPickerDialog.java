/*
 * Lets the user pick a month and year in a dialog. The constructor inflates the picker layout,
 * wires OK and Cancel to this object, and hands the view to a picker that holds the current
 * values. OK reports the picker's year and month to the callback. The selection survives
 * recreation because both values are saved into the instance-state bundle and later restored into
 * the picker.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.multidex.R;

public class MonthYearPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, PageSelectionListener {
	
	/**
	 * These are the Bundle keys for the saved year and month. They must differ, or the month would
	 * overwrite the year.
	 */
	private static final String KEY_YEAR = StrTable.decode("");
	private static final String KEY_MONTH = R.m("");
	private PairCallback listener;
	private MonthYearPicker picker;
	
	/**
	 * This method is required by the page-listener interface and left empty, so page changes in
	 * the picker trigger nothing here.
	 */
	@Override
	public void onPageSelected(int i, int j) {
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 for a missing key, so a bundle without these entries restores year 0
		// and month 0.
		int year = savedInstanceState.getInt(KEY_YEAR);
		int month = savedInstanceState.getInt(KEY_MONTH);
		picker.setDate(year, month, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// With a null listener, pressing OK only triggers the dialog's default dismissal.
			if (listener != null) {
				listener.onPairChanged(picker.getYear(), picker.getMonth());
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// cancel() fires any cancel listener, unlike the positive button, which only
			// dismisses.
			cancel();
			break;
		}
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		Bundle b = super.onSaveInstanceState();
		b.putInt(KEY_YEAR, picker.getYear());
		b.putInt(KEY_MONTH, picker.getMonth());
		return b;
	}
	
	/**
	 * The layout is inflated with a null parent because the dialog provides the container through
	 * setView.
	 */
	@SuppressLint("InflateParams")
	public MonthYearPickerDialog(Context context, int theme, PairCallback listener, int year, int month) {
		super(context, theme);
		
		this.listener = listener;
		// getContext() yields the themed context, so the inflated view and the button labels
		// follow the given theme.
		Context themeContext = getContext();
		LayoutInflater inflater = LayoutInflater.from(themeContext);
		View view = inflater.inflate(com.syneno.csb.R.layout.month_year_picker, null);
		
		setView(view);
		setButton(BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);
		
		// setMaxDate and setMinDate rely on picker, which is non-null from this point of
		// construction on.
		picker = new MonthYearPicker(view);
		picker.setDate(year, month, this);
	}

	public MonthYearPickerDialog(Context context, PairCallback listener, int year, int month) {
		// Passing theme 0 makes the dialog use its default theme.
		this(context, 0, listener, year, month);
	}
	
	public void setMaxDate(long timestamp) {
		picker.setMaxDate(timestamp);
	}
	
	public void setMinDate(long timestamp) {
		picker.setMinDate(timestamp);
	}

}
