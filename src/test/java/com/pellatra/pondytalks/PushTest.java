/*
 * Covers device registration and push handling. Registration runs only when the Play services
 * package is installed and no id is stored. The id is kept only when the backend answers success.
 * A push notifies under its type's id, and tapping it opens HomeScreen on the matching tab and
 * clears the notification.
 */
package com.pellatra.pondytalks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.pellatra.pondytalks.util.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same "HomeScreen" preferences the Helper calls read and write, so the tests can inspect
	 * or preset the stored id.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("HomeScreen", Context.MODE_PRIVATE);

	private void installPlayServices() {
		// Installing this package makes isGooglePlayServicesAvailable report SUCCESS; without it,
		// every test runs as if Play services were missing.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
	}

	private ActivityController<HomeScreen> startHome() {
		ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
		runBackgroundTasks();
		return home;
	}

	@Test
	public void deviceRegistersOnceAndStoresTheIdTheBackendAccepted() {
		installPlayServices();
		ActivityController<HomeScreen> home = startHome();
		String stored = Helper.getRegistrationId(app, prefs);
		// The stored id must be the last id the backend recorded.
		assertEquals(stored, backend.deviceIds().get(backend.deviceIds().size() - 1));

		int registrations = backend.deviceIds().size();
		// Resuming again must not register again, because an id is now stored.
		home.pause().resume();
		runBackgroundTasks();
		assertEquals(registrations, backend.deviceIds().size());
	}

	@Test
	public void withoutPlayServicesNothingRegistersAndListsLoad() {
		HomeScreen home = startHome().get();
		assertTrue(backend.deviceIds().isEmpty());
		assertEquals(View.VISIBLE, home.findViewById(R.id.gridView).getVisibility());
	}

	@Test
	public void backendNotAnsweringSuccessLeavesNoId() {
		installPlayServices();
		// The list endpoint answers 200 with JSON, not "success", so the id must not be kept and
		// the getter gives "".
		Constants.REGISTER_ID_URL = backend.baseUrl() + "/rest/movie/getlist";
		startHome();
		assertEquals("", Helper.getRegistrationId(app, prefs));
	}

	@Test
	public void storedIdIsKeptWithoutRegisteringAgain() {
		installPlayServices();
		// A preset id must skip registration entirely.
		Helper.setRegistrationId(app, prefs, "known-id");
		startHome();
		assertTrue(backend.deviceIds().isEmpty());
		assertEquals("known-id", Helper.getRegistrationId(app, prefs));
	}

	@Test
	public void pushMessageNotifiesAndItsTapOpensTheMatchingTab() throws Exception {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Each case is the push type, the notification id it must post under, and the underline
		// that marks its tab.
		Object[][] cases = {{"now_showing", 1, R.id.leftBottonLine}, {"coming_soon", 2, R.id.rightBottonLine}};
		for (Object[] push : cases) {
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
					.putExtra("type", (String) push[0]).putExtra("message", "New movies"));
			// Idling the main looper delivers the broadcast to the receiver.
			shadowOf(Looper.getMainLooper()).idle();
			// Exactly one notification in every round, because opening HomeScreen in the round
			// before cleared it.
			assertEquals(1, notifications.size());
			Notification notification = notifications.getNotification((Integer) push[1]);
			assertNotNull(notification);

			// Firing the PendingIntent records the HomeScreen intent; Robolectric does not launch
			// it, so it is built by hand next.
			notification.contentIntent.send();
			Intent tap = shadowOf(app).getNextStartedActivity();
			HomeScreen home = Robolectric.buildActivity(HomeScreen.class, tap).setup().get();
			assertEquals(View.VISIBLE, home.findViewById((Integer) push[2]).getVisibility());
			assertEquals(0, notifications.size());
		}
	}
}
