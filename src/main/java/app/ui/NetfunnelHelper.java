package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netfunnel.api.Netfunnel;
import com.syneno.csb.R;

/**
 * Wait-room view, shown in a dialog while Netfunnel keeps the user in the queue before a menu opens.
 * Netfunnel reports queue progress to it; {@link NetfunnelMessageHandler} updates the views.
 */
public class NetfunnelHelper extends LinearLayout implements Netfunnel.Listener {

    private static NetfunnelHelper instance;
    private static Dialog dialog;

    private final NetfunnelMessageHandler handler;
    private final LinearLayout waitCountLayout;
    private final ProgressBar waitProgressBar;
    private final TextView waitTimeText;
    private final TextView waitCountText;
    private final TextView noticeText;

    public NetfunnelHelper(Context context) {
        super(context);
        handler = new NetfunnelMessageHandler(this);

        LinearLayout root = this;
        root.setId(R.id.loNetfunnelMessage);
        root.setOrientation(LinearLayout.VERTICAL);

        waitProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        waitProgressBar.setMax(100);
        root.addView(waitProgressBar);

        waitTimeText = new TextView(context);
        root.addView(waitTimeText);

        waitCountLayout = new LinearLayout(context);
        waitCountLayout.setOrientation(LinearLayout.VERTICAL);
        waitCountLayout.setVisibility(View.GONE);
        TextView countText1 = new TextView(context);
        countText1.setId(R.id.txtNetfunnelWaitCountText1);
        waitCountLayout.addView(countText1);
        TextView countText2 = new TextView(context);
        countText2.setId(R.id.txtNetfunnelWaitCountText2);
        waitCountLayout.addView(countText2);
        root.addView(waitCountLayout);

        waitCountText = new TextView(context);
        root.addView(waitCountText);
        noticeText = new TextView(context);
        root.addView(noticeText);
    }

    /** The wait view handed to Netfunnel.BEGIN for the next queue pass. */
    public static NetfunnelHelper getNetfunnelKey(Context context) {
        reset();
        instance = new NetfunnelHelper(context);
        return instance;
    }

    /** Closes the wait dialog, if shown. */
    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /** Closes the wait dialog and forgets the wait view. */
    public static void reset() {
        dismiss();
        instance = null;
    }

    @Override
    public void netfunnelMessage(Netfunnel netfunnel, Netfunnel.EvnetCode code) {
        if (code.isContinue() && dialog == null && instance == this) {
            dialog = new Dialog(getContext());
            dialog.setCancelable(false);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }
        handler.obtainMessage(code.getValue(), netfunnel).sendToTarget();
    }

    public static View getWaitCountLayout(NetfunnelHelper helper) {
        return helper.waitCountLayout;
    }

    public static ProgressBar getWaitProgressBar(NetfunnelHelper helper) {
        return helper.waitProgressBar;
    }

    public static TextView getWaitTimeText(NetfunnelHelper helper) {
        return helper.waitTimeText;
    }

    public static TextView getWaitCountText(NetfunnelHelper helper) {
        return helper.waitCountText;
    }

    public static TextView getNoticeText(NetfunnelHelper helper) {
        return helper.noticeText;
    }

    /** Shrinks the text size of view until its text fits into width pixels. */
    public static void fitTextToWidth(NetfunnelHelper helper, TextView view, int width) {
        if (view == null || width <= 0) {
            return;
        }
        String text = view.getText().toString();
        Paint paint = new Paint(view.getPaint());
        float size = view.getTextSize();
        paint.setTextSize(size);
        while (size > 1f && paint.measureText(text) > width) {
            size -= 1f;
            paint.setTextSize(size);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
