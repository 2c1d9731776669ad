/*
 * Date-set callback tied to the sub-web JavaScript interface that ignores the chosen date.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.syneno.smart.ui.web.WebSubActivity;

public class DatePickerNoOpListener implements DatePickerDialog.OnDateSetListener {
    public final WebSubActivity.KNBSubJSInterface jsInterface;

    public DatePickerNoOpListener(WebSubActivity.KNBSubJSInterface jsInterface) { this.jsInterface = jsInterface; }
    /**
     * The body is empty, so the picked year, month and day are discarded and nothing happens.
     */
    @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {}
}
