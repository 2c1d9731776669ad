/*
 * Keeps the login fragment's tab selection in step with its ViewPager. Each selected page index
 * from 0 to 5 selects the matching tab, and page 3 also refreshes the fragment's state. Indexes
 * outside 0 to 5 select no tab but are still logged. Afterwards, if the host is a
 * BaseMainActivity, its page name is set and the screen layout is logged with 500. Scroll
 * callbacks do nothing.
 */
package app.ui;

import androidx.documentfile.R;
import androidx.viewpager.widget.ViewPager;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	public final LoginFragment fragment;

	public PageChangeListener(LoginFragment owner)
	{
		fragment = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Logger2.logDebug(new StringBuilder().insert(0, kr.co.cynenia.fpms.R.m("")).append(position).append(R.m("")).toString());
		DeviceAuthHelper.writeLogFile(AppConfig.debugMode,new StringBuilder().insert(0,kr.co.cynenia.fpms.R.m("")).append(position).append(R.m("")).toString());

		switch (position) {
			case 0:
				fragment.selectTab(0);
				break;
			case 1:
				fragment.selectTab(1);
				break;
			case 2:
				fragment.selectTab(2);
				break;
			case 3:
				fragment.selectTab(3);
				fragment.refreshState();
				break;
			case 4:
				fragment.selectTab(4);
				break;
			case 5:
				fragment.selectTab(5);
				break;
		}

		if (fragment.getActivity() instanceof BaseMainActivity) {
			BaseMainActivity activity = (BaseMainActivity) fragment.getActivity();
			activity.setPageName(kr.co.cynenia.fpms.R.m(""));
			DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 500);
			Logger2.logDebug(R.m(""));
		} else {
			Logger2.logDebug(kr.co.cynenia.fpms.R.m(""));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
