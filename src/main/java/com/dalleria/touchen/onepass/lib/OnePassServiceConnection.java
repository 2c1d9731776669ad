package com.dalleria.touchen.onepass.lib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * 원패스 처리 엔진 연결을 위한 ServiceConnection
 */

 class OnePassServiceConnection implements ServiceConnection {
 final OnePassConnector owner;
 final OnePassCallback callback;

 @Override
 public void onServiceConnected(ComponentName name, IBinder service) {

  owner.logDebug(OnePassConnector.xorString(""));

  owner.serviceMessenger = new Messenger(service);
  owner.bound = true;

  if (callback != null) {
   callback.onConnected();
  }

  // a later request's binding took this one's place while it was pending: its request is sent, so it lets go
  if (owner.serviceConnection != this) {
   owner.context.unbindService(this);
  }
 }

 @Override
 public void onServiceDisconnected(ComponentName name) {

  // The onServiceDisconnected() method is only called when the service
  // unexpectedly crashed.

  owner.logDebug(StringUtil2.decode(""));
  owner.serviceMessenger = null;

  owner.bound = false;
 }

 OnePassServiceConnection(OnePassConnector owner, OnePassCallback callback) {
  this.owner = owner;
  this.callback = callback;
 }
}
