package com.syneno.smart.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.interpolator.R;
import androidx.viewpager.widget.ViewPager;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.tl.uic.webkit.UICWebView;

import java.util.ArrayList;
import java.util.Timer;

import app.ui.AlertHelper2;
import app.ui.AppendSuffixDialogListener;
import app.ui.AppConfig;
import app.ui.AppConfig4;
import app.ui.AppUtils;
import app.ui.BackButtonListener;
import app.ui.BannerPagerAdapter;
import app.ui.ClearTextClickListener2;
import app.ui.DeviceAuthHelper;
import app.ui.DrawerCloseRunnable;
import app.ui.ExpandableChildClickListener;
import app.ui.ExpandableMenuAdapter;
import app.ui.GroupClickListener;
import app.ui.MainSearchWatcher;
import app.ui.MenuConfigParser;
import app.ui.MenuDataLoadTask2;
import app.ui.FinishActivityListener;
import app.ui.FloatingMenuListener;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.LogoutClickListener;
import app.ui.MainNavClickListener;
import app.ui.MenuNode;
import app.ui.Navigator;
import app.ui.PageChangeListener2;
import app.ui.ScrollCheckRunnable;
import app.ui.SitemapClickListener2;
import app.ui.SitemapDrawerListener;
import app.ui.SitemapPopulator;
import app.ui.TreeItemClickListener;
import app.ui.TagClickListener2;
import app.ui.TickerAnimationListener2;
import app.ui.UbPayStartRunnable;
import app.ui.UbpayLaunchRunnable;
import app.ui.UiTimerTask;

/**
 * 메인 화면 (폰): 메인 웹뷰, 헤더, 플로팅 메뉴, 배너, 티커, 사이드 메뉴
 */
public class MainActivity extends BaseMainActivity implements Navigator
{
    /** 웹 화면이 숨겨져 있는지 (네이티브 화면 표시 중) */
    public static boolean webContainerHidden = false;

    // 배너
    public boolean animationStopped = false;
    public Animation bannerAnimation = null;
    public View bannerView = null;
    public ViewPager pager = null;
    private Drawable[] bannerDrawables = new Drawable[0];
    private int currentIndex = 0;
    private int currentPage = 0;
    private int menuKey = 0;
    private String pageTitle = null;
    private Timer bannerTimer = null;

    // 티커
    public Animation tickerAnimation = null;
    public int tickerIndex = 0;
    public boolean tickerStopped = false;
    public ArrayList<String> tickerTags = new ArrayList<String>();
    public ArrayList<String> tickerTexts = new ArrayList<String>();
    public TextView tickerView = null;

    // 사이드 메뉴 / 사이트맵
    public DrawerLayout drawerLayout = null;
    public View drawerMenu = null;
    public View drawerView = null;
    public View navigationView = null;
    public View menuContainer = null;
    public View inputView = null;
    public TextView messageView = null;
    public ImageView searchIcon = null;
    public ListView searchListView = null;
    public ArrayList<MenuNode> searchResults = null;
    public ArrayList<MenuNode> menuItems = null;
    public LinearLayout sitemapContainer = null;
    public int sitemapItemWidth = 0;

    // 화면 효과
    public View contentView = null;
    public View slideView = null;
    public Animation slideAnimation = null;
    public boolean slideHidden = false;
    public int menuWidth = 0;
    public View overlayView = null;
    public Animation hideAnimation = null;
    public View scrollView = null;
    private int lastScroll = 0;
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new ScrollCheckRunnable(this);
    public final TouchWatcher touchWatcher = new TouchWatcher();

    /** 스크롤 영역에서 손을 떼면 스크롤이 멈출 때까지 지켜본다 (ScrollCheckRunnable) */
    public final class TouchWatcher
    {
        public void onTouchUp()
        {
            if (scrollView != null)
            {
                lastScroll = scrollView.getScrollY();
                handler.postDelayed(scrollTask, 500);
            }
        }
    }

    public DialogInterface.OnClickListener confirmListener = new FinishActivityListener(this);

    public UICWebView mainWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.syneno.csb.R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(com.syneno.csb.R.id.root_view);
        drawerMenu = findViewById(com.syneno.csb.R.id.ll_MainDrawer);
        drawerView = drawerMenu;
        navigationView = drawerMenu;
        contentView = findViewById(com.syneno.csb.R.id.rl_MainContent);
        messageView = (EditText) findViewById(com.syneno.csb.R.id.et_MainSearch);
        inputView = messageView;
        searchIcon = (ImageView) findViewById(com.syneno.csb.R.id.iv_MainSearch);
        searchIcon.setOnClickListener(new ClearTextClickListener2(this));
        searchListView = (ListView) findViewById(com.syneno.csb.R.id.lv_MainSearch);
        menuContainer = findViewById(com.syneno.csb.R.id.ll_MainSitemap);
        sitemapContainer = (LinearLayout) findViewById(com.syneno.csb.R.id.ll_MainSitemap);
        tickerView = (TextView) findViewById(com.syneno.csb.R.id.tv_MainTicker);
        pager = (ViewPager) findViewById(com.syneno.csb.R.id.vp_MainBanner);
        bannerView = pager;

        setFragmentContainer((android.view.ViewGroup) findViewById(com.syneno.csb.R.id.rl_MainFragment));
        initLoadingView((android.view.ViewGroup) findViewById(com.syneno.csb.R.id.ll_LoadingView));
        setStatusTextView((TextView) findViewById(com.syneno.csb.R.id.tv_MainTitle));

        View menuButton = findViewById(com.syneno.csb.R.id.iv_LeftMenu);
        if (menuButton != null)
        {
            menuButton.setOnClickListener(new MainNavClickListener(this));
        }
        View siteMapButton = findViewById(com.syneno.csb.R.id.iv_MainSiteMap);
        if (siteMapButton != null)
        {
            siteMapButton.setOnClickListener(new SitemapClickListener2(this));
        }
        View logoutButton = findViewById(com.syneno.csb.R.id.btn_Logout);
        if (logoutButton != null)
        {
            logoutButton.setOnClickListener(new LogoutClickListener(this));
        }
        View backButton = findViewById(com.syneno.csb.R.id.iv_Back);
        if (backButton != null)
        {
            backButton.setOnClickListener(new BackButtonListener(this));
        }

        FloatingImageMenu fm = (FloatingImageMenu) findViewById(com.syneno.csb.R.id.fm_MainFloatingMenu);
        if (fm != null)
        {
            fm.setMenuCallback(new FloatingMenuListener(this));
        }

        mainWebView = (UICWebView) findViewById(com.syneno.csb.R.id.webView);
        setupWebView(mainWebView, (android.view.ViewGroup) findViewById(com.syneno.csb.R.id.fl_MainWebContainer), fm);

        initBanner();
        initTicker();

        DeviceAuthHelper.logScreenLayout(this, getPageName(), 100);
        startSessionTimer();
        initSitemap();
        goHome();
        startExternalPayment(getIntent(), false);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        startExternalPayment(intent, true);
    }

    /** 다른 앱이 넘겨준 결제 정보가 있으면 UBPay 결제를 시작한다 */
    private void startExternalPayment(Intent intent, boolean running)
    {
        String payData = intent != null ? intent.getStringExtra(R.m("")) : null;
        if (payData == null || payData.length() == 0)
        {
            return;
        }
        MainHandler.post(running ? new UbPayStartRunnable(this, payData) : new UbpayLaunchRunnable(this, payData));
    }

    @Override
    public void onDestroy()
    {
        animationStopped = true;
        tickerStopped = true;
        if (bannerTimer != null)
        {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 배너: 앱 설정과 함께 받아 둔 배너 이미지 파일 */
    private void initBanner()
    {
        if (pager == null)
        {
            return;
        }
        ArrayList<String> files = AppConfig.pendingList;
        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        if (files != null)
        {
            int density = getResources().getInteger(com.syneno.csb.R.integer.imageDensity);
            for (String file : files)
            {
                Drawable d = AppUtils.loadDrawable(this, density, file);
                if (d != null)
                {
                    drawables.add(d);
                }
            }
        }
        bannerDrawables = drawables.toArray(new Drawable[0]);
        if (bannerDrawables.length == 0)
        {
            pager.setVisibility(View.GONE);
            return;
        }
        pager.setAdapter(new BannerPagerAdapter(this, null));
        pager.addOnPageChangeListener(new PageChangeListener2(this));
        if (bannerDrawables.length > 1)
        {
            bannerTimer = new Timer(true);
            bannerTimer.schedule(new UiTimerTask(this), 5000L, 5000L);
        }
    }

    /** 티커: 텍스트가 있을 때만 돌린다 */
    private void initTicker()
    {
        if (tickerView == null)
        {
            return;
        }
        tickerView.setOnClickListener(new TagClickListener2(this));
        ArrayList<String> texts = AppConfig4.getInstance().getTickerTexts();
        ArrayList<String> tags = AppConfig4.getInstance().getTickerUrls();
        if (texts != null && tags != null)
        {
            tickerTexts.addAll(texts);
            tickerTags.addAll(tags);
        }
        if (tickerTexts.size() == 0)
        {
            tickerView.setVisibility(View.GONE);
            return;
        }
        tickerAnimation = AnimationUtils.loadAnimation(this, com.syneno.csb.R.anim.fade_out);
        tickerAnimation.setAnimationListener(new TickerAnimationListener2(this));
        tickerView.startAnimation(tickerAnimation);
    }

    @Override
    public void onBackPressed()
    {
        if (drawerLayout != null && drawerMenu != null && drawerLayout.isDrawerOpen(drawerMenu))
        {
            drawerLayout.closeDrawer(drawerMenu);
            return;
        }
        if (currentFragment != null)
        {
            popFragmentAndHide();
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
                    getStringRes(com.syneno.csb.R.string.main_confirm_logout), new AppendSuffixDialogListener(this));
            return;
        }
        showExitDialog();
    }

    /** 다른 인증 앱에서 로그인 결과가 돌아왔을 때: 네이티브 화면을 닫고 결과 스크립트를 받을 웹 화면을 보인다 */
    public void processAppToAppResult()
    {
        closeFragment();
        showWebContainer();
    }

    /** 홈: 메인 번들 페이지 */
    public void goHome()
    {
        String mainPageUrl = AppConfig4.getInstance().getMainPageUrl();
        Logger2.logDebug(R.m("") + mainPageUrl);
        if (mainPageUrl == null || mainPageUrl.length() == 0)
        {
            return;
        }
        loadPage(mainPageUrl, null, true);
    }

    /** 로그아웃 페이지 (번들 페이지 1번) */
    public void logout()
    {
        String mainPageUrl = AppConfig4.getInstance().getMainPageUrl();
        if (mainPageUrl == null)
        {
            return;
        }
        if (mainPageUrl.contains(R.m("")))
        {
            mainPageUrl = mainPageUrl + R.m("") + 1;
        }
        else
        {
            mainPageUrl = mainPageUrl + R.m("") + 1;
        }
        loadPage(mainPageUrl, null, true);
    }

    public void openNavigation()
    {
        prepareSitemap();
        if (drawerLayout != null && drawerMenu != null)
        {
            drawerLayout.openDrawer(drawerMenu);
        }
    }

    public void openMenu()
    {
        openNavigation();
    }

    public void closeMenu()
    {
        hideKeyboard(inputView);
        if (messageView != null)
        {
            messageView.setText("");
        }
    }

    public void openSitemap()
    {
        openNavigation();
    }

    public void closeSitemap()
    {
        hideKeyboard(inputView);
    }

    public void showDialog(String message, Object unused, boolean cancelable)
    {
        AlertHelper2.showMessage(this, getStringRes(com.syneno.csb.R.string.default_alert_title), message);
    }

    public boolean isAccessibilityEnabled()
    {
        return isNetworkAvailable();
    }

    public static Drawable[] getBannerDrawables(MainActivity activity)
    {
        return activity.bannerDrawables;
    }

    public static Object[] getPages(MainActivity activity)
    {
        return activity.bannerDrawables;
    }

    public static int getCurrentIndex(MainActivity activity)
    {
        return activity.currentIndex;
    }

    public static void setCurrentIndex(MainActivity activity, int index)
    {
        activity.currentIndex = index;
    }

    public static void setCurrentPage(MainActivity activity, int page)
    {
        activity.currentPage = page;
        activity.currentIndex = page;
        activity.menuKey = page;
    }

    public static String getPageTitle(MainActivity activity)
    {
        return activity.pageTitle;
    }

    public static void notifyPageChanged(MainActivity activity, int page)
    {
        ArrayList<String> titles = AppConfig4.getInstance().getBannerTitles();
        activity.pageTitle = titles != null && page < titles.size() ? titles.get(page) : null;
        if (activity.pager != null && activity.pageTitle != null)
        {
            activity.pager.setContentDescription(activity.pageTitle);
        }
    }

    public static int getMenuKey(MainActivity activity)
    {
        return activity.menuKey;
    }

    public static Handler getHandler(MainActivity activity)
    {
        return activity.handler;
    }

    public static Runnable getScrollTask(MainActivity activity)
    {
        return activity.scrollTask;
    }

    public static Runnable getScrollRunnable(MainActivity activity)
    {
        return activity.scrollTask;
    }

    public static int getLastScroll(MainActivity activity)
    {
        return activity.lastScroll;
    }

    public static void setLastScroll(MainActivity activity, int y)
    {
        activity.lastScroll = y;
    }

    public static void setLastScrollY(MainActivity activity, int y)
    {
        activity.lastScroll = y;
    }

    public static int getVisibleCount(MainActivity activity)
    {
        return activity.visibleItemCount;
    }

    public static void setVisibleItemCount(MainActivity activity, int count)
    {
        activity.visibleItemCount = count;
    }

    public static void setFirstVisibleItem(MainActivity activity, int first)
    {
        activity.firstVisibleItem = first;
    }

    public static Context getContext(MainActivity activity)
    {
        return activity.context;
    }

    public static Context contextOf(MainActivity activity)
    {
        return activity.context;
    }

    public static Context accessContext(MainActivity activity)
    {
        return activity.context;
    }

    public static Activity getHostActivity(MainActivity activity)
    {
        return activity;
    }

    public static Activity accessActivity(MainActivity activity)
    {
        return activity;
    }

    // 사이트맵 / 메뉴 검색: 서버에서 받은 메뉴 트리 (MenuConfigParser)

    public ListView subMenuList = null;
    public ExpandableListView subMenuTree = null;

    private void initSitemap()
    {
        subMenuList = (ListView) findViewById(com.syneno.csb.R.id.lv_MainSubMenu);
        subMenuTree = (ExpandableListView) findViewById(com.syneno.csb.R.id.elv_MainSubMenu);
        View menuArea = findViewById(com.syneno.csb.R.id.ll_MainMenuArea);
        if (menuArea != null)
        {
            menuContainer = menuArea;
        }
        if (drawerLayout != null)
        {
            drawerLayout.addDrawerListener(new SitemapDrawerListener(this));
        }
        if (messageView != null)
        {
            messageView.addTextChangedListener(new MainSearchWatcher(this));
        }
    }

    /** 메뉴 트리가 없으면 내려받고 (MenuDataLoadTask2 → onDataLoaded), 있으면 사이트맵을 채운다. */
    public void prepareSitemap()
    {
        if (sitemapContainer == null)
        {
            return;
        }
        if (MenuConfigParser.getInstance().getMainTree() == null)
        {
            setLoading(true);
            new MenuDataLoadTask2(this, null).execute();
        }
        else if (sitemapContainer.getChildCount() == 0)
        {
            onDataLoaded();
        }
    }

    public void setLoading(boolean loading)
    {
        showLoading(loading);
    }

    /** 메뉴 트리 수신 완료: 사이트맵 1단 메뉴를 만든다. */
    public void onDataLoaded()
    {
        if (sitemapContainer != null)
        {
            sitemapContainer.post(new SitemapPopulator(this));
        }
    }

    /** 하위 메뉴가 없는 메뉴: 사이트맵을 닫고 메뉴를 연다. */
    public void openMenu(MenuNode item)
    {
        if (drawerLayout != null && drawerView != null)
        {
            handler.post(new DrawerCloseRunnable(this));
        }
        openMenuItem(item);
    }

    public void selectMenu(Integer position)
    {
        for (int i = 0; sitemapContainer != null && i < sitemapContainer.getChildCount(); i++)
        {
            sitemapContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /** 1단 메뉴의 2단 메뉴 목록 */
    public void showSubMenu(Integer position)
    {
        MenuNode tree = MenuConfigParser.getInstance().getMainTree();
        if (subMenuList == null || tree == null || tree.children == null || position >= tree.children.size())
        {
            return;
        }
        final ArrayList<MenuNode> items = tree.children.get(position).children;
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; items != null && i < items.size(); i++)
        {
            names.add(items.get(i).url);
        }
        subMenuList.setAdapter(new android.widget.ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names)
        {
            @Override
            public View getView(int index, View convertView, android.view.ViewGroup parent)
            {
                View row = super.getView(index, convertView, parent);
                row.setTag(index);
                return row;
            }
        });
        subMenuList.setOnItemClickListener(new TreeItemClickListener(this, position));
        subMenuList.setVisibility(View.VISIBLE);
        if (subMenuTree != null)
        {
            subMenuTree.setVisibility(View.GONE);
        }
    }

    /** 3단 메뉴가 있는 2단 메뉴: 3/4단 메뉴를 열고 닫는다. */
    public void toggleGroup(int groupIndex, int position, View view)
    {
        if (subMenuTree == null)
        {
            return;
        }
        if (subMenuTree.getVisibility() == View.VISIBLE && Integer.valueOf(position).equals(subMenuTree.getTag()))
        {
            subMenuTree.setVisibility(View.GONE);
            subMenuList.setVisibility(View.VISIBLE);
            return;
        }
        MenuNode node = MenuConfigParser.getInstance().getMainTree().children.get(groupIndex).children.get(position);
        subMenuTree.setAdapter(new ExpandableMenuAdapter(this, com.syneno.csb.R.layout.row_menu_group,
                com.syneno.csb.R.layout.row_menu_child, node.children));
        subMenuTree.setOnGroupClickListener(new GroupClickListener(this, groupIndex, position));
        subMenuTree.setOnChildClickListener(new ExpandableChildClickListener(this, groupIndex, position));
        subMenuTree.setTag(position);
        subMenuList.setVisibility(View.GONE);
        subMenuTree.setVisibility(View.VISIBLE);
    }
}
