/*
 * Date-set callback for a DatePickerDialog, created with a reference to a WebWorkJsBridge host.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
    public final WebWorkJsBridge host;

    public DateSetListener2(WebWorkJsBridge host) {
        this.host = host;
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    }
}
