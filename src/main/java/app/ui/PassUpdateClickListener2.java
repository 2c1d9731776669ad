/*
 * Dialog click handler that logs the click and switches the login fragment to its second tab and
 * pager page. It then asks the pass service to update, casting the fragment's context to an
 * activity.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.syneno.smart.comm.etc.RealPathUtil;
import com.samsung.android.authfw.pass.sdk.PassService;

public class PassUpdateClickListener2 implements DialogInterface.OnClickListener {
    public final LoginFragment owner;

    public void onClick(DialogInterface dialoginterface, int i) {
        DeviceAuthHelper.logDialogClick(dialoginterface, i);
        String s = RealPathUtil.decodeXor("");
        Logger2.logDebug(s);
        // Tab and pager both use index 1, which keeps the two in step.
        owner.selectTab(1);
        owner.loginPager.setCurrentItem(1);
        PassService.updateSamsungPass((Activity) owner.getContext());
    }

    public PassUpdateClickListener2(LoginFragment loginfragment_) {
        owner = loginfragment_;
    }
}
