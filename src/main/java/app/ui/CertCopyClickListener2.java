/*
 * On click, replaces the certificate-copy intro screen with CertExportFragment, using the intro
 * fragment's simple class name both as the tag and as a value in the arguments, together with the
 * fixed code 514.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syneno.smart.ui.cert.CertCopyIntroFragment;
import com.syneno.smart.ui.fpms.web.RequestFromWebview;

public class CertCopyClickListener2 implements View.OnClickListener {
    public final CertCopyIntroFragment fragment;

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        String tag = CertCopyIntroFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString(CodedException.xorDecode(""), tag);
        args.putInt(RequestFromWebview.unscrambleText(""), 514);
        fragment.replaceFragment(CertExportFragment.class, args, tag, true);
        // After the export screen is pushed, a ready intro fragment hides its content layout and
        // all descendants from accessibility services, so screen readers skip it;
        // NO_HIDE_DESCENDANTS needs API 19 (KitKat), hence the version check.
        if (fragment.isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fragment.importantForAccessibility = true;
            CertCopyIntroFragment.getContentLayout(fragment).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    public CertCopyClickListener2(CertCopyIntroFragment fragment) {
        this.fragment = fragment;
    }
}
