/*
 * Loads the now-showing movie list in the background and fills the shared grid with a
 * NowShowingAdapter, following the same steps as the coming-soon task but reading showtime, rating
 * and review for each item. onPreExecute hides the grid and both error views behind the loading
 * view, doInBackground returns noconnection, success or failure after fetching and parsing into
 * theatreList, and onPostExecute, on the UI thread, picks the view to reveal from that string. The
 * result is applied only while leftBottonLine is visible.
 */
package com.pellatra.pondytalks.services;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import com.pellatra.pondytalks.Constants;
import com.pellatra.pondytalks.R;
import com.pellatra.pondytalks.adapter.NowShowingAdapter;
import com.pellatra.pondytalks.bean.TheatreListBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNowShowingMovieList extends AsyncTask<String, Void, String>  {

	private Activity mainScreen = null;
	private boolean showErrorMsg = false;
	/**
	 * Written only on the worker thread by parseJSONObj and read by onPostExecute after the
	 * background step completes.
	 */
	ArrayList<TheatreListBean> theatreList = new ArrayList<TheatreListBean>();
	
	public GetNowShowingMovieList(Activity mainScreen, boolean showErrorMsg) {
        this.mainScreen = mainScreen;
    	this.showErrorMsg = showErrorMsg;
    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Make the loading screen visible.
		View gridView = mainScreen.findViewById(R.id.gridView);
		View noInternet = mainScreen.findViewById(R.id.noInternetLayout);
		View cannotContact = mainScreen.findViewById(R.id.cannotContactLayout);
		View loading = mainScreen.findViewById(R.id.loadingLayout);
		
		// Hiding every result view first means only the loading view shows until onPostExecute
		// runs.
		gridView.setVisibility(View.GONE);
		noInternet.setVisibility(View.GONE);
		cannotContact.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected String doInBackground(String... arg0) {
		
		HttpURLConnection conn = null;
		try {

			// The connectivity check runs before any connection is opened, so an offline device
			// gets noconnection at once instead of waiting on a timeout.
			if (!isNetworkAvailable()) {
				return "noconnection";
			}
			URL url = new URL(Constants.NOW_SHOWNING_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(90000);
			
			// A non-200 status becomes a RuntimeException so it joins the catch path and yields
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
				(conn.getInputStream())));

			// The JSON must sit on the first line of the body, as nothing after it is read.
			String output = br.readLine();
			br.close();
			JSONObject obj = new JSONObject(output);
			parseJSONObj(obj);
			System.out.println("success");
			return "success";
		  } catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			// Network, HTTP and parse errors all end here as the same failure status.
			return "failure";
		  } finally {
			// Skipped when the method returned before a connection was opened.
			if (conn != null) {
				conn.disconnect();
			}
		  } 
	}

	  @Override
	  protected void onPostExecute(String result) {
		// This task checks leftBottonLine while the coming-soon task checks rightBottonLine, so a
		// task finishing after the user switched tabs leaves the views untouched.
		int visible = mainScreen.findViewById(R.id.leftBottonLine).getVisibility();
		  
		// Only update the screen if this task's tab is the visible one.
		if( visible == View.VISIBLE ){
			System.out.println(result);
			//hide the loading screen
			mainScreen.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
			// Each status string from doInBackground reveals exactly one view; a success whose
			// adapter fails to build still shows the grid.
			if (result.equals("success")) {
				
				GridView gridview = (GridView) mainScreen.findViewById(R.id.gridView);
				try {
					gridview.setAdapter(new NowShowingAdapter(mainScreen, theatreList));
				} catch (Exception e) {
					e.printStackTrace(); 
				}
				gridview.setVisibility(View.VISIBLE);
			} else if (result.equals("failure")){
				View cannotContact = mainScreen.findViewById(R.id.cannotContactLayout);
				cannotContact.setVisibility(View.VISIBLE);
			} else if (result.equals("noconnection")){
				View noInternet = mainScreen.findViewById(R.id.noInternetLayout);
				noInternet.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		  = (ConnectivityManager) mainScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Both a non-null NetworkInfo and a connected state are required.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	private void parseJSONObj(JSONObject obj) throws JSONException {
		// The top-level object must carry the array under set; any missing key throws
		// JSONException and the whole load becomes failure.
		JSONArray list = obj.getJSONArray("set");
		for( int i=0; i<list.length(); i++ ){
			JSONObject jsonObject = list.getJSONObject(i);
			// Argument order must match the TheatreListBean constructor: sTime, rating and review
			// are read here and the release-date slot is left empty, the reverse of the
			// coming-soon task.
			TheatreListBean theatreBean = new TheatreListBean(
					jsonObject.getString("sl"),
					jsonObject.getString("theatre"),
					jsonObject.getString("movie"),
					jsonObject.getString("cast"),
					jsonObject.getString("md"),
					jsonObject.getString("dir"),
					jsonObject.getString("genre"),
					jsonObject.getString("sTime"),
					jsonObject.getString("rTime"),
					"",
					jsonObject.getString("rating"),
					jsonObject.getString("review")
					);
			// A missing imageURL key also throws and fails the whole list.
			theatreBean.setImageUrl(jsonObject.getString("imageURL"));
			theatreList.add(theatreBean);
			
		}
	}
	
}
