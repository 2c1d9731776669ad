package net.melvivio.droidx3.notification;

import android.app.NotificationChannel;

public interface DroidXNotificationChannelListener {

	// Lets the host set up a channel before it is created
	void onCreateNotificationChannel(NotificationChannel channel);
}
