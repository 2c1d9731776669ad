/*
 * Loads the certificates that match the configured issuers and policy OIDs and builds a selectable
 * row for each in CertRegisterLoginFragment. doInBackground only creates a CertificateManager and
 * stores it on the fragment; onPostExecute then queries that manager on the UI thread. The
 * fragment's cert list and check-icon list grow together, one entry per row. A row whose formatted
 * certificate text equals a stored token becomes the selection.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;
import com.syneno.smart.ui.cert.CertRegisterLoginFragment;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.util.ArrayList;

public class CertListLoadTask extends AsyncTask<String, Void, Integer> {
	public final CertRegisterLoginFragment fragment;

	public LoadingDialog progressDialog;
	
	private CertListLoadTask(CertRegisterLoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public CertListLoadTask(CertRegisterLoginFragment fragment, CertListLoadTaskAccess access) {
		this(fragment);
	}
	
	@Override
	public Integer doInBackground(String... params) {
		// Runs off the UI thread. The returned Integer is always null, and onPostExecute does not
		// read it.
		CertRegisterLoginFragment.setCertManager(fragment, new CertificateManager(fragment.getActivity()));
		
		return null;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.cancel();
		}

		// Loading dialog with a transparent background that can't be cancelled and stays until
		// onPostExecute dismisses it.
		progressDialog = new LoadingDialog(fragment.getContext());
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();		
	}

	@Override
	public void onPostExecute(Integer integer) {
		super.onPostExecute(integer);

		// progress dialog 닫기
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Creates the list lazily, then clears both the cert list and the check icons so a reload
		// doesn't append to earlier rows.
		if (CertRegisterLoginFragment.getCertList(fragment) == null) {
			CertRegisterLoginFragment.setCertList(fragment, new ArrayList<CertInfo2>());
		}
		
		CertRegisterLoginFragment.getCertList(fragment).clear();
		CertRegisterLoginFragment.getCheckIcons(fragment).clear();

		String certIssuers = AppConfig4.getInstance().getCertIssuers();
		String certPolicyOids = AppConfig4.getInstance().getCertPolicyOids();
		
		// Each returned string is parsed by ParamParser into one CertInfo2. A null array leaves
		// the list empty, which leads to the empty layout below.
		String[] certs = CertRegisterLoginFragment.getCertManager(fragment).getCACertFilter(certIssuers, certPolicyOids);
		
		if (certs != null) {
			for (String cert : certs) {
				ParamParser certInfoMap = new ParamParser(cert);			
				CertInfo2 certInfo = new CertInfo2(certInfoMap);
				
				CertRegisterLoginFragment.getCertList(fragment).add(certInfo);
			}				
		}

		if (CertRegisterLoginFragment.getCertList(fragment).size() == 0) {
			CertRegisterLoginFragment.getCertListLayout(fragment).setVisibility(View.GONE);
			CertRegisterLoginFragment.getEmptyLayout(fragment).setVisibility(View.VISIBLE);
		}
		else {
			CertRegisterLoginFragment.getCertContainer(fragment).removeAllViews();

			// Stored token read from SecurePrefs. It is compared with each row's formatted
			// certificate text to restore the earlier selection.
			String value = SecurePrefs.readToken(fragment.getContext(), "");
			int count = CertRegisterLoginFragment.getCertList(fragment).size();

			// 인증서가 3개 이상이면 스크롤 영역이 남은 높이를 채우도록 함
			if (count > 2) {
				// Height 0 with weight 1 lets the scroll view fill the remaining height. With one
				// or two certificates the existing layout params stay.
				LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
				fragment.certScroll.setLayoutParams(scrollParam);
			}

			// Stays -1 when no row matches the token. If several rows match, the last one wins,
			// because each match overwrites it.
			int selectedIndex = -1;
			for (int ii = 0; ii < CertRegisterLoginFragment.getCertList(fragment).size(); ii++) {
				// Inflated with the container as parent but not attached; the row is added at the
				// end of this iteration.
				View cert = LayoutInflater.from(fragment.getContext()).inflate(R.layout.row_cert_list_with_select_check,
						CertRegisterLoginFragment.getCertContainer(fragment), false);

				ImageView icon = cert.findViewById(R.id.iv_CertStatus);
				ImageView checkIcon = cert.findViewById(R.id.iv_RowSelect);

				TextView tvCertInfo1 = cert.findViewById(R.id.tv_CertInfo1);
				TextView tvCertInfo2 = cert.findViewById(R.id.tv_CertInfo2);
				TextView tvCertInfo3 = cert.findViewById(R.id.tv_CertInfo3);
				TextView tvCertInfo4 = cert.findViewById(R.id.tv_CertInfo4);

				CertInfo2 certInfo = CertRegisterLoginFragment.getCertList(fragment).get(ii);

				String curCert = DeviceAuthHelper.formatCertificate(fragment.getContext(),
						certInfo.getShortName(false), certInfo.getOwner(), certInfo.getSerial(), certInfo.getSubject());

				if (value.equals(curCert)) {
					selectedIndex = ii;
				}

				icon.setImageResource(certInfo.getStatusIconRes());
				icon.setContentDescription(fragment.getResString(certInfo.getStatusTextRes()));

				tvCertInfo1.setText(certInfo.getDisplayName());
				tvCertInfo2.setText(certInfo.getOwner());
				tvCertInfo3.setText(certInfo.getOwnerName(fragment.getContext()));
				tvCertInfo4.setText(certInfo.getSubject());

				// The tag equals the row's position in both the cert list and the check-icon list,
				// since both are appended once per iteration in the same order.
				cert.setTag(ii);
				cert.setContentDescription(fragment.buildDescription(certInfo) + KNBJSInterface.xorDecode(""));
				cert.setOnClickListener(new ToggleClickListener(CertListLoadTask.this));

				CertRegisterLoginFragment.getCheckIcons(fragment).add(checkIcon);
				CertRegisterLoginFragment.getCertContainer(fragment).addView(cert);
			}

			// Set only after every check icon has been collected, so updateCheckIcons receives the
			// full list.
			CertRegisterLoginFragment.setSelectedIndex(fragment, selectedIndex);
			CertRegisterLoginFragment.updateCheckIcons(fragment, selectedIndex);
			
			CertRegisterLoginFragment.getEmptyLayout(fragment).setVisibility(View.GONE);
			CertRegisterLoginFragment.getCertListLayout(fragment).setVisibility(View.VISIBLE);
		}
	}
}
