/*
 * ArrayAdapter that draws CertInfo2 entries into rows of the layout given to the constructor,
 * filling a status icon and four text fields per row. Rows are reused through convertView. Each
 * row also gets a combined content description built from the same fields for accessibility.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.csb.R;

import java.util.ArrayList;

public class CertListAdapter extends ArrayAdapter<CertInfo2> {
    private Context context;
    private int layoutId;
    /**
     * The list given to the constructor; getView reads entries from it by position.
     */
    private ArrayList<CertInfo2> items;

    public CertListAdapter(Context context, int resource, ArrayList<CertInfo2> items) {
        super(context, resource, items);

        this.context = context;
        this.layoutId = resource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A new row is inflated only when no recycled view is offered; a recycled row keeps its
        // children and has its icon and texts overwritten below.
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(context);
            // Inflating with a null parent means the root's layout params are not resolved against
            // the list.
            v = vi.inflate(layoutId, null);
        }

        CertInfo2 p = items.get(position);

        if (p != null) {
            // The layout must contain all five ids, or findViewById returns null and the setter
            // calls below throw.
            final ImageView statusImage = v.findViewById(R.id.iv_CertStatus);
            final TextView tvName = v.findViewById(R.id.tv_CertInfo1);
            final TextView tvOwner = v.findViewById(R.id.tv_CertInfo2);
            final TextView tvOwnerName = v.findViewById(R.id.tv_CertInfo3);
            final TextView tvSubject = v.findViewById(R.id.tv_CertInfo4);

            statusImage.setImageResource(p.getStatusIconRes());
            // The status text resource is also the icon's content description, so screen readers
            // announce the state instead of an unlabeled image.
            statusImage.setContentDescription(context.getString(p.getStatusTextRes()));
            tvName.setText(p.getDisplayName());
            tvOwner.setText(p.getOwner());
            tvOwnerName.setText(p.getOwnerName(context));
            tvSubject.setText(p.getSubject());
        }

        // Joins name, status text, owner, owner name and subject with alternating separator
        // strings so the whole row is read out as one item.
        String contentDesc = new StringBuilder().append(p.getDisplayName())
                .append(com.gun0912.tedpermission.R.m("")).append(context.getString(p.getStatusTextRes()))
                .append(androidx.interpolator.R.m("")).append(p.getOwner())
                .append(com.gun0912.tedpermission.R.m("")).append(p.getOwnerName(context))
                .append(androidx.interpolator.R.m("")).append(p.getSubject()).toString();

        // One more separator is appended after the joined fields before the text is set on the row
        // view.
        v.setContentDescription(new StringBuilder().append(contentDesc)
                .append(com.gun0912.tedpermission.R.m("")).toString());
        return v;
    }
}
