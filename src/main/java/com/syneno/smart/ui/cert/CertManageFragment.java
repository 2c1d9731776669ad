/*
 * Shows the user's certificates as a selectable list, lets the user delete one, change its
 * password or start a copy to another app, and reloads the list on each resume through
 * CertListLoadTask6. Selection state lives in selectedIndex, checkIcons, certList and the children
 * of certListLayout, which are kept index-aligned so that position i in each refers to the same
 * certificate. Listener, task, handler and timer classes outside this class reach that private
 * state only through the static accessors at the bottom. The verifying flag gates copying, and the
 * external connection opened for copying is closed when the view is destroyed.
 */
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
import app.ui.AppConfig;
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
import app.ui.Logger2;
import app.PasswordChangeClickListener;
import app.ui.SiteMapClickListener;
import app.ui.StringDecoder;
import app.ui.DaldatorFragment;
import app.ui.LoadingDialog;
import app.ui.CertVerifyTimer;

public class CertManageFragment extends CertFragment {

    /**
     * Assigned only through setCertManager, so it stays null until another class stores a manager
     * here.
     */
    private CertificateManager certManager;
    /**
     * Replaced wholesale by setCertList; updateSelection and getCertTitle read it by the same
     * positions used for checkIcons and the layout children.
     */
    private ArrayList<CertInfo2> certList = new ArrayList<>();
    private ArrayList<ImageView> checkIcons = new ArrayList<>();

    private ScrollView noCertScroll;
    public ScrollView certScroll;
    private LinearLayout certListView;
    private LinearLayout certListLayout;
    private Runnable refreshTask;
    /**
     * A value of -1 means no certificate is chosen; confirmCopyCert treats any negative value as
     * no choice, and getCertTitle then returns null.
     */
    private int selectedIndex = -1;
    /**
     * Read and written only through getLoadIndex and setLoadIndex.
     */
    private int loadIndex;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * is exposed with refreshTask through getUiHandler.
     */
    private Handler uiHandler = new Handler();
    public boolean copying = false;
    /**
     * While true, confirmCopyCert shows a wait message instead of offering the copy.
     */
    public boolean verifying = false;

    public boolean passwordChanged = false;
    public int count = 0;
    public Handler handler = new CertManageHandler(this);
    public LoadingDialog loadingDialog;
    /**
     * Left null until the first getTimer call creates it.
     */
    private CertVerifyTimer timer;


    @Override
    public void onResume(){
        super.onResume();
        Logger2.logDebug(this.getClass().getSimpleName() + androidx.lifecycle.livedata.R.m(""));
        // The accessibility flag is set only once the base class reports ready, and only on KitKat
        // or newer.
        if (isReady()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        // The list is rebuilt on every resume rather than once in onViewCreated, so it follows
        // changes made while the fragment was in the background; the second argument is null here.
        new CertListLoadTask6(this,null).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_cert_manager, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity baseMain = (BaseMainActivity) getActivity();
            // The activity's current page name is kept in statusText before being replaced;
            // setPageName below can also overwrite it.
            this.statusText = baseMain.getPageName();
            baseMain.setPageName(StringDecoder.decode(""));
            DeviceAuthHelper.logScreenLayout(baseMain, baseMain.getPageName(), 200);
            Logger2.logDebug(androidx.lifecycle.livedata.R.m(""));
        } else {
            Logger2.logDebug(StringDecoder.decode(""));
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAndRun(StringDecoder.decode(""));

        // Back 버튼 설정
        ImageView btnBack = (ImageView) view.findViewById(R.id.iv_Back);
        btnBack.setOnClickListener(new CertManageRefreshListener(this));

        // 사이트맵 버튼 설정
        ImageView btnSiteMap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        btnSiteMap.setOnClickListener(new SiteMapClickListener(this));
        // INVISIBLE hides the site map button but keeps its space, so the title layout does not
        // shift.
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
        // Both the list and the empty-state view start hidden; other classes reach them through
        // getCertListView and getNoCertScroll to choose which one to show.
        certListView.setVisibility(View.GONE);
        noCertScroll.setVisibility(View.GONE);
        // Created once per view and exposed through getRefreshTask, so it refers to this
        // fragment's current views.
        refreshTask = new CertManageScrollRunnable(this);

        certScroll.setOnTouchListener(new CertListTouchListener(this));

        Button btn_del = (Button) view.findViewById(R.id.btn_CertDelete);
        btn_del.setOnClickListener(new CertDeleteClickListener(this));

        Button btn_pw = (Button) view.findViewById(R.id.btn_PasswordChange);
        btn_pw.setOnClickListener(new PasswordChangeClickListener(this));

        Button btn_copy = (Button) view.findViewById(R.id.btn_DaldaTorCopy);
        btn_copy.setOnClickListener(new DaldatorFragment(this));
        // GONE removes the copy button entirely, leaving no gap, when the app is not on its
        // default server.
        if(DeviceAuthHelper.isNonDefaultServer()){
            btn_copy.setVisibility(View.GONE);
        }
        // updateSelection reads this layout's children, so it is null until this line runs.
        certListLayout = (LinearLayout) view.findViewById(R.id.ll_CertList);
    }

    /**
     * Walks every check icon, marking the one at index as selected and all others as deselected;
     * an out-of-range index such as -1 deselects them all. For example, with three icons and index
     * 1, icon 1 shows btn_select and icons 0 and 2 show btn_deselect. A content description is set
     * only at positions that exist both among the layout's children and in certList, so a list
     * shorter than the icons skips the extra rows.
     */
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
                        desc += StringDecoder.decode("");
                        view0.setContentDescription(desc);
                    }
                }
            }
        }
    }

    public void confirmCopyCert() {
        // A missing selection is reported before the verifying check, so an unselected list never
        // shows the wait message.
        if (certList == null || certList.size() == 0 || selectedIndex < 0) {
            AlertHelper2.showMessage(getContext(), getResString(R.string.default_alert_title), getResString(R.string.cert_manage_choose_certificate));
        }
        else if (verifying) {
            AlertHelper2.showMessage(getContext(), getResString(R.string.default_alert_title), getResString(R.string.daldator_common_result_wait_verify));
        }
        else {
            // Only the confirmation is shown here; the copy runs in CertCopyConfirmListener after
            // the user accepts.
            AlertHelper2.showConfirm(getContext(), getResString(R.string.default_alert_title), getResString(R.string.daldator_common_confirm_copy_cert), new CertCopyConfirmListener(this));
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        // This runs whenever the view is torn down, including when the fragment only goes onto the
        // back stack, so the connection closes before the view is rebuilt.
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

    /**
     * Static accessors give outside classes access to private fields; setCertList takes a raw
     * list, so element types are not checked here.
     */
    public static ArrayList getCertList(CertManageFragment f) { return f.certList; }
    public static void setCertList(CertManageFragment f, ArrayList list) { f.certList = list; }
    public static LinearLayout getCertListLayout(CertManageFragment f) { return f.certListLayout; }
    public static LinearLayout getCertListView(CertManageFragment f) { return f.certListView; }
    public static ScrollView getNoCertScroll(CertManageFragment f) { return f.noCertScroll; }
    public static CertificateManager getCertManager(CertManageFragment f) { return f.certManager; }
    public static void setCertManager(CertManageFragment f, CertificateManager manager) { f.certManager = manager; }
    public static ArrayList<ImageView> getCheckIcons(CertManageFragment f) { return f.checkIcons; }
    public static int getSelectedIndex(CertManageFragment f) { return f.selectedIndex; }
    public static void setSelectedIndex(CertManageFragment f, int index) { f.selectedIndex = index; }
    public static void refreshSelection(CertManageFragment f, int index) { f.updateSelection(index); }
    public static int getLoadIndex(CertManageFragment f) { return f.loadIndex; }
    public static void setLoadIndex(CertManageFragment f, int index) { f.loadIndex = index; }
    public static Runnable getRefreshTask(CertManageFragment f) { return f.refreshTask; }
    public static Handler getUiHandler(CertManageFragment f) { return f.uiHandler; }
    public static void setPageName(CertManageFragment f, String name) { f.statusText = name; }
    public static String getBackStackTag(CertManageFragment f) { return f.backStackTag; }
    /**
     * getProgressDialog and getLoadingDialog both return the same loadingDialog field.
     */
    public static LoadingDialog getProgressDialog(CertManageFragment f) { return f.loadingDialog; }
    public static LoadingDialog getLoadingDialog(CertManageFragment f) { return f.loadingDialog; }

    /** 선택된 인증서의 표시 이름 */
    public static String getCertTitle(CertManageFragment f) {
        // The bounds check covers a null list, -1 and an index left behind after the list shrank,
        // returning null in each case.
        if (f.certList == null || f.selectedIndex < 0 || f.selectedIndex >= f.certList.size()) return null;
        return f.certList.get(f.selectedIndex).getDisplayName();
    }

    /** 달다토르 앱 검증 응답 대기 타이머 */
    public static CertVerifyTimer getTimer(CertManageFragment f) {
        // Created on the first call and reused after that, so every caller shares one timer per
        // fragment.
        if (f.timer == null) f.timer = new CertVerifyTimer(f);
        return f.timer;
    }
}
