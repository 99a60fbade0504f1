/*
 * Static helpers that convert dp and sp to pixels, keep a registration ID in shared preferences
 * tied to the app's version code, and post or cancel notifications by id. setRegistrationId stores
 * the ID together with the current version code, and getRegistrationId returns the ID only while
 * that stored version still matches, so an app update invalidates it.
 */
package com.pellatra.pondytalks.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.TypedValue;

import com.pellatra.pondytalks.R;

public class Helper {

	private static final String PROPERTY_REG_ID = "REGISTRATION_ID";
	private static final String PROPERTY_APP_VERSION = "APP_VERSION";

	/**
	 * Converts dp to pixels with the display density and truncates toward zero: 3 dp at density
	 * 1.5 gives 4.5 and returns 4.
	 */
	public static int getInDP(int dp, Resources r) {
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int)value;
	}
	
	/**
	 * Same as getInDP but scaled through COMPLEX_UNIT_SP, so the user's font-size setting also
	 * applies.
	 */
	public static int getInSP(int sp, Resources r) {
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
		return (int)value;
	}

	/**
	 * An empty string is returned both when no ID is stored and when the stored one belongs to
	 * another app version.
	 */
	public static String getRegistrationId(Context context,SharedPreferences prefs) {
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");

		if (registrationId.isEmpty()) {
			Log.i("Warning", "Registration not found.");
			return "";
		}
		// If the app version changed since registration, treat the stored
		// registration ID as invalid.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("Warinng", "App version changed.");
			return "";
		}
		return registrationId;
	}
	
	/**
	 * Looks up versionCode for this app's own package and rethrows the checked lookup exception as
	 * unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void setRegistrationId(Context context, SharedPreferences prefs, String regID) {
		// Two separate edits each commit synchronously; the ID is written before the version that
		// getRegistrationId compares against.
		prefs.edit().putString(PROPERTY_REG_ID, regID).commit();
		prefs.edit().putInt(PROPERTY_APP_VERSION, getAppVersion(context)).commit();
		System.out.println("saved property");
	}
	
	/**
	 * Posting with an id already shown replaces that notification; BigTextStyle shows the full
	 * message when expanded, the vibration waits 500 ms, vibrates 500 ms and waits 500 ms, and the
	 * blue light blinks 1000 ms on and 1000 ms off.
	 */
	public static void sendNotification(Context context, String title, String message, PendingIntent intent, int notificationId) {
		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder  mBuilder = new NotificationCompat.Builder(context)
				.setContentIntent(intent)
				.setSmallIcon(R.drawable.notification)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentTitle(title)
				.setContentText(message)
				.setSound(notificationSound)
				.setVibrate(new long[] {500, 500, 500})
				.setLights(Color.BLUE, 1000, 1000);

		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(notificationId, mBuilder.build());
	}
	
	/**
	 * Takes the same id that was passed to sendNotification.
	 */
	public static void clearNotification(Context context, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancel only the notification with this id
		notificationManager.cancel(notificationId);
	}
}
