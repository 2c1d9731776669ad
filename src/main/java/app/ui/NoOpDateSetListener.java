/*
 * Date-set listener tied to a KNBJSInterface whose onDateSet does nothing, so a chosen date has no
 * effect through it.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.syneno.smart.ui.web.KNBJSInterface;

public class NoOpDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final KNBJSInterface bridge;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // no-op
    }

    public NoOpDateSetListener(KNBJSInterface bridge) {
        this.bridge = bridge;
    }
}
