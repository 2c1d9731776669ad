package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The days of one month for {@link NoticeActivity}'s list: each row shows the day, and carries as its tag
 * the day written in the format the page asked for (what TagItemClickListener hands back). The row whose
 * value equals the marked one is shown bold.
 */
public class MonthDaysAdapter extends BaseAdapter {
    public final NoticeActivity owner;
    private final Context context;
    private final Calendar month;
    private final String marked;
    private final String format;

    public MonthDaysAdapter(NoticeActivity owner, Context context, Calendar month, String marked, String format) {
        this.owner = owner;
        this.context = context;
        this.month = (Calendar) month.clone();
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.marked = marked;
        this.format = format == null ? "" : format;
    }

    public Calendar getMonth() {
        return (Calendar) this.month.clone();
    }

    public int positionOf(String value) {
        for (int i = 0; value != null && i < getCount(); i++) {
            if (value.equals(valueOf(i))) {
                return i;
            }
        }
        return -1;
    }

    public String valueOf(int position) {
        return new SimpleDateFormat(this.format, Locale.US).format(getItem(position).getTime());
    }

    @Override
    public int getCount() {
        return this.month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public Calendar getItem(int position) {
        Calendar day = (Calendar) this.month.clone();
        day.set(Calendar.DAY_OF_MONTH, position + 1);
        return day;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) row.findViewById(android.R.id.text1);
        text.setText(DateFormat.getDateInstance(DateFormat.FULL).format(getItem(position).getTime()));
        String value = valueOf(position);
        text.setTypeface(null, this.marked != null && this.marked.equals(value) ? Typeface.BOLD : Typeface.NORMAL);
        row.setTag(value);
        return row;
    }
}
