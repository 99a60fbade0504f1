// Stand-in for Google Cloud Messaging, a service of Google's servers that can't be had here:
// only the members the app calls. It hands out a new registration id itself.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final String packageName;

	private GoogleCloudMessaging(Context context) {
		packageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/** A new registration id for this app and the given senders. */
	public String register(String... senderIds) throws IOException {
		// Never throws here; the real register throws IOException when Google's servers can't be
		// reached.
		return packageName + "-" + String.join("-", senderIds) + "-" + UUID.randomUUID();
	}
}
