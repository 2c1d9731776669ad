/*
 * Receives the remote service's replies on the thread whose looper it was created on and turns
 * them into callback calls. A type-0 reply only reports completion with a fixed string and leaves
 * the binding open. Any other type forwards a result string from the bundle and then ends the
 * session through the shared AppToAppManager.
 */
package kr.or.ixrirel.bankey.messenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AppToApphandler extends Handler{

	public Context context;

	/**
	 * Replaced whenever AppToAppManager.init gets a non-null callback; while it is null, replies
	 * are handled but not reported.
	 */
	public AppToAppDefine.AppToAppCallback callback;
	public AppToApphandler(Context context) {
		this.context = context;
	}

	public void setCallback(AppToAppDefine.AppToAppCallback callback){
		this.callback = callback;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg){
		
		Bundle bundle =	msg.getData();
        switch (msg.what) {
        
        case 0:
            {
            	Log.d(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString(""));

            	if (callback != null)
    				callback.onComplete(CommonAlertDialog.decodeString(""));
            	
            }
            break;
        case 97:
            {
            	Log.d(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString(""));
            	
            	
            	// The second argument is returned when the key is absent from the bundle.
            	String result_bundle = bundle.getString(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString("")); 
            	if (callback != null)
    				callback.onComplete(result_bundle);
            	
            	// Relies on the singleton already existing; if it does not, getInstance returns
            	// null and this call throws.
            	AppToAppManager aTaManager = AppToAppManager.getInstance();  
            	aTaManager.stopBindService();
            	
            }
            break;
            
        // Handled exactly like 97, so an unknown reply type also ends the session.
        default:
        	{
        		Log.d(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString(""));

        		String result_bundle = bundle.getString(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString("")); 
        		if (callback != null)
        			callback.onComplete(result_bundle);

        		AppToAppManager aTaManager = AppToAppManager.getInstance();
        		aTaManager.stopBindService();


        	}
            break;               
       
        }
        
	}
}
