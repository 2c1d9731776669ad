/*
 * Opens the certificate screen from the login fragment. It fills a bundle with the value from
 * LoginFragment.initTabLabels, the code 1028, the device key, and a string ending in VerifyMode.C.
 * The bundle goes to the certificate fragment already shown or through the navigator, and then
 * screen 272 is shown in either case.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.interpolator.R;

public class ShowFragmentClickListener implements View.OnClickListener
{
    public final BaseFragment owner;

    public ShowFragmentClickListener(BaseFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        DeviceAuthHelper.logViewEvent(view);
        Logger2.logDebug(R.m(""));

        Bundle args = new Bundle();
        args.putInt(ParamParser.decodeXor(""), LoginFragment.initTabLabels(owner.loginFragment));
        args.putInt(R.m(""), 1028);
        args.putString(ParamParser.decodeXor(""), AppConfig.deviceKey);
        args.putString(R.m(""), ParamParser.decodeXor("") + VerifyMode.C);

        // reuse the fragment already shown, otherwise open a new one
        CertFragment existing = (CertFragment)
                owner.loginFragment.getFragmentManager()
                        .findFragmentByTag(LoginFragment.getFragmentTag(owner.loginFragment));
        if (existing != null)
            existing.setSavedState(args);
        else
            LoginFragment.getNavigator(owner.loginFragment).sendMessage(args);
        owner.loginFragment.showScreen(272);
    }
}
