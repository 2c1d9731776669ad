/*
 * Screen for entering an order token. onCreate keeps the hosting BaseMainActivity as both the
 * activity and the FragmentHost bridge. onViewCreated sets the title and wires the back, site-map,
 * cancel and OK handlers. It also schedules input focus and keyboard display, then records the
 * page name used for screen-layout logging.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class OrderTokenFragment extends CertFragment {
    public BaseMainActivity activity;
    public FragmentHost bridge;
    public EditText orderTokenInput;
    public LinearLayout rootLayout;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast fails with ClassCastException under any other activity type. BaseMainActivity
        // also serves as the FragmentHost, so one object fills both fields.
        this.activity = (BaseMainActivity) getActivity();
        this.bridge = this.activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_token, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        titleView.setText(AlertHelper.decode(""));

        orderTokenInput = (EditText) view.findViewById(R.id.et_OrderToken);
        // Focus is requested through the main handler only while isReady() reports true.
        if (isReady()) {
            MainHandler.post(new FocusRequestTask2(this));
        }

        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_Back);
        ivBack.setOnClickListener(new ActionClickListener9(this));
        ImageView ivTitle = (ImageView) view.findViewById(R.id.iv_SiteMap);
        // While AppConfig.showDialog is set, the site-map icon is hidden but keeps its layout
        // space.
        if (AppConfig.showDialog) {
            ivTitle.setVisibility(View.INVISIBLE);
        }
        ivTitle.setOnClickListener(new ActionClickListener(this));

        Button cancelButton = (Button) view.findViewById(R.id.btn_Cancel);
        cancelButton.setOnClickListener(new ClickActionListener(this));
        Button okButton = (Button) view.findViewById(R.id.btn_OK);
        okButton.setOnClickListener(new BankPayRequestClickListener(this));
        // The keyboard runnable runs 100 ms later on a Handler bound to the current thread's
        // looper.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardRunnable2(this), 100);

        // The page name must be set before logScreenLayout, because the call reads it back through
        // getPageName().
        activity.setPageName(androidx.percentlayout.R.m(""));
        DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
    }

    /**
     * Static accessor that exposes the inherited host navigator to classes outside the fragment.
     */
    public static Navigator getSession(OrderTokenFragment fragment) {
        Navigator sess = fragment.host;

        return sess;
    }
}
