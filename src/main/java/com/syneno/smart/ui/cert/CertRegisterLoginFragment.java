/*
 * Lets the user pick one certificate from a checkbox list and confirm it with OK, or leave with
 * Cancel. The list is loaded once by CertListLoadTask when the view is created, and the selection
 * is tracked in selectedIndex, checkIcons, certList and the children of certListLayout, which are
 * read by the same index. Outside listener and task classes reach this private state only through
 * the static accessors at the end. If the base class reports ready, the title is also handed to a
 * callback posted through MainHandler.
 */
package com.syneno.smart.ui.cert;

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
import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;

import java.util.ArrayList;

import app.ui.AppConfig;
import app.ui.CertFragment;
import app.ui.CertInfo2;
import app.ui.CertListLoadTask;
import app.ui.CertRegisterClickListener2;
import app.ui.CertRegisterClickListener4;
import app.ui.CertRegisterLoginCallback;
import app.ui.CertSetClickListener;
import app.ui.DeviceAuthHelper;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.RegisterLoginClickListener;
import app.TextDecoder;

public class CertRegisterLoginFragment extends CertFragment {

    private ScrollView noCertScroll;
    public ScrollView certScroll;
    private LinearLayout certListLayout;
    private LinearLayout certListView;
    private CertificateManager certManager;
    private ArrayList<CertInfo2> certList = new ArrayList<>();
    private ArrayList<ImageView> checkIcons = new ArrayList<>();
    /**
     * A value of -1 means nothing is checked yet.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_login_cert, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity baseMain = (BaseMainActivity) getActivity();
            // The activity's current page name is kept in statusText before this screen sets its
            // own name.
            this.statusText = baseMain.getPageName();
            baseMain.setPageName(TextDecoder.xorDecode(""));
            DeviceAuthHelper.logScreenLayout(baseMain, baseMain.getPageName(), 1000);
            Logger2.logDebug(PushBoxCommander.decodeString(""));
        } else {
            Logger2.logDebug(TextDecoder.xorDecode(""));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAndRun(TextDecoder.xorDecode(""));
        TextView mainTitle = (TextView) view.findViewById(R.id.tv_MainTitle);
        mainTitle.setText(getResString(R.string.frequence_cert_title));
        // The callback gets the title view after its text is set, so it runs with the resource
        // title already in place.
        if(isReady()) {
            MainHandler.post(new CertRegisterLoginCallback(this, mainTitle));
        }

        // Back 버튼 설정
        ImageView btnBack = (ImageView) view.findViewById(R.id.iv_Back);
        btnBack.setOnClickListener(new RegisterLoginClickListener(this));

        // 사이트맵 버튼 설정
        ImageView btnSiteMap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        btnSiteMap.setOnClickListener(new CertRegisterClickListener2(this));
        // INVISIBLE hides the site map button but keeps its space in the header.
        if(AppConfig.showDialog){
            btnSiteMap.setVisibility(View.INVISIBLE);
        }

        certScroll = (ScrollView) view.findViewById(R.id.sv_CertList);
        // getCertContainer returns this ll_CertList layout, while getCertListLayout returns
        // certListView, the ll_CertListView layout.
        certListLayout = (LinearLayout) view.findViewById(R.id.ll_CertList);
        certListView = (LinearLayout) view.findViewById(R.id.ll_CertListView);
        noCertScroll = (ScrollView) view.findViewById(R.id.sv_NoCertList);
        setupCertOptionsDefault(view, PushBoxCommander.decodeString(""));
        // Both the list and the empty-state view start hidden until another class reveals one of
        // them through its accessor.
        certListView.setVisibility(View.GONE);
        noCertScroll.setVisibility(View.GONE);

        // 설정, 취소 버튼 설정
        Button cert_ok = (Button) view.findViewById(R.id.btn_OK);
        // Confirming the choice is handled in CertSetClickListener, which can read selectedIndex
        // through getSelectedIndex.
        cert_ok.setOnClickListener(new CertSetClickListener(this));

        Button cert_cancel = (Button) view.findViewById(R.id.btn_Cancel);
        cert_cancel.setOnClickListener(new CertRegisterClickListener4(this));

        // The list is loaded once per view here, not on every resume; the second argument is null.
        new CertListLoadTask(this,null).execute();
    }

    /**
     * Marks the icon at index as checked and every other icon as unchecked, so -1 or any other
     * out-of-range index clears them all. With three icons and index 2, icons 0 and 1 show
     * btn_check_deselect and icon 2 shows btn_check_select. Content descriptions are updated only
     * where position i exists both among the layout's children and in certList.
     */
    private void updateSelection(int index) {
        if (checkIcons == null || checkIcons.size() == 0) {
            return;
        }
        for (int i = 0; i < checkIcons.size(); i++) {
            ImageView iv = checkIcons.get(i);
            if (i == index) {
                iv.setImageResource(R.drawable.btn_check_select);
            }
            else {
                iv.setImageResource(R.drawable.btn_check_deselect);
            }
            // The combined bounds check keeps getChildAt and get from running past a layout or
            // list that is shorter than checkIcons.
            if(i<certListLayout.getChildCount() && i<certList.size()){
                View certView = certListLayout.getChildAt(i);
                CertInfo2 certInfo = certList.get(i);
                if(i==index){
                    String desc = buildDescription(certInfo);
                    desc += PushBoxCommander.decodeString("");
                    certView.setContentDescription(desc);
                }
                else{
                    String desc = buildDescription(certInfo);
                    desc += TextDecoder.xorDecode("");
                    certView.setContentDescription(desc);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These static accessors are how outside classes read and replace the fragment's private
     * state.
     */
    public static ArrayList<CertInfo2> getCertList(CertRegisterLoginFragment f) { return f.certList; }
    public static void setCertList(CertRegisterLoginFragment f, ArrayList<CertInfo2> list) { f.certList = list; }
    public static CertificateManager getCertManager(CertRegisterLoginFragment f) { return f.certManager; }
    public static void setCertManager(CertRegisterLoginFragment f, CertificateManager manager) { f.certManager = manager; }
    public static LinearLayout getCertContainer(CertRegisterLoginFragment f) { return f.certListLayout; }
    public static LinearLayout getCertListLayout(CertRegisterLoginFragment f) { return f.certListView; }
    public static ScrollView getEmptyLayout(CertRegisterLoginFragment f) { return f.noCertScroll; }
    public static ArrayList<ImageView> getCheckIcons(CertRegisterLoginFragment f) { return f.checkIcons; }
    public static int getSelectedIndex(CertRegisterLoginFragment f) { return f.selectedIndex; }
    public static void setSelectedIndex(CertRegisterLoginFragment f, int index) { f.selectedIndex = index; }
    /**
     * updateCheckIcons and refreshList both call updateSelection with the same index, so they
     * behave identically.
     */
    public static void updateCheckIcons(CertRegisterLoginFragment f, int index) { f.updateSelection(index); }
    public static void refreshList(CertRegisterLoginFragment f, int index) { f.updateSelection(index); }
}
