/*
 * Click handler that logs the tapped view, then calls showMain on the owning web work fragment.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebWorkFragment;

public class WebWorkClickListener2 implements View.OnClickListener {
	public final WebWorkFragment fragment;

	public WebWorkClickListener2(WebWorkFragment target)
	{
		fragment = target;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		fragment.showMain();
	}
}
