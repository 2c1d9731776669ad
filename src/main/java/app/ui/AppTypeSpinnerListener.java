/*
 * Maps the spinner's selected position onto the app type kept by AppConfig: position 0 sets
 * DEFAULT, position 1 sets ALTERNATE, and any later position leaves the current type as it is.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syneno.smart.ui.main.IntroActivity;

public class AppTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final IntroActivity activity;

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (i != 0) {
            if (i == 1) {
                AppConfig.setAppType(AppConfig5.AppType.ALTERNATE);
                return;
            }
            return;
        }
        AppConfig.setAppType(AppConfig5.AppType.DEFAULT);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public AppTypeSpinnerListener(IntroActivity activity) {
        this.activity = activity;
    }
}
