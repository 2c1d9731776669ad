/*
 * Base fragment for the screens: it tracks whether its state has been saved and defers navigation
 * requests (back-stack pops and add/replace transactions) made in that window, replaying them in
 * onResume. onAttach takes the hosting activity as a Navigator, onCreate reads the back-stack tag
 * and target index from the arguments, and showFragment commits transactions into containerId
 * after reporting each new fragment to the navigator. It also holds shared helpers: a loading
 * overlay, a CodeGuard task whose result returns through a handler to handleMessage, an
 * OnePassManager released in onDestroy, authentication error text, accessibility traversal, and
 * the buttons of the no-certificate screen.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dorlato.codeguard.agent.CodeGuardTask;

import com.crashlytics.android.Crashlytics;
import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;
import com.dalleria.touchen.onepass.lib.OnePassManager;
import com.tl.uic.Tealeaf;
import com.daldator.stock.DaldatorLibrary;

/**
 * 화면 fragment 들의 공통 부모 Fragment
 */
public class CertFragment extends Fragment {
    /**
     * The three values pendingState can take; the code only compares them with each other, so they
     * just need to be distinct.
     */
    public final int stateIdle = 0x100;  //256
    public final int stateBack = 0x110;  //272
    public final int statePending = 0x120;

    /**
     * View id that showFragment adds or replaces into; a subclass can reassign it before
     * navigating to target a different container.
     */
    public int containerId = R.id.rl_MainFragment;

    /**
     * Set true in onSaveInstanceState and false again in onCreate and onResume; while true,
     * showFragment and onBackState store their request instead of committing, because a fragment
     * transaction committed after state is saved throws IllegalStateException.
     */
    private boolean paused = false;

    /**
     * Deferred action for onResume: stateBack means pop to backStackTag, statePending means replay
     * pendingNavigation; onResume resets it to stateIdle before acting.
     */
    private int pendingState = stateIdle;

    /**
     * Arguments of the latest showFragment call made while paused; a second deferred call
     * overwrites the first, so at most one navigation is replayed.
     */
    public TabInfo pendingNavigation = null;

    /**
     * Read from the arguments in onCreate; popBackStackToTag pops inclusively down to this name
     * and goBack looks up the fragment with this tag. When null, popBackStack pops only the top
     * entry.
     */
    public String backStackTag = null;
    public String className = this.getClass().getSimpleName();

    /**
     * Set by initLoadingView; setLoadingVisible dereferences loadingLayout, so initLoadingView
     * must first run on a view that contains ll_LoadingView.
     */
    public LinearLayout loadingLayout;
    public TextView waitingText = null;
    public Animation fadeAnimation = null;

    /**
     * Both hold the attached activity cast in onAttach and stay null when it does not implement
     * Navigator; onResultMessage, handleMessage and startCodeGuard call navigator directly, so
     * they need an attached Navigator.
     */
    public Navigator navigator;
    public Navigator host;
    public Bundle savedState;
    public View rootView = null;

    /**
     * Read from the arguments in onCreate; -1 when the key is absent or there are no arguments.
     */
    public int targetIndex = -1;

    /**
     * Marks the fragment paused so that any navigation requested after this point waits for
     * onResume.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger2.logDebug(getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));

        paused = true;
    }


    /**
     * 이전 화면으로 돌아간다 (하위 화면에서 다시 정의).
     */
    public void showMain() {
        // Default back action; screens that need a different return path override this.
        navigateBack();
    }

    /**
     * 뒤로가기를 수행하고 페이지명을 설정한다.
     */
    public void navigateBack(){
        Logger2.logDebug(androidx.slidingpanelayout.R.m(""));
        // Goes through onBackState so the pop is deferred to onResume if state was already saved.
        onBackState(stateBack);

        // Only a BaseMainActivity host gets its page name reset to statusText and the screen
        // layout logged; other hosts only get the debug log below.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity)getActivity();
            activity.setPageName(statusText);
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

            Logger2.logDebug(StringCodec.xorDecode(""));
            return;
        }
        Logger2.logDebug(androidx.slidingpanelayout.R.m(""));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so subclasses can reach their inflated view after onViewCreated.
        this.rootView = view;
    }


    /**
     * 로딩 화면 레이아웃 초기화
     * @param view 부모 View
     */
    public void initLoadingView(View view) {
        loadingLayout = view.findViewById(R.id.ll_LoadingView);
        // If the view has no ll_LoadingView, none of the loading fields are set and
        // setLoadingVisible cannot be used.
        if (loadingLayout != null) {
            ImageView imageView = loadingLayout.findViewById(R.id.iv_TOULogo);
            // When AppConfig5.language equals AppConfig.deviceKey ignoring case, loading_logo is
            // shown, otherwise loading_logo_lang; a null language keeps the image from the layout.
            if (imageView != null && AppConfig5.language != null) {
                if (AppConfig5.language.equalsIgnoreCase(AppConfig.deviceKey)) {
                    imageView.setImageResource(R.drawable.loading_logo);
                }
                else {
                    imageView.setImageResource(R.drawable.loading_logo_lang);
                }
            }

            waitingText = (TextView) loadingLayout.findViewById(R.id.tv_Waiting);
            // The animation is loaded only while attached to a context; INFINITE repeat keeps the
            // fade looping for as long as the waiting text is shown.
            if (getContext() != null) {
                fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                fadeAnimation.setRepeatCount(Animation.INFINITE);
            }
        }
    }


    /**
     * 로딩 화면 visibility 설정
     * @param visible 표시 여부
     */
    public void setLoadingVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (waitingText != null && fadeAnimation != null) {
                waitingText.startAnimation(fadeAnimation);
            }
        }
        else{
            loadingLayout.setVisibility(View.GONE);
            if (waitingText != null && fadeAnimation != null) {
                waitingText.startAnimation(fadeAnimation);
            }
        }
    }


    /**
     * 인증 결과 메시지를 처리한다.
     * @param msg 결과 Message 값
     */
    public void onResultMessage(Message msg, String nextFragment) {
        // The progress indicator is hidden first, so it is dismissed even when msg is null and
        // nothing else happens.
        navigator.hideProgress();

        if(msg == null)
            return;

        int errorCode;
        String errorMessage;

        Bundle bnd = msg.getData();

        // The error code and message come from the message's data bundle and are only logged,
        // except in the one case checked below.
        errorCode = bnd.getInt(StringCodec.xorDecode(""));
        errorMessage = bnd.getString(androidx.slidingpanelayout.R.m(""));

        Logger2.logDebug(StringCodec.xorDecode("") + bnd + androidx.slidingpanelayout.R.m(""));
        Logger2.logDebug(StringCodec.xorDecode("") + errorCode + androidx.slidingpanelayout.R.m(""));
        Logger2.logDebug(StringCodec.xorDecode("") + errorMessage + androidx.slidingpanelayout.R.m(""));

        // 0x0201 is the same value as msgAuthResult. Only this message with this error code
        // changes AppConfig.errorCode: 0 when the bundle's boolean is true, 1 when it is false or
        // absent, since getBoolean defaults to false.
        if (msg.what == 0x0201 && errorCode == 0x04B0) {
            Logger2.logDebug(StringCodec.xorDecode("") + bnd.get(androidx.slidingpanelayout.R.m("")) + StringCodec.xorDecode(""));

            if (bnd.getBoolean(androidx.slidingpanelayout.R.m(""))) {
                AppConfig.errorCode = 0;
            }
            else{
                AppConfig.errorCode = 1;
            }
        }
    }

    /**
     * 4609 and 4610 are the decimal values of msgCodeGuardStart (0x1201) and msgCodeGuardResult
     * (0x1202); any other what value only hides the progress indicator.
     */
    public void handleMessage(Message msg) {
        navigator.hideProgress();

        switch (msg.what) {
            case 4609: {
                Logger2.logInfo(StringCodec.xorDecode("") + msg + androidx.slidingpanelayout.R.m(""));
                DeviceAuthHelper.sendEoConfig(String.valueOf(AppConfig.debugMode), StringCodec.xorDecode("") + msg + androidx.slidingpanelayout.R.m(""));

                // A start request both reports the event and launches the task, which later
                // answers with msgCodeGuardResult.
                startCodeGuard();
                break;
            }

            case 4610: {
                Logger2.logInfo(StringCodec.xorDecode("") + msg + androidx.slidingpanelayout.R.m(""));
                DeviceAuthHelper.sendEoConfig(String.valueOf(AppConfig.debugMode), StringCodec.xorDecode("") + msg + androidx.slidingpanelayout.R.m(""));

                // Local copy for the null check; the field is null when startCodeGuard never ran
                // or threw before assigning it, and then no token is taken.
                CodeGuardTask task = codeGuardTask;
                if (task != null) {
                    // The token is kept in the shared field so other methods of the screen can use
                    // it after the result arrives.
                    token = task.getToken();

                    Logger2.logDebug(StringCodec.xorDecode("") + codeGuardTask.getToken() + androidx.slidingpanelayout.R.m(""));
                    Logger2.logDebug(StringCodec.xorDecode("") + codeGuardTask.getStatusCode() + androidx.slidingpanelayout.R.m(""));
                    Logger2.logDebug(StringCodec.xorDecode("") + codeGuardTask.getStatusMsg() + androidx.slidingpanelayout.R.m(""));

                    DeviceAuthHelper.sendEoConfig(String.valueOf(AppConfig.debugMode), StringCodec.xorDecode("") + codeGuardTask.getToken() + androidx.slidingpanelayout.R.m(""));
                    DeviceAuthHelper.sendEoConfig(String.valueOf(AppConfig.debugMode), StringCodec.xorDecode("") + codeGuardTask.getStatusMsg() + androidx.slidingpanelayout.R.m(""));
                }
                break;
            }
        }
    }

    /**
     * Message codes used with this fragment's handlers; onResultMessage and handleMessage compare
     * against the same values written as literals.
     */
    public final int msgUpdate = 0x1001;
    public final int msgProgress = 0x1002;
    public final int msgAuthResult = 0x0201;
    public final int msgAuthError = 0x0202;

    public final int msgCodeGuardStart = 0x1201;
    public final int msgCodeGuardResult = 0x1202;

    /**
     * Shared between startCodeGuard, which creates the handler and configures the task, and
     * handleMessage, which reads the task's token and status.
     */
    public CodeGuardTask codeGuardTask = null;
    public WeakFragmentHandler codeGuardHandler = null;
    public String token = null;

    /**
     * Created lazily by initOnePass and released and cleared in onDestroy.
     */
    public OnePassManager onePassManager = null;
    public WeakHandler onePassListener = null;

    /**
     * Page name navigateBack gives the host activity; empty unless a subclass sets it.
     */
    public String statusText = "";


    /**
     * 공인인증서 및 각종 인증 업무 관련 에러 메시지를 리턴한다.
     * @param errorCode 에러 코드
     * @return 에러 코드 + 에러 메시지
     */
    public String getAuthErrorMessage(int errorCode) {
        // Each listed code has its own string resource named after the code, for example 102250
        // reads dementor_auth_code_102250; any unlisted code, such as 999, falls to
        // dementor_auth_code_default. The result is a prefix, the numeric code, a separator and
        // the resolved text, so a new code needs both a case here and a resource.
        switch(errorCode) {
            case 101000:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_101000);
            case 102000:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102000);
            case 102200:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102200);
            case 102250:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102250);
            case 102500:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102500);
            case 103000:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_103000);
            case 105006:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_105006);
            case 105007:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_105007);
            case 102003:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102003);
            case 102203:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102203);
            case 102260:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_102260);
            case 200000:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_200000);
            case 201500:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_201500);
            case 202100:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_202100);
            case 202200:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_202200);
            case 202400:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_202400);
            case 203200:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_203200);
            default:
                return androidx.slidingpanelayout.R.m("") + errorCode + StringCodec.xorDecode("") + getResString(R.string.dementor_auth_code_default);
        }
    }

    /***
     * CodeGuard 조회 작업을 수행한다.
     */
    public void startCodeGuard() {
        // Order matters: the progress indicator is shown, the handler is created once and reused,
        // the task is configured, and only then executed; any exception during this is caught and
        // only logged.
        try {
            Logger2.logDebug(StringCodec.xorDecode(""));
            DeviceAuthHelper.sendEoConfig(String.valueOf(AppConfig.debugMode), androidx.slidingpanelayout.R.m(""));

            navigator.showProgress();

            if (codeGuardHandler == null) {
                codeGuardHandler = new WeakFragmentHandler(this);
            }

            codeGuardTask = CodeGuardTask.getInstance();
            codeGuardTask.setAppInfo(getContext(), StringCodec.xorDecode(""), AppConfig.versionInfo);
            codeGuardTask.setServerUrl(AppConfig.serverUrl + androidx.slidingpanelayout.R.m(""));
            // Timeout in milliseconds: 10 * 1000 = 10000.
            codeGuardTask.setMaxTimeout(10 * 1000);  // 10 seconds
            // The task reports through codeGuardHandler with msgCodeGuardResult, the value
            // handleMessage handles as 4610.
            codeGuardTask.setHandler(codeGuardHandler, msgCodeGuardResult);
            codeGuardTask.setEtcData(AppConfig.systemInfo);

            // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks rather than
            // on the default serial executor.
            codeGuardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getContext());
        }
        catch(Exception e) {
            Logger2.logDebug(StringCodec.xorDecode("") + e.getLocalizedMessage());
        }
    }


    /**
     * 화면을 보여준다.
     * @param targetFragment 보여줄 fragment class
     * @param args fragment 생성자에 전달할 argument
     * @param tag 백스텍에 저장할 tag
     * @param addToBackStack 백스텍에 추가 여부
     * @param add true 면 add, false 면 replace 로 전환
     */
    private void showFragment(Class<? extends CertFragment> targetFragment, Bundle args, String tag, boolean addToBackStack, boolean add) {
        // While paused, the whole request is stored and statePending set; onResume replays it
        // through this same method once paused is cleared.
        if (paused) {
            pendingNavigation = new TabInfo(this, targetFragment, args, tag, addToBackStack, add);
            pendingState = statePending;
            return;
        }

        try {
            // newInstance needs a public no-argument constructor; if it is missing or
            // inaccessible, the exception is logged and no navigation happens.
            CertFragment fragment = targetFragment.newInstance();
            // An empty bundle is not attached, so the new fragment's getArguments stays null and
            // its onCreate skips reading a tag and index.
            if (args != null && args.size() != 0) {
                fragment.setArguments(args);
            }

            if (getActivity() != null) {
                // The navigator learns of the new fragment before the transaction is built.
                navigator.replaceFragment(fragment);
                Logger2.logDebug(StringCodec.xorDecode("") + fragment.getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (add) {
                    // The fragment's tag is its simple class name, while the tag parameter names
                    // the back-stack entry only, so a later findFragmentByTag needs the class
                    // name.
                    transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
                }
                else {
                    transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
                }
                if (addToBackStack) {
                    transaction.addToBackStack(tag);
                }

                // commit only queues the transaction; it runs later on the main thread.
                transaction.commit();
            }
            else if (navigator != null) {
                navigator.onNavigationFailed();
            }
        }
        catch (java.lang.InstantiationException e) {
            Logger2.logErrorTag(StringCodec.xorDecode("") + e.getLocalizedMessage());
        }
        catch (IllegalAccessException e) {
            Logger2.logErrorTag(androidx.slidingpanelayout.R.m("") + e.getLocalizedMessage());
        }
    }


    /**
     * 새로운 fragment 를 추가한다.
     * @param targetFragment 보여줄 Fragment Class
     * @param args 새로운 fragment 생성자에 전달할 args
     * @param tag 백스텍에 저장할 태그
     * @param addToBackStack 백스텍에 추가할 것인지 여부
     */
    public void addFragment(Class<? extends CertFragment> targetFragment, Bundle args, String tag, boolean addToBackStack) {
        // Adds on top of the current content in containerId, keeping the current fragment.
        showFragment(targetFragment, args, tag, addToBackStack, true);
    }

    /**
     * Fragment 를 전환한다 (현재 fragment 를 replace)
     * @param targetFragment 보여줄 fragment
     * @param args fragment 생성자에 전달할 args
     * @param tag 백스텍에 저장할 태그
     * @param addToBackStack 백스텍에 추가할 것인지 여부
     */
    public void replaceFragment(Class<? extends CertFragment> targetFragment, Bundle args, String tag, boolean addToBackStack) {
        // Replaces whatever is in containerId with a new instance of the given class.
        showFragment(targetFragment, args, tag, addToBackStack, false);
    }

    /**
     * 백스텍 관련 상태에 대한 처리 (pause 상태일 때는 pendingState 에 백스텍 상태를 저장한다.)
     * @param state 백스텍 관련 상태 (stateBack 이면 popBackStack)
     */
    public void onBackState(int state) {
        // Only stateBack has any effect; other values are ignored.
        Logger2.logDebug(StringCodec.xorDecode("") + backStackTag + androidx.slidingpanelayout.R.m(""));
        if (state == stateBack) {
            if (paused) {
                // pause 상태이면 resume 시 처리하도록 pendingState 에 저장한다.
                Logger2.logInfo(StringCodec.xorDecode(""));
                pendingState = state;
            }
            else {
                // 백스텍 전환 작업 실행
                popBackStackToTag();
            }
        }
    }

    /**
     * 백스텍을 (백스텍에 있는) tag 로 pop 하거나
     * navigator (프레그멘트 전환 기능을 가진 activity) 를 이용한 fragment 로의 전환을 수행한다.
     */
    public void popBackStackToTag() {
        // Tries the manager that holds this fragment first, then the activity's support manager;
        // when neither exists the navigator is told navigation failed.
        FragmentManager frgMngr = getFragmentManager();
        if(frgMngr == null && getActivity() != null)
            frgMngr = getActivity().getSupportFragmentManager();

        if(frgMngr != null) {
            // POP_BACK_STACK_INCLUSIVE removes the entry named backStackTag as well as every entry
            // above it; the pop is queued, not run at once.
            frgMngr.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (navigator != null ) {
                if (backStackTag != null) {
                    Fragment targetFragment = frgMngr.findFragmentByTag(backStackTag);
                    if (targetFragment != null) {
                        // pop 하고 난 다음 pop 된 fragment 에 대한 작업을 수행한다.
                        navigator.replaceFragment(targetFragment);
                        // onResume is called directly, so a CertFragment target clears its paused
                        // flag and runs any back or navigation request it had stored.
                        targetFragment.onResume();
                    }
                    else{
                        // Without a fragment under the tag, the navigator receives null as the
                        // current fragment.
                        navigator.replaceFragment(null);
                    }
                }
                else{
                    navigator.replaceFragment(null);
                }
            }
        }
        else if (navigator != null) {
            navigator.onNavigationFailed();
        }
    }


    /**
     * 뒤로가기 시 처리 루틴
     * @param savedInstState 뒤로가기 눌렀을 때의 저장할 앱 상태
     * @return 백스텍 fragment 에 상태를 전달했거나 FragmentManager 가 있으면 true
     */
    public boolean goBack(Bundle savedInstState){
        // Returns true early, skipping navigator.onGoBack and the page-name update, when a
        // fragment under backStackTag exists; it then receives savedInstState. Otherwise the
        // navigator handles the back action, and the result is false only when no FragmentManager
        // was found. Example: backStackTag null with a manager present leads to onGoBack and a
        // true result.
        Logger2.logDebug(getClass().getSimpleName() + StringCodec.xorDecode(""));

        boolean pendingClientPop = true;
        FragmentManager frgMngr = getFragmentManager();
        if(frgMngr == null && getActivity() != null)
            frgMngr = getActivity().getSupportFragmentManager();

        if (frgMngr == null) {
            // A missing manager is recorded in the crash log before continuing, and the method
            // will return false.
            Crashlytics.log(androidx.slidingpanelayout.R.m(""));
            pendingClientPop = false;
        }

        if (frgMngr != null && backStackTag != null) {
            Fragment targetFragment = frgMngr.findFragmentByTag(backStackTag);
            if (targetFragment != null) {
                // The fragment under backStackTag is cast to CertFragment, so only CertFragment
                // screens should be pushed under that tag.
                CertFragment certFragment = (CertFragment) targetFragment;
                certFragment.setSavedState(savedInstState);
                return true;
            }
        }

        if (navigator != null) {
            navigator.onGoBack(savedInstState);
        }

        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity)getActivity();
            activity.setPageName(StringCodec.xorDecode(""));
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);

            Logger2.logDebug(androidx.slidingpanelayout.R.m(""));
        }
        else{
            Logger2.logDebug(StringCodec.xorDecode(""));
        }

        return pendingClientPop;
    }


    /**
     * OnePassManager 를 초기화 한다.
     */
    public void initOnePass() {
        // The listener and manager are created once and reused, but the server URL and init info
        // are applied again on every call.
        if (onePassListener == null) {
            onePassListener = new WeakHandler(this);
        }

        if (onePassManager == null) {
            onePassManager = new OnePassManager(getContext(), onePassListener);
        }

        // AppConfig4.getInstance() supplies the server URL at call time, so a change there takes
        // effect on the next initOnePass.
        onePassManager.setTopsUrl(AppConfig4.getInstance().getOnePassServerUrl());
        onePassManager.setInitInfo(androidx.slidingpanelayout.R.m(""), StringCodec.xorDecode(""));
    }

    /**
     * layoutInflater 를 이용해 만들어진 view 에 setAccessibilityTraversalAfter 를 수행한다.
     * (Accessibility 를 통한 탭 키로 focus 이동)
     * @param view focus 를 강제적으로 이동시킬 layoutInflater 를 이용해 만들어진 View
     * @param resId setAccessibilityTraversalAfter 를 view 에 설정할 resId 값
     */
    public void setTraversalAfter(View view, int resId) {
        // resId is the id of the view after which accessibility traversal visits this view; a null
        // view is ignored.
        if (view != null) {
            // accessibility traversal after 는 SDK 22 미만에서는 지원되지 않음
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                view.setAccessibilityTraversalAfter(resId);
            }
        }
    }

    /**
     * layoutInflater 를 이용해 만들어진 view 에 setAccessibilityTraversalBefore 를 수행한다.
     * (Accessibility 를 통한 탭 키로 focus 이동)
     * @param view focus 를 강제적으로 이동시킬 layoutInflater 를 이용해 만들어진 View
     * @param resId setAccessibilityTraversalBefore 를 view 에 설정할 resId 값
     */
    public void setTraversalBefore(View view, int resId) {
        // resId is the id of the view before which accessibility traversal visits this view; a
        // null view is ignored.
        if (view != null) {
            // accessibility traversal before 는 SDK 22 미만에서는 지원되지 않음
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                view.setAccessibilityTraversalBefore(resId);
            }
        }
    }


    /**
     * isAccessibilityEnabled 상태인지 여부를 리턴한다.
     * @return isAccessibilityEnabled 상태 여부
     */
    public boolean isReady() {
        // Delegates to AppUtils with the current context, which is null once the fragment is
        // detached.
        return AppUtils.isAccessibilityEnabled(getContext());
    }


    /**
     * 접근성이 활성화된 경우에만 메시지 작업을 실행한다.
     */
    public void checkAndRun(String waitMsg) {
        // When accessibility is off this returns silently; otherwise a ToastTask with waitMsg is
        // posted to MainHandler rather than run inline.
        if (!isReady()) return;
        MainHandler.post(new ToastTask(this, waitMsg));
    }


    /**
     * 인증서 없음 화면의 인증서 가져오기/발급 버튼을 설정한다.
     * @param root layoutInflater root view
     */
    public void setupCertOptionsDefault(View root, String nextFragment) {
        // A null listener means the DaldaTor row is never made visible.
        setupCertOptions(root, nextFragment, null);
    }

    /**
     * 인증서 없음 화면의 인증서 가져오기/발급 버튼을 설정한다.
     * DaldaTor 가 설치되어 있고 listener 가 있으면 DaldaTor 버튼도 표시한다.
     * @param root layoutInflater root view
     */
    public void setupCertOptions(View root, String nextFragment, View.OnClickListener daldaTorMdl) {
        TextView tv_NoCertDescription1;

        RelativeLayout rl_ImportCert;
        RelativeLayout rl_IssueCert;
        RelativeLayout rl_ImportCertQR;
        RelativeLayout rl_ImportCertSS;
        // All five views must exist in root; findViewById returns null for a missing id and the
        // calls below would then fail.
        tv_NoCertDescription1 = (TextView)root.findViewById(R.id.tv_NoCertDescription1);

        rl_ImportCert = (RelativeLayout)root.findViewById(R.id.rl_ImportCert);
        rl_IssueCert = (RelativeLayout)root.findViewById(R.id.rl_IssueCert);
        rl_ImportCertQR = (RelativeLayout)root.findViewById(R.id.rl_ImportCertQR);
        rl_ImportCertSS = (RelativeLayout)root.findViewById(R.id.rl_ImportCertSS);

        // The resource text is parsed as HTML, so markup inside it is rendered as styling.
        tv_NoCertDescription1.setText(Html.fromHtml(getResString(R.string.cert_nocert_description1)));

        // The import, QR and second import rows carry nextFragment so they can continue to it; the
        // issue row gets only this fragment.
        rl_ImportCert.setOnClickListener(new CertImportNavigationListener(this, nextFragment));
        rl_IssueCert.setOnClickListener(new PanelClickListener(this));
        rl_ImportCertQR.setOnClickListener(new CertImportClickListener(this, nextFragment));
        rl_ImportCertSS.setOnClickListener(new ArgsClickListener(this, nextFragment));

        // The DaldaTor row keeps its layout visibility unless a listener was passed and the
        // library reports the service installed.
        if (daldaTorMdl != null && DaldatorLibrary.isDaldatorInstalled(getContext())) {
            RelativeLayout rl_DaldaTor  = (RelativeLayout)root.findViewById(R.id.rl_DaldaTor);
            rl_DaldaTor.setVisibility(View.VISIBLE);
            rl_DaldaTor.setOnClickListener(daldaTorMdl);
        }
    }

    /**
     * The screen's companion USIM service, when it is installed, is connected as the main screen connects it
     * (BaseMainActivity.startDaldatorCertCheck): the progress shown stays until the handler hears back.
     * @return the progress shown, null when the service is not installed
     */
    public LoadingDialog connectDaldator(Handler handler) {
        // When the service is missing nothing is shown and the handler is not registered;
        // otherwise the caller owns the returned dialog and must dismiss it.
        if (!DaldatorLibrary.isDaldatorInstalled(getContext())) {
            return null;
        }
        LoadingDialog progress = new LoadingDialog(getContext());
        // A transparent window background leaves only the dialog's own content visible;
        // setCancelable(false) stops back or outside touches from closing it.
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.setCancelable(false);
        progress.show();
        // The handler is registered before connecting so replies from the connection reach it.
        DaldatorLibrary.acnn.setHandler(handler);
        DaldatorLibrary.acnn.daldatorConnect(getContext());
        return progress;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // navigator is set only when the context is an Activity implementing Navigator; a
        // ClassCastException is logged and the fields keep their previous values.
        if(context instanceof Activity) {
            try {
                navigator = (Navigator)((Activity)context);
                host = navigator;
            }
            catch(ClassCastException e) {
                Logger2.logErrorTag(androidx.slidingpanelayout.R.m("") + e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppConfig.verified is checked on each creation, so the window's secure flag follows the
        // current value of that setting.
        if(AppConfig.verified) {
            DeviceAuthHelper.setSecureFlag(getActivity());
        } else {
            DeviceAuthHelper.clearSecureFlag(getActivity());
        }

        // A recreated fragment starts unpaused, so its navigation commits immediately.
        paused = false;
        if(getArguments() == null)
            return;

        // With no arguments the method returned above, leaving backStackTag null and targetIndex
        // -1.
        backStackTag = getArguments().getString(androidx.slidingpanelayout.R.m(""));
        targetIndex = getArguments().getInt(StringCodec.xorDecode(""), -1);
        Logger2.logDebug(androidx.slidingpanelayout.R.m("") + backStackTag + StringCodec.xorDecode(""));
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger2.logDebug(getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));
    }

    @Override
    public void onResume() {
        // The Tealeaf hook runs only when DeviceAuthHelper reports it active, and before
        // super.onResume.
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.onResumeFragment(getActivity(), null, this);
        }
        super.onResume();

        Logger2.logDebug(getClass().getSimpleName() + StringCodec.xorDecode(""));
        // paused is cleared before any replay so showFragment commits instead of deferring again.
        paused = false;

        // A pending back pop takes precedence; statePending is replayed only when
        // pendingNavigation is non-null.
        if (pendingState == stateBack) {
            pendingState = stateIdle;
            Logger2.logInfo(getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));
            // backstack에 있는 fragment로 이동
            popBackStackToTag();
        }
        else if ((pendingState == statePending) && (pendingNavigation != null)) {
            pendingState = stateIdle;
            Logger2.logInfo(getClass().getSimpleName() + StringCodec.xorDecode(""));
            // The TabInfo fields are passed in the positions of addToBackStack and add, matching
            // the order they were given to the TabInfo constructor in showFragment.
            showFragment(pendingNavigation.clazz, pendingNavigation.args, pendingNavigation.tag,
                    pendingNavigation.isSticky, pendingNavigation.isSingleTop);
        }
    }

    @Override
    public void onPause() {
        if (DeviceAuthHelper.isTealeafActive()) {
            Tealeaf.onPauseFragment(getActivity(), null, this);
        }
        // paused is not set here; only onSaveInstanceState sets it, so requests between onPause
        // and state saving still commit.
        super.onPause();
        Logger2.logDebug(getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger2.logDebug(getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.logDebug(getClass().getSimpleName() + StringCodec.xorDecode(""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.logDebug(getClass().getSimpleName() + StringCodec.xorDecode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.logDebug(getClass().getSimpleName() + androidx.slidingpanelayout.R.m(""));

        if (onePassManager != null) {
            // The manager is released and cleared so a later initOnePass would create a fresh one.
            onePassManager.release();
            onePassManager = null;
        }
    }


    /**
     * Called by goBack on the fragment under backStackTag to hand it the state of the screen being
     * left.
     */
    public void setSavedState(Bundle bundle) {
        this.savedState = bundle;
    }


    public void hideKeyboard(View view) {
        // Needs an attached activity; the view's window token identifies which window's soft
        // keyboard to close, with no flags.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringCodec.xorDecode(""));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String buildDescription(CertInfo2 certInfo2) {
        // Joins display name, status text, owner, owner name and subject with separators into one
        // line.
        return certInfo2.getDisplayName() + StringCodec.xorDecode("") + getResString(certInfo2.getStatusTextRes()) + androidx.slidingpanelayout.R.m("") +
                certInfo2.getOwner() + StringCodec.xorDecode("") + certInfo2.getOwnerName(getContext()) +
                androidx.slidingpanelayout.R.m("") + certInfo2.getSubject();
    }

    public String getResString(int resId) {
        // Resolves through StringResolver with the current activity, which is null once the
        // fragment is detached.
        return StringResolver.getString(getActivity(), resId);
    }

}
