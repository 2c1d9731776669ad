/*
 * Runnable that gets the AppToAppManager instance for the stored context and callback and starts
 * binding its service; the work runs on whichever thread calls run.
 */
package app.ui;

import android.content.Context;

import kr.or.ixrirel.bankey.messenger.AppToAppDefine;
import kr.or.ixrirel.bankey.messenger.AppToAppManager;

public final class AppToAppStarter implements Runnable {

		public final Context context;
		public final AppToAppDefine.AppToAppCallback callback;

		public AppToAppStarter(Context context, AppToAppDefine.AppToAppCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void run() {
			AppToAppManager appToAppManager = AppToAppManager.getInstance(context, callback);
			appToAppManager.startBindService();
		}

	}
