package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneno.smart.ui.fpms.utils.SelectDateActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The days of one month (yyyyMM) for the date grid of SelectDateActivity: blank cells up to the
 * first weekday, then one cell per day whose tag is its date yyyyMMdd (DateItemClickListener
 * returns it). Shows the month in the year-month text. A month that isn't yyyyMM gives no cells.
 */
public class CalendarAdapter extends BaseAdapter {
    public final SelectDateActivity activity;
    private final Context context;
    private final String initialDate;
    private final ArrayList<String> cells = new ArrayList<>();

    public CalendarAdapter(SelectDateActivity activity, Context context, TextView yearMonthText, String yearMonth,
                           String initialDate) {
        this.activity = activity;
        this.context = context;
        this.initialDate = initialDate;
        if (yearMonthText != null) {
            yearMonthText.setText(yearMonth);
        }
        if (yearMonth == null || yearMonth.length() < 6 || !yearMonth.substring(0, 6).matches("\\d{6}")) {
            return;
        }
        int year = Integer.parseInt(yearMonth.substring(0, 4));
        int month = Integer.parseInt(yearMonth.substring(4, 6));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            cells.add("");
        }
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            cells.add(yearMonth.substring(0, 6) + (day < 10 ? "0" : "") + day);
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !cells.get(position).isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String date = cells.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(date.isEmpty() ? "" : String.valueOf(Integer.parseInt(date.substring(6))));
        cell.setSelected(!date.isEmpty() && date.equals(initialDate));
        cell.setTag(date);
        return cell;
    }
}
