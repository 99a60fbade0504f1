// Stand-in for Google Play services, which can't be had here: only the members the app calls.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

	/** SUCCESS when the device has the Play services package installed, else SERVICE_MISSING. */
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			// An outdated or disabled package still gives SUCCESS here, unlike real Play services.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
