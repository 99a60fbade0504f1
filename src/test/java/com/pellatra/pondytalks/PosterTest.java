/*
 * Drives LoadImageTask straight against a plain View and reads the drawable it sets. A good link
 * is downloaded once and then served from the Application's cache as the same Bitmap; a blank or
 * 404 link falls back to the noimage drawable.
 */
package com.pellatra.pondytalks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.pellatra.pondytalks.services.LoadImageTask;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PosterTest extends AppTest {

	/**
	 * LoadImageTask needs only a context, resources and a target view, so a bare Activity is
	 * enough.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private View load(String link) {
		View view = new View(activity);
		new LoadImageTask(activity, view, link, activity.getResources()).execute();
		runBackgroundTasks();
		return view;
	}

	@Test
	public void posterIsLoadedOnceThenTakenFromTheCache() {
		String link = backend.baseUrl() + "/posters/red.png";
		Bitmap first = ((BitmapDrawable) load(link).getBackground()).getBitmap();
		assertEquals(60, first.getWidth());
		assertSame(first, ((PondyTalksApplication) activity.getApplication()).getBitmapFromMemCache(link));
		// The second load must give the very same Bitmap, proving it came from the cache, not a
		// new download.
		assertSame(first, ((BitmapDrawable) load(link).getBackground()).getBitmap());
	}

	@Test
	public void blankOrFailingLinkShowsNoImage() {
		// Both a blank link and a 404 response end on the noimage drawable.
		for (String link : new String[] {" ", backend.baseUrl() + "/posters/missing.png"}) {
			assertEquals(link, R.drawable.noimage, shadowOf(load(link).getBackground()).getCreatedFromResId());
		}
	}
}
