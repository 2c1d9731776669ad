package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syneno.csb.R;
import com.daldator.stock.DaldatorLibrary;

public class DaldatorJoinClickListener implements DialogInterface.OnClickListener {
    public final DaldatorFragment host;

    public DaldatorJoinClickListener(final DaldatorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
       UiTracker.logDialogClick(dialog, which);

        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }

        if (host.page.providerChecked == true) {
            Toast.makeText(host.page.getContext(), host.page.getResString(R.string.daldator_common_result_wait_verify), Toast.LENGTH_LONG).show();
        } else {
            DaldatorLibrary.acnn.daldatorJoinReq();
        }

    }
}
