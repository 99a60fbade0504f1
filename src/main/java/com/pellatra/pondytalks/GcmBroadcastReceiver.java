/*
 * Turns a push broadcast into a tapped-to-open notification. onReceive matches the type extra and
 * picks the title string, the HomeScreen action and the notification id for it. notify wraps a
 * HomeScreen intent carrying that action in a PendingIntent, and Helper posts the notification.
 */
package com.pellatra.pondytalks;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellatra.pondytalks.util.Helper;

/**
 * Receives the backend's push messages. The "type" extra names the tab, "message" is the text; a
 * tap on the notification opens HomeScreen on that tab.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String message = intent.getStringExtra("message");
		// Constant-first equals is null-safe, so a push without a type, or with an unknown type,
		// is dropped without a notification.
		if (Constants.NOTIFICATION_NOW_SHOWING.equals(type)) {
			notify(context, R.string.now_showing, message, Constants.ACTION_NOW_SHOWING, Constants.NOTIFICATION_NOW_SHOWING_ID);
		} else if (Constants.NOTIFICATION_COMING_SOON.equals(type)) {
			notify(context, R.string.coming_soon, message, Constants.ACTION_COMING_SOON, Constants.NOTIFICATION_COMING_SOON_ID);
		}
	}

	private void notify(Context context, int title, String message, String action, int notificationId) {
		Intent homeIntent = new Intent(context, HomeScreen.class).setAction(action);
		// The request code is the notification id, so each tab keeps its own PendingIntent.
		// FLAG_UPDATE_CURRENT reuses the existing one for a repeated push of the same type.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Helper.sendNotification(context, context.getString(title), message, pendingIntent, notificationId);
	}
}
