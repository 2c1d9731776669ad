/*
 * Click listener for MainActivity that logs the tapped view and a debug line, then clears the text
 * of the activity's messageView.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.livedata.R;

import com.syneno.smart.ui.main.MainActivity;

public class ClearTextClickListener2 implements View.OnClickListener {
   public final MainActivity owner;
   
   public ClearTextClickListener2(MainActivity activity) {
      owner = activity;
   }
   
   @Override
   public void onClick(View view) {
      DeviceAuthHelper.logViewEvent(view);
      Logger2.logDebug(R.m(""));
      owner.messageView.setText("");
   }
}
