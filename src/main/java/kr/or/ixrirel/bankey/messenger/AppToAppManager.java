/*
 * Manages one process-wide binding to another app's service over Android Messenger IPC. A caller
 * gets the singleton with a context and can register a callback, which both this class and the
 * reply handler use. The caller then calls startBindService. When the connection arrives, a type-0
 * message with a bundle and a reply messenger is sent, so the service answers into
 * AppToApphandler. A reply of any type other than 0 makes the handler call stopBindService, which
 * sends type 99, unbinds and brings this app's tasks to the front. The inService flag ties start,
 * connection and stop together, so a connection that arrives after a stop is undone.
 */
package kr.or.ixrirel.bankey.messenger;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

public class AppToAppManager {


	/**
	 * Set true as soon as a bind is requested, and false on stop or disconnect; onServiceConnected
	 * reads it to choose between sending the opening request and unbinding again.
	 */
	private boolean inService=false;
	/**
	 * Created lazily by the context overloads, so the no-argument getInstance returns null until
	 * one of them has run.
	 */
	private static AppToAppManager instance;
	private Context context;
	
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; both send methods do
	 * nothing while it is null.
	 */
	private Messenger serviceMessenger = null;
	/**
	 * Sent as replyTo with bundle messages so the service's answers reach the handler; built once
	 * and kept across later init calls.
	 */
	private Messenger replyMessenger;
	private AppToApphandler handler;
	
	/**
	 * True while a live binding exists; it guards send and tells stopBindService whether there is
	 * anything to unbind.
	 */
	private boolean bound;
	
	private AppToAppDefine.AppToAppCallback callback;

	/**
	 * Re-initialises on every call with the application context, so a passed Activity is not kept
	 * by the singleton.
	 */
	public static AppToAppManager getInstance(Context context, AppToAppDefine.AppToAppCallback callback){
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString(""));

		if (instance == null) {
			instance  = new AppToAppManager();
		}
		instance.init(context.getApplicationContext(), callback);
		return instance;
	}
	
	/**
	 * A null callback in init keeps any callback set by an earlier call.
	 */
	public static AppToAppManager getInstance(Context context){
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString(""));

		if (instance == null) {
			instance  = new AppToAppManager();
		}
		instance.init(context.getApplicationContext(), null);
		return instance;
	}
	
	public static AppToAppManager getInstance(){
		Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString(""));

		return instance;
	}
	
	/**
	 * The handler and reply messenger are built only once, so the handler keeps the context of the
	 * first call. A null callback leaves both the handler's callback and this manager's callback
	 * unchanged.
	 */
	public void init(Context context, AppToAppDefine.AppToAppCallback callback){
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString(""));

		if (replyMessenger == null) {
			if (handler == null) {
				handler = new AppToApphandler(context);
			}
			replyMessenger = new Messenger(handler);
		}
		
		if (callback != null) {
			handler.setCallback(callback);
		}
		
		if (callback != null) {
			this.callback = callback;
		}
		this.context = context;
		
	}
	
	/**
	 * Any existing binding is torn down first, so at most one connection is active. bindService is
	 * asynchronous, and the result arrives later in serviceConnection.
	 */
	public void startBindService(){
		Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString(""));

		if(bound){
			Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString(""));

			stopBindService();
		}
		
		Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString(""));
		Intent intent =  new Intent();
		
		intent.setAction(AppToAppManager.decodeString(""));
		intent.setPackage(CommonAlertDialog.decodeString(""));
		
		// BIND_AUTO_CREATE starts the target service if it is not already running.
		context.bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);

		// Marked before the connection arrives, so onServiceConnected treats the request as still
		// wanted unless stopBindService runs first.
		setInService(true);
	}

	


	/**
	 * Both permissions must pass. From API 23 (M) their runtime grant state is checked; below
	 * that, only their declaration in the manifest is checked through hasPermission.
	 */
	private boolean hasRequiredPermissions(){

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int c_pCheck = context.getApplicationContext().checkSelfPermission(CommonAlertDialog.decodeString(""));
			int c_sdcard = context.getApplicationContext().checkSelfPermission(AppToAppManager.decodeString(""));
			
			if (c_pCheck != PackageManager.PERMISSION_GRANTED ||
			    c_sdcard != PackageManager.PERMISSION_GRANTED){
				return false;
			}	
		}
		else {
			if (!hasPermission(CommonAlertDialog.decodeString("")) ||
			    !hasPermission(AppToAppManager.decodeString(""))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks whether the given permission is declared in this app's manifest.
	 */
	private boolean hasPermission(String p_name) {

		try {
			PackageManager pm = context.getPackageManager();

			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

			// A null permission list, or any exception from the package lookup, counts as not
			// declared.
			if (pi.requestedPermissions != null) {

				String[] permissions = pi.requestedPermissions;

				for (String permission : permissions) {

					if (permission.equals(p_name)) {
						return true;
					}
				}
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Type 99 is sent while still bound, because send ignores calls once bound is false; only then
	 * is the service unbound. Afterwards, whether or not a binding existed, up to 100 running
	 * tasks whose top activity belongs to this app are moved to the front. That step is skipped
	 * when hasRequiredPermissions fails.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void stopBindService(){
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString(""));

		if(bound){
			send(99);
			bound = false;
			
			context.unbindService(serviceConnection);

			setInService(false);
		}
		if(!hasRequiredPermissions()){
			Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString(""));
			return;
		}
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString(""));
		try{
			ActivityManager am =(ActivityManager) context.getSystemService(CommonAlertDialog.decodeString(""));
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
			if(!taskInfo.isEmpty()) {
				int m = taskInfo.size();

				for(int i =0; i < m; i++) {

					ActivityManager.RunningTaskInfo runningTaskInfo = taskInfo.get(i);

                    if(runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())){
                        am.moveTaskToFront(runningTaskInfo.id, 0);
                    }
                }
            }
		}
		catch(Exception e){
			// A failure while listing or moving tasks is only logged, so that step never throws
			// out of this method.
			Log.d(AppToAppManager.decodeString(""),CommonAlertDialog.decodeString(""));
		}
	}
			

	/**
	 * Parses the type in base 10, so "97" becomes 97; a non-numeric string throws
	 * NumberFormatException before anything is sent.
	 */
	public void send(String msg_type, Bundle bundle){
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString("") + msg_type);
		send(Integer.parseInt(msg_type, 10) , bundle);
	}
	
	/**
	 * Quietly dropped when no connection is live. The message has arg1 and arg2 set to 0, the
	 * bundle as data and replyMessenger as its reply target. A RemoteException is reported through
	 * the callback with a fixed decoded string instead of being rethrown.
	 */
	public void send(int msg_type, Bundle bundle){
		Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString("") + msg_type);
		if(!bound || serviceMessenger == null)
			return;
		Message  msg  = Message.obtain(null, msg_type, 0 , 0);
		msg.setData(bundle);
		msg.replyTo = replyMessenger;
		try		
		{
			serviceMessenger.send(msg);
		}catch(RemoteException e)
		{
			Log.d(AppToAppManager.decodeString(""), CommonAlertDialog.decodeString("") + e.getMessage());
			if(callback != null)
				callback.onComplete(AppToAppManager.decodeString(""));
		}
	}
	
	
	/**
	 * Carries no data and no replyTo, so the service has no messenger to answer this message on;
	 * stopBindService uses it for type 99.
	 */
	public void send(int msg_type){
		Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString("") + msg_type);
		if(!bound || serviceMessenger == null)
			return;
		Message  msg  = Message.obtain(null, msg_type, 0 , 0);
		try		
		{
			serviceMessenger.send(msg);
		}catch(RemoteException e)
		{
			Log.d(CommonAlertDialog.decodeString(""), AppToAppManager.decodeString("") + e.getMessage() );
			if(callback != null)
				callback.onComplete(CommonAlertDialog.decodeString(""));
		}
	}
	

	private ServiceConnection serviceConnection  = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString("") +name.toString());
			// Clears state without calling unbindService, so a later reconnection by the system
			// reaches onServiceConnected with bound false.
			serviceMessenger = null;
			bound = false;

			setInService(false);
		}
		
		@Override
		public void onServiceConnected(ComponentName name , IBinder service) {
			Log.d(CommonAlertDialog.decodeString(""), CommonAlertDialog.decodeString("") + bound);
			if(callback ==null)
			{
				Log.d(CommonAlertDialog.decodeString(""),CommonAlertDialog.decodeString(""));
			}
			else
				Log.d(CommonAlertDialog.decodeString(""),CommonAlertDialog.decodeString(""));
			serviceMessenger  =new Messenger(service);
			
			// Only the first connection after binding acts. If inService is still true, the
			// opening type-0 request is sent; otherwise a stop happened in the meantime, and the
			// new binding is dropped again through stopBindService.
			if(!bound)
			{
				bound = true;
			
				if(AppToAppManager.this.isInService()){
					Bundle bundle = new Bundle();
					bundle.putString(CommonAlertDialog.decodeString(""),CommonAlertDialog.decodeString(""));
					AppToAppManager.this.send(0, bundle);
				}
				else {
					stopBindService();
				}
			}
		}
	};

	public boolean isInService() {
		return inService;
	}

	public void setInService(boolean inService) {
		this.inService = inService;
	}

    // Decodes a string by XOR-ing its characters with two alternating keys
    public static String decodeString(String str) {
        // The loop walks back two characters per pass, because both the inner i-- and the loop's
        // own i-- step back. The last character and every second one before it use 0x68^0x45 =
        // 0x2d, and the others use 0x2d^0x45 = 0x68. For length 3, indices 2 and 0 get 0x2d and
        // index 1 gets 0x68. Because XOR is its own inverse, applying the method twice gives back
        // the input.
        char[] c = new char[str.length()];
        int i = str.length() - 1;
        for(; i >= 0; i--) {
            char text = str.charAt(i);
            c[i--] = (char)(text ^ 0x68 ^ 0x45);
            if(i < 0) break;
            text = str.charAt(i);
            c[i] = (char)(text ^ 0x2d ^ 0x45);
        }
        return new String(c);
    }
}
