/*
 * Checks HomeScreen's two tabs end to end. It covers which underline and status layout show, which
 * adapter fills the grid and how many cards, the refresh tap, the no-network and cannot-contact
 * states, and that a list arriving after a tab switch is ignored. Background loads run only when
 * the test drains the queue.
 */
package com.pellatra.pondytalks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pellatra.pondytalks.adapter.ComingSoonAdapter;
import com.pellatra.pondytalks.adapter.NowShowingAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeScreenTest extends AppTest {

	private HomeScreen start() {
		// A launcher intent carries no tab action, so HomeScreen opens on now showing.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
	}

	private static int visibility(HomeScreen home, int id) {
		return home.findViewById(id).getVisibility();
	}

	@Test
	public void launcherStartsHomeScreenOnNowShowing() {
		HomeScreen home = start();
		assertEquals(View.VISIBLE, visibility(home, R.id.leftBottonLine));
		assertEquals(View.INVISIBLE, visibility(home, R.id.rightBottonLine));
		// setup only queues the list load, so the loading layout is still up.
		assertEquals(View.VISIBLE, visibility(home, R.id.loadingLayout));
	}

	@Test
	public void nowShowingTabShowsOneCardPerMovie() {
		HomeScreen home = start();
		runBackgroundTasks();
		assertEquals(View.GONE, visibility(home, R.id.loadingLayout));
		GridView grid = home.findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertTrue(grid.getAdapter() instanceof NowShowingAdapter);
		// Three cards, one per movie in the backend's now-showing data.
		assertEquals(3, grid.getAdapter().getCount());

		// A card's first child is the poster, its second holds theatre and movie names, and its
		// third holds the star row.
		ViewGroup card = (ViewGroup) grid.getChildAt(0);
		assertTrue(card.getChildAt(0).getBackground() instanceof BitmapDrawable);
		ViewGroup names = (ViewGroup) card.getChildAt(1);
		assertEquals("Seaside Talkies", ((TextView) names.getChildAt(0)).getText().toString());
		assertEquals("Monsoon Road", ((TextView) names.getChildAt(1)).getText().toString());
		ViewGroup stars = (ViewGroup) ((ViewGroup) card.getChildAt(2)).getChildAt(0);
		assertEquals(4, stars.getChildCount());
	}

	@Test
	public void comingSoonHeaderShowsComingSoonCards() {
		HomeScreen home = start();
		runBackgroundTasks();
		home.findViewById(R.id.comingSoonText).performClick();
		assertEquals(View.INVISIBLE, visibility(home, R.id.leftBottonLine));
		assertEquals(View.VISIBLE, visibility(home, R.id.rightBottonLine));
		// The click queued the coming-soon load; this run delivers it.
		runBackgroundTasks();
		GridView grid = home.findViewById(R.id.gridView);
		assertTrue(grid.getAdapter() instanceof ComingSoonAdapter);
		assertEquals(2, grid.getAdapter().getCount());
		ViewGroup card = (ViewGroup) grid.getChildAt(0);
		assertEquals("Salt and Stone", ((TextView) ((ViewGroup) card.getChildAt(1)).getChildAt(0)).getText().toString());
	}

	@Test
	public void refreshReloadsTheUnderlinedTab() {
		// Nothing listens on port 1 of the loopback address, so the coming-soon load fails with a
		// refused connection.
		Constants.COMING_SOON_URL = "http://127.0.0.1:1/rest/movie/getComingSoonList";
		HomeScreen home = start();
		home.findViewById(R.id.comingSoonText).performClick();
		// Runs the now-showing load first, dropped because the tab changed, then the failing
		// coming-soon load.
		runBackgroundTasks();
		assertEquals(View.VISIBLE, visibility(home, R.id.cannotContactLayout));

		// Restores the good URLs in the middle of the test. It also re-installs the queueing
		// executor, which changes nothing here.
		pointAppAtBackend();
		// Tapping the error layout retries the underlined tab, coming soon, not now showing.
		home.findViewById(R.id.cannotContactLayout).performClick();
		runBackgroundTasks();
		assertEquals(View.GONE, visibility(home, R.id.cannotContactLayout));
		assertTrue(((GridView) home.findViewById(R.id.gridView)).getAdapter() instanceof ComingSoonAdapter);
	}

	@Test
	public void noActiveNetworkShowsNoInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes HomeScreen report no internet.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		HomeScreen home = start();
		runBackgroundTasks();
		assertEquals(View.VISIBLE, visibility(home, R.id.noInternetLayout));
		assertEquals(View.GONE, visibility(home, R.id.gridView));
	}

	@Test
	public void backendDownErrorStatusOrBadBodyShowsCannotContact() {
		// Three failures: a refused connection, a path the server has no handler for (404), and a
		// 200 response whose body is a PNG, not JSON.
		String[] urls = {"http://127.0.0.1:1/rest/movie/getlist", backend.baseUrl() + "/rest/movie/nothing",
				backend.baseUrl() + "/posters/red.png"};
		for (String url : urls) {
			Constants.NOW_SHOWNING_URL = url;
			// A fresh activity per URL keeps each case's state apart.
			HomeScreen home = start();
			runBackgroundTasks();
			assertEquals(url, View.VISIBLE, visibility(home, R.id.cannotContactLayout));
			assertEquals(url, View.GONE, visibility(home, R.id.gridView));
		}
	}

	@Test
	public void resultArrivingAfterTabSwitchIsDropped() {
		HomeScreen home = start();
		home.findViewById(R.id.comingSoonText).performClick();
		// Runs only the now-showing load queued at start. Its result must be ignored because
		// coming soon is now selected, so the grid stays hidden.
		runNextBackgroundTask();
		assertEquals(View.GONE, visibility(home, R.id.gridView));
		assertEquals(View.VISIBLE, visibility(home, R.id.loadingLayout));
		runBackgroundTasks();
		assertTrue(((GridView) home.findViewById(R.id.gridView)).getAdapter() instanceof ComingSoonAdapter);
	}
}
