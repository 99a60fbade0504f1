/*
 * Base for the Robolectric tests. One server lives in a static field and is shared by every
 * subclass. Before each test, the Constants URLs are rewired to it, its recorded ids are cleared,
 * and AsyncTask work is diverted into a FIFO list that the tests drain by hand.
 */
package com.pellatra.pondytalks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import moviebackend.MovieBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Points the app at the backend stand-in, started as the README says, and queues the app's
 * AsyncTasks so that a test runs them when it chooses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static MovieBackend backend;
	private final List<Runnable> backgroundTasks = new ArrayList<Runnable>();

	@BeforeClass
	public static void startBackend() throws IOException {
		// @BeforeClass runs once per test class, but the field is static, so this check keeps one
		// server for the whole JVM.
		if (backend == null) {
			// Port 0 lets the OS pick a free port; baseUrl reports the one it chose.
			backend = MovieBackend.start(0, Paths.get("stubs/backend/data"));
		}
	}

	@Before
	public void pointAppAtBackend() {
		// Constants fields are static and some tests point them at dead addresses, so they must be
		// reset before every test.
		Constants.NOW_SHOWNING_URL = backend.baseUrl() + "/rest/movie/getlist";
		Constants.COMING_SOON_URL = backend.baseUrl() + "/rest/movie/getComingSoonList";
		Constants.REGISTER_ID_URL = backend.baseUrl() + "/rest/movie/storeId";
		backend.deviceIds().clear();
		// Tasks are only queued here, so nothing runs until a test drains the list.
		ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
	}

	/** Runs the queued background work, and what it queues in turn, delivering each result. */
	protected void runBackgroundTasks() {
		while (!backgroundTasks.isEmpty()) {
			runNextBackgroundTask();
		}
	}

	protected void runNextBackgroundTask() {
		// Runs the oldest task first, then idles the main looper so that its onPostExecute is
		// delivered.
		backgroundTasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
