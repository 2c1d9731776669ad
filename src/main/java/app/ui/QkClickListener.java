/*
 * Logs the click, then refreshes the object that MyBankingFragment.getHostFrom returns for the
 * held fragment.
 */
package app.ui;

import android.view.View;

public class QkClickListener implements View.OnClickListener {
    public final MyBankingFragment host;

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);
        MyBankingFragment.getHostFrom(host).refresh();
    }
    public QkClickListener(MyBankingFragment host) {
        this.host = host;
    }
}
