/*
 * Fragment for a certificate list screen. It inflates its layout and wires the title and the back,
 * home and OK buttons to separate listener classes. It hides both the list view and the empty-list
 * view, then starts CertListLoadTask4 with itself as host. The listener and task classes reach the
 * fragment's list, selected index, row images and containers through the public getters and static
 * helpers at the end. highlightImage marks the chosen row by swapping each row image between the
 * selected and deselected drawables. onActivityCreated swaps and logs the page name when the host
 * is a BaseMainActivity.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.ArrayList;

@Deprecated
public class CertListFragment extends CertFragment {

    private LinearLayout certListView;    // List of certificates
    /**
     * Starts as an empty list, so getCertList cannot return null unless setCertList is given null.
     */
    private ArrayList<CertInfo2> certList = new ArrayList<CertInfo2>();
    CertificateManager certManager;
    /**
     * -1 means no certificate is chosen; it changes only through the setters below.
     */
    private int selectedIndex = -1;

    private LinearLayout certListLayout;
    public ScrollView certListScroll;
    private ScrollView noCertListScroll;
    /**
     * Row images in list order; position i here is the index that highlightImage compares with its
     * argument.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_fast_login_setting, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);

        TextView certTitle = (TextView) layout.findViewById(R.id.tv_MainTitle);
        certTitle.setText(getResString(R.string.fast_login_title));

        ImageView btn_back = (ImageView) layout.findViewById(R.id.iv_Back);
        btn_back.setOnClickListener(new TargetClickListener(this));

        ImageView btn_home = (ImageView) layout.findViewById(R.id.iv_SiteMap);
        btn_home.setOnClickListener(new ActionClickListener3(this));

        certListScroll = (ScrollView) layout.findViewById(R.id.sv_CertList);
        certListLayout = (LinearLayout) layout.findViewById(R.id.ll_CertList);
        certListView = (LinearLayout) layout.findViewById(R.id.ll_CertListView);

        noCertListScroll = (ScrollView) layout.findViewById(R.id.sv_NoCertList);
        String msg = AppUtils.xorDecode("");
        checkAndRun(msg);

        // Neither container starts visible; both are exposed through getters so other code can
        // show the right one once the data is known.
        certListView.setVisibility(View.GONE);
        noCertListScroll.setVisibility(View.GONE);

        Button btn_ok = (Button) layout.findViewById(R.id.btn_OK);
        btn_ok.setOnClickListener(new CertRegisterClickListener(this));

        // Started last so that every view field above is already assigned when the task, which is
        // handed this fragment, runs.
        CertListLoadTask4 load = new CertListLoadTask4(this, null);
        load.execute();
    }

    /**
     * Does nothing for a null or empty list. Otherwise only the image at the given position gets
     * btn_select, and an index out of range such as -1 deselects all of them. With 4 images and
     * selected 2, image 2 shows btn_select and images 0, 1 and 3 show btn_deselect.
     */
    private void highlightImage(int selected) {
        if (imageViews == null || imageViews.size() == 0) {
            return;
        }

        for (int i = 0; i < imageViews.size(); i++) {
            ImageView v = imageViews.get(i);
            if (i == selected) {
                v.setImageResource(R.drawable.btn_select);
            } else {
                v.setImageResource(R.drawable.btn_deselect);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a BaseMainActivity host has its page name read and replaced. The old name is kept
        // in statusText before the new one is set, and the screen layout is then logged under the
        // new name.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            statusText = activity.getPageName();
            activity.setPageName(androidx.lifecycle.viewmodel.R.m(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            {
                String event = AppUtils.xorDecode("");
                Logger2.logDebug(event);
            }
        } else {
            String event = androidx.lifecycle.viewmodel.R.m("");
            Logger2.logDebug(event);
        }
    }

    /**
     * These accessors let the separate listener and task classes read and change this fragment's
     * private state.
     */
    public ArrayList<CertInfo2> getCertList() { return certList; }
    public void setCertList(ArrayList<CertInfo2> list) { certList = list; }
    public ArrayList<ImageView> getImageViews() { return imageViews; }
    public CertificateManager getCertManager() { return certManager; }
    public LinearLayout getCertListView() { return certListView; }
    public LinearLayout getCertListLayout() { return certListLayout; }
    public ScrollView getNoCertListScroll() { return noCertListScroll; }
    public void setSelectedIndex(int index) { selectedIndex = index; }
    public void selectImage(int index) { highlightImage(index); }

    /**
     * The static overloads do the same work for a fragment instance passed in explicitly.
     */
    public static ArrayList<CertInfo2> getCertList(CertListFragment f) { return f.certList; }
    public static int getSelectedIndex(CertListFragment f) { return f.selectedIndex; }
    public static void setSelectedIndex(CertListFragment f, int index) { f.selectedIndex = index; }
    public static void selectImage(CertListFragment f, int index) { f.highlightImage(index); }
}
