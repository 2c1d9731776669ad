/*
 * Date picker callback held by a WebSubFragment.KNBSubJSInterface. onDateSet receives the chosen
 * year, the month counted from 0, and the day, and makes no calls with them.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.syneno.smart.ui.web.WebSubFragment;

public class KnbSubDateSetListener implements DatePickerDialog.OnDateSetListener {
   public final WebSubFragment.KNBSubJSInterface owner;
   
   public KnbSubDateSetListener(WebSubFragment.KNBSubJSInterface jsInterface) {
      owner = jsInterface;
   }
   
   @Override
   public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
   }
}
