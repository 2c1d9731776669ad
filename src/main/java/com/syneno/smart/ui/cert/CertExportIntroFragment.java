/*
 * Shows the certificate export intro screen. onCreate passes checkAndRun the title resource string
 * joined with another string. onViewCreated sets the title, posts FocusRunnable3 through
 * MainHandler when isReady holds, attaches listeners to the back, site-map and OK controls, and
 * renders the explanation resource as HTML. onActivityCreated records the activity's previous page
 * name in statusText before setting a new one, and setSavedState marks rootView important for
 * accessibility on API 19 or higher.
 */
package com.syneno.smart.ui.cert;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import app.ui.AppConfig;
import app.ui.AppUtils;
import app.ui.CertExportClickListener;
import app.ui.CertExportIntroClickListener;
import app.CertExportOkClickListener;
import app.ui.Navigator;
import app.ui.CertFragment;
import app.ui.DeviceAuthHelper;
import app.ui.FocusRunnable3;
import app.ui.Logger2;
import app.ui.MainHandler;

public class CertExportIntroFragment extends CertFragment {

    public TextView titleView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_cert_export_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        titleView.setText( getResString(R.string.cert_export_title_sp) );

        //Fix Accessibility
        if( isReady() ) {
            Runnable focusRunnable = new FocusRunnable3(this);
            MainHandler.post(focusRunnable);
        }

        //Back/SiteMap click event
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_Back);
        ivBack.setOnClickListener(new CertExportIntroClickListener(this));
        ImageView ivSiteMap = (ImageView) view.findViewById(R.id.iv_SiteMap);
        ivSiteMap.setOnClickListener(new CertExportClickListener(this));

        if(AppConfig.showDialog){
            // INVISIBLE keeps the site-map icon's space in the layout while hiding it.
            ivSiteMap.setVisibility(View.INVISIBLE);
        }

        TextView tvExplain01 = (TextView) view.findViewById(R.id.tv_Explain01);

        String expain01 = getResString(R.string.cert_export_intro_explain_01);

        // The string resource holds HTML markup, which fromHtml turns into styled text.
        tvExplain01.setText(Html.fromHtml(expain01));

        //export continue button click listener
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new CertExportOkClickListener(this));
    }

    @Override
    public void setSavedState(Bundle savedInstanceState) {
        super.setSavedState(savedInstanceState);

        if (isReady() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT )
        {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also false when the fragment has no activity, which routes to the logging-only branch.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity ma = (BaseMainActivity) getActivity();

            // Read before setPageName so statusText keeps the page name that was shown before this
            // screen.
            statusText = ma.getPageName();

            ma.setPageName( AppUtils.xorDecode("") );
            // Uses the page name set just above, with the value 200 where the copy intro screen
            // passes 500.
            DeviceAuthHelper.logScreenLayout(ma, ma.getPageName(), 200);

            Logger2.logDebug( androidx.appcompat.R.m("") );
        }
        else {
            Logger2.logDebug( AppUtils.xorDecode("") );
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so it builds its argument from the string resource rather
        // than from titleView.
        checkAndRun(
                getResString(R.string.cert_export_title_sp)
                        + androidx.appcompat.R.m("") );

    }

    /**
     * Exposes the navigator field inherited from CertFragment to static callers that hold the
     * fragment.
     */
    public static Navigator getNavigator(CertExportIntroFragment f) { return f.navigator; }
}
