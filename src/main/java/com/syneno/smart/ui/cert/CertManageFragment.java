package com.syneno.smart.ui.cert;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.daldator.stock.DaldatorLibrary;

import java.util.ArrayList;

import app.ui.AlertHelper2;
import app.AppConfig;
import app.CertCopyConfirmListener;
import app.ui.CertFragment;
import app.ui.CertInfo2;
import app.ui.CertListLoadTask6;
import app.CertListTouchListener;
import app.ui.CertManageHandler;
import app.ui.CertManageRefreshListener;
import app.ui.CertManageScrollRunnable;
import app.ui.CertDeleteClickListener;
import app.ui.DeviceAuthHelper;
import app.Logger2;
import app.PasswordChangeClickListener;
import app.SiteMapClickListener;
import app.StringDecoder;
import app.ui.DaldatorFragment;

public class CertManageFragment extends CertFragment {

    private CertificateManager certManager;
    private ArrayList<CertInfo2> certList = new ArrayList<>();
    private ArrayList<ImageView> checkIcons = new ArrayList<>();

    private ScrollView noCertScroll;
    public ScrollView certScroll;
    private LinearLayout certListView;
    private LinearLayout certListLayout;
    private Runnable refreshTask;
    private int selectedIndex = -1;
    private int loadIndex;
    private Handler uiHandler = new Handler();
    public boolean copying = false;
    public boolean verifying = false;

    public boolean passwordChanged = false;
    public int count = 0;
    public Handler handler = new CertManageHandler(this);


    @Override
    public void onResume(){
        super.onResume();
        Logger2.logDebug(this.getClass().getSimpleName() + androidx.lifecycle.livedata.R.m(""));
        if (isReady()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        new CertListLoadTask6(this,null).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cert_manager, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity baseMain = (BaseMainActivity) getActivity();
            this.statusText = baseMain.getPageName();
            baseMain.setPageName(StringDecoder.xorDecode(""));
            DeviceAuthHelper.logScreenLayout(baseMain, baseMain.getPageName(), 200);
            Logger2.logDebug(androidx.lifecycle.livedata.R.m(""));
        } else {
            Logger2.logDebug(StringDecoder.xorDecode(""));
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAndRun(StringDecoder.xorDecode(""));

        // Back 버튼 설정
        ImageView btnBack = (ImageView) view.findViewById(R.id.iv_Back);
        btnBack.setOnClickListener(new CertManageRefreshListener(this));

        // 사이트맵 버튼 설정
        ImageView btnSiteMap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        btnSiteMap.setOnClickListener(new SiteMapClickListener(this));
        if(AppConfig.showDialog){
            btnSiteMap.setVisibility(View.INVISIBLE);
        }

        // 상단 제목
        TextView mainTitle = (TextView) view.findViewById(R.id.tv_MainTitle);
        mainTitle.setText(getResString(R.string.cert_manage_title));

        certScroll = (ScrollView) view.findViewById(R.id.sv_CertList);
        certListView = (LinearLayout) view.findViewById(R.id.ll_CertListView);
        noCertScroll = (ScrollView) view.findViewById(R.id.sv_NoCertList);
        setupCertOptionsDefault(view, androidx.lifecycle.livedata.R.m(""));
        certListView.setVisibility(View.GONE);
        noCertScroll.setVisibility(View.GONE);
        refreshTask = new CertManageScrollRunnable(this);

        certScroll.setOnTouchListener(new CertListTouchListener(this));

        Button btn_del = (Button) view.findViewById(R.id.btn_CertDelete);
        btn_del.setOnClickListener(new CertDeleteClickListener(this));

        Button btn_pw = (Button) view.findViewById(R.id.btn_PasswordChange);
        btn_pw.setOnClickListener(new PasswordChangeClickListener(this));

        Button btn_copy = (Button) view.findViewById(R.id.btn_DaldaTorCopy);
        btn_copy.setOnClickListener(new DaldatorFragment(this));
        if(DeviceAuthHelper.isNonDefaultServer()){
            btn_copy.setVisibility(View.GONE);
        }
        certListLayout = (LinearLayout) view.findViewById(R.id.ll_CertList);
    }

    private void updateSelection(int index) {
        if (checkIcons == null || checkIcons.size() == 0) {
            return;
        }
        for (int i = 0; i < checkIcons.size(); i++) {
            ImageView iv = checkIcons.get(i);
            if (i == index) {
                iv.setImageResource(R.drawable.btn_select);
                if(i<certListLayout.getChildCount()){
                    if(certList != null && i <certList.size()){
                        CertInfo2 cert0 = certList.get(i);
                        View view0 = certListLayout.getChildAt(i);
                        String desc = buildDescription(cert0);
                        desc += androidx.lifecycle.livedata.R.m("");
                        view0.setContentDescription(desc);
                    }
                }
            }
            else {
                iv.setImageResource(R.drawable.btn_deselect);
                if(i<certListLayout.getChildCount()){
                    if(certList != null && i<certList.size()){
                        CertInfo2 cert0 = certList.get(i);
                        View view0 = certListLayout.getChildAt(i);
                        String desc = buildDescription(cert0);
                        desc += StringDecoder.xorDecode("");
                        view0.setContentDescription(desc);
                    }
                }
            }
        }
    }

    public void confirmCopyCert() {
        if (certList == null || certList.size() == 0 || selectedIndex < 0) {
            AlertHelper2.showMessage(getContext(), getResString(R.string.default_alert_title), getResString(R.string.cert_manage_choose_certificate));
        }
        else if (verifying) {
            AlertHelper2.showMessage(getContext(), getResString(R.string.default_alert_title), getResString(R.string.daldator_common_result_wait_verify));
        }
        else {
            AlertHelper2.showConfirm(getContext(), getResString(R.string.default_alert_title), getResString(R.string.daldator_common_confirm_copy_cert), new CertCopyConfirmListener(this));
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        DaldatorLibrary.acnn.daldatorDisconnect();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
