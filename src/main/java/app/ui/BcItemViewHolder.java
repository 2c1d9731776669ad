/*
 * RecyclerView holder for one PaymentListAdapter row: the constructor looks up the number, name,
 * add button and add-name views once, so binding code can reuse them without calling findViewById
 * again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.csb.R;

public class BcItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder; the field is kept for code that needs to reach the
     * adapter from a row.
     */
    public final PaymentListAdapter adapter;
    public TextView numView;
    public TextView nameView;
    public ImageButton addButton;
    public TextView addNameView;

    public BcItemViewHolder(PaymentListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.numView = (TextView) itemView.findViewById(R.id.tv_BcItemNum);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_BcItemNm);
        this.addButton = (ImageButton) itemView.findViewById(R.id.ib_BcItemAdd);
        this.addNameView = (TextView) itemView.findViewById(R.id.tv_BcItemAddNm);
    }


}
