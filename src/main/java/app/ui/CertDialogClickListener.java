/*
 * Handles a dialog button by sending a result Bundle back to a fragment. The bundle holds the
 * owner's request count and the value 1026.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.R;

public class CertDialogClickListener implements DialogInterface.OnClickListener {
    public final CertIssueTask host;

    public CertDialogClickListener(CertIssueTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = new Bundle();
        args.putInt(R.m(""), CertIssueFragment.getRequestCount(host.owner));
        args.putInt(androidx.versionedparcelable.R.m(""), 1026);

        // The tag comes from the owner's user id value. When no fragment carries that tag, the
        // same bundle goes to the owner's navigator instead, so only one of the two receives it
        // before onBackState(272) runs.
        CertFragment certFragment = (CertFragment) host.owner.getFragmentManager().findFragmentByTag(CertIssueFragment.getUserIdValue(host.owner));
        if (certFragment != null) {
            certFragment.setSavedState(args);
        }
        else {
            CertIssueFragment.getNavigator(host.owner).sendMessage(args);
        }

        host.owner.onBackState(272);
    }
}
