/*
 * Loads the certificate list for an EditableFragment and binds it to the fragment's list view.
 * onPreExecute shows a loading dialog the user cannot cancel, doInBackground only builds a
 * CertificateManager and stores it on the host, and onPostExecute, on the UI thread, picks which
 * CertificateManager query to run, refills the host's cert list and switches between the list and
 * the empty view. The host's list, adapter, filter, cert type and manager are all read and written
 * through EditableFragment's static accessors, so the manager must be set in doInBackground before
 * onPostExecute queries it.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;

import androidx.versionedparcelable.R;

import com.lordara.xsafe.cert.CertificateManager;

import java.util.ArrayList;

public class CertListLoadTask2 extends AsyncTask<String, Void, Integer> {
    public final EditableFragment host;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; null until the task starts.
     */
    public LoadingDialog progressDialog;

    private CertListLoadTask2(EditableFragment editableFragment) {
        this.host = editableFragment;
    }

    // The marker parameter only distinguishes this constructor from the private one
    public CertListLoadTask2(EditableFragment editableFragment, CertListAccessTag accessTag) {
        this(editableFragment);
    }

    @Override
    public void onPostExecute(Integer result) {
        // Set by one branch of the query choice below; the branches that show a notice return
        // before it is read.
        String[] certEntries;
        super.onPostExecute(result);
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Creates the list on first use so that clear() and add() never see null; after that the
        // same list object is reused, so an adapter built over it keeps showing its current
        // contents.
        if (EditableFragment.getCertList(this.host) == null) {
            EditableFragment.setCertList(this.host, new ArrayList());
        }
        EditableFragment.getCertList(this.host).clear();
        // An empty or blank filter falls through to the cert-type choice; a non-blank filter skips
        // that choice and queries user certificates by the filter text with a decoded prefix.
        if (EditableFragment.getFilter(this.host) == null || EditableFragment.getFilter(this.host).trim().length() == 0) {
            // When the cert type matches the decoded constant and a non-blank current screen is
            // set, user certificates are queried by that screen value.
            if (TextDecoder.decode("").equalsIgnoreCase(EditableFragment.getCertType(this.host)) && AppConfig.currentScreen != null && AppConfig.currentScreen.trim().length() > 0) {
                certEntries = EditableFragment.getCertManager(this.host).getUserCertListFilter(R.m("") + AppConfig.currentScreen);
            } else if (TextDecoder.decode("").equalsIgnoreCase(EditableFragment.getCertType(this.host))) {
                // For the same cert type without a non-blank screen, the query is tried only while
                // a request is in progress and a screen is set; otherwise a notice is shown and
                // the list stays cleared.
                if (AppConfig.inProgress && AppConfig.currentScreen != null) {
                    // A failing query logs the error, shows a notice and returns before any
                    // adapter or view is touched.
                    try {
                        certEntries = EditableFragment.getCertManager(this.host).getUserCertListFilter(R.m("") + AppConfig.currentScreen);
                    } catch (Exception e) {
                        Logger2.logErrorTag(getClass().getSimpleName() + TextDecoder.decode("") + e.getLocalizedMessage());
                        AlertHelper2.showNotice(this.host.getContext(), this.host.getResString(com.syneno.csb.R.string.default_alert_title), this.host.getResString(com.syneno.csb.R.string.cert_sign_fail_get_cert_by_serial), new ResultDialogClickListener(this));
                        return;
                    }
                } else {
                    AlertHelper2.showNotice(this.host.getContext(), this.host.getResString(com.syneno.csb.R.string.default_alert_title), this.host.getResString(com.syneno.csb.R.string.cert_sign_auth_fail_no_login), new PaymentDialogClickListener(this));
                    return;
                }
            } else {
                // Any other cert type lists CA certificates filtered by the issuers and policy
                // OIDs from AppConfig4.
                certEntries = EditableFragment.getCertManager(this.host).getCACertFilter(AppConfig4.getInstance().getCertIssuers(), AppConfig4.getInstance().getCertPolicyOids());
            }
        } else {
            certEntries = EditableFragment.getCertManager(this.host).getUserCertListFilter(R.m("") + EditableFragment.getFilter(this.host));
        }
        // A null result leaves the list empty; only entries whose parser reports isEnabled false
        // are kept, each wrapped in a CertInfo2.
        if (certEntries != null) {
            for (String entry : certEntries) {
                ParamParser parser = new ParamParser(entry);
                if (!parser.isEnabled()) {
                    EditableFragment.getCertList(this.host).add(new CertInfo2(parser));
                }
            }
        }
        // The adapter is built once over the shared list, so later runs only refill that list and
        // rebind the same adapter.
        if (EditableFragment.getAdapter(this.host) == null) {
            EditableFragment editableFragment = this.host;
            EditableFragment.setAdapter(editableFragment, new CertListAdapter(editableFragment.getContext(), com.syneno.csb.R.layout.row_cert_list, EditableFragment.getCertList(this.host)));
        }
        this.host.certListView.setAdapter(EditableFragment.getAdapter(this.host));
        this.host.certListView.setOnItemClickListener(new CertListItemClickListener(this));
        // An empty list hides the container and shows the empty view, except when the cert type
        // matches the constant from R.m, where the container stays visible with no rows.
        if (EditableFragment.getCertList(this.host).size() == 0 && !R.m("").equalsIgnoreCase(EditableFragment.getCertType(this.host))) {
            this.host.certListContainer.setVisibility(View.GONE);
            this.host.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.host.emptyView.setVisibility(View.GONE);
        this.host.certListContainer.setVisibility(View.VISIBLE);
        // Exactly one certificate of the matched type is selected automatically: its status code
        // becomes the cert alias, the password field is set up for certificate password entry with
        // a maximum length from AppConfig4, the host is pushed on the navigator, onNFilter is
        // called, and checkAndRun gets the secure keyboard string.
        if (EditableFragment.getCertList(this.host).size() == 1 && TextDecoder.decode("").equalsIgnoreCase(EditableFragment.getCertType(this.host))) {
            EditableFragment owner = this.host;
            EditableFragment.setCertAlias(owner, ((CertInfo2) EditableFragment.getCertList(owner).get(0)).getStatusCode());
            EditableFragment.getPasswordField(this.host).setOnClickListener(null);
            EditableFragment.getPasswordField(this.host).setDesc(this.host.getResString(com.syneno.csb.R.string.cert_input_certpassword));
            EditableFragment.getPasswordField(this.host).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
            EditableFragment.getNavigator(this.host).pushFragment(this.host);
            EditableFragment.getPasswordField(this.host).onNFilter(null, 6868156910171058480L, 256);
            EditableFragment hintOwner = this.host;
            hintOwner.checkAndRun(hintOwner.getResString(com.syneno.csb.R.string.execute_secure_keyboard));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Cancels any dialog still showing before creating a new one with a transparent window
        // background.
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        this.progressDialog = new LoadingDialog(this.host.getContext());
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Runs off the UI thread and only builds the CertificateManager for the host's activity; it
     * returns null, and onPostExecute never reads its argument.
     */
    @Override
    public Integer doInBackground(String... params) {
        Logger2.logDebug(TextDecoder.decode(""));
        Logger2.logDebug(R.m(""));
        EditableFragment editableFragment = this.host;
        EditableFragment.setCertManager(editableFragment, new CertificateManager(editableFragment.getActivity()));
        Logger2.logDebug(TextDecoder.decode(""));
        return null;
    }
}
