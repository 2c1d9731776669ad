/*
 * Deprecated screen that shows a list of frequently used certificates with radio-style row
 * selection. onViewCreated binds the title, back and site map buttons and the list views. It then
 * hides both the list and the empty-state panel, wires the register and release buttons, and
 * starts a CertListTask. The task and listeners work on the certificate list, the selection index
 * and the row images through the static accessors. highlightItem is the one place that redraws the
 * selection, reached through three accessor names.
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

import com.lordara.xsafe.cert.CertificateManager;
import com.syneno.csb.R;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;

import java.util.ArrayList;

@Deprecated
public class FrequentCertFragment extends CertFragment {

    public ScrollView certListScroll;
    private ScrollView noCertListScroll;

    private LinearLayout certListLayout;
    private LinearLayout certListView;

    /**
     * certs can be swapped as a whole by setCerts; callers that kept the old reference still see
     * the old list.
     */
    private ArrayList<CertInfo2> certs = new ArrayList<>();
    private ArrayList<ImageView> certImageViews = new ArrayList<>();
    /**
     * -1 matches no row, so highlighting with it marks every row deselected.
     */
    private int selectedIndex = -1;
    private CertificateManager certManager;

    /**
     * Walks every row image, giving the selected drawable only to the row at index and the
     * deselected drawable to all others. An out-of-range index deselects all rows, and an empty
     * list is left untouched.
     */
    private void highlightItem(int index) {
        if (certImageViews != null && certImageViews.size() != 0) {
            for (int i = 0; i < certImageViews.size(); ++i) {
                ImageView imageView = certImageViews.get(i);
                if (i == index)
                    imageView.setImageResource(R.drawable.btn_select);
                else
                    imageView.setImageResource(R.drawable.btn_deselect);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView mainTitleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        mainTitleView.setText(getResString(R.string.frequence_cert_title));

        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new ConfirmClickListener6(this));

        ImageView mapView = (ImageView) view.findViewById(R.id.iv_SiteMap);
        mapView.setOnClickListener(new ConfirmClickListener5(this));

        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        if (AppConfig.showDialog)
            mapView.setVisibility(View.INVISIBLE);

        certListScroll = (ScrollView) view.findViewById(R.id.sv_CertList);
        certListLayout = (LinearLayout) view.findViewById(R.id.ll_CertList);
        certListView = (LinearLayout) view.findViewById(R.id.ll_CertListView);
        noCertListScroll = (ScrollView) view.findViewById(R.id.sv_NoCertList);

        setupCertOptionsDefault(view, ResponseToWebview.unscrambleText(""));

        // Both panels start hidden, and neither is made visible again inside this class.
        certListView.setVisibility(View.GONE);
        noCertListScroll.setVisibility(View.GONE);

        ((Button) view.findViewById(R.id.btn_CertRegist)).setOnClickListener(new FrequentCertClickListener(this));
        ((Button) view.findViewById(R.id.btn_CertRelease)).setOnClickListener(new CertUnsetClickListener(this));

        // The task gets a null second argument and is run with an empty argument array.
        final CertListTask task = new CertListTask(this, null);
        task.execute(new String[0]);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Static accessors used by the listeners and tasks of this fragment.

    public static LinearLayout getCertListLayout(FrequentCertFragment fragment) {
        return fragment.certListLayout;
    }

    public static ArrayList<CertInfo2> getCerts(FrequentCertFragment fragment) {
        return fragment.certs;
    }

    public static int getSelectedIndex(FrequentCertFragment fragment) {
        return fragment.selectedIndex;
    }

    public static int setSelectedIndex(FrequentCertFragment fragment, int selectedIndex) {
        fragment.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static LinearLayout getCertListView(FrequentCertFragment fragment) {
        return fragment.certListView;
    }

    public static ScrollView getNoCertListScroll(FrequentCertFragment fragment) {
        return fragment.noCertListScroll;
    }

    public static CertificateManager getCertManager(FrequentCertFragment fragment) {
        return fragment.certManager;
    }

    public static CertificateManager setCertManager(FrequentCertFragment fragment, CertificateManager certManager) {
        fragment.certManager = certManager;
        return certManager;
    }

    /**
     * Returns the same list as getRowSelectList, but as a raw type.
     */
    public static ArrayList getCertImageViews(FrequentCertFragment fragment) {
        return fragment.certImageViews;
    }

    /**
     * Replaces the list object rather than its contents.
     */
    public static ArrayList setCerts(FrequentCertFragment fragment, ArrayList<CertInfo2> certs) {
        fragment.certs = certs;
        return certs;
    }

    public static Navigator getHost(FrequentCertFragment fragment) {
        return fragment.host;
    }

    /**
     * applySelection, selectItem and refreshSelection all just call highlightItem with the given
     * index.
     */
    public static void applySelection(FrequentCertFragment fragment, int index) {
        fragment.highlightItem(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frequently_cert, container, false);
    }


    public static ArrayList<CertInfo2> getCertList(FrequentCertFragment fragment) {
        return fragment.certs;
    }

    public static ArrayList<ImageView> getRowSelectList(FrequentCertFragment fragment) {
        return fragment.certImageViews;
    }

    public static ScrollView getCertListScroll(FrequentCertFragment fragment) {
        return fragment.certListScroll;
    }

    public static void selectItem(FrequentCertFragment fragment, int index) {
        fragment.highlightItem(index);
    }

    public static void refreshSelection(FrequentCertFragment fragment, int index) {
        fragment.highlightItem(index);
    }
}
