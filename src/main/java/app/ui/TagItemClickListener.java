/*
 * Handles a list item click in NoticeActivity. The item's page-name tag, a request index and a
 * fixed integer are packed into a bundle, which goes to an existing fragment found by tag or else
 * to the fragment the activity holds. The host page name is then set, config is sent through
 * DeviceAuthHelper, and the activity finishes with code 272.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.percentlayout.R;

import com.syneno.smart.ui.comm.BaseMainActivity;

public class TagItemClickListener implements AdapterView.OnItemClickListener {
    public final NoticeActivity fragment;
    
    public TagItemClickListener(NoticeActivity fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tagObj = view.getTag();
        // The tag must be a String; any other type makes this cast throw ClassCastException.
        String pageName = (String)tagObj;
        if(pageName == null || pageName.length() == 0)
            return;
        
        Bundle arguments = new Bundle();
        arguments.putInt(R.m(""), NoticeActivity.getRequestIndex(fragment));
        arguments.putInt(com.google.android.gms.stats.R.m(""), 0x401);
        arguments.putString(R.m(""), pageName);
        // A fragment already attached under NoticeActivity's tag receives the bundle through
        // setSavedState; otherwise it goes through applyArguments to the fragment that
        // NoticeActivity holds.
        CertFragment existingFragment = (CertFragment)fragment.getFragmentManager()
                .findFragmentByTag(NoticeActivity.getFragmentTag(fragment));
        if(existingFragment != null){
            existingFragment.setSavedState(arguments);
        }else{
            NoticeActivity.getFragment(fragment).applyArguments(arguments);
        }
        
        if(fragment.getActivity() instanceof BaseMainActivity){
            BaseMainActivity activity = (BaseMainActivity)fragment.getActivity();
            activity.setPageName(NoticeActivity.getPageName(fragment));
            
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
            Logger2.logDebug(com.google.android.gms.stats.R.m(""));
        }else{
            Logger2.logDebug(R.m(""));
        }
        
        Logger2.logDebug(com.google.android.gms.stats.R.m(""));
        DeviceAuthHelper.sendEoConfig(R.m(""), com.google.android.gms.stats.R.m(""));
        fragment.finishWithCode(272);
    }
}
