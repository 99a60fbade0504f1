/*
 * Runs the home screen, with a now showing tab, a coming soon tab and push registration. On create
 * and on each resume it checks Play services. When no registration id is stored, it registers in
 * the background and reports the id to the backend, storing it only on a "success" reply. The
 * intent action picks the first tab. headerOnClick marks a tab by which of two underline views is
 * visible and starts the matching list fetch. refreshClick reads those underlines back to repeat
 * the fetch for the current tab.
 */
package com.pellatra.pondytalks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pellatra.pondytalks.services.GetComingSoonMovieList;
import com.pellatra.pondytalks.services.GetNowShowingMovieList;
import com.pellatra.pondytalks.util.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeScreen extends Activity {

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private GoogleCloudMessaging gcm;
	private String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * The background task writes this field, so it can still be empty right after
	 * registerInBackground returns.
	 */
	private String regid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);

		if (checkPlayServices()) {
			System.out.println("play services available");
			gcm = GoogleCloudMessaging.getInstance(HomeScreen.this);
			regid = Helper.getRegistrationId(HomeScreen.this, getGCMPreferences(HomeScreen.this));
			// A blank id, including one made only of spaces, counts as not yet registered.
			if (regid.isEmpty() || regid.trim().equals("")) {
				registerInBackground(HomeScreen.this);
			}
		}
		else {
			System.out.println("play services not available");
		}
		
		String action =  getIntent().getAction();
		// A coming_soon action opens that tab. A now_showing action, any other action or no action
		// opens now showing.
		if (action != null && action.equals(Constants.ACTION_COMING_SOON)) {
			View view = findViewById(R.id.comingSoonText);
			headerOnClick(view);
		} else if (action != null && action.equals(Constants.ACTION_NOW_SHOWING)) {
			View view = findViewById(R.id.nowShowingText);
			headerOnClick(view);
		} else {
			View view = findViewById(R.id.nowShowingText);
			headerOnClick(view);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding items leaves the options menu empty.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check repeats on each resume, so registration is tried again whenever an earlier
		// attempt stored no id.
		if (checkPlayServices()) {
			System.out.println("play services available");
			gcm = GoogleCloudMessaging.getInstance(HomeScreen.this);
			regid = Helper.getRegistrationId(HomeScreen.this, getGCMPreferences(HomeScreen.this));
			if (regid.isEmpty() || regid.trim().equals("")) {
				registerInBackground(HomeScreen.this);
				System.out.println("n main"+Helper.getRegistrationId(HomeScreen.this, getGCMPreferences(HomeScreen.this)));
			}
		}
		else {
			System.out.println("play services not available");
		}
	}
	
	public void headerOnClick(View view) {
		// Clears the tab's notification, makes its underline the only visible one and starts a
		// fresh list fetch. The underlines are the only record of which tab is selected.
		if (view.getId() == R.id.nowShowingText) {
			Helper.clearNotification(HomeScreen.this, Constants.NOTIFICATION_NOW_SHOWING_ID);
			View leftBottonLine = findViewById(R.id.leftBottonLine);
			leftBottonLine.setVisibility(View.VISIBLE);
			View rightBottonLine = findViewById(R.id.rightBottonLine);
			rightBottonLine.setVisibility(View.INVISIBLE);
			GetNowShowingMovieList getNowShowingMovieList = new GetNowShowingMovieList(HomeScreen.this, false);
			getNowShowingMovieList.execute();
		} else if (view.getId() == R.id.comingSoonText) {
			Helper.clearNotification(HomeScreen.this, Constants.NOTIFICATION_COMING_SOON_ID);
			View leftBottonLine = findViewById(R.id.leftBottonLine);
			leftBottonLine.setVisibility(View.INVISIBLE);
			View rightBottonLine = findViewById(R.id.rightBottonLine);
			rightBottonLine.setVisibility(View.VISIBLE);
			GetComingSoonMovieList getComingSoonMovieList = new GetComingSoonMovieList(HomeScreen.this, false);
			getComingSoonMovieList.execute();
		}
	}
	
	public void refreshClick(View view) {
		View leftBottonLine = findViewById(R.id.leftBottonLine);
		View rightBottonLine = findViewById(R.id.rightBottonLine);
		// If neither underline is visible, nothing is refreshed.
		if (leftBottonLine.getVisibility() == View.VISIBLE) {
			View nowShowingView = findViewById(R.id.nowShowingText);
			headerOnClick(nowShowingView);
		} else if (rightBottonLine.getVisibility() == View.VISIBLE) {
			View comingSoonView = findViewById(R.id.comingSoonText);
			headerOnClick(comingSoonView);
		}
	}

	/**
	 * Checks whether Google Play Services is available on the device.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	/** Returns the SharedPreferences instance with the GCM registration id **/
	private SharedPreferences getGCMPreferences(Context context) {
		// The preferences file is named after the class's simple name, "HomeScreen", and uses
		// private mode, so the get and set calls here share one file.
		return getSharedPreferences(HomeScreen.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private void registerInBackground(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
					}
					// Registration and the backend report run on the AsyncTask's worker thread
					// because both block on the network.
					regid = gcm.register(SENDER_ID);
					System.out.println("Reg id=" + regid);
					boolean result = sendRegistrationIdToBackend(regid);
					System.out.println("result="+result);
					// The id is stored only after the backend confirms it. A failed report leaves
					// it blank, so the next resume tries again.
					if (result) {
						Helper.setRegistrationId(context, getGCMPreferences(context), regid);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}

	public boolean sendRegistrationIdToBackend(String regID) {
		HttpURLConnection conn = null;
		try {
			String result = "";
			// Sends the id as the deviceId query parameter of a GET request.
			URL url = new URL(Constants.REGISTER_ID_URL + "?deviceId=" + regID);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				// Lines are joined without separators. Only an exact "success" reply returns true;
				// any other reply or any exception returns false.
				result += line;
			}
			rd.close();
			System.out.println("Result = "+result);
			if (result.equals("success")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Releases the connection whether the request succeeds or throws.
				conn.disconnect();
			}
		}
		return false;
	}
}
