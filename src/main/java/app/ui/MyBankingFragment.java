/*
 * Fragment for the My Banking screen that inflates its layout, wires the quick-bar and logout
 * header buttons, and picks a header logo. When attached to a BaseMainActivity it saves the
 * activity's previous page name into statusText, sets a new page name and logs the screen layout.
 * Under any other activity it only writes a debug log. Both static accessors return the inherited
 * navigator field.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class MyBankingFragment extends CertFragment {

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity baseActivity = (BaseMainActivity) getActivity();
            // The old page name is read before it is overwritten, so statusText keeps the previous
            // screen's name.
            statusText = baseActivity.getPageName();
            baseActivity.setPageName(AppUtils.xorDecode(""));
            // Logs using the newly set page name and the value 200.
            DeviceAuthHelper.logScreenLayout(baseActivity, baseActivity.getPageName(), 200);
            Logger2.logDebug(DatePickerHelper.decodeXor(""));
        } else { Logger2.logDebug(AppUtils.xorDecode("")); }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_banking, container, false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView quickBarImage = view.findViewById(R.id.iv_MainSiteMap);
        quickBarImage.setOnClickListener(new QkClickListener(this));
        ImageView logoutButton = view.findViewById(R.id.iv_Language);
        logoutButton.setImageResource(R.drawable.header_btn_logout);
        // Stores the normal-state logout drawable as a keyed tag under the view's own id, next to
        // the image actually shown.
        logoutButton.setTag(logoutButton.getId(), R.drawable.header_btn_logout_nor);
        logoutButton.setContentDescription(
                getResString(R.string.main_quick_logout)
                        + DatePickerHelper.decodeXor(""));
        logoutButton.setOnClickListener(new LogoutClickListener2(this));
        ImageView headerLogo = view.findViewById(R.id.iv_MainLogoType);
        // The default server with the feature enabled shows logo1, the default server without it
        // shows logo2, and any other server shows logo3.
        if (DeviceAuthHelper.isDefaultServer()) {
            if (AppConfig.canUseFeature()) {
                headerLogo.setImageResource(R.drawable.intro_header_logo1);
            } else {
                headerLogo.setImageResource(R.drawable.intro_header_logo2);
            }
        } else {
            headerLogo.setImageResource(R.drawable.intro_header_logo3);
        }
    }

    public static Navigator getHostFrom(MyBankingFragment fragment) {
        return fragment.navigator;
    }

    public static Navigator getNavigatorOf(MyBankingFragment fragment) {
        return fragment.navigator;
    }
}
