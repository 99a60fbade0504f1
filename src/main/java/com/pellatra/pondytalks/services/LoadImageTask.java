/*
 * Downloads one image by URL on a background thread, consulting and filling the application's
 * in-memory bitmap cache, then sets it as the given view's background. doInBackground leaves its
 * outcome in bmp instead of returning it, and onPostExecute shows the noimage drawable whenever
 * bmp is null.
 */
package com.pellatra.pondytalks.services;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.pellatra.pondytalks.PondyTalksApplication;
import com.pellatra.pondytalks.R;

import java.io.InputStream;
import java.net.URL;

public class LoadImageTask extends AsyncTask<String, String, String> {

	private View view = null;
	private String link = null;
	private Resources r = null;
	private Bitmap bmp = null;
	private Activity activity = null;

	public LoadImageTask(Activity activity, View view, String link, Resources r) {
		this.activity = activity;
		this.view = view;
		this.link = link;
		this.r = r;
	}
	
	@Override
	protected String doInBackground(String... arg0) {
		
		// A null or blank link skips loading entirely, leaving bmp null so the placeholder is
		// shown.
		if( link!=null && !link.trim().equals("")){
			System.out.println("here");
			final PondyTalksApplication app = ((PondyTalksApplication)activity.getApplication());
			System.out.println("here too");
			if (app==null) {
				System.out.println("app is null");
			} else {
				// The link itself is the cache key, so a repeated request for the same URL skips
				// the download.
				bmp = app.getBitmapFromMemCache(link);
				if (bmp!=null) {
					System.out.println("Got from cache");
				} else {
					try {
				    	URL url = new URL(link);
				    	bmp = null;
			    		InputStream in = url.openConnection().getInputStream();
			    		bmp = BitmapFactory.decodeStream(in);
			    		in.close();
			    		app.addBitmapToMemoryCache(link, bmp);
				    }
				    catch (Exception e) {
				    	// Any download or decode exception resets bmp, so the view gets the
				    	// placeholder.
				    	bmp = null;
				    	e.printStackTrace();
				    }
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (bmp == null) {
			view.setBackgroundDrawable(r.getDrawable(R.drawable.noimage));
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
	}
}
