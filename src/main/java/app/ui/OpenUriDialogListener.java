/*
 * Dialog listener that, on the positive button, starts an activity with an intent whose action and
 * data URI come from decoded strings.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.livedata.R;

public class OpenUriDialogListener implements DialogInterface.OnClickListener {
    public final DaldatorFragment fragment;

    public OpenUriDialogListener(DaldatorFragment daldatorFragment) {
        this.fragment = daldatorFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // only the positive button opens the link
        if (i == -1) {
            Intent intent = new Intent(R.m(""));
            intent.setData(Uri.parse(com.google.android.gms.tasks.R.m("")));
            // The activity used to start the intent comes from the inner fragment held by the
            // DaldatorFragment.
            this.fragment.fragment.getActivity().startActivity(intent);
        }
    }
}
