/*
 * Handles a menu click by choosing a target menu and asking the user to confirm before going
 * there. When the device check reports an unsupported model, an update notice is shown instead.
 */
package app.ui;

import android.view.View;

import com.dalleria.oms.R;

public class FidoMenuClickListener2 implements View.OnClickListener {

	public final BaseFragment owner;

	public FidoMenuClickListener2(BaseFragment app) {
		this.owner = app;
	}

	@Override
	public void onClick(View v) {
		DeviceAuthHelper.logViewEvent(v);
		Logger2.logDebug(R.m(""));

		String menu = null;

		// When pendingAction is 0 a fixed menu is used; otherwise the menu comes from the clicked
		// view's tag.
		if ( AppConfig.pendingAction == 0 ) {
			menu = io.fabric.sdk.android.R.m("");
		} else {
			if ( !DeviceAuthHelper.checkUnsupportedModel().equals(R.m("")) ) {
				menu = (String)v.getTag();
			} else {
				AlertHelper2.showNotice(owner.fragment.getContext(),
					owner.fragment.getStringRes(com.syneno.csb.R.string.default_alert_title),
					owner.fragment.getStringRes(com.syneno.csb.R.string.login_fido_alert_need_update),
					new TgDialogListener(this)
				);
				// Ends the click after the update notice, so no confirmation dialog follows.
				return;
			}
		}

		// A null or empty menu shows nothing.
		if ( menu != null && menu.length() != 0 ) {
			AlertHelper2.showNotice(owner.fragment.getContext(),
				owner.fragment.getStringRes(com.syneno.csb.R.string.default_alert_title),
				owner.fragment.getStringRes(com.syneno.csb.R.string.login_fido_alert_goto_menu),
				new ConfirmInputListener(this, menu)
			);
		}
	}
}
