/*
 * Static helpers for the app's notifications: building a Notification, creating its channel once,
 * turning an installed app's icon into a Bitmap, building actions, and querying active
 * notifications. Each query gets NotificationManager from getSystemService and treats a null
 * manager as nothing active. Group summaries are found by notification id, and both count checks
 * compare the active list against three.
 */
package net.melvivio.droidx3.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class NotificationUtil {
	private static final String TAG = "";


	/**
	 * Builds one notification and skips every optional argument that is null. Group summaries get
	 * only a title, while child notifications may also get a large icon. Every result auto-cancels
	 * on tap, has when set to 0, and joins groupKey.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static Notification GetNotification(Context context, String channelId, Bitmap bitmap, CharSequence contentTitle, CharSequence tickerText, CharSequence content, int smallIcon, boolean isGroupSummary, String groupKey, Notification.Action action, Notification.Action actionDeny, PendingIntent pendingIntent, PendingIntent deleteIntent){
		// The channel constructor is used only when the SDK is strictly above O, so API 26 itself
		// takes the channel-less constructor.
		Notification.Builder builderNoti = (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) ? new Notification.Builder(context, channelId) : new Notification.Builder(context);

		if(isGroupSummary){
			if(contentTitle != null){
				builderNoti.setContentTitle(contentTitle);
			}
		}else{
			// Any Throwable while setting the icon or title is printed, and the build continues
			// without them.
			try{
				if(bitmap != null){
					builderNoti.setLargeIcon(bitmap);
				}

				if(contentTitle != null){
					builderNoti.setContentTitle(contentTitle);
				}
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
		
		if(action != null){
			builderNoti.addAction(action);
		}
		if(actionDeny != null){
			builderNoti.addAction(actionDeny);
		}
		if(pendingIntent != null){
			builderNoti.setContentIntent(pendingIntent);
		}
		if(deleteIntent != null){
			builderNoti.setDeleteIntent(deleteIntent);
		}
		if(content != null){
			builderNoti.setContentText(content);
		}
		if(tickerText != null){
			builderNoti.setTicker(tickerText);
		}

		return builderNoti
				.setSmallIcon(smallIcon)
				.setAutoCancel(true)
				.setWhen(0)
				.setGroup(groupKey)
				.setGroupSummary(isGroupSummary)
				.build();
	}

	/**
	 * True only if some active notification's id equals the given id; a null manager gives false.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static boolean IsActiveGroupSummaryNotification(Context context, int hashCodeOfGroupSummaryPackage){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(ServiceCallbackController.decodeObjectString(""));
		if(notificationManager != null){
			StatusBarNotification[] statusBars = notificationManager.getActiveNotifications();
			for(StatusBarNotification singleNoti : statusBars){
				if(singleNoti.getId() == hashCodeOfGroupSummaryPackage){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the channel at high importance only when none with that id exists, so later calls
	 * leave an existing channel's settings unchanged. A listener may adjust the new channel before
	 * registration; without a listener, badges are turned off. Below API 26 nothing happens.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static void CreateNotificationChannel(Context context, CharSequence channelName, String channelId, DroidXNotificationChannelListener listener){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationManager manager = (NotificationManager) context.getSystemService(RootingResult.decodeString(""));
			if(manager != null){
				NotificationChannel channel = manager.getNotificationChannel(channelId);

				if(channel == null){
					channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

					if(listener != null)
						listener.onCreateNotificationChannel(channel);
					else
						channel.setShowBadge(false);

					manager.createNotificationChannel(channel);
				}
			}
		}
	}

	/**
	 * Returns a BitmapDrawable's bitmap as is, and flattens an adaptive icon's background and
	 * foreground into a new ARGB_8888 bitmap at the layer drawable's intrinsic size. Other
	 * drawable types and unknown packages give null.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static Bitmap GetLargeIcon(PackageManager pm, String packageName){
		try {
			Drawable originIcon = pm.getApplicationIcon(packageName);
			if (originIcon instanceof BitmapDrawable) {
				return ((BitmapDrawable) originIcon).getBitmap();
			} else if (originIcon instanceof AdaptiveIconDrawable) {
				AdaptiveIconDrawable adaptiveIcon = (AdaptiveIconDrawable) originIcon;
				Drawable[] layers = new Drawable[2];
				layers[0] = adaptiveIcon.getBackground();
				layers[1] = adaptiveIcon.getForeground();

				LayerDrawable layerDrawable = new LayerDrawable(layers);
				Bitmap bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// Bounds must cover the canvas before draw, or the layers render into an empty
				// area.
				layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				layerDrawable.draw(canvas);
				return bitmap;
			}
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wraps the icon, title and intent in an action with system-generated replies turned off.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static Notification.Action createNotificationAction(Icon icon,
															   CharSequence title,
															   PendingIntent pendingIntent) {
		return new Notification.Action.Builder(
				icon,
				title,
				pendingIntent)
				.setAllowGeneratedReplies(false)
				.build();
	}

	/**
	 * True when fewer than three notifications are active; false at three or more, or when no
	 * manager is returned.
	 */
	@TargetApi(28)
	public static boolean UnderCountNotification(Context context){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(ServiceCallbackController.decodeObjectString(""));
		if(notificationManager != null && notificationManager.getActiveNotifications().length < 3) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When fewer than three notifications are active and the summary with the given id is shown,
	 * cancels the fixed id -15584170. Returns false on every path.
	 */
	@TargetApi(28)
	public static boolean IsLeftGroupNotification(Context context, int hashCodeOfGroupSummaryPackage){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(RootingResult.decodeString(""));
		if(notificationManager != null && notificationManager.getActiveNotifications().length < 3) {
			if(NotificationUtil.IsActiveGroupSummaryNotification(context, hashCodeOfGroupSummaryPackage)){
				notificationManager.cancel(-15584170);
			}
		}

		return false;
	}

}
