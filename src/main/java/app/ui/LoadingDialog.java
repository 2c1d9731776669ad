/*
 * Untitled dialog whose content is the loading progress layout; the no-title feature is requested
 * before setContentView because Android requires that order.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.syneno.csb.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);

        // Dialog 의 타이틀 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Content 설정
        setContentView(R.layout.in_loading_wait_progress);
    }
}
