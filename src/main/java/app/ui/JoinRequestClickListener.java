/*
 * Dialog listener that calls DaldatorLibrary.acnn.daldatorJoinReq only for the positive button.
 * The value -1 is DialogInterface.BUTTON_POSITIVE, and other buttons do nothing.
 */
package app.ui;

import android.content.DialogInterface;

import com.daldator.stock.DaldatorLibrary;

public class JoinRequestClickListener implements DialogInterface.OnClickListener {
   public final CertFragment2 owner;
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == -1) {
         DaldatorLibrary.acnn.daldatorJoinReq();
      }
      
   }
   
   public JoinRequestClickListener(CertFragment2 fragment) {
      owner = fragment;
   }
}
