/*
 * Shows the final page after a certificate operation, with title, explanation, icon and optional
 * description chosen from an int page type passed in the arguments bundle. onCreate reads the page
 * type, onViewCreated binds the views and fills them for that type, and onActivityCreated saves
 * the activity's page name and logs the screen. Explanation and description strings go through
 * Html.fromHtml, so they may hold markup.
 */
package app.ui;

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

public class CompleteFragment extends CertFragment {
    public ImageView iconView;
    public TextView explainView;
    public TextView descriptionView;
    public TextView titleView;
    /**
     * -1 means no page type was given; with -1 or any value not handled below, the views keep
     * their layout defaults.
     */
    public int pageType = -1;

    @Override
    public void showMain() {
        // The certificate-deleted page (769) goes back with state 272; every other page only hides
        // the keyboard.
        if (this.pageType == 769) {
            onBackState(272);
        } else {
            this.host.hideKeyboard();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_complete, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new ButtonClickListener(this));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_SiteMap);
        imageView.setOnClickListener(new SiteMapClickListener(this));
        // When AppConfig.showDialog is set the site map button is hidden; INVISIBLE still keeps
        // its layout space.
        if (AppConfig.showDialog) {
            imageView.setVisibility(View.INVISIBLE);
        }
        this.titleView = (TextView) view.findViewById(R.id.tv_MainTitle);
        this.iconView = (ImageView) view.findViewById(R.id.iv_Icon);
        this.explainView = (TextView) view.findViewById(R.id.tv_Explain);
        this.descriptionView = (TextView) view.findViewById(R.id.tv_Description);
        // pageType is already set here because the fragment lifecycle runs onCreate before
        // onViewCreated.
        int i = this.pageType;
        if (i != 769) {
            switch (i) {
                // 770 shows the password-changed text with the complete icon and hides the
                // description.
                case 770:
                    this.titleView.setText(getResString(R.string.cert_manage_title));
                    this.explainView.setText(Html.fromHtml(getResString(R.string.complete_view_change_password)));
                    this.iconView.setImageResource(R.drawable.ico_certi_complete);
                    this.descriptionView.setVisibility(View.GONE);
                    break;
                // 771 shows export text with the complete icon and no description.
                case 771:
                    this.titleView.setText(getResString(R.string.cert_export_title_sp));
                    this.explainView.setText(Html.fromHtml(getResString(R.string.complete_view_cert_export_sp)));
                    this.iconView.setImageResource(R.drawable.ico_certi_complete);
                    this.descriptionView.setVisibility(View.GONE);
                    break;
                // 772 shows import text and also shows the shared import description.
                case 772:
                    this.titleView.setText(getResString(R.string.cert_import_title_ps));
                    this.explainView.setText(Html.fromHtml(getResString(R.string.complete_view_cert_import_ps)));
                    this.iconView.setImageResource(R.drawable.ico_certi_complete);
                    this.descriptionView.setText(Html.fromHtml(getResString(R.string.complete_view_cert_import_description)));
                    this.descriptionView.setVisibility(View.VISIBLE);
                    break;
                // 773 shows a second export text without a description.
                case 773:
                    this.titleView.setText(getResString(R.string.cert_export_title_ss));
                    this.explainView.setText(Html.fromHtml(getResString(R.string.complete_view_cert_export_ss)));
                    this.iconView.setImageResource(R.drawable.ico_certi_complete);
                    this.descriptionView.setVisibility(View.GONE);
                    break;
                // 774 shows a second import text with the same import description as 772.
                case 774:
                    this.titleView.setText(getResString(R.string.cert_import_title_ss));
                    this.explainView.setText(Html.fromHtml(getResString(R.string.complete_view_cert_import_ss)));
                    this.iconView.setImageResource(R.drawable.ico_certi_complete);
                    this.descriptionView.setText(Html.fromHtml(getResString(R.string.complete_view_cert_import_description)));
                    this.descriptionView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            // 769 is the only case that uses the delete icon and a description specific to
            // deletion.
            this.titleView.setText(getResString(R.string.cert_manage_title));
            this.explainView.setText(Html.fromHtml(getResString(R.string.complete_view_delete_cert)));
            this.iconView.setImageResource(R.drawable.ico_certi_delete);
            this.descriptionView.setText(Html.fromHtml(getResString(R.string.complete_view_delete_cert_description)));
            this.descriptionView.setVisibility(View.VISIBLE);
        }
        ((Button) view.findViewById(R.id.btn_OK)).setOnClickListener(new NavigationClickListener(this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Only a BaseMainActivity host has a page name to save and replace; any other host only
        // gets a debug log.
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity baseMainActivity = (BaseMainActivity) getActivity();
            // The previous page name is kept in statusText before the activity's name is
            // overwritten.
            this.statusText = baseMainActivity.getPageName();
            baseMainActivity.setPageName(StringDecoder.decode(""));
            DeviceAuthHelper.logScreenLayout(baseMainActivity, baseMainActivity.getPageName(), 200);
            Logger2.logDebug(androidx.arch.core.R.m(""));
            return;
        }
        Logger2.logDebug(StringDecoder.decode(""));
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, pageType stays -1 and onViewCreated fills none of the page texts.
        if (getArguments() == null) {
            return;
        }
        // A bundle that lacks the key also yields the default of -1.
        this.pageType = getArguments().getInt(androidx.arch.core.R.m(""), -1);
    }

    /**
     * getRouter and getNavigator both return the same navigator field.
     */
    public static Navigator getRouter(CompleteFragment fragment) {
        return fragment.navigator;
    }

    public static Navigator getNavigator(CompleteFragment fragment) {
        return fragment.navigator;
    }
}
