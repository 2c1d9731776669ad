package com.syneno.smart.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.interpolator.R;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.tl.uic.webkit.UICWebView;

import java.util.ArrayList;

import app.ui.AlertHelper2;
import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.BackPressClickListener;
import app.ui.ClearTextClickListener3;
import app.ui.ConfirmClickListener3;
import app.ui.DeviceAuthHelper;
import app.ui.FinishActivityListener2;
import app.ui.HideViewClickListener2;
import app.ui.Logger2;
import app.ui.MenuConfigParser;
import app.ui.MenuLoadTask;
import app.ui.MenuNode;
import app.ui.Navigator;
import app.ui.SecurePrefs;
import app.ui.ShowPanelClickListener;
import app.ui.TabletFinishListener;
import app.ui.TabletMenuClickListener;
import app.ui.TabletSearchWatcher;

/**
 * 메인 화면 (태블릿): 왼쪽 메뉴 패널, 메뉴 검색, 메인 웹뷰
 */
public class TabletMainActivity extends BaseMainActivity implements Navigator
{
    public View contentView = null;
    public View panel = null;
    public Animation hideAnimation = null;
    public TextView inputText = null;
    public View menuContainer = null;
    public View menuDetailContainer = null;
    public ImageView searchIcon = null;
    public ListView searchListView = null;
    public ArrayList<MenuNode> searchResults = null;
    public ArrayList<MenuNode> menuItems = new ArrayList<MenuNode>();
    public DialogInterface.OnClickListener finishListener = new FinishActivityListener2(this);

    public UICWebView mainWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.syneno.csb.R.layout.activity_tablet_main);

        panel = findViewById(com.syneno.csb.R.id.ll_MainDrawer);
        contentView = panel;
        menuContainer = findViewById(com.syneno.csb.R.id.ll_MainSitemap);
        menuDetailContainer = findViewById(com.syneno.csb.R.id.ll_MainHeader2);
        inputText = (EditText) findViewById(com.syneno.csb.R.id.et_MainSearch);
        searchIcon = (ImageView) findViewById(com.syneno.csb.R.id.iv_MainSearch);
        searchListView = (ListView) findViewById(com.syneno.csb.R.id.lv_MainSearch);
        hideAnimation = AnimationUtils.loadAnimation(this, com.syneno.csb.R.anim.fade_out);

        setFragmentContainer((ViewGroup) findViewById(com.syneno.csb.R.id.rl_MainFragment));
        initLoadingView((ViewGroup) findViewById(com.syneno.csb.R.id.ll_LoadingView));
        setStatusTextView((TextView) findViewById(com.syneno.csb.R.id.tv_MainTitle));

        findViewById(com.syneno.csb.R.id.iv_LeftMenu).setOnClickListener(new ShowPanelClickListener(this));
        findViewById(com.syneno.csb.R.id.iv_Close).setOnClickListener(new HideViewClickListener2(this));
        findViewById(com.syneno.csb.R.id.iv_Back).setOnClickListener(new BackPressClickListener(this));
        searchIcon.setOnClickListener(new ClearTextClickListener3(this));
        inputText.addTextChangedListener(new TabletSearchWatcher(this));

        mainWebView = (UICWebView) findViewById(com.syneno.csb.R.id.webView);
        setupWebView(mainWebView, (ViewGroup) findViewById(com.syneno.csb.R.id.fl_MainWebContainer), null);

        DeviceAuthHelper.logScreenLayout(this, getPageName(), 100);
        startSessionTimer();
        setLoadingVisible(true);
        new MenuLoadTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onBackPressed()
    {
        if (currentFragment != null)
        {
            closeFragment();
            showWebContainer();
            return;
        }
        if (mainWebView != null && mainWebView.canGoBack())
        {
            mainWebView.goBack();
            return;
        }
        if (AppConfig.inProgress)
        {
            // 로그인 중: 로그아웃 확인
            AlertHelper2.showConfirm(this, getStringRes(com.syneno.csb.R.string.default_alert_title),
                    getStringRes(com.syneno.csb.R.string.main_confirm_logout), new ConfirmClickListener3(this));
            return;
        }
        AlertHelper2.showDialogWithButtons(this, getStringRes(com.syneno.csb.R.string.default_alert_title), getStringRes(com.syneno.csb.R.string.button_app_exit),
                getStringRes(com.syneno.csb.R.string.default_alert_cancel), getStringRes(com.syneno.csb.R.string.confirm_app_exit),
                new TabletFinishListener(this));
    }

    public static Context contextOf(TabletMainActivity activity)
    {
        return activity.context;
    }

    /** 메뉴 패널: 사용자가 고른 나의 메뉴, 끝에 나의 메뉴 편집 항목 */
    public void updateMenu()
    {
        menuItems.clear();
        String[] myIds = SecurePrefs.readUserId(this, "").split(R.m(""));
        ArrayList<MenuNode> nodes = MenuConfigParser.getInstance().getSecondaryNodes();
        if (nodes != null)
        {
            for (MenuNode node : nodes)
            {
                for (String id : myIds)
                {
                    if (id.trim().length() != 0 && node.title != null && node.title.equalsIgnoreCase(id))
                    {
                        menuItems.add(node);
                        break;
                    }
                }
            }
        }
        MenuNode editNode = new MenuNode(MenuConfigParser.getInstance());
        editNode.title = R.m("");
        menuItems.add(editNode);

        LinearLayout container = (LinearLayout) menuContainer;
        container.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++)
        {
            View row;
            if (i == menuItems.size() - 1)
            {
                ImageView edit = new ImageView(this);
                edit.setImageResource(com.syneno.csb.R.drawable.t_ico_open);
                row = edit;
            }
            else
            {
                TextView label = new TextView(this);
                label.setText(menuItems.get(i).url);
                row = label;
            }
            row.setPadding(24, 24, 24, 24);
            row.setTag(i);
            row.setOnClickListener(new TabletMenuClickListener(this));
            container.addView(row);
        }
        Logger2.logDebug(R.m("") + menuItems.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3072 && resultCode == RESULT_OK)
        {
            updateMenu();
        }
    }

    /** 메뉴를 받은 뒤 메인 번들 페이지를 연다 */
    public void showMainContent()
    {
        String mainPageUrl = AppConfig4.getInstance().getMainPageUrl();
        if (mainPageUrl != null && mainPageUrl.length() != 0)
        {
            loadPage(mainPageUrl, null, true);
        }
    }

    // Navigator: 인증서 화면(CertFragment)들이 알려 오는 화면 전환

    @Override
    public void closeMenu()
    {
        if (panel != null)
        {
            panel.setVisibility(View.GONE);
        }
    }
}
