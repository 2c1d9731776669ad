/*
 * Dialog click handler for the tablet main activity: only the positive button pops the current
 * fragment and reloads the main page URL with a suffix ending in 1.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.transition.R;

import com.syneno.smart.ui.main.TabletMainActivity;

public class ConfirmClickListener3 implements DialogInterface.OnClickListener
{
	public final TabletMainActivity activity;
	
    public ConfirmClickListener3(TabletMainActivity activity) {
    	this.activity = activity;
    }
    
	public void onClick(DialogInterface dialog, int which)
	{
		DeviceAuthHelper.logDialogClick(dialog, which);
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			this.activity.popFragmentAndHide();
			String strURL = AppConfig4.getInstance().getMainPageUrl();
			// The separator before the trailing 1 depends on whether the URL already contains a
			// fixed marker; the int 1 is appended as text by string concatenation.
			if(strURL.contains(R.m("")))
				strURL += com.google.android.gms.common.R.m("") + 1;
			else
				strURL += R.m("") + 1;
			activity.loadPage(strURL, null, true);
		}
	}
}
