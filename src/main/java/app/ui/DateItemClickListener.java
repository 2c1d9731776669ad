/*
 * Item click handler for the date list in SelectDateActivity. It reads the chosen value from the
 * tapped view's tag, logs it together with the activity's stored year-month, initial date and
 * source parameter, then returns the source parameter and chosen value as the activity result and
 * finishes.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syneno.smart.ui.fpms.FPMSWebActivity;
import com.syneno.smart.ui.fpms.utils.JsAction;
import com.syneno.smart.ui.fpms.utils.SelectDateActivity;

public class DateItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectDateActivity activity;

    public DateItemClickListener(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceAuthHelper.logViewEvent(view);
        // Each item view must carry its value as a String tag; another tag type throws
        // ClassCastException and a missing tag gives null.
        String index = (String) view.getTag();

        // These four warn-level lines are written only while Logger2's level is WARN or lower.
        Logger2.logWarnTagged(SelectDateActivity.getLogTag(activity), new StringBuilder().append(JsAction.decode("")).append(index).toString());
        Logger2.logWarnTagged(SelectDateActivity.getLogTag(activity), new StringBuilder().append(TextDecoder.decode("")).append(SelectDateActivity.getSelectedYearMonth(SelectDateActivity.getSelfActivity(activity))).toString());
        Logger2.logWarnTagged(SelectDateActivity.getLogTag(activity), new StringBuilder().append(JsAction.decode("")).append(SelectDateActivity.getInitialDate(SelectDateActivity.getSelfActivity(activity))).toString());
        Logger2.logWarnTagged(SelectDateActivity.getLogTag(activity), new StringBuilder().append(TextDecoder.decode("")).append(SelectDateActivity.getSourceParam(SelectDateActivity.getSelfActivity(activity))).toString());

        Intent returnIntent = new Intent();
        // The result carries two extras: the source parameter and the tapped value, each under a
        // key built by a decode call.
        returnIntent.putExtra(JsAction.decode(""), SelectDateActivity.getSourceParam(SelectDateActivity.getSelfActivity(activity)));
        returnIntent.putExtra(TextDecoder.decode(""), index);
        // The result has to be set before finish so it reaches the calling activity, with
        // FPMSWebActivity.RESULT_SELECT_DATE as the result code.
        activity.setResult(FPMSWebActivity.RESULT_SELECT_DATE, returnIntent);
        SelectDateActivity.getSelfActivity(activity).finish();
    }
}
