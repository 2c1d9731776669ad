/*
 * RecyclerView adapter for a CertSignFragment's list of SessionState items. Each position is bound
 * in one of two modes chosen by its item type: a card row showing a masked number and a name, or
 * an add row showing only an add button and its label. Rows are inflated from the in_bcpay_item
 * layout and wrapped in BcItemViewHolder, which also receives this adapter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.psb.R;

import java.util.ArrayList;

/**
 * Payment Card List Viewer Adapter
 **/
public class PaymentListAdapter extends RecyclerView.Adapter<BcItemViewHolder> {
    public ArrayList<SessionState> items;
    public Context context;

    public final CertSignFragment host;
    public PaymentListAdapter(CertSignFragment host, Context context, ArrayList<SessionState> items) {
    	this.host = host;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list or a failing size call counts as zero items instead of throwing, and the
        // count is logged on every call.
        int count=0;
        try {
            count = items.size();
        }catch (Exception e){}
        Logger2.logDebug(com.google.firebase.firebase_common.R.decode("")+String.valueOf(count));
        return count;
    }

    //여기서 아이템뷰에 들어가는 뷰홀더를 생성하는데, 레이아웃(아이템뷰)과 연결하여 뷰를 바꾸어 줍니다.
    @Override
    public BcItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(com.syneno.csb.R.layout.in_bcpay_item, viewGroup, false);
        BcItemViewHolder holder = new BcItemViewHolder(this, v);
        return holder;
    }

    // 여기에서는 각각의 아이템뷰의 위젯과 실데이터를 연결하며 실제 보여지는 것을 담당합니다.
    //또한 position을 통하여 아이템뷰에 그려야하는 위치를 받습니다.
    @Override
    public void onBindViewHolder(BcItemViewHolder holder, int position) {
        // Each mode sets the visibility of all four views, because a recycled holder may still
        // carry the other mode's settings.
        if(items.get(position).getItemType().equals(R.m(""))) {
        	// One card type shows the masked sub number, and every other type shows the masked
        	// main number.
        	if (items.get(position).getType().equals(com.google.firebase.firebase_common.R.decode(""))) {
                holder.numView.setText(DeviceAuthHelper.maskAccountNumber(items.get(position).getSubNumber(), true));
            } else {
                holder.numView.setText(DeviceAuthHelper.maskIdentifier(items.get(position).getNumber() , true));
            }
            holder.nameView.setText(items.get(position).getName());
            holder.numView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.addNameView.setVisibility(View.GONE);
        }else{
            holder.addNameView.setText(com.syneno.psb.R.m(""));

            holder.numView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addNameView.setVisibility(View.VISIBLE);
            // A new ActionClickListener10 is attached each time an add row is bound.
            holder.addButton.setOnClickListener(new ActionClickListener10(this));
        }
    }
}
