/*
 * On any dialog button, logs the click, sends the host's fragment back with a Bundle holding its
 * screen code and the value 1026, then sets back state 272.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.legacy.coreui.R;

public class PaymentDialogClickListener implements DialogInterface.OnClickListener{
	
	public final CertListLoadTask2 host;
	
	public PaymentDialogClickListener(CertListLoadTask2 host) {
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceAuthHelper.logDialogClick(dialog, which);
		
		Bundle extra = new Bundle();
		extra.putInt(R.m(""), EditableFragment.getScreenCode(host.host));
		extra.putInt(com.google.zxing.client.android.R.m(""), 1026);
		host.host.goBack(extra);
		
		host.host.onBackState(272);

	}
}
