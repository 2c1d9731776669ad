/*
 * Selects a certificate row in CertManageFragment. The clicked view's Integer tag is stored and
 * highlighted as the selected index. Only an index inside the current cert list goes on to the
 * fragment's checkAndRun.
 */
package app.ui;

import android.view.View;

import com.syneno.smart.ui.cert.CertManageFragment;

public class CertItemClickListener implements View.OnClickListener {
	public final CertListLoadTask6 host;

	public CertItemClickListener(CertListLoadTask6 host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		DeviceAuthHelper.logViewEvent(view);

		int tag = (Integer)view.getTag();

		CertManageFragment.setSelectedIndex(host.fragment, tag);
		CertManageFragment.refreshSelection(host.fragment, tag);

		if (CertManageFragment.getCertList(host.fragment) != null && tag < CertManageFragment.getCertList(host.fragment).size()) {
			host.fragment.checkAndRun(DeviceInfo.unscramble(""));
		}
	}
}
