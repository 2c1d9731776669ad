/*
 * Shows the certificate copy intro screen. It inflates the layout, sets the title and explanation
 * text, and attaches listeners to the back, site-map, export and import controls and to the scroll
 * view. It also creates a ScrollSettleTask, which outside code reaches through getAutoScrollTask.
 * Its handler, task, state, statusText and rootView are private or inherited, so the static
 * accessors at the end take the fragment explicitly and expose them. When isReady holds on API 19
 * or higher, rootView is marked important for accessibility from setSavedState and, unless the
 * flag blocks it, from onResume. onActivityCreated stores the activity's previous page name and
 * then sets a new one.
 */
package com.syneno.smart.ui.cert;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

import app.ui.AppConfig;
import app.ui.CertCopyClickListener;
import app.ui.CertCopyClickListener2;
import app.ui.CertCopyFocusRunnable;
import app.ui.CertCopyIntroClickListener;
import app.ui.CertCopyTouchListener;
import app.ui.CertFragment;
import app.ui.CertImportClickListener;
import app.ui.CertRecordParser;
import app.ui.DeviceAuthHelper;
import app.ui.Logger2;
import app.ui.MainHandler;
import app.ui.ScrollSettleTask;

public class CertCopyIntroFragment extends CertFragment {

    private Handler handler;
    private Runnable autoScrollTask;
    /**
     * Defaults to 0. It is read and written only through getState and setState(int).
     */
    private int state;

    public CertCopyIntroFragment(){
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment.
        handler = new Handler();
    }

    public ScrollView scrollView;
    public TextView  titleView;

    /**
     * Public so outside code can set it. While it is true, onResume leaves rootView's
     * accessibility setting as it is.
     */
    public boolean importantForAccessibility = false;
    @Override
    public void setSavedState(Bundle savedInstanceState) {
        super.setSavedState(savedInstanceState);

        if (isReady() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT )
        {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(com.syneno.csb.R.layout.fragment_cert_copy_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAndRun( R.m("") );


        titleView = (TextView) view.findViewById(com.syneno.csb.R.id.tv_MainTitle);
        titleView.setText( getResString(com.syneno.csb.R.string.cert_copy_intro_title) );



        scrollView = (ScrollView) view.findViewById(com.syneno.csb.R.id.svCertCopyIntro);

        // Created only here, so getAutoScrollTask returns null until the view has been created.
        autoScrollTask = new ScrollSettleTask(this);

        View.OnTouchListener touchListener = new CertCopyTouchListener(this);
        scrollView.setOnTouchListener(touchListener);

        //Fix accessibility
        if( isReady() ) {
            Runnable focusRunnable = new CertCopyFocusRunnable(this);
            MainHandler.post(focusRunnable);
        }

        //Back/SiteMap click event
        ImageView ivBack = (ImageView) view.findViewById(com.syneno.csb.R.id.iv_Back);
        ivBack.setOnClickListener(new CertCopyIntroClickListener(this));
        ImageView ivSiteMap = (ImageView) view.findViewById(com.syneno.csb.R.id.iv_SiteMap);
        ivSiteMap.setOnClickListener(new CertCopyClickListener(this));

        if(AppConfig.showDialog){
            // INVISIBLE hides the site-map icon but keeps its layout space, unlike GONE.
            ivSiteMap.setVisibility(View.INVISIBLE);
        }

        //button click listener
        Button btnCertExport = (Button) view.findViewById(com.syneno.csb.R.id.btn_CertExport);
        btnCertExport.setOnClickListener(new CertCopyClickListener2(this));

        Button btnCertImport = (Button) view.findViewById(com.syneno.csb.R.id.btn_CertImport);
        btnCertImport.setOnClickListener(new CertImportClickListener(this, null));
        bindExplain(view);
    }

    private void bindExplain(View view) {
        TextView tvExplain01 = (TextView) view.findViewById(com.syneno.csb.R.id.tv_Explain01);

        String expain01 = getResString(com.syneno.csb.R.string.cert_copy_intro_explain_01);
        // Html.fromHtml renders the markup held in the string resource into styled text.
        tvExplain01.setText(Html.fromHtml(expain01));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // instanceof is also false when getActivity returns null, so a detached fragment takes the
        // else branch.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity ma = (BaseMainActivity) getActivity();

            // Must be read before setPageName below overwrites it, so statusText keeps the
            // previous page name.
            statusText = ma.getPageName();

            ma.setPageName( CertRecordParser.decodeString("") );
            // Passes the page name set on the line above, together with the value 500.
            DeviceAuthHelper.logScreenLayout(ma, ma.getPageName(), 500);

            Logger2.logDebug( R.m("") );
        }
        else {
            Logger2.logDebug( CertRecordParser.decodeString("") );
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        if( isReady() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT  )
        {
            if (!importantForAccessibility){
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

        }
    }

    public static Handler getHandler(CertCopyIntroFragment f) { return f.handler; }
    public static Runnable getAutoScrollTask(CertCopyIntroFragment f) { return f.autoScrollTask; }
    public static int getState(CertCopyIntroFragment f) { return f.state; }
    /**
     * setState is overloaded by argument type: the int form writes state, and the String form
     * writes statusText.
     */
    public static void setState(CertCopyIntroFragment f, int state) { f.state = state; }
    public static void setState(CertCopyIntroFragment f, String pageName) { f.statusText = pageName; }
    /**
     * Returns the inherited rootView, the same view whose accessibility flag is set above.
     */
    public static View getContentLayout(CertCopyIntroFragment f) { return f.rootView; }
}
