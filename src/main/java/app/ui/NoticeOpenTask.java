/*
 * Opens a WebSubFragment when run. AppConfig.serverUrl, the target url, one fixed string and one
 * fixed integer go into a new bundle for the launch.
 */
package app.ui;

import android.os.Bundle;

import com.syneno.smart.comm.etc.RealPathUtil;
import com.syneno.smart.ui.web.NoticePopupActivity;
import com.syneno.smart.ui.web.WebSubFragment;

// Task supporting NoticePopupActivity.KNBSubJSInterface
public class NoticeOpenTask implements Runnable {
    public final NoticePopupActivity.KNBSubJSInterface subInterface;
    public final String url;
    
    public NoticeOpenTask(NoticePopupActivity.KNBSubJSInterface subInterface, String url) {
        this.subInterface = subInterface;
        this.url = url;
    }
    
    @Override
    public void run() {
        Bundle arguments = new Bundle();
        arguments.putString(RealPathUtil.decodeXor(""), AppConfig.serverUrl);
        arguments.putString(CertInfo2.xorMask(""), url);
        arguments.putString(RealPathUtil.decodeXor(""), CertInfo2.xorMask(""));
        arguments.putInt(RealPathUtil.decodeXor(""), 0xA0A);
        
        // The launch goes through the appController field of the held sub-interface.
        subInterface.appController.launchFragment(WebSubFragment.class, arguments);
    }
}
